/*
 * Runs the address search screen. onCreate reads an AddressParam, an optional theme and an
 * optional prefetched recommendation response from the launching intent, then builds the header,
 * result list, empty view and city picker. Searches go to a PoiSearchController, which calls back
 * through the AddressSearchView methods here to switch between the progress, list, no-result,
 * error and city-list states. Typing is debounced through a main-thread Handler before a search
 * starts, while the keyboard's search action searches at once with force set. A chosen address
 * reaches showPoiAt directly or through the controller, the confirm page or the map page;
 * showPoiAt sets the result, may broadcast it locally, and finishes. Per-screen views and
 * listeners come from the AddressViewState singleton, keyed by this activity's hashCode, which is
 * bound in onCreate and reset in onDestroy.
 */
package com.sdk.address.address.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.R;
import com.sdk.address.address.widget.AddressHeaderView;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.address.widget.EditTextErasable;
import com.sdk.address.city.view.CityFragment;
import com.sdk.address.fastframe.BaseActivity;
import com.sdk.address.report.ReportPoiActivity;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;

import com.bumptech.glide.Glide;
import app.report.onekey.ReportEntry;
import app.address.model2.AddressParam;
import app.address.model2.AddressParam2;
import app.address.model2.PoiRequestConverter;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;
import e.u.b.g0.fav.CommonAddress;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.option.Tag;
import app.address2.AddressViewState;
import app.address2.SdkBootstrap;
import app.address2.SdkListener;
import app.address.result.AddressException;
import app.address.result.AddressResult;
import app.address.result.AddressThemeConfig;
import app.address.result.AddressTracker;
import address.poi.presenter.AddressCallbacks;
import address.poi.presenter.PoiSearchController;
import address.poi.view.AddressSearchView;
import address.poi.view.PoiAddressAdapter;
import e.u.a.view.ListUtils;
import app.address.view.AddressDistanceDialog;
import e.u.a.report.NoTitleDialog;
import e.u.a.report.ReportHelper;
import e.u.a.report.ReportReasonAdapter;
import e.u.a.util.AddressChecker;
import e.u.a.util.AddressConverter;
import e.u.a.util.AddressLog;
import e.u.a.util.AddressUtils;
import e.u.a.util.DisplayUtils;
import e.u.a.util.MapUtils;
import e.u.a.util.TextHighlighter;
import app.toggle.AbTestParams;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements AddressSearchView so the PoiSearchController created in onCreate can drive every
 * visible state of the screen. Views and listener fields are public and are filled in during
 * onCreate.
 */
public class AddressActivity extends com.sdk.address.fastframe.BaseActivity implements AddressSearchView {
    /**
     * Request code for the nested search that picks a home address; onActivityResult matches it
     * and passes the result to hideCategory.
     */
    public static final int REQUEST_HOME = 10;
    /**
     * Request code for the nested search that picks a company address; onActivityResult matches it
     * and passes the result to showCategory.
     */
    public static final int REQUEST_COMPANY = 11;

    /**
     * Intent extra holding a prefetched PoiSearchResponse. When it is present, onCreate shows its
     * rec_poi_list at once instead of starting a search.
     */
    public static final String EXTRA_REC_SUG_RESULT = "rec_sug_result";

    /**
     * Static, so it is shared by every instance of this activity. It holds the no-result view
     * taken from AddressViewState while that view is attached to list_container. updateCachedView
     * swaps it, and onDestroy detaches it and sets it back to null.
     */
    public static View cachedView;

    public AddressHeaderView headerView = null;
    public ViewGroup contentLayout = null;
    public TouchListView listView = null;
    public PoiAddressAdapter adapter = null;
    public ViewGroup commonAddressLayout = null;
    public CommonAddressView commonAddressView = null;
    public ViewGroup tipsLayout = null;
    public TextView tipsText = null;
    public View tipsLine = null;
    public ViewGroup progressLayout = null;
    public EmptyView emptyView = null;
    public ViewGroup cityListLayout = null;
    public CityFragment cityFragment = null;

    public AddressThemeConfig themeConfig = null;
    public AddressParam addressParam = null;
    /**
     * Query metadata handed to showList and to the adapter along with the list.
     */
    public PoiSearchResponse.QueryInfo queryInfo;
    /**
     * Recommendation list shown by searchAddress when it is called with search set to false.
     */
    public ArrayList<PoiInfo> recommendList = null;
    public ArrayList<PoiInfo> poiList = null;
    public CommonAddress homeAddress = null;
    public CommonAddress companyAddress = null;
    public AddressCallbacks addressCallbacks = null;
    /**
     * While true, closePanel leaves the city list visible, so state changes from the controller do
     * not hide it during city search.
     */
    public boolean searchCityMode = false;
    /**
     * Optional header view supplied through AddressViewState. When it is set, the tips row stays
     * hidden: both setEnabled and showQuery check it.
     */
    public View extraHeaderView = null;

    public View poweredByView;
    public View needReportView;
    public View mapSelectView;

    /**
     * Last flag passed to showList. It chooses between the "rec_" and "sug_" entry-type strings
     * used for map select and the confirm page.
     */
    public boolean isRecommend = true;

