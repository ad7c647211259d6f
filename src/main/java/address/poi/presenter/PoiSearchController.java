/*
 * Runs the address-search screen's two data flows: a recommendation list loaded with no query
 * (`onAddressLoaded`) and a keyword search (`onSearchResult`). Each flow asks the
 * `TextSearchCallback` that `AddressViewState` has for the current `searchType`, and falls back to
 * the repository when there is none. Results are tagged with their `search_id`, logged through
 * `AddressTracker` and pushed to the shared `AddressSearchView`. Home and company shortcuts are
 * filled from the response or from the repository's per-user cache. Choosing or editing a home or
 * company POI saves it through the repository before the view shows it.
 */
package address.poi.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.R;

import app.address.model2.AddressParam;
import app.address.model2.ResponseCallback;
import app.address.model2.TextSearchCallback;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.ResultCallback;
import e.u.b.g0.fav.CommonAddress;
import e.u.b.g0.fav.CommonAddressResponse;
import app.map.poi.route.option.PoiSearchResponse;
import app.address2.AddressViewState;
import app.address.result.AddressTracker;
import app.address.repository.AddressRepository;
import app.address.repository.AddressRepositoryImpl;
import address.poi.view.AddressSearchView;
import e.u.a.util.AddressConverter;
import e.u.a.util.MapUtils;
import e.u.a.util.NetworkErrors;
import e.u.a.view.ListUtils;

import java.io.IOException;
import java.util.ArrayList;

public class PoiSearchController implements AddressCallbacks {

    /**
     * Requests with this product id never get the home and company shortcuts when the address type
     * is TO or OTHER; see `isSupportedRequest`.
     */
    public static final int FASTFRAME_PRODUCT_ID = 30022;

    /**
     * Serves recommendations, suggestions, POI detail, saving common addresses and the per-user
     * address cache; built once in the constructor.
     */
    public AddressRepository searchService;
    public AddressSearchView view;

    /**
     * Key into `AddressViewState` that picks the data source and extra params. It stays -1 until
     * `onStatusChanged` sets it, so every search reads the latest status value.
     */
    public int searchType = -1;

    public PoiSearchController(boolean isLocal, Context context, AddressSearchView view) {
        this.searchService = new AddressRepositoryImpl(context, isLocal);
        this.view = view;
    }

    @Override
    public void onStatusChanged(int status) {
        this.searchType = status;
    }

