/*
 * Opens the city picker and the address, common-address, POI-confirm, destination and way-point
 * screens through startActivityForResult from an Activity or Fragment, and wraps repository and
 * cache calls for city lists and common addresses. When an address search is asked for without a
 * known target city, it first registers a local broadcast receiver and opens the city picker. On
 * the city-selected broadcast it fills the param's city and target address and then opens the
 * address screen. init starts a background prefetch that works with FetchTask and FetchCallback
 * through the shared executor and cachedCityList.
 */
package app.address2;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.R;
import com.sdk.address.address.destination.DestinationPoiSelectActivity;
import com.sdk.address.address.poiconfirm.PoiConfirmSelectActivity;
import com.sdk.address.address.view.AddressActivity;
import com.sdk.address.address.view.CommonAddressActivity;
import com.sdk.address.city.view.CityActivity;
import com.sdk.address.waypoint.view.WayPointActivity;

import app.address.model2.AddressParam;
import app.address.model2.AddressParam2;
import app.address.model2.Logger;
import app.address.model2.ResponseCallback;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;
import app.map.poi.route.model.CityListResponse;
import e.u.b.g0.fav.CommonAddress;
import e.u.b.g0.fav.CommonAddressResponse;
import app.map.poi.route.option.PoiSearchResponse;
import city.model.CityParam;
import city.cache.CityListCache;
import city.tracking.CityTracker;
import app.address.result.AddressException;
import app.address.result.AddressThemeConfig;
import app.address.repository.AddressRepositoryImpl;
import e.u.a.util.CommonParams;
import e.u.a.util.MapUtils;
import e.u.a.view.ListUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.Executor;

public class AddressManager implements AddressRouter {
    /**
     * Request code the city picker is started with when a search has to pick a city first; it is
     * also written into the CityParam, so the picker sees the same value.
     */
    public static final int REQUEST_CODE_CITY = 1112;

    public static final int REQUEST_CODE_ADDRESS = 11135;
    /**
     * The other codes are offsets from REQUEST_CODE_ADDRESS: 11135 + 5 gives 11140 here.
     */
    public static final int REQUEST_CODE_COMMON_ADDRESS = REQUEST_CODE_ADDRESS + 5;

    /**
     * 11135 + 45 gives 11180, and the way-point code adds 10 more to give 11190, so the four codes
     * stay distinct from each other and from 1112.
     */
    public static final int REQUEST_CODE_POI_CONFIRM = REQUEST_CODE_ADDRESS + 45;
    public static final int REQUEST_CODE_WAY_POINT = REQUEST_CODE_POI_CONFIRM + 10;

    /**
     * Intent extra keys shared as constants. Of the three, only POI_CONFIRM_SUG_REQUEST_CODE_KEY
     * is written in this class, where it carries the caller's request code to AddressActivity and
     * WayPointActivity.
     */
    public static final String MAP_SELECT_ADDRESS_KEY = "poi_confirm_map_select_address";
    public static final String QUERY_ADDRESS_KEY = "poi_confirm_query_address";
    public static final String POI_CONFIRM_SUG_REQUEST_CODE_KEY = "poi_confirm_to_sug_request_code_extra";

    /**
     * Hands a freshly fetched city list from FetchCallback, which sets it on a non-empty response,
     * to the save task built in prefetchCityList, which writes it to CityListCache and then sets
     * it back to null.
     */
    public CityListResponse cachedCityList;

    /**
     * Optional theme. When it is non-null, most launches add it as the extraTheme extra. The
     * destination and way-point launches never add it.
     */
    public AddressThemeConfig themeConfig = null;
    /**
     * Runs both the fetch task and the save task that follows it, so neither of them does network
     * or disk work on the caller's thread. The field is public and not final, so it can be swapped
     * before init is called.
     */
    public Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;

    /**
     * With no theme, the launches carry no extraTheme extra.
     */
    public AddressManager() {
        this(null);
    }

    public AddressManager(AddressThemeConfig themeConfig) {
        this.themeConfig = themeConfig;
    }