    public Handler handler;
    /**
     * Message code for the debounced search. scheduleSearch removes pending messages with this
     * code before posting a new one.
     */
    public final int searchMsgWhat = 12;
    /**
     * Debounce delay in milliseconds for typed queries. onCreate may replace it from the remote
     * toggle's parameters.
     */
    public int searchDelay = 499;
    /**
     * Set from the tapped item's rec flag. showPoiAt copies it into the AddressResult and into the
     * broadcast.
     */
    public boolean isRecItem;
    /**
     * Local receiver for the logout broadcast. It becomes null once it has unregistered itself or
     * after onDestroy.
     */
    public BroadcastReceiver logoutReceiver;

    /**
     * Syncs cachedView with the view AddressViewState holds for this screen. If the state has
     * none, any attached cachedView is removed. If it holds a different view, the old one is
     * removed and the new one is added full size but hidden. If it is the same view, nothing
     * changes. Example: state returns view B while A is attached, so A is removed, B is added with
     * GONE, and cachedView becomes B.
     */
    private void updateCachedView() {
        View view = AddressViewState.getInstance().getFromView(hashCode());
        ViewGroup listContainer =  (RelativeLayout) findViewById(R.id.list_container);
        if (view == null) {
            if (cachedView != null) {
                listContainer.removeView(cachedView);
                cachedView = null;
            }
        } else if (!view.equals(cachedView)) {
            if (cachedView != null) {
                listContainer.removeView(cachedView);
            }
            cachedView = view;
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            listContainer.addView(cachedView, params);
            cachedView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PoiSearchResponse response = null;
        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            if (addressParam != null) {
                // The current and target addresses can arrive as the same object. The target is
                // then cloned, so later edits to it (showFilter writes city and coordinates) leave
                // currentAddress untouched.
                if (addressParam.currentAddress != null && addressParam.currentAddress == addressParam.targetAddress) {
                    addressParam.targetAddress = addressParam.currentAddress.clone();
                }
                // A fontScale of zero keeps the system setting. Any other value resets the
                // configuration to defaults with only that font scale and applies it to this
                // activity's resources.
                if (addressParam.fontScale != 0) {
                    Resources resources = super.getResources();
                    Configuration cfg = new Configuration();
                    cfg.setToDefaults();
                    cfg.fontScale = addressParam.fontScale;
                    resources.updateConfiguration(cfg, resources.getDisplayMetrics());
                }
            }
            themeConfig = (AddressThemeConfig) intent.getSerializableExtra("extraTheme");
            response = (PoiSearchResponse) intent.getSerializableExtra(EXTRA_REC_SUG_RESULT);
        }
        // The layout must be set before the findViewById lookups below.
        setContentView(R.layout.poi_one_address_activity_address);

        // the search delay can be overridden by a remote toggle
        ConfigEntry thallForInitViewWithRecData = ToggleManager.getToggle("poi_selector_android");
        if (thallForInitViewWithRecData != null && thallForInitViewWithRecData.isEnabled()) {
            AbTestParams thallForInitViewWithRecDataAb = thallForInitViewWithRecData.getParams();
            if (thallForInitViewWithRecDataAb != null) {
                String paramKeySearchResultDelay = "text_search_search_interval";
                // getParam falls back to the current searchDelay, so a missing parameter keeps 499
                // ms.
                searchDelay = thallForInitViewWithRecDataAb.getParam(paramKeySearchResultDelay, searchDelay);
            }
        }

        setToolbarVisibility(View.GONE);

        // Every later step reads addressParam, so the screen closes before building anything.
        // super.finish skips the exit animation added by this class's finish.
        if (addressParam == null) {
            super.finish();
            return;
        }

        // Registers this screen's hashCode with the shared state. The later getFromView, getToView
        // and getAddressModel lookups and the reset in onDestroy all use this same key.
        AddressViewState.getInstance().bindRequestCode(hashCode());

        boolean isGlobalRequest = addressParam.isGlobalRequest;
        // The controller receives this activity as both its context and its view. Its callbacks
        // therefore land on the AddressSearchView methods below.
        addressCallbacks = new PoiSearchController(isGlobalRequest, AddressActivity.this, AddressActivity.this);
        addressCallbacks.onStatusChanged(hashCode());

        headerView = (AddressHeaderView) findViewById(R.id.header_view_title);
        headerView.showSearchAddressKeyboard(addressParam.showKeyboard);
        headerView.setSearchAddressEditText(addressParam.query);

        // An explicit search hint takes priority; otherwise the param's title text is used as the
        // hint.
        String hint = !TextUtils.isEmpty(addressParam.searchHint) ? addressParam.searchHint : addressParam.getTitleText(AddressActivity.this);
        headerView.setSearchAddressEditHint(hint);
        headerView.setSearchAddressEditClearListener(new EditTextErasable.ClearListener() {
            @Override
            public void onClear() {
                // Clearing the box also empties the stored query, so code that reads
                // addressParam.query afterwards sees an empty string.
                addressParam.query = "";
                AddressTracker.trackClearQueryClick(addressParam);
            }
        });

        headerView.setSelectCityVisible(addressParam.showSelectCity);
        // The city label is shown only when a target address exists; its city name is stripped of
        // the city suffix first.
        if (addressParam.targetAddress != null) {
            headerView.setCity(TextHighlighter.stripCitySuffix(AddressActivity.this, addressParam.targetAddress.city_name));
        }
        headerView.setSelectCityEnable(addressParam.canSelectCity);

        headerView.addSearchAddressTextWatcher(searchAddressWatcher);
        headerView.setOnSearchAddressEditActionListener(editorActionListener);
        headerView.addSearchCityTextWatcher(searchCityWatcher);

        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddressTracker.trackCancelAddressClick(addressParam, headerView.getSearchAddressEditText());
                finish();
            }
        });

        // Entering city search sets searchCityMode before openMap shows the list. Leaving it
        // clears the flag first, so the closePanel call that follows actually hides the list.
        headerView.setChangeModeListener(new AddressHeaderView.ChangeModeListener() {
            @Override
            public void onSearchCityMode() {
                searchCityMode = true;
                openMap();
            }

            @Override
            public void onSelectCityMode() {
                searchCityMode = false;
                closePanel();
            }
        });
        headerView.setCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTracker.trackSwitchCity(addressParam, headerView.getSearchAddressEditText());
            }
        });

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (themeConfig != null) {
            contentLayout.setBackgroundColor(themeConfig.defaultBackgroundColor);
        }

        // These three footer views are inflated once and reused. showKeyword, setLoading and
        // setVisibleDropOff each remove their footer before optionally adding it again.
        poweredByView = LayoutInflater.from(this).inflate(R.layout.one_address_address_power_by_google_view, listView, false);
        needReportView = LayoutInflater.from(this).inflate(R.layout.poi_one_address_need_report, listView, false);
        mapSelectView = LayoutInflater.from(this).inflate(R.layout.poi_one_address_map_select_entrance, listView, false);

        listView = (TouchListView) findViewById(R.id.list_content);

        // The list header holds the home/company row and the tips row; the fields below point into
        // it.
        ViewGroup header = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.poi_one_address_address_list_header_view, listView, false);
        commonAddressLayout = (ViewGroup) header.findViewById(R.id.layout_common_address_header);
        tipsLayout = (ViewGroup) header.findViewById(R.id.layout_tips);
        tipsText = (TextView) header.findViewById(R.id.sug_tips);
        tipsLine = (View) header.findViewById(R.id.sug_tips_line);

        // The extra header is inserted at the top only when it has no parent yet, because adding a
        // view that already has a parent would throw. It starts hidden until setHeaderViewVisible
        // shows it.
        extraHeaderView = AddressViewState.getInstance().getToView(hashCode());
        if (extraHeaderView != null && extraHeaderView.getParent() == null) {
            extraHeaderView.setVisibility(View.GONE);
            header.addView(extraHeaderView, 0);
        }

        commonAddressView = (CommonAddressView) header.findViewById(R.id.common_address_header);
        commonAddressView.setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no token, requestFocus is called instead, which hands the tap to the manager callback
                // (the map plugin opens the login screen).
                String token = addressParam.getUserInfoCallback.getToken();
                if (TextUtils.isEmpty(token)) {
                    requestFocus();
                    return;
                }
                // A saved home address is returned at once as result type 2. Otherwise a nested
                // search of type HOME is started for REQUEST_HOME, and onActivityResult shows its
                // answer. searchTextCallback is cleared on the copy so the nested screen does not
                // report its typing.
                CommonAddress address = commonAddressView.getHomeAddress();
                if (address != null) {
                    if (address != null) {
                        AddressTracker.trackHomeAddressClick(addressParam, address);
                    }
                    showPoiAt(2, AddressConverter.toBaseInfo(address));
                } else {
                    AddressParam clone = addressParam.clone();
                    clone.addressType = AddressParam.ADDRESS_TYPE_HOME;
                    try {
                        clone.searchTextCallback = null;
                        SdkBootstrap.createClient(AddressActivity.this).startAddressSearchForResult(AddressActivity.this, clone, REQUEST_HOME, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Same flow as the home entry, for the company: a saved address returns as type 3,
        // otherwise a nested search is started for REQUEST_COMPANY.
        commonAddressView.setCompanyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = addressParam.getUserInfoCallback.getToken();
                if (TextUtils.isEmpty(token)) {
                    requestFocus();
                    return;
                }
                CommonAddress address = commonAddressView.getCompanyAddress();
                if (address != null) {
                    if (address != null) {
                        AddressTracker.trackWorkAddressClick(addressParam, address);
                    }
                    showPoiAt(3, AddressConverter.toBaseInfo(address));
                } else {
                    AddressParam clone = addressParam.clone();
                    clone.addressType = AddressParam.ADDRESS_TYPE_COMPANY;
                    try {
                        clone.searchTextCallback = null;
                        SdkBootstrap.createClient(AddressActivity.this).startAddressSearchForResult(AddressActivity.this, clone, REQUEST_COMPANY, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Both the common address row and the tips row start hidden; the controller turns them on
        // through setRefreshing and setEnabled.
        setRefreshing(false);
        setEnabled(false);

        // The header is added before setAdapter, so the list shows it above the results.
        listView.addHeaderView(header);

        adapter = new PoiAddressAdapter(AddressActivity.this, true);
        adapter.setListener(itemActionListener);
        adapter.setPositionListener(positionListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);

        progressLayout = (ViewGroup) findViewById(R.id.layout_progress);
        emptyView = (EmptyView) findViewById(R.id.empty_view_error);
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns the search with the current box text and no force flag.
                searchAddress(true, headerView.getSearchAddressEditText(), false);
            }
        });
        emptyView.setEmptyAddressListener(new EmptyView.EmptyAddressListener() {
            @Override
            public void onAddOneClick() {
                ReportHelper.startReport(AddressActivity.this, addressParam, ReportEntry.ReportType.TYPE_ADD_NEW, null);
            }

            @Override
            public void onAddressSelected(Object address) {
                // An address picked from the empty view is returned as result type 1.
                showPoiAt(1, (PoiInfo) address);
            }
        });

        cityListLayout = (ViewGroup) findViewById(R.id.layout_city_list);
        // The city picker starts with the product, first-class-city and index settings from the
        // param. openMap may change the product and city list each time it is opened.
        cityFragment = new CityFragment();
        cityFragment.setProductId(addressParam.productid);
        cityFragment.setFirstClassCity(addressParam.showAllCity);
        cityFragment.setGatherHotCity(false);
        cityFragment.setShowCityIndexControlView(addressParam.isShowCityIndexControlView);
        if (addressParam.currentAddress != null) {
            cityFragment.setCity(AddressUtils.toCityModel(addressParam.currentAddress));
        }
        cityFragment.setCitySelectedListener(new CityFragment.CitySelectedListener() {
            @Override
            public void onCitySelected(City city) {
                AddressTracker.trackCitySearchResultClick(addressParam, city, headerView.getSearchAddressEditText(),
                        headerView.getSearchCityEditText());
                // A chosen city is reported to any registered listener, stored by showFilter into
                // the param, and used to rerun the search. A null city only returns focus to the
                // address box.
                if (city != null) {
                    SdkListener model = AddressViewState.getInstance().getAddressModel(AddressActivity.this.hashCode());
                    if (model != null) {
                        model.onResult(city);
                    }
                    showFilter(city);
                    searchAddress(true, headerView.getSearchAddressEditText(), false);
                }
                headerView.requestSearchAddressFocus();
            }
        });

        // The handler runs on the main looper, so the delayed search from scheduleSearch runs on
        // the UI thread with the query carried in msg.obj.
        handler = new Handler(getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == searchMsgWhat) {
                    String query = (String) msg.obj;
                    searchAddress(true, query, false);
                }
            }
        };

        // The receiver unregisters itself on the first logout broadcast and nulls the field, so
        // onDestroy does not unregister it a second time. The controller is then told to clear
        // stored addresses.
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null && "sdk_address_logout_broadcast_action".equals(intent.getAction())) {
                    LocalBroadcastManager.getInstance(AddressActivity.this).unregisterReceiver(this);
                    logoutReceiver = null;
                    addressCallbacks.onAddressCleared(addressParam);
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(logoutReceiver, new IntentFilter("sdk_address_logout_broadcast_action"));

        // With a prefetched response its recommendations are shown at once; otherwise
        // loadContentView starts the normal search.
        if (response != null) {
            showList(true, queryInfo, response.rec_poi_list);
        } else {
            loadContentView(savedInstanceState);
        }
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A fresh start runs the initial query, or recommendations when the query is empty. After
        // recreation, searchAddress only redraws from recommendList and the stored home and
        // company addresses. The query is then cleared so it is not used as a starting query
        // again.
        searchAddress(savedInstanceState == null, addressParam.query, false);
        addressParam.query = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {

            // The extra defaults to 0 when absent, which matches neither branch below. The
            // slide-in animation still runs for any non-null intent.
            int reqCode = intent.getIntExtra("poi_confirm_to_sug_request_code_extra", 0);
            if (reqCode == 11180) {
                // The incoming param replaces this screen's param, and its query is put back into
                // the box fully selected, with the keyboard shown.
                addressParam = (AddressParam)intent.getSerializableExtra("ExtraAddressParam");
                if (addressParam != null) {
                    String query = addressParam.query;
                    headerView.setSearchAddressEditText(query);
                    headerView.selectAllSearchAddressText();
                    headerView.showSearchAddressKeyboard(true);
                }

            }

            if (reqCode == 11190) {
                headerView.clearSearchAddressText();
                headerView.showSearchAddressKeyboard(true);
            }
            Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.poi_one_address_right_in_no_alpha);
            getWindow().getDecorView().findViewById(android.R.id.content).startAnimation(animation);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onResume, so destination screens report when they leave the foreground and
        // when they return.
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
            AddressTracker.trackDestinationSwitch(addressParam, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
            AddressTracker.trackDestinationSwitch(addressParam, true);
        }
    }

    @Override
    public void requestFocus() {
        // The param may come without a current address; there is then no point to pass on.
        if (addressParam != null && addressParam.managerCallback != null && addressParam.currentAddress != null) {
            // Passes the current coordinates and this app's package name to the manager callback.
            addressParam.managerCallback.onPointSelected(this, addressParam.currentAddress.lat, addressParam.currentAddress.lng, getPackageName());
        }
    }

    /**
     * Loading state: the no-result view, empty view, list and city panel are hidden, and only the
     * progress layout is shown.
     */
    @Override
    public void resetScroll() {
        if (cachedView != null) {
            cachedView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        closePanel();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // The controller's refreshing flag decides whether the home/company row is shown.
        commonAddressLayout.setVisibility(refreshing ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showContentView() {
        // List state: progress, no-result and empty views are hidden, the city panel is closed
        // unless city search mode is on, and the list is shown.
        progressLayout.setVisibility(View.GONE);
        if (cachedView != null) {
            cachedView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.GONE);
        closePanel();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoSearchView() {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        closePanel();
        // The cached no-result view is refreshed first, so the check below sees the latest view
        // from AddressViewState.
        updateCachedView();

        if (cachedView != null) {
            cachedView.setVisibility(View.VISIBLE);
        } else {
            // With no custom no-result view, the stock empty view asks for another keyword. The
            // report action appears when the checker allows it. For destination searches that are
            // not global, the map entrance appears when the remote switch allows it.
            emptyView.setVisibility(View.VISIBLE);
            emptyView.showError(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
            emptyView.setAddAddressVisable(AddressChecker.shouldShowTrafficReport(addressParam));
            if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
                if (MapUtils.isEndDragMapEnabled("noresult_switch", addressParam.isDispalyDestinationMapEntrance) &&
                        !addressParam.isGlobalRequest) {
                    emptyView.setSelectEndInMapEntranceVisible(true);
                    emptyView.setMapSelectEntranceListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startMapSelect("no_sug_map_choose_t");
                        }
                    });
                }
            }
        }
    }

    @Override
    public void showCount(int count) {
        if (addressParam != null && addressParam.searchOperationStatusCallback != null) {
            // The default offset is 36 dp. When the header exists, it is replaced by the header's
            // bottom edge on screen: a header at y=100 with height 120 gives 220. The callback
            // receives the result count and this offset.
            int top = DisplayUtils.dpToPx(this, 36);
            if (headerView != null) {
                int[] locations = new int[2];
                headerView.getLocationOnScreen(locations);
                top = locations[1] + headerView.getHeight();
            }
            addressParam.searchOperationStatusCallback.onOperationStatusChanged(count, top, this);
        }
    }

    @Override
    public void showTip(boolean empty, String error) {
        // Error state: progress and list are hidden, and the error text is shown both in the empty
        // view and as a toast. The report action needs the empty flag as well as the checker's
        // approval.
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);

        closePanel();

        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(error);
        showToastError(error);
        emptyView.setAddAddressVisable(empty && AddressChecker.shouldShowTrafficReport(addressParam));
    }

    @Override
    public void setLoading(boolean refreshFooter) {
        // Removing first keeps repeated calls from stacking the report footer. It is re-added only
        // when refreshFooter is true and reporting is allowed.
        listView.removeFooterView(needReportView);
        if (refreshFooter) {
            if (AddressChecker.shouldShowTrafficReport(addressParam)) {
                listView.addFooterView(needReportView);
                needReportView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AddressTracker.trackHaveResult();
                        showReportDialog();
                    }
                });
            }
        }
    }

    @Override
    public void showList(boolean isRecommend, PoiSearchResponse.QueryInfo queryInfo, ArrayList<PoiInfo> list) {
        // A new adapter is built for each list, wired with the current listeners. positionListener
        // is null once its one-time callback has run, so later adapters get none.
        this.isRecommend = isRecommend;
        setHeaderViewVisible(isRecommend);
        this.poiList = list;
        showContentView();
        adapter = new PoiAddressAdapter(AddressActivity.this, true);
        adapter.setListener(itemActionListener);
        adapter.setData(isRecommend, list, queryInfo);
        adapter.setPositionListener(positionListener);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(adapter);

        if (addressParam != null) {
            if (addressParam.addressType == AddressParam.ADDRESS_TYPE_FROM
                    || addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
                // For from/to searches, a cross-city request switches the header to city selection
                // once; isCrossCity is cleared so later lists do not switch again.
                if (addressParam.isCrossCity && addressParam.canSelectCity) {
                    addressParam.isCrossCity = false;
                    headerView.showSelectCityMode();
                }
            }
        }

    }

    @Override
    public void showCategory(CommonAddress address) {
        // Stores and shows the company address; onActivityResult calls this with the
        // REQUEST_COMPANY result.
        companyAddress = address;

        if (commonAddressView != null) {
            commonAddressView.setCompany(address);
        }
    }

    @Override
    public void hideCategory(CommonAddress address) {
        // Stores and shows the home address; onActivityResult calls this with the REQUEST_HOME
        // result.
        homeAddress = address;

        if (commonAddressView != null) {
            commonAddressView.setHome(address);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The tips row needs both the enabled flag and no extra header view.
        tipsLayout.setVisibility(enabled && extraHeaderView == null ? View.VISIBLE : View.GONE);
    }

    public void setHeaderViewVisible(boolean visible) {
        if (extraHeaderView != null) {
            extraHeaderView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }

    }

    @Override
    public void openMap() {
        cityListLayout.setVisibility(View.VISIBLE);
        // Home and company searches use no product filter and gather hot cities over all cities.
        // Other types use the param's product and, when it has any, its own city list.
        if (addressParam != null && (addressParam.addressType == AddressParam.ADDRESS_TYPE_HOME
                || addressParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY)) {
            cityFragment.setProductId(-1);
            cityFragment.setGatherHotCity(true);
            cityFragment.setCities(null);
        } else {
            cityFragment.setProductId(addressParam.productid);
            cityFragment.setGatherHotCity(false);
            if (!ListUtils.isEmpty(addressParam.getCities())) {
                cityFragment.setCities(addressParam.getCities());
            }
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is committed only while state is not saved, because commit after
        // onSaveInstanceState throws IllegalStateException.
        if (!fragmentManager.isStateSaved() && cityFragment != null) {
            fragmentManager.beginTransaction()
                    .replace(R.id.layout_city_list, cityFragment)
                    .commit();
        }

    }

    @Override
    public void closePanel() {
        // In city search mode the panel stays open, so callers that close it as part of a state
        // change leave it visible.
        if (searchCityMode) {
            return;
        }
        cityListLayout.setVisibility(View.GONE);
    }

    @Override
    public void clearSearch() {
        // Shows the custom no-result view when one is attached, otherwise the stock empty view.
        View clearView = cachedView != null ? cachedView : emptyView;
        clearView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showQuery(Tag tag) {
        // Does nothing when an extra header view is present. A tag with content shows the line and
        // text with the tag's colors; a missing tag or empty content hides them. Color.parseColor
        // throws IllegalArgumentException for a malformed color string, so both color fields must
        // be valid when content is set.
        if (tipsText != null && extraHeaderView == null) {
            int visible = View.GONE;
            if (tag != null && !TextUtils.isEmpty(tag.content)) {
                visible = View.VISIBLE;
                tipsText.setText(tag.content);
                tipsText.setTextColor(Color.parseColor(tag.content_color));
                tipsLayout.setBackgroundColor(Color.parseColor(tag.background_color));
            }
            tipsLine.setVisibility(visible);
            tipsText.setVisibility(visible);
        }
    }

    @Override
    public void showKeyword(String powerbyImageUrl) {
        // The footer is always removed first. A non-empty URL re-adds it as a non-selectable
        // footer and loads the image; the bundled drawable is shown while loading and if loading
        // fails.
        listView.removeFooterView(poweredByView);
        if (!TextUtils.isEmpty(powerbyImageUrl)) {
            listView.addFooterView(poweredByView, null, false);
            ImageView imageView = (ImageView) poweredByView.findViewById(R.id.powered_by_img);
            Glide.with(getApplicationContext()).load(powerbyImageUrl).placeholder(R.drawable.one_address_powered_by_google_on_white).error(R.drawable.one_address_powered_by_google_on_white).into(imageView);
        }
    }

    @Override
    public void showFilter(City city) {
        // A chosen city is written into the param's city id and into the target address, which is
        // created if missing, including the city's coordinates. With a null city, only the header
        // is refreshed, which requires targetAddress to be set already.
        if (city != null) {
            if (addressParam.targetAddress == null) {
                addressParam.targetAddress = new BaseInfo();
            }
            addressParam.city_id = city.cityId;
            addressParam.targetAddress.city_name = TextHighlighter.stripCitySuffix(this, city.name);
            addressParam.targetAddress.city_id = city.cityId;
            addressParam.targetAddress.lat = city.lat;
            addressParam.targetAddress.lng = city.lng;
        }
        headerView.setCity(addressParam.targetAddress.city_name);
    }

    @Override
    public void showPoiAt(int type, PoiInfo address) {
        // The controller is notified before the result is built. The chosen address is then
        // returned through setResult and, when a manager callback exists, through a local
        // broadcast with code -1, before the screen finishes.
        addressCallbacks.onPoiRemoved(addressParam, address);
        Intent intent = new Intent();
        AddressResult result = new AddressResult();
        result.type = type;
        result.address = address;
        result.isRec = isRecItem;
        intent.putExtra("ExtraAddressResult", result);
        setResult(RESULT_OK, intent);

        if (addressParam != null && addressParam.managerCallback != null) {
            Intent mIntent = new Intent();
            mIntent.setAction("sdk_address_address_selected_action");
            mIntent.putExtra("code", -1);
            mIntent.putExtra("type", type);
            mIntent.putExtra("addr", address);
            mIntent.putExtra("rec", isRecItem);
            LocalBroadcastManager.getInstance(this).sendBroadcast(mIntent);
        }

        finish();
    }

    /**
     * With search set, the query is trimmed, so "  cafe " becomes "cafe", and the powered-by and
     * report footers are cleared. An empty or null query asks the controller for recommendations;
     * any other query is searched, with force passed through. Without search, the stored
     * recommendations and home/company addresses are redrawn.
     */
    private void searchAddress(boolean search, String query, boolean force) {
        if (search) {
            if (query != null) {
                query = query.trim();
            }
            showKeyword("");
            setLoading(false);
            if (TextUtils.isEmpty(query)) {
                addressCallbacks.onAddressLoaded(addressParam);
            } else {
                addressCallbacks.onSearchResult(addressParam, query, force);
            }
        } else {
            showList(true, queryInfo, recommendList);
            hideCategory(homeAddress);
            showCategory(companyAddress);
        }
    }

    public void startMapSelect(String enter_type) {
        // The param is converted for the route request and the map page is opened for request
        // 11135, which onActivityResult handles.
        AddressParam2 destParam = PoiRequestConverter.toRouteRequest(addressParam);
        SdkBootstrap.createClient(this).startSearchWithTitle(this, destParam, 11135, enter_type);
    }

    @Override
    public void setVisibleDropOff(boolean visible) {
        // The map-select footer is removed first so repeated calls do not stack it. Its entry type
        // follows whether the list shows recommendations.
        listView.removeFooterView(mapSelectView);
        if (visible) {
            listView.addFooterView(mapSelectView);
            mapSelectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String entertype = isRecommend ? "rec_map_choose_t" : "sug_map_choose_t";
                    startMapSelect(entertype);
                }
            });

        }
    }

    @Override
    public void finish() {
        // Every finish through this override uses the bottom-out exit animation.
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    @Override
    public void onDestroy() {
        // Teardown order: drop the logout receiver if it has not unregistered itself, detach the
        // shared cached view from this layout, clear this screen's shared state, then run the base
        // teardown.
        if (logoutReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        if (cachedView != null) {
            RelativeLayout listContainer = (RelativeLayout) findViewById(R.id.list_container);
            listContainer.removeView(cachedView);
            cachedView = null;
        }
        AddressViewState.getInstance().reset(hashCode());
        super.onDestroy();
    }

    // opens the drop-off confirm page for the chosen poi
    private void startPoiConfirm(PoiInfo poi, String entrance) {
        // This assigns the screen's own param rather than a copy, so the chosen target and page
        // type stay on addressParam after the confirm page opens. The page is opened for request
        // 11140, which onActivityResult handles.
        AddressParam clone = addressParam;
        clone.targetAddress = poi.base_info;
        clone.enterPoiConfirmPageType = "enter_poi_confirm_by_address_page";
        SdkBootstrap.createClient(getApplicationContext()).startAddressSearchWithTitle(this, clone, 11140, false, entrance);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Home and company picks need RESULT_OK and data. The picked address is renamed with the
        // localized home or company label before it is shown in the header row.
        if (data != null && RESULT_OK == resultCode) {
            AddressResult result = (AddressResult) data.getSerializableExtra("ExtraAddressResult");
            if (REQUEST_COMPANY == requestCode) {
                CommonAddress address = AddressConverter.toCommonAddress(result.address);
                address.name = getString(R.string.poi_one_address_company);
                showCategory(address);
            } else if (REQUEST_HOME == requestCode) {
                CommonAddress address = AddressConverter.toCommonAddress(result.address);
                address.name = getString(R.string.poi_one_address_home);
                hideCategory(address);
            }
        }
        // result of the map select page or the poi confirm page
        if (data != null && ((11135 == requestCode) || 11140 == requestCode)) {
            // Map-select and confirm-page results need only data, not RESULT_OK. showPoiAt returns
            // the address and finishes; the later overridePendingTransition replaces the exit
            // animation set by that finish.
            PoiInfo poiInfo = (PoiInfo) data.getSerializableExtra("poi_confirm_map_select_address");
            showPoiAt(1, poiInfo);
            super.finish();
            overridePendingTransition(0, R.anim.poi_one_address_bottom_out_for_map_select);
        }
    }

    private void showReportDialog() {
        String option1 = getString(R.string.poi_one_address_add_address);
        String option2 = getString(R.string.poi_one_address_address_wrong);
        String option3 = getString(R.string.poi_one_address_report_other);
        View reasonsDialog = LayoutInflater.from(this).inflate(R.layout.poi_one_address_report_reasons, null);
        Dialog reportDialog = new NoTitleDialog(this);
        // Only the first two reason strings are placed in the list, so a tap can match only those
        // two.
        List reasons = new ArrayList();
        reasons.add(option1);
        reasons.add(option2);

        ReportReasonAdapter adapter = new ReportReasonAdapter(this, reasons);
        ListView reasonList = (ListView) reasonsDialog.findViewById(R.id.reason_list);
        reasonList.setAdapter(adapter);
        reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (view != null) {
                    String option = (String) reasons.get(position);
                    if (!TextUtils.isEmpty(option)) {
                        // The first reason starts an add-new report. The second opens the POI
                        // report screen with the param and the list currently shown. Any tap on a
                        // non-null row then dismisses the dialog.
                        if (option1.equals(option)) {
                            AddressTracker.trackReportType(0);
                            ReportHelper.startReport(AddressActivity.this, addressParam, ReportEntry.ReportType.TYPE_ADD_NEW, null);
                        } else if (option2.equals(option)) {
                            AddressTracker.trackReportType(1);
                            Intent reportIntent = new Intent();
                            reportIntent.setClass(AddressActivity.this, ReportPoiActivity.class);
                            reportIntent.putExtra("param", addressParam);
                            reportIntent.putExtra("addresses", poiList);
                            startActivity(reportIntent);
                        }
                    }
                    reportDialog.dismiss();
                }
            }
        });

        // The content view is set before the window attributes are read and changed.
        reportDialog.setContentView(reasonsDialog);
        Window dialogWindow = reportDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog is a full-width sheet at the bottom of the screen.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM);
        reportDialog.show();

        // The cancel button is found in the inflated layout and only dismisses the dialog.
        TextView cancel = (TextView) reasonsDialog.findViewById(R.id.reason_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                reportDialog.dismiss();
            }
        });
        cancel.setBackgroundResource(R.drawable.reason_cancel);

    }

    public void clearSearchAddressText() {
        // A local copy of the header field is null-checked before use.
        AddressHeaderView headerView = this.headerView;
        if (headerView != null) {
            headerView.clearSearchAddressText();
        }
    }

    private void scheduleSearch(String query) {
        addressParam.query = query;//其他地方会用到query
        // Debounce: each keystroke cancels the pending search and posts a new one. Typing "c",
        // "ca", "caf" less than 499 ms apart runs one search, for "caf", 499 ms after the last
        // key.
        handler.removeMessages(searchMsgWhat);
        Message msg = Message.obtain();
        msg.what = searchMsgWhat;
        msg.obj = query;
        handler.sendMessageDelayed(msg, searchDelay);
    }

    /**
     * adapter回调，只处理一次，按需弹出距离提示框
     */
    public PoiAddressAdapter.OnItemPositionListener positionListener = new PoiAddressAdapter.OnItemPositionListener() {
        @Override
        public void onItemPosition(int position) {
            // Removes itself from the current adapter and nulls the field, so adapters created
            // later by showList do not receive it again. The prompt then appears only if MapUtils
            // allows it, and the keyboard is reopened when the prompt is dismissed.
            if (adapter != null) {
                adapter.setPositionListener(null);
                positionListener = null;
            }
            if (!MapUtils.shouldShowDistancePrompt(AddressActivity.this)) {
                return;
            }

            AddressDistanceDialog mDialog = new AddressDistanceDialog(AddressActivity.this);
            mDialog.showWithDismissAction(new Runnable() {
                @Override
                public void run() {
                    headerView.showSearchAddressKeyboard(true);
                }
            });

        }
    };



    /**
     * listView中item中的view的监听事件
     */
    public PoiAddressAdapter.OnItemActionListener itemActionListener = new PoiAddressAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(boolean rec, PoiInfo address, PoiSearchResponse.QueryInfo queryInfo, int pos, int subPos) {
            // Taps that MapUtils rejects at this moment are dropped before any tracking or
            // navigation.
            if (!MapUtils.canTriggerNow()) {
                return;
            }

            AddressLog.log("TAG_ADDRESS", "address:%s, position:%d, subPosition:%d", address, pos, subPos);

            AddressTracker.trackSearchResultClick(addressParam, address.base_info, headerView.getSearchAddressEditText(), String.valueOf(pos), String.valueOf(subPos), queryInfo);
            isRecItem = rec;

            // Items flagged with 1 go to the confirm page instead of being returned here.
            if (address.extend_info != null && address.extend_info.enableEnterConfirmDropOffPage == 1) {
                String entrence = isRecommend ? "rec_map_choose_t" : "sug_map_choose_t";
                startPoiConfirm(address, entrence);
                return;
            }

            // Recommendation taps on home/company screens go to the controller for editing. On
            // other screens the tap is returned at once as type 1, carrying the search id.
            // Suggestion taps are handed to the controller.
            if (queryInfo.isRecSearch) {
                if (addressParam.addressType == AddressParam.ADDRESS_TYPE_HOME || addressParam.addressType == AddressParam.ADDRESS_TYPE_COMPANY) {
                    addressCallbacks.onPoiEdited(addressParam, address);
                } else {
                    address.base_info.searchId = queryInfo.searchId;
                    showPoiAt(1, address);
                }
            } else {
                addressCallbacks.onPoiSelected(addressParam, address);
            }
        }
    };

    public TextWatcher searchAddressWatcher = new android.text.TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Each text change stores the query and restarts the debounce timer. When set, the search
        // text callback also receives the text and this activity.
        public void afterTextChanged(Editable editable) {
            String query = editable != null ? editable.toString() : "";
            scheduleSearch(query);

            if (addressParam.searchTextCallback != null) {
                addressParam.searchTextCallback.onActivityAction(editable != null ? editable.toString() : "", AddressActivity.this, addressParam.addressType);
            }
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
            // The keyboard search action searches at once with force set, then hides the keyboard.
            // Returning false lets the default action handling continue.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (headerView != null) {
                    searchAddress(true, headerView.getSearchAddressEditText(), true);
                    headerView.hideKeyboard();
                }
            }
            return false;
        }
    };

    public TextWatcher searchCityWatcher = new android.text.TextWatcher() {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        public void afterTextChanged(Editable s) {
            // Each city query is tracked together with the address box text. Filtering happens
            // only while the city fragment is attached.
            String query = s.toString();
            AddressTracker.trackCityQueryInput(addressParam, headerView.getSearchAddressEditText(), query);
            if (cityFragment != null && cityFragment.isAdded()) {
                cityFragment.filterView(query);
            }
        }
    };
}
