/*
 * Screen for picking a city. It reads a CityParam and an optional theme from the launching Intent,
 * hosts a CitySearchFragment configured from them, and feeds the header's search text into that
 * fragment as a filter. A pick made in the fragment is tracked with the current query. It is then
 * returned to the caller as a CityResult under "ExtraCityResult" with RESULT_OK, and the activity
 * closes. Cancelling only finishes, so the caller gets no result data.
 */
package com.didi.sdk.address.city.view;

import androidx.fragment.app.FragmentManager;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import com.didi.sdk.address.R;
import com.didi.sdk.address.city.widget.CityHeaderView;
import com.didi.sdk.fastframe.view.BaseActivity;

import app.core.sdk.address.DepartureManager;
import address.city.CityParam;
import address.city.CityResult;
import app.core.sdk.address.city.model.CityInfo;
import address.search.tracking.SearchTracker;
import address.search.view.CitySearchFragment;
import address.search.view.CitySelectCallback;
import app.address.util.AddressLogger;
import app.core.sdk.kit.annotation.DisplayUtil;
import app.core.sdk.kit.collection.ListUtils;

public class CityActivity extends BaseActivity implements CitySelectCallback {
    public ViewGroup contentLayout = null;
    public CityHeaderView headerView;
    public CitySearchFragment cityListFragment = null;
    @DisplayUtil
    public DepartureManager theme = null;
    @DisplayUtil
    public CityParam cityParam = null;

    @Override
    public void onCitySelected(CityInfo city) {
        Intent data = new Intent();
        CityResult cityResult = new CityResult();
        cityResult.city = city;
        AddressLogger.log("TAG_ADDRESS", "city:%s", city);
        data.putExtra("ExtraCityResult", cityResult);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * Left empty because onCreate sets the layout directly.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_address_activity_city);
        setToolbarVisibility(View.GONE);

        Intent i = getIntent();
        if (null != i) {
            cityParam = (CityParam) i.getSerializableExtra("ExtraCityParam");
            // Either extra may be absent; the field then stays null and the defaults below apply.
            theme = (DepartureManager) i.getSerializableExtra("extraTheme");
        }

        headerView = (CityHeaderView) findViewById(R.id.header_view_title);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                CityActivity.this.finish();
            }

        });
        headerView.addTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString();
                SearchTracker.trackCityQuery(str);
                // The watcher is registered before the fragment is created and attached, so text
                // changes arriving before then are tracked but not filtered.
                if (null != cityListFragment && cityListFragment.isAdded()) {
                    cityListFragment.filterView(str);
                }
            }
        });

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if (theme != null) {
            contentLayout.setBackgroundColor(theme.defaultBackgroundColor);
        }
        // city list view
        cityListFragment = new CitySearchFragment();
        if (null != cityParam) {
            cityListFragment.setProductId(cityParam.productId);
            cityListFragment.setGatherHotCity(cityParam.isGatherCity);
            cityListFragment.setCurCity(cityParam.currentCity);
            cityListFragment.setFirstClassCity(cityParam.isShowAllCity);

            // An empty or missing list from the parameters is not forwarded, leaving the
            // fragment's city list unset here.
            if(!ListUtils.isEmpty(cityParam.getCities())){
                cityListFragment.setCities(cityParam.getCities());
            }
        } else {
            // Without parameters the fragment gets product id -1, no hot-city grouping, no current
            // city and no city list.
            cityListFragment.setProductId(-1);
            cityListFragment.setGatherHotCity(false);
            cityListFragment.setCurCity((CityInfo) null);
            cityListFragment.setCities(null);
        }
        cityListFragment.setOnCitySelectedListener(new CitySearchFragment.OnCitySelectedListener() {
            @Override
            public void onCitySelected(CityInfo city) {
                // The query is read at click time, so tracking records the text that led to this
                // pick.
                SearchTracker.trackCityClick(city, headerView.getQueryMessage());
                CityActivity.this.onCitySelected(city);
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        if (!fm.g() && null != cityListFragment) {
            fm.a().b(R.id.layout_city_list, cityListFragment).f();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after every finish, including cancel and a city pick, so the screen always
        // leaves with the bottom-out animation and no enter animation for the screen below.
        overridePendingTransition(0, R.anim.one_address_bottom_out);
    }
}
