/*
 * Shows a searchable city list with pinned section headers, an alphabet index, a current-city row,
 * domestic and foreign tabs, and an empty or error view. The host calls the setters before the
 * fragment is created; onCreate then builds a CityListPresenter from the tab flag and current city
 * held at that moment. Once the view exists, loadContentView either asks the presenter to request
 * cities or hands it the preset list. The presenter answers through the page-view callbacks, such
 * as updateView, showErrorView and updateCurrentCityView. Keyword filtering and tab switching are
 * passed to the presenter, and every pick goes to the CitySelectedListener.
 */
package com.sdk.address.city.view;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sdk.address.R;
import com.sdk.address.city.widget.CityTabTextView;
import com.sdk.address.widget.AlphabetIndexControllerWithHeaderView;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.PinnedHeaderListView;

import e.u.a.util.MapUtils;
import e.u.a.view.ListUtils;
import e.u.a.view.LoadingDialog;
import app.map.poi.route.model.City;
import city.adapter.CityListAdapter;
import city.adapter.CityListPageView;
import city.presenter.CityListPresenter;
import city.presenter.CityListView;

import java.lang.reflect.Field;
import java.util.ArrayList;

@Keep
public class CityFragment extends Fragment implements CityListPageView, View.OnClickListener {

    /**
     * Product id for callers that have no product line to pass.
     */
    public static final int NO_PRODUCTLINE = -1;

    // 城市列表
    public PinnedHeaderListView mCityListView;

    public CityListAdapter mAdapter;

    public AlphabetIndexControllerWithHeaderView mIndexController;

    // 加载view，提示异常信息
    public EmptyView mEmptyView;

    public TextView mIndexTip = null;

    // 定位到当前城市
    public TextView mCurrentCityText;

    // 当前城市扩展信息
    public TextView mCurrentCityExtraText;

    /**
     * Built once in onCreate, so later changes to the tab flag or current city do not reach it.
     */
    public CityListView mPresenter;

    // 选择城市回调函数
    public CitySelectedListener mCitySelectedListener;

    // 当前城市
    public City mCurrentCity;

    // 城市列表
    public ArrayList<City> mCities;

    public boolean mIsShowAllCity;

    public View mCurrentCityLayout;

    /**
     * Forced to false in onCreate when the new city list page is disabled, whatever the host set.
     */
    public boolean isNeeDisplayCityTopTab = false;

    public View tabLayout = null;
    
    public View divideLine = null;
    
    public CityTabTextView domesticTabView = null;
    
    public CityTabTextView foreignTabView = null;
    
    public View domesticTabLayout = null;
    
    public View foreignTabLayout = null;
    
    public boolean mGatherHotCity;

    public boolean isShowCityIndexControlView = true;

    public int mProductId;

    public LoadingDialog mProgressDialog = null;

    /**
     * Set while the loading dialog is shown, so a second showProgressDialog only updates the
     * message; dismissProgressDialog clears it.
     */
    public boolean mIsProgressShow = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if( !MapUtils.isNewCityListPageEnabled()) {
            isNeeDisplayCityTopTab = false;
        }
        // The setters must run before this point for the presenter to see the tab flag and current
        // city.
        mPresenter = new CityListPresenter(this.getActivity(), this, isNeeDisplayCityTopTab, mCurrentCity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.poi_one_address_search_city_list, container, false);

