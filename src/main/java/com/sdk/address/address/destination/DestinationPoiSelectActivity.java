/*
 * A map screen where the user drags a pin to choose a destination and returns it to the caller.
 * onCreate reads the AddressParam2 extra and binds views, and initMap requests the map
 * asynchronously. Only onMapCreated builds the DestinationPinSelector, so the picker exists only
 * once the map is ready. From then on the picker drives the page through its listener callbacks: a
 * drag disables the confirm button, while a resolved address or a failed lookup stores
 * selectedPoi, fills the text views and enables it. Confirm returns selectedPoi as the result, and
 * reset moves the pin to the current location or the start POI.
 */
package com.sdk.address.address.destination;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.sdk.address.R;
import com.sdk.address.fastframe.BaseActivity;

import e.g.c.map.MapCallback;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.destination.pin.DestinationPinSelector;
import app.destination.pin.PinRequestParams;
import app.map.state.DestinationSelectState;
import app.map.state.NamePair;
import map.pin.bubble.OneLineBubble;
import app.util.ScreenUtils;
import app.gps.LocationInfo;
import app.address2.DestinationMapPresenter;
import e.u.a.util.MapUtils;
import app.address.model2.AddressParam2;
import app.address.model2.ConfirmedProductCategory;
import app.address.model2.Logger;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.BottomCard;

/**
 * Acts as both the map-ready callback and the pin listener. It is added to the picker in
 * setupAddressPicker and removed in onDestroy.
 */
public class DestinationPoiSelectActivity extends BaseActivity implements MapCallback,DestinationPinSelector.DestinationListener {
    public final String TAG = "DestinationPoiActivity";
    /**
     * Created in onCreate before any early finish, so onDestroy can release it without a null
     * check. It is registered only between onResume and onPause.
     */
    public DestinationMapPresenter mapHelper;//持有地图相关接口
    public AddressParam2 addressParam = null;
    /**
     * False until the first resolved or fallback address arrives. That first result shows the
     * begin bubble text, and every later one shows the end text.
     */
    public boolean beginTextShown = false;
    /**
     * Overwritten in onCreate by the map_choose_type_param extra and passed to the picker as its
     * source tag.
     */
    public String mapChooseType = "";
    public Button confirmButton = null;

    public MapView mapView;
    public MapController mapController;

    /**
     * Null until onMapCreated runs setupAddressPicker, which is why onDestroy checks it.
     */
    public DestinationPinSelector addressPicker;
    public PoiInfo initialPoi;//初始地址

    // 拖拽地址信息
    public PoiInfo selectedPoi;
    /**
     * Read only as the initial pin padding. When it is null, setupAddressPicker uses a bottom
     * inset of 200 instead.
     */
    public Padding mapPadding;

    public TextView displayNameView = null;
    public TextView addressAllView = null;
    public ImageButton resetButton = null;

    @Override
    public void loadContentView(Bundle param) {
        // 这个界面中直接在onCreate中进行setContentView，这里空实现
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.poi_one_activity_destination_select);
        setTitle(getString(R.string.poi_one_destination_activity_title));
        mapHelper = new DestinationMapPresenter(this);

        Intent intent = getIntent();
        if (intent != null) {
            // When the extra is absent, addressParam stays null and the check below closes the
            // page.
            addressParam = (AddressParam2) intent.getSerializableExtra("ExtraAddressParam");
        }
        // Without an address param, or without a valid start POI, the page closes at once: views
        // are not bound and the map is not initialised.
        if (addressParam == null) {
            finish();
            return;
        }
        mapChooseType = intent.getStringExtra("map_choose_type_param");
        // The start POI also sets the initial pin position in setupAddressPicker and the reset
        // fallback, so it must be valid before anything else runs.
        initialPoi = addressParam.startPoiAddressPair.rpcPoi;
        if (initialPoi == null || !initialPoi.isValid()) {
            finish();
            return;
        }
        Logger.logWarn(TAG, "onCreate-initialAddressPoi==" + initialPoi);

        // Views are bound first because initMap works on the mapView that bindViews looks up.
        bindViews();
        initMap(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle step is forwarded to the MapView, matching the onCreate that initMap
        // forwards.
        mapView.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
        // The presenter is registered only while the page is in the foreground.
        mapHelper.register();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
        mapHelper.unregister();
    }

