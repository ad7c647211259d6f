/*
 * Drives the city list page. It loads the cached list and shows it immediately, then asks the
 * server for a newer version and applies any non-empty response. Every list goes through
 * setCities, which either splits it into normal and extra tabs or shows it flat. The split
 * permanently turns grouping off when either tab would be empty. filterCities searches the whole
 * list, and selectTab switches tabs. Both read allCities and the tab lists, so setCities or
 * requestCities must have run first.
 */
package city.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.R;

import city.adapter.CityListPageView;
import city.cache.CityCache;
import city.cache.CityListCache;
import e.u.a.util.NetworkErrors;
import e.u.a.view.ListUtils;
import app.address.model2.ResponseCallback;
import app.map.poi.route.model.City;
import app.map.poi.route.model.CityListResponse;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 城市列表页的业务逻辑管理类
 */
public class CityListPresenter implements CityListView{
    
    public Context context = null;
    /** 当前分组状态，默认未分组 */
    public boolean isGrouped = false;
    /** 当前选中的标签页 1 普通城市 2 额外城市 */
    public int currentTab = 1;
    /** 页面视图 */
    public CityListPageView view;
    /** 缓存管理 */
    public CityCache cityCache ;

    /**
     * The full list last passed to setCities. Both splitting and keyword search read it.
     */
    public ArrayList<City> allCities;

    /**
     * This and normalCityList are rebuilt by splitGroups. They are set to null when grouping
     * fails, which is safe only because isGrouped is then false and getCityListForTab no longer
     * returns them.
     */
    public ArrayList<City> extraCityList;

    public ArrayList<City> normalCityList;

    public City currentCity;

    public CityListPresenter(Context context, CityListPageView view, boolean isGrouped, City currentCity) {
        this.context = context;
        cityCache = new CityListCache(context);
        this.isGrouped = isGrouped;
        this.currentCity = currentCity;
        this.view = view;
        extraCityList = new ArrayList<>();
        normalCityList = new ArrayList<>();
    }

    private CityListPageView getView() {
        return view;
    }

    private CityCache getCityCache() {
        return cityCache;
    }

    private Context getContext() {
        return this.context;
    }
    
    /**
     * 更新当前城市信息
     * @return true 表示更新成功
     */
    private boolean syncCurrentCity(){
        if (context == null || currentCity == null) {
            return false;
        }
        CityListResponse response = cityCache.getCityList();
        if (response == null) {
            return false;
        }
        ArrayList<City> cities = response.getCities(context);
        if (cities == null) {
            return false;
        }
        for (City city : cities) {
            if (city == null) {
                continue;
            }
            if (currentCity.cityId == city.cityId) {
                currentCity = city;
                return true;
            }
        }
        return false;
    }
    
    /**
     * Example: grouped with tab 2 gives extraCityList, and any tab other than 1 or 2 gives
     * allCities. When not grouped, allCities is always returned.
     */
    private ArrayList<City> getCityListForTab(int currentTab){
        // 非分组模式，直接返回
        if (!isGrouped) {
            return allCities;
        }
        
        if (currentTab == 1) {
            return normalCityList;
        } else if (currentTab == 2) {
            return extraCityList;
        } else {
            return allCities;
        }
    }
    
    /**
     * 把数据按类型分组，如果分组失败，则恢复默认的不分组数据
     */
    private void splitGroups() {
        extraCityList.clear();
        normalCityList.clear();
        
        boolean hasExtra = false;
        boolean hasNormal = false;
        for (City city: allCities) {
            if (city.isExtraCity()) {
                hasExtra = true;
                extraCityList.add(city);
            } else {
                hasNormal = true;
                normalCityList.add(city);
            }
        }
        
        // 分组失败的情况
        if (!hasNormal || !hasExtra) {
            extraCityList = null;
            normalCityList = null;
            isGrouped = false;
            /// 不分组时，依然需要给当前城市赋值
            syncCurrentCity();
            getView().updateCurrentCityView(isGrouped,currentCity);
            getView().updateCityTopTabViewVisible(isGrouped);
            getView().updateView(allCities, "", isGrouped);
            return ;
        }
        
        // 普通城市分组列表，给当前城市赋值
        syncCurrentCity();
        getView().updateCurrentCityView(isGrouped,currentCity);
        
        // 分组成功的情况
        getView().updateView(getCityListForTab(1), "", isGrouped);
        getView().updateCityTopTabViewVisible(isGrouped);
        // A successful split always resets the page to the normal-city tab.
        currentTab = 1;
        getView().updateSelectedTabView(currentTab);
    }

