/*
 * Declares what an address search screen's view can show on top of BaseView: the city and keyword,
 * an empty-search state, the history, search, recommendation and result lists, hints, and adding,
 * removing or inserting common addresses.
 */
package address.list;

import app.address.model.dto.AddressInfo;
import app.address.model.dto.CommonAddress;
import address.city.model.CityInfo;
import app.core.sdk.base.view.BaseView;

import java.util.ArrayList;

public interface AddressListView extends BaseView {
    void showCity(CityInfo cityInfo);

    void showKeyword(String keyword);

    /**
     * Declared again here from BaseView so it is listed with this screen's other calls.
     */
    @Override
    void showContentView();

    void showNoSearchView();

    void setListVisible(boolean visibility);

    void showHistoryView();

    void showSearchList(ArrayList<AddressInfo> list);

    void showRecommendList(ArrayList<AddressInfo> list);

    void showResultList(ArrayList<AddressInfo> list);

    void hideSearchHint();

    void showRecommendHint();

    void clearResults();

    void showAddressGroup(CommonAddress address);

    void removeAddressGroup(CommonAddress address);

    void insertAddress(int type, AddressInfo info);
}