        initTabView(v);
        mCurrentCityText = (TextView) v.findViewById(R.id.search_cur_city);
        mCurrentCityExtraText = (TextView) v.findViewById(R.id.extra_list_city_country_name);
        mCurrentCityLayout = (View) v.findViewById(R.id.current_city_layout);
        mCurrentCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 选择城市后回调函数
                mCitySelectedListener.onCitySelected(mCurrentCity);
            }
        });
        mCityListView = (PinnedHeaderListView) v.findViewById(R.id.search_city_list);
        mCityListView.setPinnedHeaderView(inflater.inflate(R.layout.base_one_address_pinned_header, mCityListView, false));
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mCitySelectedListener != null && mAdapter != null) {
                    // 选择城市后回调函数
                    mCitySelectedListener.onCitySelected((City) mAdapter.getItem(position));
                }
            }
        });

        mIndexTip = (TextView) v.findViewById(R.id.text_index);
        mIndexTip.setVisibility(View.GONE);
        mIndexController = (AlphabetIndexControllerWithHeaderView) v.findViewById(R.id.contactlist_index_controller);
        mIndexController.setTextView(mIndexTip);
        mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);

        mEmptyView = (EmptyView) v.findViewById(R.id.empty_view_error);
        mEmptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying from the error view repeats the request with the same product id and
                // flags as the first load.
                mPresenter.requestCities(mProductId, mGatherHotCity, mIsShowAllCity);
            }
        });

        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (mProgressDialog == null) {
            // Created once and reused across show and dismiss cycles.
            mProgressDialog = new LoadingDialog();
        }
        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A fresh start with no preset cities makes the presenter request them. For example, a
        // host that passed 3 cities skips the request, and those cities go straight to setCities.
        if (savedInstanceState == null && ListUtils.isEmpty(mCities)) {
            mPresenter.requestCities(mProductId, mGatherHotCity, mIsShowAllCity);
        } else {
            mPresenter.setCities(mCities);
        }
    }

    private void initTabView(View v) {
        tabLayout = v.findViewById(R.id.city_top_selected_tab_layout);
        divideLine = v.findViewById(R.id.split_selection_view);
        domesticTabView = (CityTabTextView) v.findViewById(R.id.domestic_city_tab_text_view);
        foreignTabView = (CityTabTextView) v.findViewById(R.id.foreign_city_tab_text_view);
        domesticTabLayout = v.findViewById(R.id.domestic_city_tab_layout);
        foreignTabLayout = v.findViewById(R.id.foreign_city_tab_layout);
        // Both tab layouts go through this fragment's onClick, which maps them to presenter tab
        // numbers.
        domesticTabLayout.setOnClickListener(this);
        foreignTabLayout.setOnClickListener(this);
    }

    /**
     * 根据关键字过滤城市
     * @param filterKeyword
     */
    @Override
    public void filterView(String filterKeyword) {
        // 发起搜索请求
        if(isFragmentDetached()) {
            return;
        }
        // Surrounding spaces are dropped before filtering; a null keyword is passed through
        // unchanged.
        String keyword = filterKeyword != null ? filterKeyword.trim() : filterKeyword;
        mPresenter.filterCities(keyword);
    }

    @Override
    public void updateView(ArrayList<City> cities, String keyword, boolean isUserStoreHistoryFavor) {
        if(isFragmentDetached()) {
            return;
        }
        // Stored even when empty, so a later loadContentView with saved state hands this list to
        // the presenter.
        mCities = cities;
        if (ListUtils.isEmpty(cities)) {
            // 显示无效的异常
            showErrorView(null, true);
        } else {
            // 显示成功
            FragmentActivity act = getActivity();
            // Reuses the adapter once it exists, replacing its items; the first non-empty update
            // creates it and attaches the index controller to the list.
            if (mAdapter != null || act == null) {
                mAdapter.setItems(mCities, keyword);
                // The list is switched to stack from the bottom and then back, so it always ends
                // with stackFromBottom false after new items arrive.
                if (!mCityListView.isStackFromBottom()) {
                    mCityListView.setStackFromBottom(true);
                }
                mCityListView.setStackFromBottom(false);
            } else {
                mAdapter = new CityListAdapter(act, cities, keyword, isUserStoreHistoryFavor);
                // 数据加载后，则加入pinned
                mCityListView.setAdapter(mAdapter, true);
                mIndexController.setListView(mCityListView);
            }
            // Index groups are rebuilt from the new list on every successful update, including
            // filtered results.
            mIndexController.updateGroups(mCities);
            showContentView();
        }
    }

    @Override
    public void updateCurrentCityView(boolean isDisplay) {
        // False always hides the row. True shows it only when the current city has a name, and
        // otherwise leaves the visibility as it was.
        if (!isDisplay) {
            mCurrentCityLayout.setVisibility(View.GONE);
            return;
        }
        if (isDisplay) {
            if (mCurrentCity == null || TextUtils.isEmpty(mCurrentCity.name)) {
                return;
            }
            mCurrentCityLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateCurrentCityView(boolean hasLocationCityText, City city) {
        // A null city is ignored, keeping the previous current city and row state.
        if (city == null) {
            return;
        }
        mCurrentCity = city;
        if (mCurrentCity == null || TextUtils.isEmpty(mCurrentCity.name)) {
            mCurrentCityLayout.setVisibility(View.GONE);
        } else {
            mCurrentCityLayout.setVisibility(View.VISIBLE);
            mCurrentCityText.setText(getString(R.string.poi_one_address_search_cur_city, mCurrentCity.name));

            // If country_name is "Japan", extra_city_name is "Tokyo" and extra_country_name is
            // empty, the text is "Japan Tokyo". A non-empty extra_country_name adds ", " and its
            // value. String concatenation turns a null field into the text null.
            String extDesc = (mCurrentCity.country_name) + " " + mCurrentCity.extra_city_name
                    + (TextUtils.isEmpty(mCurrentCity.extra_country_name) ? "" : ", " + mCurrentCity.extra_country_name);
            // The extra line is only ever made visible here, so it keeps whatever visibility it
            // had when these conditions fail.
            if (mCurrentCity.isForeignCity() && !TextUtils.isEmpty(extDesc) && hasLocationCityText) {
                mCurrentCityExtraText.setVisibility(View.VISIBLE);
                mCurrentCityExtraText.setText(extDesc);
            }
        }
    }

    @Override
    public void showContentView() {
        if(isFragmentDetached()) {
            return;
        }
        // Restores the index according to the host's flag, since error and no-result states hide
        // it.
        mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);
        mCityListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showErrorView(String errorView, boolean isEnableClick) {
        if(isFragmentDetached()) {
            return;
        }
        // The index and list are hidden so only the empty view shows. When isEnableClick is true,
        // tapping it retries the request.
        mIndexController.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showError(errorView);
        mEmptyView.setEnsbleErrorViewClick(isEnableClick);
        // showToastError has an empty body here, so the message appears only in the empty view.
        showToastError(errorView);
    }

    @Override
    public void showNoSearchView() {
        if(isFragmentDetached()) {
            return;
        }
        mIndexController.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.setEnsbleErrorViewClick(false);
        // No retry click here, because an empty search result calls for a different keyword rather
        // than a new request.
        mEmptyView.showError(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
    }

    /**
     * The toast and dialog callbacks from the page-view interface have empty bodies in this
     * fragment and show nothing.
     */
    @Override
    public void showToast(String text) {

    }

    @Override
    public void showToastComplete(String text) {

    }

    @Override
    public void showToastError(String text) {

    }

    @Override
    public void showToastInfo(String text) {

    }

    @Override
    public void showToastComplete(String text, boolean isLong) {

    }

    @Override
    public void showToastError(String text, boolean isLong) {

    }

    @Override
    public void showToastInfo(String text, boolean isLong) {

    }

    @Override
    public void showDialog(String title, String positiveButtonText, String negativeButtonText, String content) {

    }

    @Override
    public void showProgressDialog(String msg, boolean cancelable) {
        // Does nothing once detached. The message and cancelable flag are updated even while the
        // dialog is already showing.
        if (isAdded()) {
            try {

                mProgressDialog.setMessageAndCancelable(msg, cancelable);
                if (mIsProgressShow) {
                    return;
                }
                FragmentManager fm = getFragmentManager();
                if (!mProgressDialog.isAdded()) {
                    mIsProgressShow = true;
                    mProgressDialog.show(fm, LoadingDialog.class
                            .getSimpleName());
                    mProgressDialog.setCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dismissProgressDialog();
                        }
                    });
                }
            } catch (Exception e) {
                // DialogFragment.show commits a transaction, which throws IllegalStateException
                // after the state is saved. This path clears the private mStateSaved field of
                // FragmentManagerImpl by reflection, shows the dialog again, and ignores any
                // failure.
                try {
                    // 通过反射重置 mStateSaved 后再次显示
                    FragmentManager fm = getFragmentManager();
                    @SuppressLint("PrivateApi") Class clazz = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                    Field declaredField = clazz.getDeclaredField("mStateSaved");
                    declaredField.setAccessible(true);
                    declaredField.set(fm, false);

                    mProgressDialog.setMessageAndCancelable(msg, cancelable);
                    mProgressDialog.show(fm, mProgressDialog.getClass()
                            .getSimpleName());
                } catch (Exception e1) {

                }
            }
        }
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(getString(R.string.poi_one_address_fastframe_waiting), cancelable);
    }

    @Override
    public void dismissProgressDialog() {
        // The flag is cleared before dismiss, so a later show is not blocked even if dismiss
        // throws; that exception is ignored.
        if (isAdded()) {
            try {
                mIsProgressShow = false;
                mProgressDialog.dismiss();
            } catch (Exception e) {

            }
        }
    }

    @Override
    public boolean isFragmentDetached() {
        // Callbacks check this first, so presenter results that arrive after the activity is gone
        // or finishing are dropped.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void updateCityTopTabViewVisible(boolean isVisible) {
        tabLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        divideLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    @Override
    public void updateSelectedTabView(int selectedTabType) {
        // The two views always get opposite types: 1 gives foreign 1 and domestic 2, while 2 gives
        // the reverse. Any other value leaves both views unchanged.
        if (selectedTabType == 1) {
            foreignTabView.setType(1);
            domesticTabView.setType(2);
        } else if (selectedTabType == 2) {
            foreignTabView.setType(2);
            domesticTabView.setType(1);
        }

    }
    
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.domestic_city_tab_layout) {
            // Domestic maps to presenter tab 1 and foreign to tab 2, matching the values
            // updateSelectedTabView receives.
            mPresenter.selectTab(1);
        } else if (v.getId() == R.id.foreign_city_tab_layout) {
            mPresenter.selectTab(2);
        }
    }

    @Override
    public boolean inContentView() {
        return false;
    }

    public void setNeedDisplayCityTopTab(boolean isNeeDisplayCityTopTab) {
        this.isNeeDisplayCityTopTab = isNeeDisplayCityTopTab;
    }

    /**
     * Only stores the city; the presenter received mCurrentCity in onCreate, so calls made after
     * that do not reach it.
     */
    public void setCity(City city) {
        mCurrentCity = city;
        if (isAdded() && mCurrentCity != null && !TextUtils.isEmpty(mCurrentCity.name) && mCurrentCityText == null) {
        }
    }

    public void setCitySelectedListener(CitySelectedListener citySelectedListener) {
        mCitySelectedListener = citySelectedListener;
    }

    /**
     * A non-empty list set before the view is created makes loadContentView skip the request.
     */
    public void setCities(ArrayList<City> cities) {
        mCities = cities;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }

    public void setGatherHotCity(boolean isGatherHotCity) {
        mGatherHotCity = isGatherHotCity;
    }

    public void setFirstClassCity(boolean isShowAllCity) {
        mIsShowAllCity = isShowAllCity;
    }

    public void setShowCityIndexControlView(boolean showCityIndexControlView) {
        this.isShowCityIndexControlView = showCityIndexControlView;
    }

    /**
     * Receives each pick from the current-city row and from list items.
     */
    public interface CitySelectedListener {
        void onCitySelected(City city);
    }

    @Override
    public void updateIndexControlViewVisible(boolean isVisible) {
        // The host's flag takes priority, so the presenter can hide the index but cannot show it
        // when the host turned it off.
        mIndexController.setVisibility(isShowCityIndexControlView && isVisible ? View.VISIBLE : View.GONE);
    }
}
