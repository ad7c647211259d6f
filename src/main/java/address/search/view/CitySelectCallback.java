/*
 * View contract for receiving the city chosen by the user.
 */
package address.search.view;

import address.city.model.CityInfo;
import net.rallaro.view.BaseView;

public interface CitySelectCallback extends BaseView {
    void onCitySelected(CityInfo cityInfo);
}
