/*
 * View contract that the city presenter drives: showing or filtering cities, reporting errors or
 * no matches, and checking detachment before updates.
 */
package address.search.view;

import address.city.model.CityInfo;
import net.rallaro.view.BaseView;

import java.util.ArrayList;

public interface CitySearchView extends BaseView {

    void filterView(String key);

    void showCities(ArrayList<CityInfo> cities);

    void showError(String errorMsg);

    boolean isFragmentDetached();

    void showNoSearchView();

}
