/*
 * Callbacks from map address logic to the UI. They cover item selection and address changes,
 * toggles for city lock, loading, interaction, map and traffic, keyboard and guide view control,
 * POI list and route results, errors, toasts, and map resume and destroy. Two state queries
 * complete it: a string lookup by resource id and whether the map is showing.
 */
package app.navigation.listener;

import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import e.u.b.g0.fav.CommonAddress;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.option.Tag;

import java.util.ArrayList;

public interface MapUiCallback {

    /** ui callbacks **/
    void onItemSelected(int errno, BaseInfo data);

    void setSearchCallback(CommonAddress commonAddress);

    void onAddressChanged(CommonAddress commonAddress);

    void setCityLocked(boolean isEnabled);

    void setLoading(boolean isShow);

    void setInteractive(boolean enable);

    void setMapEnabled(boolean enabled);

    void resetMap();

    void hideKeyboard();

    void showGuideView();

    void hideGuideView();

    void onPoiListLoaded(boolean loadSuccess, PoiSearchResponse.QueryInfo queryInfo, ArrayList<PoiInfo> pois);

    void onRouteResult(Tag tag);

    void setTrafficVisible(boolean visible);

    void showErrorMessage(boolean showSwitchCityDialog, String message);

    void showToast(String toast);

    void onResumeMap();

    void onDestroyMap();

    /** states  **/
    String getString(int resId);

    boolean isMapShowing();

}