    /**
     * Builds the CityActivity intent but does not start it; callers start it for a result. When
     * flags is true, CLEAR_TOP and SINGLE_TOP make an existing CityActivity on the back stack come
     * forward instead of a second copy being stacked.
     */
    private Intent startCitySelect(Activity activity, CityParam param, boolean flags) {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra("ExtraCityParam", param);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    // 供城市选择广播回调中调用的入口
    public static void openAddressStatic(AddressManager manager, Activity activity, AddressParam param, int requestCode, boolean flags) throws AddressException {
        // Takes the manager explicitly, and the receivers below pass AddressManager.this. It
        // forwards to the plain launcher, which attaches no recommendation result.
        manager.startAddressActivityPlain(activity, param, requestCode, flags);
    }

    /**
     * Same as above, but it forwards recAddrResult so that it reaches the screen as the
     * rec_sug_result extra.
     */
    public static void openAddressWithRecommendStatic(AddressManager manager, Activity activity, AddressParam param, int requestCode, boolean flags, PoiSearchResponse recAddrResult) throws AddressException {
        manager.startAddressActivity(activity, param, requestCode, flags, recAddrResult);
    }

    /**
     * Fragment counterpart of the plain launch, so the screen's result is delivered to the
     * fragment.
     */
    public static void openAddressFragmentStatic(AddressManager manager, Fragment fragment, AddressParam param, int requestCode, boolean flags) throws AddressException {
        manager.startAddressFragmentPlain(fragment, param, requestCode, flags);
    }

    public static void openAddressFragmentWithRecommendStatic(AddressManager manager, Fragment fragment, AddressParam param, int requestCode, boolean flags, PoiSearchResponse recAddrResult) throws AddressException {
        manager.startAddressFragment(fragment, param, requestCode, flags, recAddrResult);
    }

    // 异步线程执行 请求城市列表 缓存处理
    private void prefetchCityList(Context context) {
        // A null context schedules nothing. Otherwise the save task and the fetch task share one
        // CityListCache. FetchTask runs first on the executor. Only a non-empty response makes
        // FetchCallback store the list in cachedCityList and queue the save task, which then
        // persists the list and clears the field.
        if (context == null) {
            return;
        }

        final CityListCache cache = new CityListCache(context);
        Runnable saveTask = new Runnable() {
            @Override
            public void run() {
                cache.saveCityList(cachedCityList);
                cachedCityList = null;
            }
        };
        FetchTask fetchTask = new FetchTask(this, cache, saveTask);
        executor.execute(fetchTask);
    }

    /**
     * Fragment launch used once a city is known, carrying a recommendation result. Unlike the
     * Activity version, it also writes requestCode under POI_CONFIRM_SUG_REQUEST_CODE_KEY. The
     * result returns to the fragment's onActivityResult. The transition is applied on the host
     * activity, so the fragment must be attached.
     */
    private void startAddressFragment(Fragment fragment, AddressParam param, int requestCode, boolean flags, PoiSearchResponse recAddrResult) throws AddressException {
        CommonParams.validateNotNull(param);
        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(POI_CONFIRM_SUG_REQUEST_CODE_KEY, requestCode);
        intent.putExtra("rec_sug_result", recAddrResult);

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Activity launch with a recommendation result. The result returns to the activity's
     * onActivityResult under requestCode.
     */
    private void startAddressActivity(Activity activity, AddressParam param, int requestCode, boolean flags, PoiSearchResponse recAddrResult) throws AddressException {
        CommonParams.validateNotNull(param);
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("rec_sug_result", recAddrResult);

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Same launch as the one above, but with neither the rec_sug_result extra nor the request-code
     * extra.
     */
    private void startAddressActivityPlain(Activity activity, AddressParam param, int requestCode, boolean flags) throws AddressException {
        CommonParams.validateNotNull(param);
        Intent intent = new Intent(activity, AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Fragment form of the plain launch. It needs an attached fragment, because getActivity is
     * used both to build the intent and to set the transition.
     */
    private void startAddressFragmentPlain(Fragment fragment, AddressParam param, int requestCode, boolean flags) throws AddressException {
        CommonParams.validateNotNull(param);
        Intent intent = new Intent(fragment.getActivity(), AddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Defaults flags to true, so a city picker already on the back stack is reused.
     */
    @Override
    public void startAddressList(Activity activity, CityParam param, int requestCode) {
        startAddressListWithFlag(activity, param, requestCode, true);
    }

    @Override
    public void startAddressListWithFlag(Activity activity, CityParam param, int requestCode, boolean flags) {
        if (activity == null) {
            return;
        }
        // Writes the request code into the caller's CityParam, so the picker knows it. This
        // changes the object the caller passed in, and a null param throws here.
        param.requestCode = requestCode;
        activity.startActivityForResult(startCitySelect(activity, param, flags), requestCode);
        // Slides the new screen in from the bottom with no exit animation for the current one. It
        // runs right after the start call so that it applies to this transition.
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    @Override
    public void startAddressSearch(Activity activity, AddressParam param, int requestCode) throws AddressException {
        // Plain search with flags set to true, so no recommendation result is attached.
        startAddressSearchForResult(activity, param, requestCode, true);
    }

    @Override
    public void startAddressSearchWithCallback(Activity activity, AddressParam param, int requestCode, PoiSearchResponse recAddrResult) throws AddressException {
        // Search with flags set to true that passes recAddrResult on to the address screen.
        startAddressSearchForResultWithCallback(activity, param, requestCode, true, recAddrResult);
    }

    /**
     * Opens the address screen at once when both the param and its target address carry a city id
     * of 1 or more; otherwise the user must pick a city first. Example: city_id 0 or a null
     * targetAddress goes through the picker, while city_id 5 with targetAddress.city_id 5 opens
     * AddressActivity directly.
     */
    @Override
    public void startAddressSearchForResult(final Activity activity, final AddressParam param, final int requestCode, final boolean flags) throws AddressException {
        if (activity == null) {
            return;
        }
        if (param.city_id >= 1 && param.targetAddress != null && param.targetAddress.city_id >= 1) {
            startAddressActivityPlain(activity, param, requestCode, flags);
            return;
        }
        // Registered before the picker is started, so the city-selected broadcast is already being
        // listened for. The receiver unregisters itself on the first matching action, so a later
        // selection does not reopen the address screen.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A null intent is mapped to an empty action, which then fails the match and is
                // ignored.
                String action = intent == null ? "" : intent.getAction();
                if ("sdk_address_city_selected_action_for_inner".equals(action)) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    // onReceive cannot throw checked exceptions, so failures from the cast or from
                    // the launch, including AddressException, are caught and dropped here.
                    try {
                        // The picked city is copied into a new BaseInfo and into param. With both
                        // ids now 1 or more, the plain address screen opens with the caller's
                        // original request code. A missing city, or a city id below 1, opens
                        // nothing.
                        City city = (City) intent.getSerializableExtra("city");
                        if (city != null && city.cityId >= 1) {
                            BaseInfo targetAddress = new BaseInfo();
                            targetAddress.lat = city.lat;
                            targetAddress.lng = city.lng;
                            targetAddress.city_id = city.cityId;
                            targetAddress.city_name = city.name;
                            param.targetAddress = targetAddress;
                            param.city_id = city.cityId;
                            openAddressStatic(AddressManager.this, activity, param, requestCode, flags);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, new IntentFilter("sdk_address_city_selected_action_for_inner"));
        // Reports the address type before the picker is shown.
        CityTracker.trackTabClick(param.addressType);
        CityParam cityParam = new CityParam();
        // A fontScale of 0 counts as unset and leaves the CityParam default in place.
        if (param.fontScale != 0f) {
            cityParam.fontScale = param.fontScale;
        }
        cityParam.isDisplayTopCityTab = false;          // 不显示顶部城市tab
        // The picker gets REQUEST_CODE_CITY rather than the caller's code. The caller's code is
        // held for the address screen that the receiver opens.
        cityParam.requestCode = REQUEST_CODE_CITY;
        // startAddressList always uses flags set to true, whatever flags value this method was
        // given.
        startAddressList(activity, cityParam, REQUEST_CODE_CITY);
    }

    /**
     * Same two-path flow as startAddressSearchForResult, but recAddrResult is forwarded to the
     * address screen. This path leaves isDisplayTopCityTab at the CityParam default.
     */
    @Override
    public void startAddressSearchForResultWithCallback(final Activity activity, final AddressParam param, final int requestCode, final boolean flags, final PoiSearchResponse recAddrResult) throws AddressException {
        if (activity == null) {
            return;
        }
        if (param.city_id >= 1 && param.targetAddress != null && param.targetAddress.city_id >= 1) {
            startAddressActivity(activity, param, requestCode, flags, recAddrResult);
            return;
        }
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent == null ? "" : intent.getAction();
                if ("sdk_address_city_selected_action_for_inner".equals(action)) {
                    LocalBroadcastManager.getInstance(activity).unregisterReceiver(this);
                    try {
                        City city = (City) intent.getSerializableExtra("city");
                        if (city != null && city.cityId >= 1) {
                            BaseInfo targetAddress = new BaseInfo();
                            targetAddress.lat = city.lat;
                            targetAddress.lng = city.lng;
                            targetAddress.city_id = city.cityId;
                            targetAddress.city_name = city.name;
                            param.targetAddress = targetAddress;
                            param.city_id = city.cityId;
                            openAddressWithRecommendStatic(AddressManager.this, activity, param, requestCode, flags, recAddrResult);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, new IntentFilter("sdk_address_city_selected_action_for_inner"));
        CityTracker.trackTabClick(param.addressType);
        CityParam cityParam = new CityParam();
        if (param.fontScale != 0f) {
            cityParam.fontScale = param.fontScale;
        }
        cityParam.requestCode = REQUEST_CODE_CITY;

        startAddressList(activity, cityParam, REQUEST_CODE_CITY);
    }

    /**
     * Opens PoiConfirmSelectActivity and passes title as map_choose_type_param. It does no city
     * check and no param validation. A null activity opens nothing.
     */
    @Override
    public void startAddressSearchWithTitle(Activity activity, AddressParam param, int requestCode, boolean flags, String title) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, PoiConfirmSelectActivity.class);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("map_choose_type_param", title);
        intent.putExtra("ExtraAddressParam", param);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Destination picker launch. Unlike the other launchers, it adds neither the theme nor the
     * reuse flags.
     */
    @Override
    public void startSearchWithTitle(Activity activity, AddressParam2 addressParam, int requestCode, String title) {
        Intent intent = new Intent(activity, DestinationPoiSelectActivity.class);
        intent.putExtra("ExtraAddressParam", addressParam);
        intent.putExtra("map_choose_type_param", title);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Skips the prefetch when MapUtils reports that initialisation at app start is disabled;
     * otherwise it starts the background city list fetch.
     */
    @Override
    public void init(Context context) {
        if (MapUtils.isInitialWithAppStartDisabled()) {
            return;
        }
        prefetchCityList(context);
    }

    /**
     * Reads the cached list first to get its version, which is 0 when nothing is cached, and
     * fetches with that version. A non-empty response is built into the caller's list using
     * locate, global and supportOC, and is then saved. An empty or null response falls back to
     * building from the cached list. Errors go to onFailure. A null callback only skips the
     * notification; the save still happens.
     */
    @Override
    public void loadRecentAddresses(final Context context, final int locate, final boolean global, final boolean supportOC, final ResponseCallback<ArrayList<City>> callback) {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        final CityListCache cache = new CityListCache(context);
        final CityListResponse local = cache.getCityList();
        int version = local == null ? 0 : local.version;
        new CityListCache(context).fetchCityList(version, new ResponseCallback<CityListResponse>() {
            @Override
            public void onResult(CityListResponse result) {
                if (result != null && !ListUtils.isEmpty(result.groups)) {
                    // 更新本地缓存
                    if (callback != null)
                        callback.onSuccess(result.buildCityList(context, locate, global, supportOC));
                    // The caller is notified before the fresh response is written to the local
                    // cache.
                    cache.saveCityList(result);
                } else {
                    if (callback != null)
                        callback.onSuccess(local.buildCityList(context, locate, global, supportOC));
                }

            }

            @Override
            public void onError(IOException e) {
                if (callback != null)
                    callback.onFailure(e);
            }
        });
    }

    /**
     * Requires a context and a param that passes validateTokenParam, and the repository is chosen
     * by isGlobalRequest. The callback gets the response's commonAddresses, or null when the
     * response itself is null, so a null list can reach onSuccess.
     */
    @Override
    public void loadAddressList(final Context context, final AddressParam param, final ResponseCallback<ArrayList<CommonAddress>> callback) throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        CommonParams.validateTokenParam(param);
        AddressRepositoryImpl addressRepository = new AddressRepositoryImpl(context, param.isGlobalRequest);
        addressRepository.fetchCommonAddresses(param, new ResponseCallback<CommonAddressResponse>() {
            @Override
            public void onResult(CommonAddressResponse response) {
                if (callback != null) {
                    callback.onSuccess(response != null ? response.commonAddresses : null);
                }
            }

            @Override
            public void onError(IOException e) {
                if (callback != null)
                    callback.onFailure(e);
            }
        });
    }

    /**
     * Validates param together with poi, then hands both to the repository's saveCommonAddress.
     * The callback is passed straight through to the repository.
     */
    @Override
    public void loadAddressDetail(Context context, AddressParam param, PoiInfo poi, ResponseCallback<CommonAddressResponse> callback) throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        CommonParams.validateAddressParam(param, poi);
        AddressRepositoryImpl addressRepository = new AddressRepositoryImpl(context, param.isGlobalRequest);
        addressRepository.saveCommonAddress(param, poi, callback);
    }

    /**
     * Validates param together with type, then forwards them to the repository's
     * deleteCommonAddress. The callback is passed through unchanged.
     */
    @Override
    public void loadSuggestions(Context context, AddressParam param, String type, ResponseCallback<CommonAddressResponse> callback) throws AddressException {
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        CommonParams.validateNameParam(param, type);
        AddressRepositoryImpl addressRepository = new AddressRepositoryImpl(context, param.isGlobalRequest);
        addressRepository.deleteCommonAddress(param, type, callback);
    }

    /**
     * Defaults flags to true.
     */
    @Override
    public void startAddressListFragment(Fragment fragment, CityParam param, int requestCode) {
        startAddressListFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * Returns without launching when the fragment is null or not added, so getActivity can be used
     * below. The picker's result comes back to the fragment.
     */
    @Override
    public void startAddressListFragmentWithFlag(Fragment fragment, CityParam param, int requestCode, boolean flags) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        param.requestCode = requestCode;
        fragment.startActivityForResult(startCitySelect(fragment.getActivity(), param, flags), requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Delegates to finishAddressSearchFragmentWithFlag with flags set to true. That method runs
     * the city check and may open the picker first.
     */
    @Override
    public void startAddressSearchFragment(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        finishAddressSearchFragmentWithFlag(fragment, param, requestCode, true);
    }

    /**
     * Fragment search with flags set to true that carries recAddrResult.
     */
    @Override
    public void startAddressSearchFragmentWithCallback(Fragment fragment, AddressParam param, int requestCode, PoiSearchResponse recAddrResult) throws AddressException {
        startAddressSearchFragmentForResultWithCallback(fragment, param, requestCode, true, recAddrResult);
    }

    /**
     * Opens CommonAddressActivity from the fragment with a slide-in from the right. The warning
     * log records the attachment and null-param state before the early return. That return also
     * means a null param is never validated.
     */
    @Override
    public void startAddressSearchFragmentForResult(Fragment fragment, AddressParam param, int requestCode, boolean flags) throws AddressException {
        Logger.logWarn("map-address", "is setCommonAddress ==" + (fragment == null || !fragment.isAdded()) + "param == null" + (param == null));
        if (fragment == null || !fragment.isAdded() || param ==null) {
            return;
        }
        CommonParams.validateNotNull(param);
        Intent intent = new Intent(fragment.getActivity(), CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Fragment form of the two-path flow with a recommendation result. The receiver is registered
     * on, and later unregistered from, fragment.getContext(), so the fragment is expected to still
     * be attached when the broadcast arrives.
     */
    @Override
    public void startAddressSearchFragmentForResultWithCallback(final Fragment fragment, final AddressParam param, final int requestCode, final boolean flags, final PoiSearchResponse recAddrResult) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (param.city_id >= 1 && param.targetAddress != null && param.targetAddress.city_id >= 1) {
            startAddressFragment(fragment, param, requestCode, flags, recAddrResult);
            return;
        }
        LocalBroadcastManager.getInstance(fragment.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent == null ? "" : intent.getAction();
                if ("sdk_address_city_selected_action_for_inner".equals(action)) {
                    LocalBroadcastManager.getInstance(fragment.getContext()).unregisterReceiver(this);
                    try {
                        City city = (City) intent.getSerializableExtra("city");
                        if (city != null && city.cityId >= 1) {
                            BaseInfo targetAddress = new BaseInfo();
                            targetAddress.lat = city.lat;
                            targetAddress.lng = city.lng;
                            targetAddress.city_id = city.cityId;
                            targetAddress.city_name = city.name;
                            param.targetAddress = targetAddress;
                            param.city_id = city.cityId;
                            openAddressFragmentWithRecommendStatic(AddressManager.this, fragment, param, requestCode, flags, recAddrResult);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, new IntentFilter("sdk_address_city_selected_action_for_inner"));
        CityTracker.trackTabClick(param.addressType);
        CityParam cityParam = new CityParam();
        if (param.fontScale != 0f) {
            cityParam.fontScale = param.fontScale;
        }
        // Unlike the Activity plain path, this one leaves the top city tab setting at its default.
        cityParam.requestCode = REQUEST_CODE_CITY;

        startAddressListFragment(fragment, cityParam, REQUEST_CODE_CITY);
    }

    /**
     * Has no null or attachment check, and getActivity builds the intent, so the fragment must be
     * attached before this is called.
     */
    @Override
    public void startAddressSearchFragmentWithTitle(Fragment fragment, AddressParam param, int requestCode, boolean flags, String title) {
        Intent intent = new Intent(fragment.getActivity(), PoiConfirmSelectActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("map_choose_type_param", title);

        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Delegates to restoreAddressSearch with flags set to true, which opens CommonAddressActivity.
     */
    @Override
    public void finishAddressSearch(Activity activity, AddressParam param, int requestCode) throws AddressException {
        restoreAddressSearch(activity, param, requestCode, true);
    }

    /**
     * Opens WayPointActivity. The request code travels both as the result code and as the
     * POI_CONFIRM_SUG_REQUEST_CODE_KEY extra.
     */
    @Override
    public void finishAddressSearchWithFlag(Activity activity, AddressParam param, int requestCode, boolean flags) {
        Intent intent = new Intent(activity, WayPointActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra(POI_CONFIRM_SUG_REQUEST_CODE_KEY, requestCode);
        if (flags) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }

    /**
     * Delegates to startAddressSearchFragmentForResult with flags set to true, so the fragment
     * gets CommonAddressActivity.
     */
    @Override
    public void finishAddressSearchFragment(Fragment fragment, AddressParam param, int requestCode) throws AddressException {
        startAddressSearchFragmentForResult(fragment, param, requestCode, true);
    }

    /**
     * Fragment form of the plain two-path flow. A known city opens AddressActivity without
     * recommendations. Otherwise the picker runs first, with the top city tab hidden.
     */
    @Override
    public void finishAddressSearchFragmentWithFlag(final Fragment fragment, final AddressParam param, final int requestCode, final boolean flags) throws AddressException {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        if (param.city_id >= 1 && param.targetAddress != null && param.targetAddress.city_id >= 1) {
            startAddressFragmentPlain(fragment, param, requestCode, flags);
            return;
        }
        LocalBroadcastManager.getInstance(fragment.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent == null ? "" : intent.getAction();
                if ("sdk_address_city_selected_action_for_inner".equals(action)) {
                    LocalBroadcastManager.getInstance(fragment.getContext()).unregisterReceiver(this);
                    try {
                        City city = (City) intent.getSerializableExtra("city");
                        if (city != null && city.cityId >= 1) {
                            BaseInfo targetAddress = new BaseInfo();
                            targetAddress.lat = city.lat;
                            targetAddress.lng = city.lng;
                            targetAddress.city_id = city.cityId;
                            targetAddress.city_name = city.name;
                            param.targetAddress = targetAddress;
                            param.city_id = city.cityId;
                            openAddressFragmentStatic(AddressManager.this, fragment, param, requestCode, flags);
                        }
                    } catch (Exception e) {

                    }
                }
            }
        }, new IntentFilter("sdk_address_city_selected_action_for_inner"));
        CityTracker.trackTabClick(param.addressType);
        CityParam cityParam = new CityParam();
        if (param.fontScale != 0f) {
            cityParam.fontScale = param.fontScale;
        }
        cityParam.isDisplayTopCityTab = false;          // 不显示顶部城市tab
        cityParam.requestCode = REQUEST_CODE_CITY;
        startAddressListFragment(fragment, cityParam, REQUEST_CODE_CITY);
    }

    /**
     * A null activity or param returns silently. A param that fails validateBasicParam throws
     * AddressException before anything is launched.
     */
    @Override
    public void restoreAddressSearch(Activity activity, AddressParam param, int requestCode, boolean flags) throws AddressException {
        if (activity == null || param == null) {
            return;
        }
        CommonParams.validateBasicParam(param);
        Intent intent = new Intent(activity, CommonAddressActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        if (themeConfig != null) { // 支持在程序中设置默认的主题
            intent.putExtra("extraTheme", themeConfig);
        }
        if (flags) intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.poi_one_address_right_in, 0);
    }

    /**
     * Fragment form of the way-point launch. A null or unattached fragment opens nothing.
     */
    @Override
    public void restoreAddressSearchFragment(Fragment fragment, AddressParam param, int requestCode, boolean flags) {
        if (fragment == null || !fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(fragment.getActivity(), WayPointActivity.class);
        intent.putExtra("ExtraAddressParam", param);
        intent.putExtra(POI_CONFIRM_SUG_REQUEST_CODE_KEY, requestCode);
        if (flags) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        fragment.startActivityForResult(intent, requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.poi_one_address_bottom_in, 0);
    }
}
