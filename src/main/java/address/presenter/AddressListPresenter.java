/*
 * Drives the address list screen: each entry point asks the repository built in the constructor
 * for data, then pushes results, progress dialogs or error toasts into the view from the callback.
 * Loading starts at loadAddressList, which falls back to loadRecommendAddress when reverse
 * geocoding fails or returns nothing. The recommend path in turn falls back to recommendations
 * cached per city and address type. List loads for types other than home and company also refresh
 * the favorite entries through showCommonAddresses.
 */
package address.presenter;

import address.AddressRepository;
import address.AddressRepositoryImpl;
import address.rpc.model.AddressSearchResponse;
import address.rpc.model.CommonAddressResponse;
import address.rpc.model.RecommendAddressResponse;
import address.track.AddressTracker;
import android.content.Context;
import app.address.model.AddressParam;
import app.address.model.dto.AddressInfo;
import app.address.model.dto.CommonAddress;
import app.address.util.NetworkErrorUtil;
import app.address.util.OmegaTracker;
import net.rallaro.ResultCallback;
import app.base.presenter.BasePresenter;
import e.u.a.view.ListUtils;
import com.didi.sdk.address.R;

import java.io.IOException;
import java.util.ArrayList;

/**
 * It implements the presenter-side AddressListView interface, while the field view holds the
 * separate address.list.AddressListView screen type; the two share a simple name, so the field
 * type is written with its full package.
 */
public class AddressListPresenter extends BasePresenter implements AddressListView {

    /**
     * Created once in the constructor and used by every method and callback below.
     */
    public AddressRepository repository;
    public address.list.AddressListView view;

    /**
     * The view goes to the base presenter and is also kept here, so callbacks can call
     * screen-specific methods on it.
     */
    public AddressListPresenter(Context context, address.list.AddressListView view) {
        super(context, view);
        repository = createModel(context, AddressRepositoryImpl.class);
        this.view = view;
    }

