/*
 * Runs a city-picking screen that hosts a CityFragment. onCreate reads a CityParam and an optional
 * theme from the launching intent, and may apply a font scale. It then copies the param's settings
 * into a new fragment and attaches it. Text typed in the header filters the fragment's list. A
 * pick is returned both as the activity result and as a local broadcast before the screen closes.
 * Cancel and back send a broadcast carrying an empty City instead.
 */
package com.sdk.address.city.view;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.sdk.address.R;
import com.sdk.address.city.widget.CityHeaderView;
import com.sdk.address.fastframe.BaseActivity;

import app.address.result.AddressThemeConfig;
import app.address.result.AddressTracker;
import e.u.a.view.ListUtils;
import app.map.poi.route.model.City;
import city.adapter.CityClickListener;
import city.model.CityParam;
import city.model.CityResult;
import city.tracking.CityTracker;

public class CityActivity extends BaseActivity implements CityClickListener {

    public ViewGroup contentLayout = null;

    public CityFragment cityFragment = null;

    public CityHeaderView headerView;

    public AddressThemeConfig themeConfig = null;
    
    /**
     * Filled only from the intent; onCityClick reads requestCode and currentCity from it, relying
     * on onCreate having finished the screen when it was missing.
     */
    public CityParam cityParam = null;

    /**
     * Does nothing here; onCreate sets the layout itself.
     */
    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = this.getIntent();
        if (intent != null) {
            cityParam = (CityParam) intent.getSerializableExtra("ExtraCityParam");
            // A fontScale of 0 means no scale was given, so the resources keep their
            // configuration.
            if (cityParam != null && cityParam.fontScale != 0) {
                Resources res = super.getResources();
                // The new configuration starts from defaults and only fontScale is set, so its
                // other fields are not copied from the current configuration.
                Configuration config = new Configuration();
                config.setToDefaults();//设置默认
                config.fontScale = cityParam.fontScale;
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
            // May stay null; it is only used for the content background colour.
            themeConfig = (AddressThemeConfig) intent.getSerializableExtra("extraTheme");
        }

        setContentView(R.layout.poi_one_address_activity_city);
        setToolbarVisibility(View.GONE);

        if (cityParam == null) {
            // Calls the base finish directly, so the exit animation added in this class's finish
            // override is not applied on this early exit.
            super.finish();
            return;
        }

        headerView = (CityHeaderView) findViewById(R.id.header_view_title);
        headerView.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The broadcast goes out before finish, so listeners hear that picking ended even
                // though no city was chosen.
                sendPickingEnded();
                finish();
            }
        });

        headerView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String newKeyword = s.toString();
                // 埋点，搜索关键词变化
                CityTracker.trackSearchQuery(newKeyword);
                // The fragment is added by an asynchronous transaction at the end of onCreate, so
                // edits made before it is attached are only tracked, not filtered.
                if (cityFragment != null && cityFragment.isAdded()) {
                    cityFragment.filterView(newKeyword);
                }
            }
        });

        contentLayout = (ViewGroup) findViewById(R.id.layout_content);
        if(themeConfig != null) {
            contentLayout.setBackgroundColor(themeConfig.defaultBackgroundColor);
        }
        cityFragment = new CityFragment();
        cityFragment.setNeedDisplayCityTopTab(cityParam.isDisplayTopCityTab);
        cityFragment.setShowCityIndexControlView(cityParam.isShowCityIndexControlView);
        if (cityParam != null) {
            cityFragment.setProductId(cityParam.productId);
            cityFragment.setGatherHotCity(cityParam.isGatherCity);
            cityFragment.setCity(cityParam.currentCity);
            cityFragment.setFirstClassCity(cityParam.isShowAllCity);
            // Preset cities are handed over only when non-empty; otherwise the fragment requests
            // its own list when its view is created.
            if (!ListUtils.isEmpty(cityParam.getCities())) {
                cityFragment.setCities(cityParam.getCities());
            }
        } else {
            cityFragment.setProductId(CityFragment.NO_PRODUCTLINE);
            cityFragment.setGatherHotCity(false);
            cityFragment.setCity(null);
            cityFragment.setCities(null);
        }
        cityFragment.setCitySelectedListener(new CityFragment.CitySelectedListener() {
            @Override
            public void onCitySelected(City city) {
                // Logs the pick with the header's current query, then reuses the same path as a
                // direct city click.
                CityTracker.trackCityClick(city, headerView.getQueryMessage());
                onCityClick(city);
            }
        });

        FragmentManager fm = getSupportFragmentManager();
        // Committing after the state is saved would throw IllegalStateException, so the fragment
        // is not attached in that case.
        if (!fm.isStateSaved() && cityFragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.layout_city_list, cityFragment).commit();
        }
        AddressTracker.trackSwitchCityClick();
    }
    
    @Override
    public void onBackPressed() {
        sendPickingEnded();
        super.onBackPressed();
    }

    /**
     * Cancel and back broadcast the inner action with a default-constructed City, so listeners
     * still hear that picking has ended.
     */
    private void sendPickingEnded() {
        Intent i = new Intent();
        i.setAction("sdk_address_city_selected_action_for_inner");
        i.putExtra("city", new City());
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }
    
    @Override
    public void onCityClick(City city) {
        Intent data = new Intent();
        CityResult result = new CityResult();
        result.city = city;
        data.putExtra("ExtraCityResult", result);
        // The result is set before finish so the caller receives it along with the broadcast
        // below.
        setResult(RESULT_OK, data);
        Intent callback = new Intent();
        String action = "sdk_address_city_selected_action";
        // With requestCode 1112, a currentCity that is null or has cityId 0 selects the inner
        // action, while cityId 5 keeps the public action. Any other requestCode always uses the
        // public action.
        if (cityParam.requestCode == 1112) {
            action = cityParam.currentCity == null || cityParam.currentCity.cityId < 1 ? "sdk_address_city_selected_action_for_inner" :
            "sdk_address_city_selected_action";
        }
        callback.setAction(action);
        callback.putExtra("city", city);
        LocalBroadcastManager.getInstance(CityActivity.this).sendBroadcast(callback);
        finish();
    }
}
