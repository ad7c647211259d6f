/*
 * Screen for editing the stops of a route. A header holds one city and address input row per stop,
 * a bottom container lists search suggestions and results, a city list fragment can replace that
 * list, and a confirm view holds the submit button. Search results arrive through the
 * AddressSearchView callbacks and are forwarded to the list container, while header callbacks in
 * poiSelectListener switch among the city list (MODE_START), the results list (MODE_MIDDLE) and
 * the confirm view (MODE_END). A chosen address either fills the focused row or first opens a
 * confirm page whose answer returns through onActivityResult. Submitting stores the stop list as
 * the activity result and may start a route request for the last stop.
 */
package com.sdk.address.waypoint.view;

import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.waypoint.widget.WayPointAddTipsView;
import com.sdk.address.waypoint.widget.WayPointBottomAddressListContainer;
import com.sdk.address.waypoint.widget.WayPointBottomPoiAddFinishView;
import com.sdk.address.waypoint.widget.WayPointCityAndAddressContainer;
import com.sdk.address.waypoint.widget.WayPointHeaderView;

import app.address.model2.AddressParam;
import app.address.model2.HttpService;
import app.address.model2.Logger;
import app.address.model2.RouteUtils;
import app.address.model2.WayPointData;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;
import e.u.b.g0.fav.CommonAddress;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.option.Tag;
import app.address2.AddressViewState;
import app.address2.SdkBootstrap;
import app.address.result.AddressResult;
import app.address.result.AddressThemeConfig;
import app.address.result.AddressTracker;
import address.poi.presenter.PoiSearchController;
import address.poi.view.AddressSearchView;
import address.poi.view.PoiAddressAdapter;
import e.u.a.view.ListUtils;
import app.address.view.AddressDistanceDialog;
import e.u.a.util.AddressConverter;
import e.u.a.util.AddressUtils;
import e.u.a.util.MapUtils;
import app.navigation.NavigationCallback;
import app.navigation.NavigationConstants;
import app.navigation.result.WayPointResult;

import java.util.ArrayList;

/**
 * 途经点路由规划界面的主界面
 *
 */
public class WayPointActivity extends BaseActivity implements AddressSearchView, View.OnClickListener {

    public static final String               TAG                       = "WayPointActivity";

    /**
     * 取消
     */
    public TextView                          cancelButton              = null;

    /**
     * Made visible by openMap and hidden by closePanel, always the opposite of the address list
     * container.
     */
    public ViewGroup                         cityListLayout            = null;

    /**
     * Created and configured in initViews, but only placed into cityListLayout when openMap
     * replaces the fragment there.
     */
    public CityFragment                      cityFragment              = null;

    /**
     * Read from the "ExtraAddressParam" extra in onCreate, where a null value finishes the screen.
     * It is replaced again in onNewIntent for request code 11180, and enterPoiConfirmPage writes
     * into it.
     */
    public AddressParam                      requestParam              = null;

    /**
     * Created in onCreate and used only by requestRoute.
     */
    public RouteUtils                        routePresenter;

    /**
     * Built in onCreate before initViews, which hands it to the address list container.
     */
    public PoiSearchController               addressPresenter          = null;

    /**
     * Holds -1 until the first mode change, then one of the NavigationConstants modes. Any switch
     * away from MODE_END hides confirmView before the new mode is stored.
     */
    public int                               state                     = -1;

    /**
     * Read from the "extraTheme" extra in onCreate.
     */
    public AddressThemeConfig                theme                     = null;

    public WayPointHeaderView                headerView                = null;

    public WayPointBottomAddressListContainer addressListContainer         = null;

    /**
     * Stays null unless requestParam.isShowWayPointNewGuidebubble is set, which is why each
     * removal checks for null first.
     */
    public WayPointAddTipsView                tipsView                  = null;

    /**
     * Shown by showConfirmView and hidden by showContentView, showList and openMap when they leave
     * MODE_END.
     */
    public WayPointBottomPoiAddFinishView     confirmView               = null;

    public Button                            confirmButton             = null;

