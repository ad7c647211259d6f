/*
 * Hosts a map screen where a drop-off point is confirmed. onCreate reads the AddressParam from the
 * intent and stops early when it is missing. Otherwise it binds the MapView, adds a
 * PoiConfirmFragment built from that view and the param, and starts loading the map
 * asynchronously. The map callback stores the MapController and turns its controls off. Each
 * lifecycle callback forwards to the MapView when one exists, and finish picks the exit animation
 * from bottomExitFlag.
 */
package com.sdk.address.address.poiconfirm;

import androidx.fragment.app.FragmentTransaction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.sdk.address.R;
import com.sdk.address.fastframe.BaseActivity;

import app.address.model2.AddressParam;
import app.address.model2.Logger;
import app.map.poi.route.PoiInfo;
import app.address.poiconfirm.PoiConfirmFragment;
import e.g.c.map.MapCallback;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.destination.pin.DestinationPinSelector;
import app.map.state.DestinationSelectState;
import app.map.state.NamePair;

public class PoiConfirmSelectActivity extends BaseActivity implements MapCallback, DestinationPinSelector.DestinationListener {

    public final String logTag = "DestinationPoiActivity";

    /**
     * 地图控件
     */
    public MapView mapView;
    /**
     * 地图控制器，可以控制一些显示结果
     */
    public MapController presenter;
    /**
     * 地图的padding
     */
    public Padding mapPadding;

    /**
     * When true, finish uses the bottom slide-out animation instead of the right slide-out. It is
     * set by onBackPressed or by the fragment's confirm callback, and reset after each finish.
     */
    public boolean bottomExitFlag = false;

    /**
     * 传递的参数数据
     */
    public AddressParam addressParam = null;

    @Override
    public void loadContentView(Bundle savedInstanceState) {
    }

    /**
     * 按钮拖拽开始
     */
    @Override
    public void onDragStart() {
    }

    /**
     * 定位中
     *
     * @param displayName 展示名称
     * @param location    地址
     * @param message     消息
     */
    @Override
    public void onDepartureLoading(String displayName, LatLng location, String message) {

    }

    /**
     * 定位失败
     *
     * @param location 地址
     */
    @Override
    public void onDepartureFailed(LatLng location) {

    }

    /**
     * 地址改变
     *
     * @param title 地址名
     * @param state 状态
     */
    @Override
    public void onAddressChanged(NamePair title, DestinationSelectState state) {
    }

    /**
     * 城市更改
     */
    @Override
    public void onCityChanged(DestinationSelectState state) {
    }

    /**
     * UI点击返回按钮
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_one_activity_drop_off_select);
        setToolbarVisibility(View.GONE);
        Intent intent = getIntent();
        if (intent != null) {
            addressParam = (AddressParam) intent.getSerializableExtra("ExtraAddressParam");
        }
        // With no param the activity stays open on an empty layout and mapView stays null, so the
        // null checks in the lifecycle forwards skip it.
        if (null == addressParam) {
            return;
        }

        // The view binding must run first, because initMap dereferences the mapView that
        // initMapView finds.
        Logger.logWarn(logTag, "onCreate-initialAddressPoi==");
        //绑定地图相关的 view
        initMapView();
        //初始化地图
        initMap(savedInstanceState);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            // The field is cleared after destroy, so any later lifecycle forward sees null and
            // does nothing.
            mapView.onDestroy();
            mapView = null;
        }

    }

    /**
     * 地图接口初始化完成
     */
    @Override
    public void onMapCreated(MapController map) {
        // This arrives asynchronously from getMapAsync, so presenter is null until the map is
        // ready.
        this.presenter = map;
        presenter.getUiSettings().setControlEnabled(false);

    }

    @Override
    public void onBackPressed() {
        bottomExitFlag = true;
        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // The enter animation is 0 and the exit animation follows bottomExitFlag; the flag is
        // reset so the next finish defaults to the right slide-out.
        overridePendingTransition(0, bottomExitFlag ? R.anim.poi_one_address_bottom_out :
                R.anim.poi_one_address_right_out_no_alpha);
        bottomExitFlag = false;
    }

    // 初始化地图
    private void initMap(Bundle savedInstanceState) {
        // The vendor is set before onCreate, and this activity is passed as the MapCallback so
        // that onMapCreated receives the controller.
        mapView.setVendor(MapProvider.DIDI);
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mapView != null) {
            mapView.onStart();
        }
    }

    /**
     * """需要在Activity的对应方法中调用MapView的对应方法"""
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    /**
     * """需要在Activity的对应方法中调用MapView的对应方法"""
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    private void initMapView() {
        mapView = (MapView) findViewById(R.id.drop_off_map_view);
        // getStringExtra yields null when the extra is absent, and that null is passed on to the
        // fragment.
        String mapChooseTypeParam = getIntent().getStringExtra("map_choose_type_param");
        PoiConfirmFragment fragment = PoiConfirmFragment.newInstance(mapView, addressParam, mapChooseTypeParam);
        fragment.setListener(new PoiConfirmFragment.OnConfirmListener() {
            @Override
            public void onConfirmed(boolean immediately) {
                // A confirm with immediately true makes the later finish slide down; false leaves
                // the right slide-out in place.
                bottomExitFlag = immediately;
            }
        });
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction t = getSupportFragmentManager().beginTransaction();
        // The fragment is added to the container rather than replacing anything, and commit
        // applies it asynchronously.
        t.add(R.id.poi_confirm_fragment_container, fragment);
        t.commit();
    }

    private void onCityChanged(PoiInfo cityPoiInfo) {

    }
}
