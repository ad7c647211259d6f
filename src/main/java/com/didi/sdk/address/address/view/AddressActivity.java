/*
 * Runs the address picker screen: it reads an AddressParam from the launching intent and drives
 * search and recommendation loading through an AddressListPresenter. The presenter calls back into
 * the AddressListView methods here, which toggle among a progress layout, the result ListView and
 * an EmptyView. Picking an address ends in insertAddress, which returns an AddressResult2 under
 * "ExtraAddressResult" and finishes. Home and company shortcuts either pick their stored address
 * or start a nested selection whose result returns through onActivityResult. The header's search
 * mode, tracked by the searching flag, decides whether the city list layout stays shown while
 * results change.
 */
package com.didi.sdk.address.address.view;

import androidx.fragment.app.FragmentManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.one.login.LoginFacade;
import com.didi.one.login.store.LoginListeners;
import com.didi.sdk.address.R;
import com.didi.sdk.address.address.widget.AddressHeaderView;
import com.didi.sdk.address.address.widget.CommonAddressView;
import com.didi.sdk.address.address.widget.EditTextErasable;
import com.didi.sdk.address.widget.EmptyView;
import com.didi.sdk.fastframe.view.BaseActivity;

import app.address.AddressException;
import app.common.sdk.address.DepartureManager;
import app.common.sdk.address.MapSelector;
import app.common.sdk.address.city.model.CityInfo;
import address.search.view.CitySearchFragment;
import app.address.model.AddressParam;
import app.address.model.AddressResult2;
import address.list.AddressListAdapter;
import app.common.sdk.address.picker.list.AddressListView;
import app.address.model.dto.AddressInfo;
import app.address.model.dto.CommonAddress;
import address.presenter.AddressListPresenter;
import app.common.sdk.address.picker.presenter.AddressListPresenterImpl;
import address.track.AddressTracker;
import app.address.util.AddressLogger;
import app.address.util.CityNameUtil;
import e.g.v.log.LogUtils;
import app.common.sdk.util.annotation.DisplayUtil;
import app.common.sdk.util.collection.ListUtils;

import java.util.ArrayList;

/**
 * 地址选择主页面
 */
public class AddressActivity extends BaseActivity implements AddressListView {
    /**
     * Request codes for the nested home and company selections; onActivityResult matches on them
     * to decide which shortcut receives the returned address.
     */
    public static final int HOME_REQUEST_CODE = 10;
    public static final int COMPANY_REQUEST_CODE = 11;

    public AddressHeaderView headerView = null;

    public ViewGroup contentLayout = null;

    public ListView listView = null;
    public AddressListAdapter adapter = null;

    public ViewGroup commonAddressLayout = null;

    public CommonAddressView commonAddressView = null;
    public ViewGroup progressLayout = null;
    public EmptyView emptyView = null;
    public ViewGroup cityListLayout = null;
    public CitySearchFragment cityListFragment = null;

    /**
     * Optional; when present, only its default background color is applied to the content layout.
     */
    @DisplayUtil
    public DepartureManager theme = null;
    /**
     * Set once in onCreate; every method that runs after onCreate assumes it is non-null because a
     * null value finishes the activity before any listener is wired.
     */
    @DisplayUtil
    public AddressParam addressParam = null;

    /**
     * Last list passed to showResultList, together with homeAddress and companyAddress, which
     * search(false, ...) redraws instead of querying the presenter.
     */
    @DisplayUtil
    public ArrayList<AddressInfo> addresses = null;

    @DisplayUtil
    public CommonAddress homeAddress = null;
    @DisplayUtil
    public CommonAddress companyAddress = null;

    /**
     * Created in onCreate after the parameter check and used for loading, searching, saving and
     * submitting addresses.
     */
    public AddressListPresenter presenter = null;

