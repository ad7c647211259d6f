/*
 * Hosts the bottom list of address results on the way-point screen and swaps between three states:
 * a progress layout, an empty/error view and a list. The list header holds the home/company
 * shortcut row, a suggestion-tip bar and an optional view supplied by AddressViewState. Typed text
 * goes through search, which throttles through a main-looper Handler before requestAddressSearch
 * passes the query to the presenter; showAddresses, showError and showNoResult then set what is
 * shown. Taps on list items or on the shortcuts reach addressSelectedListener. searchParam,
 * presenter, activity and addressSelectedListener are set from outside and are dereferenced in
 * click and search paths without null checks.
 */
package com.sdk.address.waypoint.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.report.ReportPoiActivity;
import com.sdk.address.waypoint.view.WayPointActivity;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.TouchListView;

import app.report.onekey.ReportEntry;
import app.address2.AddressViewState;
import app.address2.SdkBootstrap;
import e.u.a.report.NoTitleDialog;
import e.u.a.report.ReportHelper;
import e.u.a.report.ReportReasonAdapter;
import app.address.result.AddressException;
import app.address.result.AddressTracker;
import address.poi.presenter.AddressCallbacks;
import address.poi.presenter.PoiSearchController;
import address.poi.view.PoiAddressAdapter;
import e.u.a.util.AddressChecker;
import e.u.a.util.AddressConverter;
import app.address.model2.AddressParam;
import app.map.poi.route.PoiInfo;
import e.u.b.g0.fav.CommonAddress;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.option.Tag;

import java.util.ArrayList;
import java.util.List;

public class WayPointBottomAddressListContainer extends RelativeLayout {


    /**
     * Handed to the adapter as its position listener on every showAddresses call, so a new
     * listener takes effect with the next result set.
     */
    public PoiAddressAdapter.OnItemPositionListener showDistanceListener;
    /**
     * 进度提示容器
     */
    public ViewGroup progressLayout = null;
    /**
     * 空View(错误提示)
     */
    public EmptyView emptyView = null;
    /**
     * 列表控件
     */
    public TouchListView listView;
    /**
     * 结果列表适配器
     */
    public PoiAddressAdapter addressAdapter = null;
    /**
     * 查询参数
     */
    public AddressParam searchParam;
    /**
     * 地址搜索 presenter
     */
    public AddressCallbacks presenter = null;


    /**
     * The latest result list from showAddresses; also sent to the wrong-address report screen as
     * the "addresses" extra.
     */
    public ArrayList<PoiInfo> addresses = null;
    /**
     * Used to open home/company searches, the report dialog and the login callback. The dialog and
     * login paths skip when it is null or finishing; the home/company path does not check it.
     */
    public WayPointActivity activity = null;
    public ViewGroup commonAddressHeaderLayout = null;
    public ViewGroup tipsLayout = null;

    public CommonAddressView commonAddressView = null;

    public TextView sugTipsView = null;
    public View sugTipsLineView = null;
    public View reportFooterView;
    /**
     * When non-null, it is placed at the top of the header, and setTipsLayoutViewShow then keeps
     * the tips layout hidden.
     */
    public View extraHeaderView = null;

    public WayPointBottomAddressListContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public WayPointBottomAddressListContainer(Context context) {
        super(context);
        initViews();
    }


    public AddressSelectedListener addressSelectedListener;