    /**
     * Callbacks from the header rows, mapped onto this screen's actions rather than what their
     * names suggest. showWayPoint starts a search, showMessage filters the city list, showGuide
     * opens the city list, clearMarkers closes it, hideGuide removes the tips overlay, and
     * showLoading either moves to the confirm view or focuses the next empty row.
     */
    public NavigationCallback            poiSelectListener = new NavigationCallback() {

        @Override
        public void showWayPoint(int type, AddressParam param, String keyword) {
            addressListContainer.startSearch(type, param, keyword);
        }

        @Override
        public void showMessage(int type, String keyword) {
            // The filter is applied only while the fragment is attached, which happens only after
            // openMap has run at least once.
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(keyword);
            }
        }

        @Override
        public void setSearchEnabled(boolean isSubmodeChanged, EditText titleView) {
        }

        @Override
        public void showGuide() {
            openMap();
        }

        @Override
        public void clearMarkers() {
            closePanel();
        }

        @Override
        public void hideGuide() {
            if (tipsView != null) {
                ((ViewGroup) findViewById(R.id.way_point_poi_select_view)).removeView(tipsView);
            }
        }

        @Override
        public void showLoading() {
            // 输入框都已填写时显示确认视图，否则聚焦第一个空输入框
            if (headerView.isFull()) {
                // The state is stored before showConfirmView so that a later list or city switch
                // knows it must hide the confirm view.
                state = NavigationConstants.MODE_END;
                showConfirmView();
               MapUtils.hideKeyboard(WayPointActivity.this, headerView);
            } else {
                headerView.focusFirstEmptyItem();
            }
        }
    };

    /**
     * Handles a tap on a suggestion (isRec false) or a recommendation (isRec true). The flag picks
     * both the source tag sent to the confirm page and the source type stored on the filled row.
     */
    public WayPointBottomAddressListContainer.AddressSelectedListener addressSelectedListener = new WayPointBottomAddressListContainer.AddressSelectedListener() {
        @Override
        public void onAddressSelected(PoiInfo poiInfo, boolean isRec) {
            // Example: an entry whose extend_info.enableEnterConfirmDropOffPage is 1 opens the
            // confirm page with request code 11140, while 0 or a null extend_info fills the
            // focused row at once.
            if (poiInfo.extend_info != null && poiInfo.extend_info.enableEnterConfirmDropOffPage == 1) {
                // 进二级页
                enterPoiConfirmPage(poiInfo, isRec ? "rec_map_choose_t" : "sug_map_choose_t");
            } else {
                // 不进二级页，直接回填
                setAddressToFocus(poiInfo, isRec ? WayPointData.recType : WayPointData.sugType);
            }
        }
    };

    /**
     * A one-shot listener: the first call detaches it from the container and clears this field, so
     * the distance dialog is considered at most once for the life of the activity. Whether the
     * dialog actually appears is still decided by MapUtils.shouldShowDistancePrompt.
     */
    public PoiAddressAdapter.OnItemPositionListener            distanceListener          = new PoiAddressAdapter.OnItemPositionListener() {


        @Override
        public void onItemPosition(int position) {
            if (addressListContainer != null) {
                addressListContainer.setOnShowDistanceListener(null);
            }
            distanceListener = null;

            if (!MapUtils.shouldShowDistancePrompt(WayPointActivity.this)) {
                return;
            }
            AddressDistanceDialog dialog = new AddressDistanceDialog(WayPointActivity.this);
            dialog.showWithDismissAction(new Runnable() {
                @Override
                public void run() {
                    if (headerView != null) {
                        // When the dialog is dismissed, the focused header row is refreshed.
                        headerView.refreshCurrentItem();
                    }
                }
            });
        }
    };

    /**
     * Needs requestParam and addressPresenter to be set already, because both are read here. The
     * header listener and the container wiring are installed before setWayPointData fills the
     * rows, and tips and confirm content are attached last.
     */
    private void initViews() {
        AddressTracker.trackWaypointAdd();

        // 初始化
        confirmView = (WayPointBottomPoiAddFinishView) findViewById(R.id.way_point_bottom_confirm_view);
        confirmButton = (Button) findViewById(R.id.way_point_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AddressTracker.trackWaypointSubmit();
                // setResultAndFinish only stores the result, so the screen is closed explicitly
                // right after it.
                setResultAndFinish(headerView.getWaytPointPairList());
                finish();
            }
        });

        cancelButton = (TextView) findViewById(R.id.way_point_cancel_button);
        cancelButton.setOnClickListener(this);

        headerView = (WayPointHeaderView) findViewById(R.id.way_point_header_view_title);
        headerView.setPoiSelectHeaderViewListener(poiSelectListener);

        addressListContainer = (WayPointBottomAddressListContainer) findViewById(R.id.way_point_bottom_address_list_view);
        addressListContainer.setWayPointActivity(this);
        addressListContainer.setWayPointAddressPresenter(addressPresenter);
        addressListContainer.setAddressSelectedListener(addressSelectedListener);
        addressListContainer.setOnShowDistanceListener(distanceListener);
        // setEnabled(false) hides the container's tips layout when the screen opens.
        setEnabled(false);

        cityListLayout = (ViewGroup) findViewById(R.id.way_point_layout_city_list);
        cityFragment = new CityFragment();
        cityFragment.setProductId(requestParam.productid);
        cityFragment.setFirstClassCity(requestParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(requestParam.isShowCityIndexControlView);
        cityFragment.setCitySelectedListener(new CityFragment.CitySelectedListener() {

            @Override
            public void onCitySelected(City city) {
                if (city != null) {
                    // A null city leaves the row's city unchanged; either way the row's address
                    // input gets focus back.
                    headerView.getCurrentFocusCityAddressItem().setRpcCity(city, true);
                }
                headerView.getCurrentFocusCityAddressItem().requestAddressFocus();
            }
        });
        
        // Preselects the city list with the city of the current address when one is given.
        if(requestParam.currentAddress != null){
            cityFragment.setCity(AddressUtils.toCityModel(requestParam.currentAddress));
        }
        
        headerView.setWayPointData(requestParam);

        initTipsView();

        attachConfirmView();
    }

    /**
     * A view can have only one parent, so the shared view from AddressViewState is inserted at
     * index 0 only while it is detached; otherwise confirmView keeps its layout without it.
     */
    private void attachConfirmView() {
        View view = AddressViewState.getInstance().getView();
        if (view != null && view.getParent() == null) {
            confirmView.addView(view, 0);
        }
    }

    /**
     * 进入POI确认页
     *
     * @param addressEntry 选中的地址
     * @param source       来源标识
     */
    private void enterPoiConfirmPage(PoiInfo addressEntry, String source) {
        // The log prints "null" for a missing or invalid entry, but the next line still reads
        // base_info from it.
        Logger.logInfo(TAG, "enterPoiConfirmPage ==" + (addressEntry == null || !addressEntry.isValid() ? "null" : addressEntry));
        // These writes change the shared requestParam itself, so its later uses in this screen see
        // the new targetAddress too. The confirm page's answer returns under request code 11140.
        requestParam.targetAddress = addressEntry.base_info;
        requestParam.enterPoiConfirmPageType = "enter_poi_confirm_by_way_point_page";
        SdkBootstrap.createClient(getApplicationContext()).startAddressSearchWithTitle(this, requestParam, 11140, false, source);
    }

    /**
     * 主动发起请求,传入目的地需要需要发送请求的地址
     *
     * @param requestParam 父界面传过来的参数
     * @param destination  需要请求路由的地址
     *
     */
    private void requestRoute(AddressParam requestParam, BaseInfo destination) {
        // Global requests send the route request; any other request goes to
        // cancelRequestWithParams with the same arguments.
        if (requestParam.isGlobalRequest){
            routePresenter.requestWithParams(requestParam, destination, null);
            return;
        }
        routePresenter.cancelRequestWithParams(requestParam, destination, null);

    }

    /**
     * 将地址回填到当前聚焦的输入框
     *
     * @param addressEntry 选中的地址
     * @param source       地址来源类型
     */
    private void setAddressToFocus(PoiInfo addressEntry, String source) {
        //校验逻辑，如果重复给出提示且不更新数据
        WayPointCityAndAddressContainer currentAddressItem = headerView.getCurrentFocusCityAddressItem();
        // A duplicate place shows a toast and returns before the row, the state or the focus
        // change.
        if (currentAddressItem != null) {
            if (headerView.hasDuplicatePoi(addressEntry)) {
                showToastError(getString(R.string.poi_one_address_way_point_duplicate_toast));
                return;
            }
            currentAddressItem.setRpcPoi(addressEntry);
            currentAddressItem.setAddressSourceType(source);
        }
        Logger.logInfo(TAG, "setAddressToFocusItem ==" + (addressEntry == null ? "null" : addressEntry));

        // Once every row is filled, a route with stops moves to the confirm view; a route without
        // stops returns its result and closes at once. Otherwise focus moves to the first empty
        // row.
        if (headerView.isFull()) {
            if (headerView.hasWayPoints()) {
                state = NavigationConstants.MODE_END;
                currentAddressItem.getSearchAddressEditTextErasable().clearFocus();
                showConfirmView();
                MapUtils.hideKeyboard(this, headerView);
            }else{
                setResultAndFinish(headerView.getWaytPointPairList());
                finish();
            }

        } else {
            headerView.focusFirstEmptyItem();
        }
    }

    // 最后一项为有效途经点时发起路由请求
    private void sendResultRoute(ArrayList<WayPointData> wayPointList) {
        // Without a managerCallback on the parameters, no route request is made at all.
        if (requestParam == null || requestParam.managerCallback == null) {
            return;
        }

        if (ListUtils.isEmpty(wayPointList) || wayPointList.size() <= 0) {
            return;
        }
        WayPointData lastData = wayPointList.get(wayPointList.size() - 1);
        // Only a last entry whose addressType is 2 qualifies. Example: for a list whose last entry
        // has addressType 1, lastData becomes null and no request is sent.
        if (lastData != null && lastData.addressType != 2) {
            lastData = null;
        }

        if (lastData != null && lastData.rpcPoi != null && lastData.rpcPoi.isValid()) {
            // A clone is changed so that setting addressType does not alter the shared
            // requestParam.
            AddressParam paramCopy = requestParam.clone();
            paramCopy.addressType = lastData.addressType;
            requestRoute(paramCopy, lastData.rpcPoi.base_info);
        }
    }

    /**
     * Callers set state to MODE_END before calling this.
     */
    private void showConfirmView() {
        addressListContainer.setVisibile(false);
        confirmView.setVisibility(View.VISIBLE);
    }

    /**
     * The tips view is placed below the header through a RelativeLayout rule, so its existing
     * layout params must already be RelativeLayout.LayoutParams for the cast to work. Its close
     * button and hideGuide both remove it from the same parent.
     */
    private void initTipsView() {
        // 开关控制是否有tips蒙层
        if (!requestParam.isShowWayPointNewGuidebubble) {
            return;
        }

        tipsView = new WayPointAddTipsView(this);
        tipsView.closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tipsView != null) {
                    ((ViewGroup) findViewById(R.id.way_point_poi_select_view)).removeView(tipsView);
                }
            }
        });
        RelativeLayout.LayoutParams tipsParams = (RelativeLayout.LayoutParams) tipsView.getLayoutParams();
        tipsParams.addRule(RelativeLayout.BELOW, headerView.getId());
        tipsView.setLayoutParams(tipsParams);
        ((ViewGroup) findViewById(R.id.way_point_poi_select_view)).addView(tipsView);

    }

    /**
     * The AddressSearchView callbacks from here on forward to the address list container, and
     * several of them are left empty.
     */
    @Override
    public void requestFocus() {
        addressListContainer.openManagerCallback();
    }

    @Override
    public void resetScroll() {
        addressListContainer.showLoading();
    }

    @Override
    public void setTheme(int resid) {
        super.setTheme(resid);
    }

    /**
     * Like showList, leaving MODE_END hides the confirm view before the results list is shown
     * again.
     */
    @Override
    public void showContentView() {
        if (state == NavigationConstants.MODE_END) {
            confirmView.setVisibility(View.GONE);
        }
        state = NavigationConstants.MODE_MIDDLE;
        addressListContainer.showList();
    }

    @Override
    public void showNoSearchView() {
        addressListContainer.showNoResult();
    }

    @Override
    public void showCount(int visibleCount) {
    }

    @Override
    public void showPoiAt(int index, PoiInfo poi) {
    }

    /**
     * Also called from onActivityResult for request code 11, with the returned address renamed as
     * the company entry.
     */
    @Override
    public void showCategory(CommonAddress commonAddress) {
        addressListContainer.setCompanyAddress(commonAddress);
    }

    @Override
    public void showQuery(Tag sugTags) {
        addressListContainer.setAddressSugTips(sugTags);
    }

    @Override
    public void showKeyword(String keyword) {
    }

    @Override
    public void showList(boolean clear, PoiSearchResponse.QueryInfo keyword, ArrayList<PoiInfo> addressinfoList) {
        if (state == NavigationConstants.MODE_END) {
            confirmView.setVisibility(View.GONE);
        }
        state = NavigationConstants.MODE_MIDDLE;
        addressListContainer.showAddresses(clear, keyword, addressinfoList);
    }


    @Override
    public void showTip(boolean show, String errorText) {
        addressListContainer.showError(show, errorText);
    }

    @Override
    public void showFilter(City city) {
    }

    /**
     * Also called from onActivityResult for request code 10, with the returned address renamed as
     * the home entry.
     */
    @Override
    public void hideCategory(CommonAddress commonAddress) {
        addressListContainer.setHomeAddress(commonAddress);
    }

    @Override
    public void setLoading(boolean idle) {
        addressListContainer.setReportFooterVisible(idle);
    }

    @Override
    public void clearSearch() {
    }

    @Override
    public void setEnabled(boolean enable) {
        addressListContainer.setTipsLayoutViewShow(enable);
    }

    @Override
    public void setVisibleDropOff(boolean isShow) {
    }

    @Override
    public void setRefreshing(boolean isRefresh) {
        addressListContainer.setCommonAddressViewShow(isRefresh);
    }

    /**
     * startForResult方式返回的数据
     *
     * @param result 途经点列表
     */
    public void setResultAndFinish(ArrayList<WayPointData> result) {
        // Only fills in the result: sendResultRoute may start a route request first, the list is
        // wrapped under "ExtraWayPointResult" with RESULT_OK, and callers must call finish
        // themselves.
        Intent intent = new Intent();
        WayPointResult intentResult = new WayPointResult();
        intentResult.results = result;
        sendResultRoute(result);
        intent.putExtra("ExtraWayPointResult", intentResult);
        setResult(Activity.RESULT_OK, intent);
        Logger.logInfo(TAG, "setResultBack to Car ==" + AddressUtils.toDebugString(result));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes 11 and 10 carry an AddressResult, which is turned into the company or the
        // home entry.
        if (data != null && Activity.RESULT_OK == resultCode) {
        	AddressResult addressResult = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (11 == requestCode) {
                CommonAddress companyAddress = AddressConverter.toCommonAddress(addressResult.address);
                companyAddress.name = getString(R.string.poi_one_address_company);
                showCategory(companyAddress);
            } else if (10 == requestCode) {
                CommonAddress homeAddress = AddressConverter.toCommonAddress(addressResult.address);
                homeAddress.name = getString(R.string.poi_one_address_home);
                hideCategory(homeAddress);
            }
        }
        // 地图选点或确认页返回,回填结果
        if (data != null && (11135 == requestCode || 11140 == requestCode)) {
            // Both the map selection (11135) and the confirm page (11140) return a PoiInfo, which
            // goes through the same duplicate check and row fill with an empty source type.
            setAddressToFocus((PoiInfo) data.getSerializableExtra("poi_confirm_map_select_address"), "");
         }

        // 地图选点返回,回填数据并关闭页面
        if (data != null && 11135 == requestCode) {

            showPoiAt(1, (PoiInfo) data.getSerializableExtra("poi_confirm_map_select_address"));
            
            // super.finish skips this class's finish override, so the map-select exit animation is
            // used here instead of the default bottom-out one.
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.way_point_cancel_button) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With a null intent nothing is set up and no layout is loaded.
        if (intent != null) {
            requestParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            if (requestParam != null){
				// When currentAddress and targetAddress are the same object, the target gets its
				// own clone so changes to one do not show up in the other.
				if (requestParam.currentAddress != null && requestParam.currentAddress == requestParam.targetAddress) {
					requestParam.targetAddress = requestParam.currentAddress.clone();
				}
				float fontScale = requestParam.fontScale;
				// A fontScale of 0 keeps the system scale; any other value replaces this
				// activity's resource configuration with defaults plus that font scale.
				if (fontScale != 0) {
					Resources res = super.getResources();
					Configuration config = new Configuration();
					config.setToDefaults();
					config.fontScale = requestParam.fontScale;
					res.updateConfiguration(config, res.getDisplayMetrics());
				}
            }
            // Without parameters the screen closes before any layout or presenter is created,
            // using super.finish so the custom exit animation is not applied.
            if (requestParam == null) {
                super.finish();
                return;
            }
            setToolbarVisibility(View.GONE);

            //初始化请求路由接口接口
            routePresenter = HttpService.createClient(this);

            // Created before initViews, which passes it to the address list container.
            addressPresenter = new PoiSearchController(requestParam.isGlobalRequest,getApplicationContext(), this);

            // 初始化targetAdress
            if (requestParam.currentAddress != null && requestParam.currentAddress == requestParam.targetAddress) {
                requestParam.targetAddress = requestParam.currentAddress.clone();
            }

            // 初始化主题
            theme = (AddressThemeConfig) intent.getSerializableExtra("extraTheme");

            // The layout must be set before initViews looks up its views.
            setContentView(R.layout.activity_way_point);

            initViews();
        }
    }

    /**
     * 传递请求表单参数和请求编码过来
     *
     * @param intent 新的启动意图
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            // Example: request code 11180 replaces requestParam and puts its query into the
            // focused row, fully selected with the keyboard shown; 11190 clears that row and shows
            // the keyboard; a missing extra reads as 0 and changes no row.
            int requestCode = intent.getIntExtra("poi_confirm_to_sug_request_code_extra", 0);
            if (requestCode == 11180) {
                requestParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
                if (requestParam != null) {
                    String text = requestParam.query;
                    headerView.getCurrentFocusCityAddressItem().setAddressText(text, true);
                    headerView.getCurrentFocusCityAddressItem().selectAllAddressText();
                    headerView.getCurrentFocusCityAddressItem().showKeyboard();
                }
            }
            else if (requestCode == 11190) {
                headerView.getCurrentFocusCityAddressItem().setAddressText("", true);
                headerView.getCurrentFocusCityAddressItem().showKeyboard();
            } 
            //aniamtion
            Animation intoAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
                    R.anim.poi_one_address_right_in_no_alpha);
            // Any non-null intent plays the slide-in animation on the content view, whatever its
            // request code.
            getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(intoAnimation);
        }
    }
    
    @Override
    public void onPause() {
    	super.onPause();
    	// Only destination-type requests are tracked, with false on pause and true on resume.
    	if (requestParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
    		AddressTracker.trackDestinationSwitch(requestParam,false);
    	}
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	if (requestParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
    		AddressTracker.trackDestinationSwitch(requestParam,true);
    	}
    }

    /**
     * Every close that goes through this override slides out with the bottom-out animation; the
     * paths that call super.finish directly skip it.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    @Override
    public void openMap() {
        // Leaving MODE_END hides the confirm view; the list is then swapped for the city list.
        if (state == NavigationConstants.MODE_END) {
            confirmView.setVisibility(View.GONE);
        }
        state = NavigationConstants.MODE_START;
        
        addressListContainer.setVisibile(false);
        cityListLayout.setVisibility(View.VISIBLE);
        // 地址类型为3或4时不限产品线并汇总热门城市
        if (requestParam != null
                && (requestParam.addressType == AddressParam.ADDRESS_TYPE_HOME || requestParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        }else{
            // Outside home and company addresses, the fragment is limited to the request's product
            // id, and a preset city list is passed only when it is not empty, otherwise the
            // fragment keeps the cities it already had.
            cityFragment.setProductId(requestParam.productid);
            cityFragment.setGatherHotCity(false);
            if (!ListUtils.isEmpty(requestParam.getCities())) {
                cityFragment.setCities(requestParam.getCities());
            }
        }

        FragmentManager mana = getSupportFragmentManager();
        // Committing a fragment transaction after the state is saved throws IllegalStateException,
        // so in that case the city list layout is shown without swapping in the fragment.
        if (!mana.isStateSaved() && cityFragment != null) {
            mana.beginTransaction().replace(R.id.way_point_layout_city_list, cityFragment).commit();
        }
    }

    /**
     * The reverse of openMap's view switch; state and the confirm view are left unchanged.
     */
    @Override
    public void closePanel() {
        cityListLayout.setVisibility(View.GONE);
        addressListContainer.setVisibile(true);

    }

}
