/*
 * Actions the page can invoke on its presenter: load, set, filter, switch tab.
 */
package city.presenter;

import app.map.poi.route.model.City;

import java.util.ArrayList;

public interface CityListView {

    void setCities(final ArrayList<City> cities);

    void filterCities(String keyword);

    void selectTab(int currentTab);

    void requestCities(int productId, boolean isAll, boolean isGather);
}