    /**
     * 初始化UI
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.way_point_bottom_addrsss_list_container, this);

        reportFooterView = LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_need_report,
                listView, false);
        progressLayout = findViewById(R.id.way_point_layout_progress);
        emptyView = findViewById(R.id.way_point_empty_view_error);

        listView = findViewById(R.id.way_point_list_content);
        ViewGroup commonAddressHeaderView = (ViewGroup) LayoutInflater.from(getContext()).
                inflate(R.layout.poi_one_address_address_list_header_view, listView, false);
        commonAddressHeaderLayout = commonAddressHeaderView.findViewById(R.id.layout_common_address_header);
        commonAddressView = commonAddressHeaderView.findViewById(R.id.common_address_header);
        tipsLayout = commonAddressHeaderView.findViewById(R.id.layout_tips);
        sugTipsView = commonAddressHeaderView.findViewById(R.id.sug_tips);
        // The view is looked up by this container's hashCode. It is added only if it has no parent
        // yet, because a View can belong to only one parent. It starts GONE, and index 0 puts it
        // above the common-address row.
        extraHeaderView = AddressViewState.getInstance().getToView(this.hashCode());
        if (extraHeaderView != null && extraHeaderView.getParent() == null) {
            extraHeaderView.setVisibility(View.GONE);
            commonAddressHeaderView.addView(extraHeaderView, 0);
        }
        sugTipsLineView = commonAddressHeaderView.findViewById(R.id.sug_tips_line);
        // This must come after the header views are looked up, because it hides
        // commonAddressHeaderLayout and attaches listeners to commonAddressView.
        setupClickListeners();
        // The header is added before initAdapter sets the adapter, because older platform versions
        // of ListView reject headers added after an adapter is set.
        listView.addHeaderView(commonAddressHeaderView);
        initAdapter();
        // Because the handler runs on the main looper, a throttled message from search runs
        // requestAddressSearch on the UI thread, with fromText true and isPrefetch false.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == searchWhat) {
                    String text = (String) msg.obj;
                    //发起搜索请求
                    requestAddressSearch(true, text, false);
                }
            }
        };
    }

    private void setupClickListeners(){
        // The home/company row stays hidden until setCommonAddressViewShow(true) is called.
        setCommonAddressViewShow(false);
        commonAddressView.setHomeClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or null token counts as logged out. searchParam and its
                // getUserInfoCallback must already be set when the user taps.
                boolean hasLogin = !TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken());
                if (!hasLogin) {
                    openManagerCallback();//设置家地址时，先打开登录
                    return;
                }

                CommonAddress homeAddr = commonAddressView.getHomeAddress();
                if (homeAddr != null) {
                    if (homeAddr != null) {
                        AddressTracker.trackHomeAddressClick(searchParam, homeAddr);
                    }
                    PoiInfo poiInfo = AddressConverter.toBaseInfo(homeAddr);
                    addressSelectedListener.onAddressSelected(poiInfo, false);
                } else {
                    // A cloned param, retyped as home and with no search text callback, opens a
                    // separate search screen for result with request code 10; the company handler
                    // uses 11.
                    AddressParam newParam = searchParam.clone();
                    newParam.addressType = AddressParam.ADDRESS_TYPE_HOME;
                    try {
                        newParam.searchTextCallback = null;
                        SdkBootstrap.createClient(activity).startAddressSearchForResult(activity, newParam, 10, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
        commonAddressView.setCompanyClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasLogin = !TextUtils.isEmpty(searchParam.getUserInfoCallback.getToken());
                if (!hasLogin) {
                    openManagerCallback();//设置公司地址时，先打开登录
                    return;
                }
                // Mirrors the home handler, with company tracking, the company address type and
                // request code 11.
                CommonAddress companyAddr = commonAddressView.getCompanyAddress();
                if (companyAddr != null) {
                    if (companyAddr != null) {
                        AddressTracker.trackWorkAddressClick(searchParam, companyAddr);
                    }
                    PoiInfo poiInfo = AddressConverter.toBaseInfo(companyAddr);
                    addressSelectedListener.onAddressSelected(poiInfo, false);
                } else {
                    AddressParam newParam = searchParam.clone();
                    newParam.addressType = AddressParam.ADDRESS_TYPE_COMPANY;
                    try {
                        newParam.searchTextCallback = null;
                        SdkBootstrap.createClient(activity).startAddressSearchForResult(activity, newParam, 11, false);
                    } catch (AddressException e) {
                        e.printStackTrace();
                    }

                }

            }
        });
    }


    /**
     * The click is tracked with the cell index and horizontal scroll offset only when info is
     * non-null, but the listener is called either way, with add passed through unchanged.
     */
    public PoiAddressAdapter.OnItemActionListener adapterListener = new PoiAddressAdapter.OnItemActionListener() {
        @Override
        public void onItemAction(boolean add, PoiInfo info, PoiSearchResponse.QueryInfo queryInfo, int cellIndex, int scrollX) {

            if (info != null) {
                AddressTracker.trackSearchResultClick(searchParam, info.base_info, searchParam.query, String.valueOf(cellIndex), "" + scrollX, queryInfo);

            }
            addressSelectedListener.onAddressSelected(info, add);

        }
    };

    /**
     * The adapter also acts as the scroll listener. After this runs, addressAdapter is non-null,
     * so showAddresses builds a new adapter only if this public field has been cleared.
     */
    public void initAdapter() {
        addressAdapter = new PoiAddressAdapter(getContext(), true);
        addressAdapter.setListener(adapterListener);
        listView.setAdapter(addressAdapter);
        listView.setOnScrollListener(addressAdapter);
    }