    /**
     * True while the header is in search mode; showRecommendHint then leaves the city list layout
     * visible.
     */
    public boolean searching = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_address_activity_address);
        setToolbarVisibility(View.GONE);

        Intent intent = getIntent();
        if (null != intent) {
            // When current and target are the same object, target is cloned so that showCity,
            // which writes city name, id and region into targetAddress, cannot change
            // currentAddress.
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
            if (addressParam != null) {
                if (addressParam.currentAddress != null
                        && addressParam.currentAddress == addressParam.targetAddress) {
                    addressParam.targetAddress = addressParam.currentAddress.clone();
                }
            }

            theme = (DepartureManager) intent.getSerializableExtra("extraTheme");
        }

        // Uses super.finish(), so this early exit skips the exit animation added by the finish
        // override below.
        if (addressParam == null) {
            super.finish();
            LogUtils.withTag("mAddressParam is null , finish the activity and return");

            return;
        }

        presenter = new AddressListPresenterImpl(this, this);

        headerView = (AddressHeaderView) findViewById(R.id.header_view_title);
        headerView.setSearchAddressEditText(addressParam.queryMessage);
        headerView.setSearchAddressEditHint(addressParam.getTypeLabel(this));
        headerView.setSearchAddressEditClearListener(new EditTextErasable.OnClearListener() {
            @Override
            public void onClear() {
                AddressTracker.trackClearQuery(addressParam);
            }
        });
        AddressInfo targetAddress = addressParam.targetAddress;
        if (targetAddress != null) {
            headerView.setCity(CityNameUtil.trimCitySuffix(this, targetAddress.cityName));
        }
        headerView.setSelectCityEnable(addressParam.canSelectCity);
        headerView.addSearchAddressTextWatcher(addressTextWatcher);
        headerView.setOnSearchAddressEditActionListener(editorActionListener);
        headerView.addSearchCityTextWatcher(searchTextWatcher);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTracker.trackCancel(addressParam, headerView.getSearchAddressEditText());
                finish();
            }
        });
        // searching is set before clearResults and reset before showRecommendHint, because
        // showRecommendHint returns early while searching is true and would otherwise leave the
        // city list up.
        headerView.setChangeModeListener(new AddressHeaderView.ModeChangeListener() {
            @Override
            public void onSearchEntered() {
                searching = true;
                clearResults();
            }

            @Override
            public void onSearchExited() {
                searching = false;
                showRecommendHint();
            }
        });
        headerView.setCityClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressTracker.trackSwitchCity(addressParam, headerView.getSearchAddressEditText());
            }
        });

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }

        listView = (ListView) findViewById(R.id.list_content);
        ViewGroup commonAddressHeader = (ViewGroup) LayoutInflater.from(this).inflate(
                R.layout.one_address_address_list_header_view, listView, false);
        commonAddressLayout = (ViewGroup) commonAddressHeader
                .findViewById(R.id.layout_common_address_header);
        commonAddressView = (CommonAddressView) commonAddressHeader
                .findViewById(R.id.common_address_header);
        // With no token and no login, the click opens login instead; after login succeeds
        // showHistoryView's listener fills addressParam.token, so the next click passes this
        // check.
        commonAddressView.setHomeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressParam.token) && !LoginFacade.isLoginNow()) {
                    showHistoryView();
                } else {
                    if (commonAddressView.hasHomeAddress()) {
                        CommonAddress homeAddress = commonAddressView.getHomeAddress();
                        if (homeAddress != null) {
                            AddressTracker.trackHomeAddressClick(addressParam, homeAddress.displayName);
                        }
                        // Stored home address is returned at once with result type 2.
                        insertAddress(2,
                                new AddressInfo(homeAddress));
                    } else {
                        // Cloned so that setting addressType 3 for the nested selection leaves
                        // this activity's own parameter unchanged; the chosen address comes back
                        // under HOME_REQUEST_CODE.
                        AddressParam param = addressParam.clone();
                        param.addressType = 3;
                        try {
                            MapSelector.getInstance(AddressActivity.this).selectAddress(AddressActivity.this, param, HOME_REQUEST_CODE, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        commonAddressView.setCompanyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(addressParam.token) && !LoginFacade.isLoginNow()) {
                    showHistoryView();
                } else {
                    if (commonAddressView.hasCompanyAddress()) {
                        CommonAddress companyAddress = commonAddressView.getCompanyAddress();
                        if (companyAddress != null) {
                            AddressTracker.trackWorkAddressClick(addressParam, companyAddress.displayName);
                        }
                        // Same flow as home: result type 3 when a company address exists,
                        // otherwise a cloned parameter with addressType 4 under
                        // COMPANY_REQUEST_CODE.
                        insertAddress(3,
                                new AddressInfo(commonAddressView.getCompanyAddress()));
                    } else {
                        AddressParam param = addressParam.clone();
                        param.addressType = 4;
                        try {
                            MapSelector.getInstance(AddressActivity.this).selectAddress(AddressActivity.this, param, COMPANY_REQUEST_CODE, false);
                        } catch (AddressException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        // Starts hidden; setListVisible also keeps it hidden whenever hideHomeCompany is set.
        setListVisible(false);

        // The header is added before setAdapter; older ListView versions reject addHeaderView once
        // an adapter is set.
        listView.addHeaderView(commonAddressHeader);

        adapter = new AddressListAdapter();
        adapter.setListener(addressClickListener);
        listView.setAdapter(adapter);
        progressLayout = (ViewGroup) findViewById(R.id.layout_progress);
        emptyView = (EmptyView) findViewById(R.id.empty_view_error);
        emptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry reruns a presenter query with whatever is currently typed in the address
                // field.
                search(true, headerView.getSearchAddressEditText(), false);
            }
        });
        emptyView.setSelectAddressListener(new EmptyView.SelectAddressListener() {
            @Override
            public void onAddressSelected(AddressInfo address) {
                insertAddress(1, address);
            }
        });
        cityListLayout = (ViewGroup) findViewById(R.id.layout_city_list);
        cityListFragment = new CitySearchFragment();
        cityListFragment.setProductId(addressParam.productid);
        cityListFragment.setFirstClassCity(addressParam.showAllCity);
        cityListFragment.setGatherHotCity(false);
        AddressInfo info = addressParam.currentAddress;
        if (info != null) {
            cityListFragment.setCurCity(info.getCity());
        }
        cityListFragment.setOnCitySelectedListener(new CitySearchFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(CityInfo info) {
                AddressTracker.trackCityList(addressParam, info,
                        headerView.getSearchAddressEditText(), headerView.getSearchCityEditText());
                AddressLogger.log("TAG_ADDRESS", "city:%s, search address:%s, search city:%s", info, headerView.getSearchAddressEditText(), headerView.getSearchCityEditText());
                // A null city skips the update and search, but focus still returns to the address
                // field.
                if (info != null) {
                    showCity(info);
                    search(true, headerView.getSearchAddressEditText(), false);
                }
                headerView.requestSearchAddressFocus();
            }
        });

        loadContentView(savedInstanceState);
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // True only on a fresh start, which sends queryMessage to the presenter; after a restore
        // the cached addresses and home and company fields are redrawn instead.
        boolean saved = savedInstanceState == null;
        search(saved, addressParam.queryMessage, false);
        // Cleared so the initial query is used only once.
        addressParam.queryMessage = null;
    }

    /**
     * Each of these view callbacks leaves exactly one of the progress layout, list and empty view
     * visible, and each calls showRecommendHint to hide the city list unless search mode is
     * active.
     */
    @Override
    public void showRecommendList(ArrayList<AddressInfo> addresses) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        showRecommendHint();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showAddresses(addresses, addressParam.currentAddress);
    }

    @Override
    public void showSearchList(ArrayList<AddressInfo> addresses) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        showRecommendHint();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.setEndItems(addresses);
    }

    @Override
    public void showNoSearchView() {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        showRecommendHint();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showKeywordError();
    }

    @Override
    public void showContentView() {
        progressLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        showRecommendHint();
        listView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideSearchHint() {
        emptyView.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        showRecommendHint();
        progressLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showKeyword(String keyword) {
        progressLayout.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        showRecommendHint();
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showRetry();
        // Besides the retry state, the keyword is passed to showToastError.
        showToastError(keyword);
    }

    @Override
    public void showResultList(ArrayList<AddressInfo> addresses) {
        // Keeps the results so search(false, ...) can redraw them.
        this.addresses = addresses;
        showContentView();
        // A new adapter is created and bound on every call rather than refilling the existing one;
        // the item click listener must be reattached each time.
        adapter = new AddressListAdapter();
        adapter.setListener(addressClickListener);
        listView.setAdapter(adapter);
        adapter.setItems(addresses);
        // For address types 1 and 2, a cross-city request opens city search mode once; isCrossCity
        // is cleared so later result lists do not reopen it.
        if (addressParam != null && ((addressParam.addressType == 1)
                || (addressParam.addressType == 2))) {
            if (addressParam.isCrossCity && addressParam.canSelectCity) {
                addressParam.isCrossCity = false;
                headerView.showSearchCityMode();
            }
        }
    }

    @Override
    public void insertAddress(int addressType, AddressInfo address) {
        // An address without a city inherits the target city name, so a target city chosen via
        // showCity is kept in the result.
        if (address != null && TextUtils.isEmpty(address.cityName) && addressParam.targetAddress != null) {
            address.cityName = addressParam.targetAddress.cityName;
        }
        AddressLogger.log("TAG_ADDRESS", "addressType:%d, address:%s", addressType, address);
        // saveAddress receives the address before displayName is replaced by fullName below.
        presenter.saveAddress(addressParam, address);
        Intent intent = new Intent();
        AddressResult2 result = new AddressResult2();
        result.type = addressType;
        result.address = address;
        // Example: displayName "Gate B" with fullName "Gate B, Terminal 2" returns displayName
        // "Gate B, Terminal 2"; an empty fullName keeps "Gate B".
        if (address != null && !TextUtils.isEmpty(address.fullName)) {
            address.displayName = address.fullName;
        }
        intent.putExtra("ExtraAddressResult", result);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 展示家
     */
    @Override
    public void showAddressGroup(CommonAddress address) {
        // Despite the method name, this stores and shows the home address; removeAddressGroup
        // below does the same for the company address. The null check on commonAddressView is
        // there because the view is only set up in onCreate.
        homeAddress = address;
        if (commonAddressView != null) {
            commonAddressView.setHome(address);
        }
    }

    /**
     * 展示公司
     */
    @Override
    public void removeAddressGroup(CommonAddress address) {
        companyAddress = address;
        if (commonAddressView != null) {
           commonAddressView.setCompany(address);
        }
    }

    @Override
    public void showRecommendHint() {
        if (searching) {
            return;
        }
        cityListLayout.setVisibility(View.GONE);
    }

    /**
     * With a non-null city, targetAddress is created if absent, then given the trimmed city name
     * and id; the header shows targetAddress's city name either way.
     */
    @Override
    public void showCity(CityInfo info) {
        if (info != null) {
            if (addressParam.targetAddress == null) {
                addressParam.targetAddress = new AddressInfo();
            }
            addressParam.targetAddress.cityName = CityNameUtil
                    .trimCitySuffix(this, info.name);
            addressParam.targetAddress.cityId = info.cityId;
            // Region id and code are copied from currentAddress only when the chosen city matches
            // the current one.
            if (addressParam.targetAddress.isSameCity(addressParam.currentAddress)) {
                addressParam.targetAddress.setRegionId(addressParam.currentAddress.getRegionId());
                addressParam.targetAddress.setRegionCode(addressParam.currentAddress.getRegionCode());
            }
        }
        headerView.setCity(addressParam.targetAddress.cityName);
    }

    @Override
    public void clearResults() {
        cityListLayout.setVisibility(View.VISIBLE);
        AddressParam param = addressParam;
        // Home and company editing (types 3 and 4) use product id -1, gather hot cities and clear
        // any preset city list; other types use the parameter's product id and supply its cities
        // only when the list is non-empty, so an empty list leaves the fragment's previous cities
        // in place.
        if (param != null && (param.addressType == 3
                || param.addressType == 4)) {
            cityListFragment.setProductId(-1);
            cityListFragment.setGatherHotCity(true);
            cityListFragment.setCities(null);
        } else {
            cityListFragment.setProductId(addressParam.productid);
            cityListFragment.setGatherHotCity(false);
            if (!ListUtils.isEmpty(addressParam.getCities())) {
                cityListFragment.setCities(addressParam.getCities());
            }
        }
        FragmentManager fm = getSupportFragmentManager();
        // cityListFragment and the layout_city_list container id are passed to the fragment
        // manager calls only when fm.g() returns false.
        if (!fm.g() && cityListFragment != null) {
            fm.a().b(R.id.layout_city_list, cityListFragment).f();
        }
    }

    /**
     * Despite the name, this opens the login screen and passes the current position as string
     * latitude and longitude when a current address exists.
     */
    @Override
    public void showHistoryView() {
        Bundle loginParam = new Bundle();
        if (addressParam.currentAddress != null) {
            loginParam.putString("key_lat",
                    String.valueOf(addressParam.currentAddress.latitude));
            loginParam.putString("key_lng",
                    String.valueOf(addressParam.currentAddress.longitude));
        }
        // The listener removes itself on failure and on success; on success it copies token, uid
        // and phone into addressParam for the later home or company clicks.
        LoginFacade.addLoginListener(new LoginListeners.LoginListener() {
            @Override
            public void onFail() {
                LoginFacade.removeLoginListener(this);
            }

            @Override
            public void onSuccess() {
                LoginFacade.removeLoginListener(this);
                if (addressParam != null) {
                    addressParam.token = LoginFacade.getToken();
                    addressParam.uid = LoginFacade.getUid();
                    addressParam.phoneNumber = LoginFacade.getPhone();
                }
            }
        });
        LoginFacade.go2LoginActivity(this, this.getPackageName(),
                loginParam);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with data are handled; the result is read from the same
        // "ExtraAddressResult" key that insertAddress writes.
        if (data != null && RESULT_OK == resultCode) {
            AddressResult2 result =
                    (AddressResult2) data.getSerializableExtra("ExtraAddressResult");
            if (COMPANY_REQUEST_CODE == requestCode) {
                // The returned address is wrapped as a CommonAddress and given the localized
                // company name before being stored and shown; the home branch does the same with
                // the home name.
                CommonAddress address = new CommonAddress(result.address);
                address.name = getString(R.string.one_address_company);
                removeAddressGroup(address);
            } else if (HOME_REQUEST_CODE == requestCode) {
                CommonAddress address = new CommonAddress(result.address);
                address.name = getString(R.string.one_address_home);
                showAddressGroup(address);
            }
        }
    }

    /**
     * 控制常用地址列表的显示
     */
    @Override
    public void setListVisible(boolean show) {
        if (addressParam != null) {
            // hideHomeCompany overrides the request, so setListVisible(true) with hideHomeCompany
            // set still hides the layout.
            show = show && !addressParam.hideHomeCompany;
        }
        commonAddressLayout.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public AddressListAdapter.OnItemClickListener addressClickListener = new AddressListAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(AddressInfo address, int category, int categoryPosition) {
            AddressLogger.log("TAG_ADDRESS", "address:%s, position:%d, subPosition:%d", address, category, categoryPosition);
            AddressTracker.trackRecommendClick(addressParam, address,
                    headerView.getSearchAddressEditText(), String.valueOf(category), String.valueOf(categoryPosition));
            // Example: with addressType 3 or 4 the tapped address is submitted through the
            // presenter and the activity stays open; with any other type it is returned at once as
            // result type 1.
            if (!(addressParam.addressType == 3 || addressParam.addressType == 4)) {
                insertAddress(1, address);
            } else {
                presenter.submitAddress(addressParam, address);
            }
        }
    };

    /**
     * 关键词为空时加载推荐和常用地址，否则按关键词搜索；不查询时恢复已保存的结果
     */
    private void search(boolean moveCamera, String query, boolean manual) {
        // moveCamera true queries the presenter; false only redraws the cached list and the home
        // and company entries.
        if (moveCamera) {
            if (query != null) {
                // Trimming makes a whitespace-only query such as "  " count as empty and take the
                // recommendation path.
                query = query.trim();
            }
            if (TextUtils.isEmpty(query)) {
                // An empty query loads the full list when current and target match,
                // recommendations otherwise, and in both cases also reloads the home and company
                // entries.
                if (addressParam.isCurrentSameAsTarget()) {
                    presenter.loadAddressList(addressParam);
                } else {
                    presenter.loadRecommendAddress(addressParam);
                }
                presenter.loadCommonAddresses(addressParam);
            } else {
                // manual is true only from the keyboard search action; text changes pass false.
                presenter.searchAddress(addressParam, query, manual);
            }
        } else {
            showResultList(addresses);
            showAddressGroup(homeAddress);
            removeAddressGroup(companyAddress);
        }
    }

    public TextWatcher addressTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Every edit of the address field starts a presenter query; a null Editable is
            // searched as an empty query.
            search(true, s == null ? "" : s.toString(), false);
        }
    };

    public TextView.OnEditorActionListener editorActionListener = new TextView
            .OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
            // Only the keyboard's search action runs a manual search and hides the keyboard.
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                if (headerView != null) {
                    search(true, headerView.getSearchAddressEditText(), true);
                    headerView.hideKeyboard();
                }
            }
            // Returning false leaves the action unconsumed, so the TextView's default handling
            // still runs.
            return false;
        }
    };

    public TextWatcher searchTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String keyword = editable.toString();
            AddressTracker.trackCityQueryInput(addressParam, headerView.getSearchAddressEditText(), keyword);
            // The typed text filters the city list only once the fragment has been added; tracking
            // happens either way.
            if (cityListFragment != null && cityListFragment.isAdded()) {
                cityListFragment.filterView(keyword);
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Exits with the bottom-out animation and no enter animation for the screen underneath.
        overridePendingTransition(0, R.anim.one_address_bottom_out);
    }
}