    @Override
    public void selectTab(int currentTab) {
        if (currentTab == 1
                && this.currentTab != 1) {
            // 点击普通城市的情况
            getView().updateSelectedTabView(1);
            getView().updateView(getCityListForTab(1), "", isGrouped);
            this.currentTab = currentTab;
        } else if (currentTab == 2
                && this.currentTab != 2) {
            // 点击额外城市的情况
            getView().updateSelectedTabView(2);
            getView().updateView(getCityListForTab(2), "", isGrouped);
            this.currentTab = currentTab;
        }
    }

    @Override
    public void requestCities(final int productId, final boolean isAll, final boolean isGather) {

        // The progress dialog is dismissed at once when a cache exists, so cached cities are shown
        // while the network request is still running.
        getView().showProgressDialog(true);
        final CityListResponse cached = cityCache.getCityList();
        if (cached != null) {
            getView().dismissProgressDialog();
            setCities(cached.getCities(context, productId, isAll, isGather));
        }

        cityCache.fetchCityList(cached == null ? 0 : cached.version,
                new ResponseCallback<CityListResponse>() {
                    @Override
                    public void onResult(CityListResponse result) {
                        // Callbacks may arrive after the page is gone, so every view access is
                        // guarded here first.
                        if (getView().isFragmentDetached()){
                            return;
                        }

                        getView().dismissProgressDialog();

                        // Only a response with non-empty groups is saved and shown. An empty or
                        // null response keeps the cache and reports an error only when nothing
                        // usable was cached.
                        if (result != null && !ListUtils.isEmpty(result.groups)) {
                            getCityCache().saveCityList(result);
                            setCities(result.getCities(getContext(), productId, isAll, isGather));
                        } else {
                            if (cached == null || ListUtils.isEmpty(cached.groups)) {
                                getView().showErrorView(getView().getString(R.string.poi_one_address_error_search), true);
                            }
                        }
                    }

                    @Override
                    public void onError(IOException e) {
                        if (getView().isFragmentDetached()){
                            return;
                        }

                        getView().dismissProgressDialog();

                        // Errors are shown only when nothing was cached. Network failures and
                        // other failures get different messages.
                        if (cached == null || ListUtils.isEmpty(cached.groups)) {
                            if (NetworkErrors.isNetworkException(e)) {
                                getView().showErrorView(getView().getString(R.string.poi_one_address_error_net), true);
                            } else {
                                getView().showErrorView(getView()
                                        .getString(R.string.poi_one_address_error_message), true);
                            }
                        }
                    }
                });

    }

    @Override
    public void filterCities(String keyword) {
        // An empty keyword restores the tab view. The header and tab bar return only in grouped
        // mode, while the index bar always returns.
        if (TextUtils.isEmpty(keyword)) {
            if (isGrouped) {
                getView().updateCurrentCityView(isGrouped);
                getView().updateCityTopTabViewVisible(isGrouped);
            }
            getView().updateIndexControlViewVisible(true);
            getView().updateView(getCityListForTab(currentTab), "", isGrouped);
        } else {
            /// 搜索的时候不显示当前城市
            /// 搜索的时候隐藏 Tab
            ArrayList<City> result = new ArrayList<>();
            if (!ListUtils.isEmpty(allCities)) {
                for (City city : allCities) {
                    if (city != null && city.matchesKeyword(keyword)) {
                        result.add(city);
                    }
                }
            }

            if (isGrouped) {
                getView().updateCurrentCityView(false);
            }
            getView().updateCityTopTabViewVisible(false);
            //此时搜索视图已显示应隐藏索引控制视图
            getView().updateIndexControlViewVisible(false);

            if (ListUtils.isEmpty(result)) {
                getView().showNoSearchView();
            } else {
                getView().updateView(result, keyword, isGrouped);
            }
        
        }
    }
    
    @Override
    public void setCities(ArrayList<City> list) {
        this.allCities = list;
        if (isGrouped) {
            splitGroups();
        } else {
            if (syncCurrentCity()){
                getView().updateCurrentCityView(isGrouped,currentCity);
            }
            getView().updateView(list, "", isGrouped);
        }
    }
}