    @Override
    public void onAddressLoaded(final AddressParam param) {
        // Clears scroll position and the query-tips area before the no-query recommendation
        // request starts.
        view.resetScroll();
        view.showQuery(null);
        // The Wi-Fi info is attached before either branch, so both the data source and the
        // repository request can see it.
        param.wifiInfor = MapUtils.getConnectedWifiInfo();
        // Start time for the latency string sent to the tracker, e.g. a reply 250 ms later is
        // logged as "250".
        final long startTime = System.currentTimeMillis();

        // A registered data source for the current `searchType` replaces the repository for this
        // request. The `else` branch only runs when `getDataSource` returns null.
        TextSearchCallback callback = AddressViewState.getInstance().getDataSource(searchType);
        if (callback != null) {
            // An empty query asks the data source for recommendations rather than for a keyword
            // search.
            callback.onTextSearchResult("",
                    new ResultCallback<PoiSearchResponse>() {
                        @Override
                        public void onSuccess(PoiSearchResponse response) {
                            // A null response or any nonzero `errno` counts as a service error.
                            // The error path shows a tip and may fall back to cached home and
                            // company entries.
                            if (response == null || response.errno != 0) {
                                AddressTracker.trackErrorShown(param, false, AddressTracker.ErrorType.service_abnormal);
                                applySearchError(PoiSearchController.this, param, getView(PoiSearchController.this).getString(R.string.poi_one_address_fastframe_server_error_rec));
                                return;
                            }

                            AddressTracker.trackRecommendInputShown(param, response, String.valueOf(System.currentTimeMillis() - startTime));

                            // Shortcut handling runs before the list is shown, so home and company
                            // are updated even when the list turns out empty.
                            applySearchResponse(PoiSearchController.this, param, response);

                            ArrayList<PoiInfo> result = response.rec_poi_list;
                            if (!ListUtils.isEmpty(result)) {
                                // Each POI and its `base_info` carry the response's `search_id`,
                                // so a later selection can be tied back to this search.
                                for (PoiInfo poi : result) {
                                    poi.searchId = response.search_id;
                                    if (poi.hasBaseInfo()) {
                                        poi.base_info.searchId = response.search_id;
                                    }
                                }
                            }

                            getView(PoiSearchController.this).showList(true, response.getListHeader(), result);

                            // The empty list is still passed to `showList` above; the no-result
                            // tip and cached shortcuts are then applied on top of it.
                            if (ListUtils.isEmpty(result)) {
                                AddressTracker.trackErrorShown(param, false, AddressTracker.ErrorType.no_result);
                                applySearchError(PoiSearchController.this, param, getView(PoiSearchController.this).getString(R.string.poi_one_address_error_search));
                            }
                        }

                        @Override
                        public void onError(IOException e) {
                            // Network failures and all other IO failures get different tracker
                            // types and different messages.
                            if (NetworkErrors.isNetworkException(e)) {
                                AddressTracker.trackErrorShown(param, false, AddressTracker.ErrorType.network_abnormal);
                                applySearchError(PoiSearchController.this, param, getView(PoiSearchController.this).getString(R.string.poi_one_address_error_net));
                            } else {
                                AddressTracker.trackErrorShown(param, false, AddressTracker.ErrorType.service_abnormal);
                                applySearchError(PoiSearchController.this, param, getView(PoiSearchController.this).getString(R.string.poi_one_address_fastframe_server_error_rec));
                            }
                        }
                    });
        } else {
            // With no data source, the title for this `searchType` is sent as `extendParams` when
            // non-empty; otherwise any earlier value on `param` is kept.
            String extendParams = AddressViewState.getInstance().getTitle(searchType);
            if (!TextUtils.isEmpty(extendParams)) {
                param.extendParams = extendParams;
            }
            searchService.fetchUserProfile(param, new ResponseCallback<PoiSearchResponse>() {
                @Override
                public void onResult(PoiSearchResponse data) {
                    if (data == null || data.errno != 0) {
                        AddressTracker.trackErrorShown(param, false, AddressTracker.ErrorType.service_abnormal);
                        applySearchError(PoiSearchController.this, param, getView(PoiSearchController.this).getString(R.string.poi_one_address_fastframe_server_error_rec));
                        return;
                    }
                    AddressTracker.trackRecommendInputShown(param, data, String.valueOf(System.currentTimeMillis() - startTime));

                    applySearchResponse(PoiSearchController.this, param, data);

                    ArrayList<PoiInfo> result = data.rec_poi_list;
                    if (!ListUtils.isEmpty(result)) {
                        for (PoiInfo poi : result) {
                            poi.searchId = data.search_id;
                            if (poi.hasBaseInfo()) {
                                poi.base_info.searchId = data.search_id;
                            }
                        }
                    }

                    getView(PoiSearchController.this).showList(true, data.getListHeader(), result);

                    if (ListUtils.isEmpty(result)) {
                        AddressTracker.trackErrorShown(param, false, AddressTracker.ErrorType.no_result);
                        applySearchError(PoiSearchController.this, param, getView(PoiSearchController.this).getString(R.string.poi_one_address_error_search));
                    } else {
                        getView(PoiSearchController.this).showContentView();
                        getView(PoiSearchController.this).setVisibleDropOff(MapUtils.isEndDragMapEnabled("rec_switch",param.isDispalyDestinationMapEntrance) && (param.addressType == AddressParam.ADDRESS_TYPE_TO && !param.isGlobalRequest));
                    }
                }

                @Override
                public void onError(IOException exception) {
                    // The drop-off entry is hidden on failure under the same flag and non-global
                    // checks as the success path. The address type is not checked here.
                    if(MapUtils.isEndDragMapEnabled("rec_switch",param.isDispalyDestinationMapEntrance) && !param.isGlobalRequest){
                        getView(PoiSearchController.this).setVisibleDropOff(false);
                    }
                    if (NetworkErrors.isNetworkException(exception)) {
                        AddressTracker.trackErrorShown(param, false, AddressTracker.ErrorType.network_abnormal);
                        applySearchError(PoiSearchController.this, param, getView(PoiSearchController.this).getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTracker.trackErrorShown(param, false, AddressTracker.ErrorType.service_abnormal);
                        applySearchError(PoiSearchController.this, param, getView(PoiSearchController.this).getString(R.string.poi_one_address_fastframe_server_error_rec));
                    }
                }
            });
        }
    }

    @Override
    public void onPoiSelected(final AddressParam param, final PoiInfo poi) {
        searchService.updateUserProfile(param, poi, new ResponseCallback<PoiSearchResponse>() {
            @Override
            public void onResult(PoiSearchResponse data) {
                if (data == null || ListUtils.isEmpty(data.result)) {
                    getView(PoiSearchController.this).showNoSearchView();
                    return;
                }
                PoiInfo info = data.result.get(0);
                // The detailed POI gets the `searchId` of the list item the user tapped, since the
                // detail response carries its own.
                info.searchId = poi.searchId;
                // Home and company selections go through `onPoiEdited`, which saves them before
                // showing. Every other type is shown at once in slot 1.
                if(param.addressType==AddressParam.ADDRESS_TYPE_HOME||param.addressType==AddressParam.ADDRESS_TYPE_COMPANY){
                    onPoiEdited(param,info);
                }else {
                    getView(PoiSearchController.this).showPoiAt(1, info);
                }
            }

            @Override
            public void onError(IOException exception) {
                String error;
                if (NetworkErrors.isNetworkException(exception)) {
                    error = getView(PoiSearchController.this).getString(R.string.poi_one_address_error_net);
                } else {
                    // Detail failures that are not network errors use the suggestion-server
                    // message, not the recommendation one.
                    error = getView(PoiSearchController.this).getString(R.string.poi_one_address_fastframe_server_error_sug);
                }
                showError(error);
            }

            private void showError(String error) {
                getView(PoiSearchController.this).showTip(false, error);
            }
        });
    }

    @Override
    public void onSearchResult(final AddressParam param, final String query, final boolean mansearch) {
        // `mansearch` is sent as the string "1" or "0".
        param.query = query;
        param.mansearch = mansearch ? "1" : "0";
        view.resetScroll();
        // Unlike the recommendation flow, the query flow starts with refreshing set to false.
        view.setRefreshing(false);
        final long startTime = System.currentTimeMillis();

        TextSearchCallback callback = AddressViewState.getInstance().getDataSource(searchType);
        if (callback != null) {
            callback.onTextSearchResult(query, new ResultCallback<PoiSearchResponse>() {
                @Override
                public void onSuccess(PoiSearchResponse response) {
                    // Here an empty list ends the flow as well as a null response: null is tracked
                    // as service_abnormal, empty as no_result. The `true` flag marks both as
                    // query-search errors, where the recommendation flow passes `false`.
                    if (response == null || ListUtils.isEmpty(response.rec_poi_list)) {
                        AddressTracker.trackErrorShown(param, true, response == null ? AddressTracker.ErrorType.service_abnormal : AddressTracker.ErrorType.no_result);
                        getView(PoiSearchController.this).showNoSearchView();
                        return;
                    }

                    AddressTracker.trackQueryInputShown(param, response, query, String.valueOf(System.currentTimeMillis() - startTime));

                    if (!ListUtils.isEmpty(response.rec_poi_list)) {
                        for (PoiInfo poi : response.rec_poi_list) {
                            poi.searchId = response.search_id;
                            if (poi.hasBaseInfo()) {
                                poi.base_info.searchId = response.search_id;
                            }
                        }
                    }

                    getView(PoiSearchController.this).showContentView();
                    // Query tips are shown, and the view enabled, only when the response carries
                    // `tips_info`.
                    if (response.tips_info != null) {
                        getView(PoiSearchController.this).setEnabled(true);
                        getView(PoiSearchController.this).showQuery(response.tips_info);
                    }
                    getView(PoiSearchController.this).setLoading(true);
                    getView(PoiSearchController.this).showList(false, response.getListHeader(), response.rec_poi_list);
                }

                @Override
                public void onError(IOException e) {
                    // Loading is switched off on failure; both success paths switch it on just
                    // before `showList`.
                    getView(PoiSearchController.this).setLoading(false);
                    if (NetworkErrors.isNetworkException(e)) {
                        AddressTracker.trackErrorShown(param, true, AddressTracker.ErrorType.network_abnormal);
                        showError(getView(PoiSearchController.this).getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTracker.trackErrorShown(param, true, AddressTracker.ErrorType.service_abnormal);
                        showError(getView(PoiSearchController.this).getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void showError(String error) {
                    getView(PoiSearchController.this).showTip(false, error);
                }
            });
        } else {
            String extendParams = AddressViewState.getInstance().getTitle(searchType);
            if (!TextUtils.isEmpty(extendParams)) {
                param.extendParams = extendParams;
            }
            // Repository keyword search; its list comes from `data.result`, while the data-source
            // path reads `rec_poi_list`.
            searchService.fetchUserPreferences(param, new ResponseCallback<PoiSearchResponse>() {
                @Override
                public void onResult(PoiSearchResponse data) {
                    // The provider logo is cleared with "" when there is no response and on error,
                    // so a logo from an earlier search is not kept.
                    getView(PoiSearchController.this).showKeyword(data == null ? "" : data.data_provider_logo);
                    if (data == null || ListUtils.isEmpty(data.result)) {
                        AddressTracker.trackErrorShown(param, true, data == null ? AddressTracker.ErrorType.service_abnormal : AddressTracker.ErrorType.no_result);
                        getView(PoiSearchController.this).showNoSearchView();
                        // `showCount` gets 2 for an empty result, 0 for a shown list and 1 after
                        // an error in this branch.
                        getView(PoiSearchController.this).showCount(2);
                        return;
                    }

                    AddressTracker.trackQueryInputShown(param, data, query, String.valueOf(System.currentTimeMillis() - startTime));

                    if (!ListUtils.isEmpty(data.result)) {
                        for (PoiInfo poi : data.result) {
                            poi.searchId = data.search_id;
                            if (poi.hasBaseInfo()) {
                                poi.base_info.searchId = data.search_id;
                            }
                        }
                    }
                    getView(PoiSearchController.this).showContentView();
                    if (data.tips_info != null) {
                        getView(PoiSearchController.this).setEnabled(true);
                        getView(PoiSearchController.this).showQuery(data.tips_info);
                    }
                    // Same drop-off rule as the recommendation flow, but gated by the "sug_switch"
                    // flag.
                    getView(PoiSearchController.this).setVisibleDropOff(MapUtils.isEndDragMapEnabled("sug_switch",param.isDispalyDestinationMapEntrance) && (param.addressType == AddressParam.ADDRESS_TYPE_TO && !param.isGlobalRequest));
                    getView(PoiSearchController.this).setLoading(true);
                    getView(PoiSearchController.this).showList(false, data.getListHeader(), data.result);

                    getView(PoiSearchController.this).showCount(0);


                }

                @Override
                public void onError(IOException exception) {
                    getView(PoiSearchController.this).showKeyword("");
                    // Hides the drop-off entry on failure under the "sug_switch" flag for
                    // non-global requests; the address type is not checked.
                    if(MapUtils.isEndDragMapEnabled("sug_switch",param.isDispalyDestinationMapEntrance) && !param.isGlobalRequest){
                        getView(PoiSearchController.this).setVisibleDropOff(false);
                    }
                    getView(PoiSearchController.this).setLoading(false);
                    if (NetworkErrors.isNetworkException(exception)) {
                        AddressTracker.trackErrorShown(param, true, AddressTracker.ErrorType.network_abnormal);
                        showError(getView(PoiSearchController.this).getString(R.string.poi_one_address_error_net));
                    } else {
                        AddressTracker.trackErrorShown(param, true, AddressTracker.ErrorType.service_abnormal);
                        showError(getView(PoiSearchController.this).getString(R.string.poi_one_address_fastframe_server_error_sug));
                    }
                }

                private void showError(String error) {
                    getView(PoiSearchController.this).showTip(false, error);
                    getView(PoiSearchController.this).showCount(1);
                }
            });
        }
    }

    @Override
    public void onAddressCleared(AddressParam param) {
        // Stores null as the cached common addresses for this user, then clears both shortcut
        // slots on screen.
        searchService.cacheAddress(param.getUserInfoCallback.getUserId(), (CommonAddressResponse) null);
        showCommonAddresses(null);
    }

    @Override
    public void onPoiEdited(AddressParam param, PoiInfo poi) {
        // Only home and company addresses are saved; other types return before any dialog is
        // shown.
        if (param.addressType != AddressParam.ADDRESS_TYPE_HOME && param.addressType != AddressParam.ADDRESS_TYPE_COMPANY) {
            return;
        }

        // The progress dialog is dismissed in both callbacks, so every save ends with it closed.
        view.showProgressDialog(view.getString(R.string.poi_one_address_waiting),true);
        searchService.saveCommonAddress(param, poi, new ResponseCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse data) {
                getView(PoiSearchController.this).dismissProgressDialog();
                // Shows the POI that was passed in; the response body is not read.
                getView(PoiSearchController.this).showPoiAt(1, poi);

            }

            @Override
            public void onError(IOException exception) {
                getView(PoiSearchController.this).dismissProgressDialog();

                if (NetworkErrors.isNetworkException(exception)) {
                    getView(PoiSearchController.this).showToastError(getView(PoiSearchController.this).getString(R.string.poi_one_address_error_net));
                } else {
                    getView(PoiSearchController.this).showToastError(getView(PoiSearchController.this).getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    @Override
    public void onPoiRemoved(AddressParam param, PoiInfo poi) {

    }

    /**
     * Lets the anonymous callbacks reach the controller's view through an explicit reference.
     */
    private static AddressSearchView getView(PoiSearchController presenter) {
        return presenter.view;
    }

    /**
     * Routes a successful recommendation response from inside a callback to
     * `handleSearchResponse`.
     */
    private static void applySearchResponse(PoiSearchController presenter, AddressParam param,
                                            PoiSearchResponse response) {
        presenter.handleSearchResponse(param, response);
    }

    /**
     * Routes a recommendation error message from inside a callback to `handleSearchError`.
     */
    private static void applySearchError(PoiSearchController presenter, AddressParam param, String error) {
        presenter.handleSearchError(param, error);
    }

    private void handleSearchResponse(AddressParam param, PoiSearchResponse response) {
        // Requests that don't support shortcuts only turn refreshing off; `response` is not read
        // here.
        if (!isSupportedRequest(param)) {
            view.setRefreshing(false);
            return;
        }

        CommonAddressResponse addressResponse;

        // When either `home_poi` or `company_poi` is missing, the cached per-user addresses are
        // used. Only when both are present are they rebuilt from the response and written to the
        // cache. E.g. a home POI with no company POI still loads from the cache.
        if (response.company_poi == null || response.home_poi == null) {
            addressResponse = searchService.loadAddress(param.getUserInfoCallback.getUserId());
            view.setRefreshing(true);
        } else {
            addressResponse = AddressConverter.buildCommonAddresses(view, response);
            searchService.cacheAddress(param.getUserInfoCallback.getUserId(), addressResponse);
            view.setRefreshing(true);
        }

        showCommonAddresses(addressResponse);
    }

    private void handleSearchError(AddressParam param, String error) {
        // The tip is always shown. Cached shortcuts are restored and the search cleared only for
        // TO addresses with home and company not hidden.
        view.showTip(false, error);
        if (param.addressType == AddressParam.ADDRESS_TYPE_TO && !param.hideHomeCompany) {
            CommonAddressResponse addressResponse = searchService.loadAddress(param.getUserInfoCallback.getUserId());
            view.setRefreshing(true);
            showCommonAddresses(addressResponse);
            view.clearSearch();
        }
    }

    private void showCommonAddresses(CommonAddressResponse response) {
        // Both slots are first set to null, so any slot without a matching entry ends up empty,
        // including when the response is null or has a nonzero `errno`.
        view.showContentView();
        view.hideCategory(null);
        view.showCategory(null);
        if (response == null || response.errno != 0 || ListUtils.isEmpty(response.commonAddresses)) {
            return;
        }
        for (CommonAddress address : response.commonAddresses) {
            // Entries are matched by their `name` against resource strings: the home entry goes to
            // `hideCategory` and the company entry to `showCategory`. Null entries and other names
            // are skipped.
            if (address != null && view.getString(R.string.poi_one_address_home_param).equals(address.name)) {
                view.hideCategory(address);
            } else if (address != null && view.getString(R.string.poi_one_address_company_param).equals(address.name)) {
                view.showCategory(address);
            }
        }
    }

    // Whether home/company addresses are shown for this request
    private boolean isSupportedRequest(AddressParam param) {
        // Traced cases: FROM with `hideHomeCompany` false gives true. FROM with it true gives true
        // only for product 259. TO or OTHER gives true unless the product is
        // `FASTFRAME_PRODUCT_ID` or the request is global. Any other type gives false.
        if (param.addressType == AddressParam.ADDRESS_TYPE_FROM && !param.hideHomeCompany) {
            return true;
        }
        if (param.addressType == AddressParam.ADDRESS_TYPE_FROM && param.productid == 259) {
            return true;
        }
        return (param.addressType == AddressParam.ADDRESS_TYPE_TO || param.addressType == AddressParam.ADDRESS_TYPE_OTHER)
                && param.productid != FASTFRAME_PRODUCT_ID && !param.isGlobalRequest;
    }

}