    /**
     * The footer is removed first so repeated calls never add it twice. It is added back only when
     * show is true and AddressChecker allows the traffic report for the current searchParam; the
     * click listener is set again on each add.
     */
    public void setReportFooterVisible(boolean show) {
        this.listView.removeFooterView(reportFooterView);
        if (!show) {
            return;
        }
        boolean shouldShow = AddressChecker.shouldShowTrafficReport(searchParam);
        if (shouldShow) {
            this.listView.addFooterView(reportFooterView);
            reportFooterView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AddressTracker.trackHaveResult();
                    showReportDialog();
                }
            });
        }
    }

    /**
     * Only messages with this what value trigger a search in the handler; search removes pending
     * ones before posting a new one.
     */
    public final int searchWhat = 15;
    public final int searchDelayMillis = 599;
    public Handler handler;
    public long lastSearchTime = 0;

    /**
     * 发起搜索
     */
    public void search(String query) {
        // The query is stored on searchParam at once, before the throttled search runs, so click
        // tracking reads the latest text.
        searchParam.query = query;
        handler.removeMessages(searchWhat);
        Message msg = Message.obtain();
        msg.obj = query;
        msg.what = searchWhat;
        long timeMillis = System.currentTimeMillis();
        // If the previous call came more than 599 ms earlier, the search is posted at once;
        // otherwise it is delayed 599 ms. The pending message is removed and lastSearchTime
        // updated on every call, so keystrokes at t=0, 100 and 500 ms give one search at once and
        // one at 1099 ms, which is 599 ms after the last keystroke.
        if (timeMillis - lastSearchTime > searchDelayMillis) {
            handler.sendMessage(msg);
        } else {
            handler.sendMessageDelayed(msg, searchDelayMillis);
        }
        lastSearchTime = timeMillis;

    }

    /**
     * Offers two reasons in a bottom dialog: add a new place through ReportHelper, or report a
     * wrong address through ReportPoiActivity with searchParam and the current results. The tapped
     * row is matched by its localized label text, so the two string resources must differ. Nothing
     * is shown when activity is null or finishing.
     */
    private void showReportDialog() {
        if (activity != null && !activity.isFinishing()) {
            Resources res = getResources();
            final String addAddress = res.getString(R.string.poi_one_address_add_address);
            final String errorAddress = res.getString(R.string.poi_one_address_address_wrong);
            res.getString(R.string.poi_one_address_report_other);
            final View view = LayoutInflater.from(getContext()).inflate(
                    R.layout.poi_one_address_report_reasons, null);
            final Dialog dialog = new NoTitleDialog(activity);
            final List<String> dataList = new ArrayList<String>();
            dataList.add(addAddress);
            dataList.add(errorAddress);
            ReportReasonAdapter adapter = new ReportReasonAdapter(activity, dataList);
            ListView reasonList = (ListView) view.findViewById(R.id.reason_list);
            reasonList.setAdapter(adapter);
            reasonList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if (view != null) {
                        String target = dataList.get(position);
                        if (!TextUtils.isEmpty(target)) {
                            if (addAddress.equals(target)) {
                                AddressTracker.trackReportType(0);
                                ReportHelper.startReport(activity, searchParam, ReportEntry.ReportType.TYPE_ADD_NEW, null);
                            } else if (errorAddress.equals(target)) {
                                AddressTracker.trackReportType(1);
                                Intent intent = new Intent();
                                intent.setClass(activity, ReportPoiActivity.class);
                                intent.putExtra("param", searchParam);
                                intent.putExtra("addresses", addresses);
                                activity.startActivity(intent);
                            }
                        }
                        dialog.dismiss();

                    }
                }
            });
            dialog.setContentView(view);
            Window window = dialog.getWindow();
            // Full width, wrap-content height and bottom gravity make the dialog sit as a sheet
            // along the bottom of the screen.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
            dialog.show();
            TextView btnCancel = (TextView) view.findViewById(R.id.reason_cancel);
            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            btnCancel.setBackgroundResource(R.drawable.reason_cancel);
        }
    }

    /**
     * 按指定地址类型发起搜索
     *
     * @param addressType 地址类型 {3：家。4：公司}
     * @param commonParam 查询参数
     * @param address     查询文本
     */
    public void startSearch(int addressType, AddressParam commonParam, String address) {
        // The caller's object becomes searchParam itself, so writing addressType here also changes
        // the caller's param.
        this.searchParam = commonParam;
        searchParam.addressType = addressType;
        search(address);
    }

    /**
     * 显示输入提示结果
     */
    public void showAddresses(boolean fromText, PoiSearchResponse.QueryInfo queryInfo, ArrayList<PoiInfo> poiInfoList) {
        addresses = poiInfoList;
        showList();
        if (addressAdapter == null) {
            addressAdapter = new PoiAddressAdapter(getContext(), true);
            addressAdapter.setListener(adapterListener);
            addressAdapter.setPositionListener(showDistanceListener);
            addressAdapter.setData(fromText, addresses, queryInfo);
            listView.setAdapter(addressAdapter);
            listView.setOnScrollListener(addressAdapter);
        } else {
            addressAdapter.setPositionListener(showDistanceListener);
            addressAdapter.setData(fromText, addresses, queryInfo);
            addressAdapter.notifyDataSetChanged();
        }
        // This always ends with stackFromBottom set to false. Setting it to true first makes the
        // final call a real change, which makes the ListView lay itself out again.
        if (!listView.isStackFromBottom()) {
            listView.setStackFromBottom(true);
        }
        listView.setStackFromBottom(false);
    }

    /**
     * 显示列表
     */
    public void showList() {
        // Each of showList, showLoading, showError and showNoResult leaves exactly one of
        // progress, empty view and list visible.
        progressLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载状态
     */
    public void showLoading() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 显示错误信息
     */
    public void showError(boolean fromText, String error) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(error);
    }


    /**
     * 无结果
     */
    public void showNoResult() {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showError(getResources().getString(R.string.poi_one_address_search_no_result));
    }


    public void requestAddressSearch(boolean fromText, String query, boolean isPrefetch) {
        // Nothing happens when fromText is false. Typed text is trimmed, and a blank or null query
        // goes to onAddressLoaded, not onSearchResult.
        if (fromText) {
            if (query != null) {
                query = query.trim();
            }
            // departure_time is filled only when it is empty, in whole seconds; for example,
            // 12345678 ms becomes "12345". Later searches keep the first value.
            if (TextUtils.isEmpty(searchParam.departure_time)) {
                long timeMillis = System.currentTimeMillis();
                searchParam.departure_time = String.valueOf(timeMillis / 1000);
            }
            if (TextUtils.isEmpty(query)) {
                //空输入
                presenter.onAddressLoaded(searchParam);
            } else {
                presenter.onSearchResult(searchParam, query, isPrefetch);
            }
        }
    }

    /**
     * 设置地址搜索 presenter
     */
    public void setWayPointAddressPresenter(PoiSearchController poiSearchController) {
        this.presenter = poiSearchController;
    }

    /**
     * 登录回调
     */
    public void openManagerCallback() {

        // Passes the current address's latitude and longitude and the package name to
        // managerCallback. It is skipped when searchParam, its managerCallback or a live activity
        // is missing; searchParam.currentAddress must be non-null.
        if (searchParam != null && searchParam.managerCallback != null) {
            if (activity != null && !activity.isFinishing()) {
                searchParam.managerCallback.onPointSelected(activity, searchParam.currentAddress.lat, searchParam.currentAddress.lng, activity.getPackageName());
            }
        }
    }

    public void setAddressSelectedListener(AddressSelectedListener addressSelectedListener) {
        this.addressSelectedListener = addressSelectedListener;
    }

    public void setAddressSugTips(Tag sugTips) {
        if (sugTipsView == null) {
            return;
        }
        // A missing tag or empty content hides both the text and its divider. Otherwise both color
        // fields must be strings that Color.parseColor accepts, such as #RRGGBB, or the call
        // throws IllegalArgumentException.
        if (sugTips == null || TextUtils.isEmpty(sugTips.content)) {
            sugTipsLineView.setVisibility(GONE);
            sugTipsView.setVisibility(GONE);
        } else {
            sugTipsView.setText(sugTips.content);
            int contentColor = Color.parseColor(sugTips.content_color);
            sugTipsView.setTextColor(contentColor);
            int bgColor = Color.parseColor(sugTips.background_color);
            tipsLayout.setBackgroundColor(bgColor);
            sugTipsLineView.setVisibility(VISIBLE);
            sugTipsView.setVisibility(VISIBLE);
        }

    }

    public void setHomeAddress(CommonAddress homeAddress) {
        if (commonAddressView != null)
            commonAddressView.setHome(homeAddress);
    }

    public void setCompanyAddress(CommonAddress companyAddress) {
        if (commonAddressView != null)
            commonAddressView.setCompany(companyAddress);
    }

    public void setCommonAddressViewShow(boolean show) {
        this.commonAddressHeaderLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setTipsLayoutViewShow(boolean show) {
        // The tips stay hidden whenever an extra header view exists, whatever show is.
        this.tipsLayout.setVisibility((show) && extraHeaderView == null ? View.VISIBLE : View.GONE);
    }

    public void setWayPointActivity(WayPointActivity wayPointActivity) {
        activity = wayPointActivity;
    }

    /**
     * setVisibility runs only when the state actually changes; hiding uses GONE, so the container
     * takes up no space.
     */
    public void setVisibile(boolean isVisibile) {
        int visibility = isVisibile ? View.VISIBLE : View.GONE;
        if (isVisibile && getVisibility() != View.VISIBLE) {
            setVisibility(visibility);
        } else if (!isVisibile && getVisibility() == View.VISIBLE) {
            setVisibility(visibility);
        }
    }


    public void setOnShowDistanceListener(PoiAddressAdapter.OnItemPositionListener showDistanceListener) {
        this.showDistanceListener = showDistanceListener;
    }

    /**
     * add comes from the adapter's item action; home and company shortcut taps always pass false.
     */
    public interface AddressSelectedListener {
        void onAddressSelected(PoiInfo poiInfo, boolean add);
    }
}
