/*
 * View contract the presenter drives: current-city header, tab bar, side index bar, list content,
 * error and no-result states. isFragmentDetached lets async callbacks stop before touching a gone
 * view.
 */
package city.adapter;

import app.map.poi.route.model.City;
import e.u.a.view.ContentView;

import java.util.ArrayList;

public interface CityListPageView extends ContentView {

    void updateCurrentCityView(boolean isGrouped, City currentCityInfo);

    void updateCurrentCityView(boolean isGrouped);

    void updateSelectedTabView(int type);

    void updateView(ArrayList<City> list, String keyword,boolean isGrouped);

    void updateCityTopTabViewVisible(boolean shouldVisible);

    void updateIndexControlViewVisible(boolean shouldVisible);

    void filterView(String keyword);

    void showErrorView(String errorMsg, boolean isEmpty);

    void showNoSearchView();

    boolean isFragmentDetached();
}