    @Override
    public void onStop() {
        super.onStop();
        mapView.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapHelper.release();
        if (addressPicker != null) {
            // Stopping the pin and removing this listener ends the picker's callbacks into this
            // activity as it is destroyed.
            addressPicker.stopPin();
            addressPicker.removeListener(this);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 出场动画
        overridePendingTransition(0, R.anim.poi_one_address_bottom_out);
    }

    private void initMap(Bundle bundle) {
        // The vendor is set before onCreate is forwarded. getMapAsync later calls onMapCreated on
        // this activity.
        mapView.setVendor(MapProvider.DIDI);
        mapView.onCreate(bundle);
        mapView.getMapAsync(this);
    }

    /*
    初始化地图选点组件，并展示初始地址
     */
    private void setupAddressPicker() {
        Padding pickerPadding = new Padding();
        pickerPadding.top = ScreenUtils.dipToPx(this, 72f);
        pickerPadding.bottom = ScreenUtils.dipToPx(this, 220f);
        pickerPadding.left = 50;
        pickerPadding.right = 50;
        PinRequestParams.Builder builder = new PinRequestParams.Builder(this, mapController, mapController.getMapVendor(), addressParam.productid, addressParam.accKey, addressParam.businessType, "");
        // Start and end points are optional: each is set only when its pair exists and its RPC POI
        // is valid.
        if (addressParam.startPoiAddressPair != null && addressParam.startPoiAddressPair.isRpcPoiValid()) {
            // 设置上车点
            builder.setCurrentAddress(addressParam.startPoiAddressPair.rpcPoi.base_info);
        }
        if (addressParam.endPoiAddressPair != null && addressParam.endPoiAddressPair.isRpcPoiValid()) {
            // 设置下车点
            builder.setDestPoint(addressParam.endPoiAddressPair.rpcPoi.base_info);
        }
        // 目的地选地图的状态
        builder.setFromSrcTag(mapChooseType);
        addressPicker = new DestinationPinSelector(builder.build());
        addressPicker.setAdsorbActive(true);//打开吸附
        addressPicker.addListener(this);

        // The pin starts at the start POI that onCreate has already validated.
        BaseInfo baseInfo = addressParam.startPoiAddressPair.rpcPoi.base_info;

        Padding padding = mapPadding;
        if (padding == null) {
            padding = new Padding(0, 0, 0, 200);
        }
        // If the business type matches the confirmed product category, the sixth argument is
        // false; otherwise it is true. The reset fallback repeats this rule.
        boolean isCategoryMatch = ConfirmedProductCategory.getInstance().isCategoryMatch(addressParam.businessType);
        addressPicker.changeDepartureLocation(new LatLng(baseInfo.lat, baseInfo.lng), baseInfo.coordinate_type, padding, true, true, !isCategoryMatch,MapUtils.getFirstPageViewLevel());
        addressPicker.highlightMarker();

        // The bubble is optional, so the text is set only when the picker provides a
        // OneLineBubble.
        OneLineBubble oneBubbleTip = addressPicker.getBubbleView(OneLineBubble.class);
        if (oneBubbleTip != null) {
            // 初始化的bubble
            oneBubbleTip.setText(getString(R.string.poi_one_address_select_destination_begin_text));
            oneBubbleTip.show();
        }
    }

    private void bindViews() {
        mapView = findViewById(R.id.destination_map_view);

        confirmButton = (Button) findViewById(R.id.destination_confirm_button);
        // Disabled until the picker reports an address, so nothing can be confirmed before a
        // selection exists.
        confirmButton.setEnabled(false);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // Returns the last resolved or fallback POI under this key, with result code
                // 11135.
                data.putExtra("poi_confirm_map_select_address", selectedPoi);
                setResult(11135, data);
                finish();
            }
        });

        displayNameView = (TextView) findViewById(R.id.destination_display_name);
        addressAllView = (TextView) findViewById(R.id.destination_address_all_name);
        resetButton = (ImageButton) findViewById(R.id.map_reset_button);
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored until the map exists, since the picker is only created after
                // onMapCreated.
                if (mapView == null || mapView.getMap() == null) {
                    return;
                }

                LocationInfo userLocation = mapHelper.getCurrentLocation();
                // Reset always uses a bottom inset of 200, whatever mapPadding holds.
                Padding padding = new Padding(0, 0, 0, 200);

                // The button is disabled before the pin moves, because the new position has to be
                // resolved again before it can be confirmed.
                confirmButton.setBackgroundColor(getResources().getColor(R.color.destination_button_disable_color));
                confirmButton.setEnabled(false);
                addressPicker.highlightMarker();
                Logger.logWarn(TAG,"userLocation=" + (userLocation == null ? "userLocation == null" : userLocation.toString()));
                if (userLocation != null) {
                    // Coordinate type 0 is sent as "wgs84" and every other value as "gcj02"; for
                    // example, a location with type 1 is sent as "gcj02".
                    addressPicker.changeDepartureLocation(new LatLng(userLocation.getLatitude(), userLocation.getLongitude()),
                            userLocation.getCoordType() == 0 ? "wgs84" : "gcj02", padding, true, true, true,MapUtils.getFirstPageViewLevel());
                } else {
                    // Without a current location, the pin falls back to the start POI, using the
                    // same flag rule as setupAddressPicker.
                    BaseInfo baseInfo = addressParam.startPoiAddressPair.rpcPoi.base_info;
                    boolean isCategoryMatch = ConfirmedProductCategory.getInstance().isCategoryMatch(addressParam.businessType);
                    addressPicker.changeDepartureLocation(new LatLng(baseInfo.lat, baseInfo.lng), baseInfo.coordinate_type, padding, true, true, !isCategoryMatch,MapUtils.getFirstPageViewLevel());
                }
            }
        });
    }

    @Override
    public void onDepartureLoading(String id, LatLng latlng, String email) {
        // While an address is loading, the marker is only highlighted and the button state is left
        // unchanged.
        addressPicker.highlightMarker();
    }

    //拖拽时回调
    @Override
    public void onDragStart() {
        // A drag invalidates the previous choice, so confirm stays disabled until onAddressChanged
        // or onDepartureFailed enables it again.
        confirmButton.setBackgroundColor(getResources().getColor(R.color.destination_button_disable_color));
        confirmButton.setEnabled(false);
        addressPicker.highlightMarker();

        OneLineBubble oneBubbleTip = addressPicker.getBubbleView(OneLineBubble.class);
        if (oneBubbleTip != null) {
            oneBubbleTip.setText(getString(R.string.poi_one_address_select_destination_dragging_text));
            oneBubbleTip.show();
        }
    }

    //城市变化时回调
    @Override
    public void onCityChanged(DestinationSelectState state) {

    }

    /**
     * 地址变化回调接口
     */
    @Override
    public void onAddressChanged(NamePair namePair, DestinationSelectState state) {


        // A null state is ignored. A station that is null or invalid also returns early, leaving
        // the previous selectedPoi and any button that a drag or reset disabled untouched.
        addressPicker.highlightMarker();
        if(state != null){
            PoiInfo rpcPoi = state.getStation();
            Logger.logWarn(TAG, "onDestinationAddressChanged-rpcPoi==" + (rpcPoi == null ? "rpcPoi==null" : rpcPoi));

            if (rpcPoi == null || !rpcPoi.isValid()) {
                return;
            }
            // Only a valid station replaces selectedPoi. The second text line comes from
            // updateBottomCard.
            selectedPoi = rpcPoi;
            displayNameView.setText(rpcPoi.base_info.displayname);
                updateBottomCard(rpcPoi);

            confirmButton.setBackgroundColor(getResources().getColor(R.color.poi_one_destination_button_bg));
            confirmButton.setEnabled(true);
            addressPicker.highlightMarker();
            OneLineBubble oneBubbleTip = addressPicker.getBubbleView(OneLineBubble.class);
            if (oneBubbleTip != null) {
                // The flag is shared with onDepartureFailed, so whichever result arrives first
                // shows the begin text.
                if (!beginTextShown) {
                    // 第一次展示bubble
                    oneBubbleTip.setText(getString(R.string.poi_one_address_select_destination_begin_text));
                    beginTextShown = true;
                } else {
                    // 之后展示bubble
                    oneBubbleTip.setText(getString(R.string.poi_one_address_select_destination_end_text));
                }
                oneBubbleTip.show();
            }
        }
    }

    // 地址获取失败时回调
    @Override
    public void onDepartureFailed(LatLng latLng) {

        Logger.logWarn(TAG, "onFetchAddressFailed-latLng==" + (latLng == null ? "latLng" : latLng));
        String defaultAddress = getResources().getString(R.string.poi_one_address_select_destination_location_address);

        // The lookup failed, so a placeholder POI is built at the dragged coordinates, with
        // city_id -1 and default names, so the user can still confirm that point.
        BaseInfo baseInfo = new BaseInfo();
        baseInfo.displayname = defaultAddress;
        baseInfo.address = defaultAddress;
        baseInfo.addressAll = defaultAddress;
        baseInfo.city_id = -1;
        baseInfo.city_name = getResources().getString(R.string.poi_one_address_select_city_default_name);
        baseInfo.poi_id = "rgeo_default";
        baseInfo.srctag = "end_drag_map_default";
        baseInfo.lat = latLng.latitude;
        baseInfo.lng = latLng.longitude;
        // The coordinate type follows the vendor of the map on screen, because latLng comes from
        // that map.
        baseInfo.coordinate_type = MapUtils.getCoordTypeByMapType(mapView.getMapVendor());

        PoiInfo poiInfo = new PoiInfo();
        poiInfo.base_info = baseInfo;

        selectedPoi = poiInfo;
        displayNameView.setText(getResources().getString(R.string.poi_one_address_select_destination_location_address));
        // The second line is cleared rather than repeating the placeholder name shown above it.
        addressAllView.setText("");

        confirmButton.setBackgroundColor(getResources().getColor(R.color.poi_one_destination_button_bg));
        confirmButton.setEnabled(true);
        addressPicker.highlightMarker();
        OneLineBubble oneBubbleTip = addressPicker.getBubbleView(OneLineBubble.class);
        if (oneBubbleTip != null) {
            if (!beginTextShown) {
                // 第一次展示bubble
                oneBubbleTip.setText(getString(R.string.poi_one_address_select_destination_begin_text));
                beginTextShown = true;
            } else {
                // 之后展示bubble
                oneBubbleTip.setText(getString(R.string.poi_one_address_select_destination_end_text));
            }
            oneBubbleTip.show();
        }
    }

    @Override
    public void onMapCreated(MapController mapController) {

        // Stored before setupAddressPicker, which passes the controller and its vendor to the pin
        // builder.
        this.mapController = mapController;
        // The map's built-in controls are turned off, and the page's own reset button handles
        // recentring.
        mapController.getUiSettings().setControlEnabled(false);
        // 赋值给地图数据持有类
        mapHelper.setMapController(mapController);
        // 初始化选点组件
        setupAddressPicker();
    }

    /**
     * The second line prefers the card content from extend_info. It falls back to
     * base_info.addressAll when the card, its parent or its content is missing or empty.
     */
    private void updateBottomCard(PoiInfo poiInfo) {
        BottomCard bottomCard = null;
        if (poiInfo.extend_info != null && poiInfo.extend_info.endBottomCardInfo != null) {
            bottomCard = poiInfo.extend_info.endBottomCardInfo.cardBottom;
        }
        if (bottomCard != null && !TextUtils.isEmpty(bottomCard.content)) {
            addressAllView.setText(bottomCard.content);
        } else {
            addressAllView.setText(poiInfo.base_info.addressAll);
        }
        // A colour that Color.parseColor rejects throws IllegalArgumentException and falls back to
        // the default second-line colour, as a missing colour does; for example, "#FF8800" is
        // applied as given.
        if (bottomCard != null && !TextUtils.isEmpty(bottomCard.contentColor)) {
            try {
                addressAllView.setTextColor(Color.parseColor(bottomCard.contentColor));
            } catch (IllegalArgumentException e) {
                addressAllView.setTextColor(getResources().getColor(R.color.poi_one_address_bottom_second_line_color));
            }
        } else {
            addressAllView.setTextColor(getResources().getColor(R.color.poi_one_address_bottom_second_line_color));
        }
    }
}
