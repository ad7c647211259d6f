/*
 * Declares what a POI search screen exposes to its controller: enabling input, opening the map,
 * focus and panel control, showing or hiding categories and the drop-off entry, and rendering
 * results, counts, tips, a city filter and a no-search state. It extends ContentView.
 */
package address.poi.view;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;
import e.u.b.g0.fav.CommonAddress;
import app.map.poi.route.option.PoiSearchResponse.QueryInfo;
import app.map.poi.route.option.Tag;
import e.u.a.view.ContentView;

import java.util.ArrayList;

public interface AddressSearchView extends ContentView {
    void setEnabled(boolean enabled);

    void openMap();
    void requestFocus();
    void closePanel();
    void clearSearch();

    void resetScroll();
    void setRefreshing(boolean refreshing);
    void showCategory(CommonAddress category);
    void hideCategory(CommonAddress category);
    void setVisibleDropOff(boolean visible);

    void setLoading(boolean loading);
    void showQuery(Tag tag);
    void showKeyword(String keyword);
    void showCount(int count);

    void showList(boolean canSearch, QueryInfo query, ArrayList<PoiInfo> list);
    void showPoiAt(int position, PoiInfo poi);
    void showTip(boolean visible, String text);
    void showFilter(City city);
    void showNoSearchView();

    /**
     * Redeclared with the same signature as in ContentView, so one implementation satisfies both.
     */
    @Override
    void showContentView();
}