    @Override
    public void submitAddress(final AddressParam param, final AddressInfo address) {
        // Only home or company addresses are submitted as favorites; any other type returns
        // without touching the view.
        if (param.addressType != AddressParam.TYPE_HOME
                && param.addressType != AddressParam.TYPE_COMPANY) {
            return;
        }
        // The dialog is dismissed in both callbacks; a path that skipped it would leave it on
        // screen.
        view.showProgressDialog(view.getString(R.string.one_address_waiting), true);
        repository.addCommonAddress(param, address, new ResultCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse data) {
                view.dismissProgressDialog();
                // The new favorite is inserted at position 1 of the visible list rather than
                // appended.
                view.insertAddress(1, address);
            }

            @Override
            public void onError(IOException error) {
                view.dismissProgressDialog();
                // Network failures and other failures get different toast texts; searchAddress and
                // loadRecommendAddress split their errors the same way.
                if (NetworkErrorUtil.isNetworkError(error)) {
                    view.showToastError(view.getString(R.string.one_address_error_net));
                } else {
                    view.showToastError(view.getString(R.string.one_address_error_message));
                }
            }
        });
    }

    @Override
    public void searchAddress(final AddressParam param, final String keyword, final boolean isPrd) {
        // Hint and favorites list are hidden before the request, so old entries are not shown
        // while results load.
        view.hideSearchHint();
        view.setListVisible(false);
        // Start time for latency tracking: if the request starts at 1000 ms and the result arrives
        // at 1250 ms, the tracker receives the string "250".
        final long queryTime = System.currentTimeMillis();
        repository.searchPois(param, keyword, isPrd, new ResultCallback<AddressSearchResponse>() {

            // Fallback when the search fails. It shows the repository's selected addresses as a
            // recommend list for TYPE_FROM or as a normal list otherwise. With no param or no such
            // addresses it shows only the error text.
            private void showError(String errMsg) {
                // 使用上次搜索的结果
                ArrayList<AddressInfo> addresses = repository.getSelectedAddresses();
                if (param == null || ListUtils.isEmpty(addresses)) {
                    view.showKeyword(errMsg);
                } else if (param.addressType == AddressParam.TYPE_FROM) {
                    // 推荐列表
                    view.showRecommendList(addresses);
                } else {
                    // 正常列表
                    view.showSearchList(addresses);
                }
            }

            @Override
            public void onResult(AddressSearchResponse data) {
                // Tracking runs before the null check, so empty and null responses are recorded
                // too.
                AddressTracker.trackQueryInput(param, data, keyword, String.valueOf(System.currentTimeMillis() - queryTime));
                // getResult also stamps each item with the response's search id and language
                // before it is shown.
                if (data != null && !ListUtils.isEmpty(data.getResult())) {
                    view.showContentView();
                    view.showResultList(data.getResult());
                } else {
                    // A null response and an empty result list both end here; errno is not checked
                    // on this path.
                    view.showNoSearchView();
                }
            }

            @Override
            public void onError(IOException error) {
                String errMsg = NetworkErrorUtil.isNetworkError(error) ?
                     view.getString(R.string.one_address_error_net)
                     : view.getString(R.string.one_address_error_message);
                showError(errMsg);
                // A null error is reported as an empty string instead of calling toString on it.
                String errorInfo = error == null ? "" : error.toString();
                OmegaTracker.trackSugFail(param.currentAddress, param.phoneNumber, errorInfo);
            }
        });
    }

    @Override
    public void loadCommonAddresses(final AddressParam param) {
        // Home and company pickers hide the favorites list and skip both the cache and the
        // network.
        if (param.addressType == AddressParam.TYPE_HOME
                || param.addressType == AddressParam.TYPE_COMPANY) {
            view.setListVisible(false);
            return;
        }
        // 展示缓存的地址
        showCommonAddresses(repository.getCommonAddress(param.uid));
        // 网络获取
        repository.fetchCommonAddresses(param, new ResultCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse data) {
                // The network result replaces the cached groups shown just before; a response with
                // non-zero errno or no entries leaves both groups reset to null, even if the cache
                // had filled them.
                showCommonAddresses(data);
            }

            // On failure the cached groups already shown stay in place; only list visibility is
            // restored.
            @Override
            public void onError(IOException error) {
                // 忽略失败
                view.setListVisible(true);
            }
        });
    }

    @Override
    public void saveAddress(AddressParam param, AddressInfo address) {
        // A null address skips the local history but is still passed to the route report below for
        // TYPE_TO.
        if (address != null) {
            // 记录历史搜索点
            repository.saveSelectedAddress(address);
        }
        if (param.addressType == AddressParam.TYPE_TO) {
            // Both callbacks are empty, so the outcome of the report never reaches the view.
            repository.reportRouteAddresses(param, address, new ResultCallback<String>() {
                @Override
                public void onResult(String data) {
                }

                @Override
                public void onError(IOException error) {
                }
            });
        }
    }

    @Override
    public void loadAddressList(final AddressParam param) {
        view.hideSearchHint();
        // 网络获取当前位置的地址列表
        repository.fetchCurrentLocationInfo(param, new ResultCallback<AddressSearchResponse>() {
            @Override
            public void onResult(AddressSearchResponse data) {
                // A null response or non-zero errno counts as empty and hands over to the
                // recommend list without showing an error.
                if (data == null || data.errno != 0) {
                    loadRecommendAddress(param);
                    return;
                }
                // A fresh list, so the inserts below do not change the response's own result list.
                ArrayList<AddressInfo> addresses = new ArrayList<AddressInfo>();
                if (!ListUtils.isEmpty(data.getResult())) {
                    addresses.addAll(data.getResult());
                }

                // Cross and sub-POI entries are merged only when there is at least one main
                // result; on their own they do not count as content.
                if (!ListUtils.isEmpty(addresses)) {

                    if (!ListUtils.isEmpty(data.getCrossList())) {
                        for (AddressInfo info : data.getCrossList()) {
                            // Entries from the extra lists are flagged as surrounding; main
                            // results are not.
                            info.setSurrounding(true);
                        }
                        // Cross entries go to the front first, then sub-POI entries are inserted
                        // at index 0 ahead of them: with result [A, B], cross [C] and sub-POI [D],
                        // the list becomes [D, C, A, B].
                        addresses.addAll(0, data.getCrossList());
                    }

                    if (!ListUtils.isEmpty(data.getSubPoiList())) {
                        for (AddressInfo info : data.getSubPoiList()) {
                            info.setSurrounding(true);
                        }
                        addresses.addAll(0, data.getSubPoiList());
                    }
                }

                // Reached only when the main result list was empty, because the extra lists are
                // not merged in that case.
                if (ListUtils.isEmpty(addresses)) {
                    loadRecommendAddress(param);
                    return;
                }

                view.showContentView();
                view.showResultList(addresses);
                // 收藏列表
                if (param.addressType != AddressParam.TYPE_HOME
                        && param.addressType != AddressParam.TYPE_COMPANY) {
                    // Favorites come from the cache only; this path makes no network fetch for
                    // them.
                    CommonAddressResponse response = repository.getCommonAddress(param.uid);
                    showCommonAddresses(response);
                }
            }

            @Override
            public void onError(IOException error) {
                // 直接用网络的推荐列表
                loadRecommendAddress(param);
                // 上报错误
                String errorInfo = error == null ? "" : error.toString();
                // The error is never shown on this path; the recommend request takes over and may
                // show its own.
                OmegaTracker.trackRegoListFail(param.currentAddress, param.targetAddress, param.phoneNumber, errorInfo);
            }
        });
    }

    @Override
    public void loadRecommendAddress(final AddressParam param) {
        view.hideSearchHint();
        // 网络获取推荐位置
        repository.fetchRecommendInfo(param, new ResultCallback<RecommendAddressResponse>() {

            // Fallback for an empty or failed recommendation. It reads recommendations cached for
            // the target address's city and this address type. Without a target address or cached
            // entries it shows only the error text.
            private void showError(String errMsg) {
                // 使用缓存的地址
                ArrayList<AddressInfo> addresses = null;
                if (param.targetAddress != null) {
                    addresses = repository.getRecommendPois(param.targetAddress.cityId, param.addressType);
                }

                if (param == null || ListUtils.isEmpty(addresses)) {
                    view.showKeyword(errMsg);
                } else {
                    view.showContentView();
                    view.showResultList(addresses);
                    // 收藏列表
                    if (param.addressType != AddressParam.TYPE_HOME
                        && param.addressType != AddressParam.TYPE_COMPANY) {
                        CommonAddressResponse response = repository.getCommonAddress(param.uid);
                        showCommonAddresses(response);
                    }
                 }
            }

            @Override
            public void onResult(RecommendAddressResponse data) {
                ArrayList<AddressInfo> addresses = data == null ? null : data.getResult();
                // Null data and an empty list both go to the cached fallback with the no-result
                // text; errno is not checked.
                if (ListUtils.isEmpty(addresses)) {
                    // 无数据
                    showError(view.getString(R.string.one_address_error_search));
                } else {
                    // 设置列表
                    view.showContentView();
                    view.showResultList(addresses);
                    // 保存推荐列表
                    AddressInfo city = addresses.get(0);
                    if (city != null) {
                        repository.saveRecommendPois(city.cityId,
                                param.addressType, addresses);
                    }

                    // 收藏列表
                    if (param.addressType != AddressParam.TYPE_HOME
                        && param.addressType != AddressParam.TYPE_COMPANY) {
                        CommonAddressResponse response = repository.getCommonAddress(param.uid);
                        showCommonAddresses(response);
                    }
                }
            }

            @Override
            public void onError(IOException error) {
                String errMsg = NetworkErrorUtil.isNetworkError(error) ?
                        view.getString(R.string.one_address_error_net)
                        : view.getString(R.string.one_address_error_message);
                showError(errMsg);
                String errorInfo = error == null ? "" : error.toString();
                OmegaTracker.trackRecFail(param.currentAddress, param.phoneNumber, errorInfo);
            }
        });
    }

    /**
     * Refreshes the home and company slots from a favorites response. Both slots are first called
     * with null, so a null response, non-zero errno or empty list leaves them reset. Entries are
     * matched by comparing their name with label strings from resources; null entries and those
     * matching neither are skipped.
     */
    private void showCommonAddresses(CommonAddressResponse data) {
        view.setListVisible(true);
        view.showAddressGroup(null);
        view.removeAddressGroup(null);
        if (data == null || data.errno != 0
                || ListUtils.isEmpty(data.commonAddresses)) {
            return;
        }
        for (CommonAddress address : data.commonAddresses) {
            if (address != null
                    && view.getString(R.string.one_address_home_param).equals(address.name)) {
                view.showAddressGroup(address);
            } else if (address != null
                    && view.getString(R.string.one_address_company_param).equals(address.name)) {
                view.removeAddressGroup(address);
            }
        }
    }
}
