/*
 * Base for main-page map scenes that drive a departure pin. onEnter obtains the pin component from
 * the ComponentManager, attaches the wrapped pin and location listeners and registers a local
 * broadcast receiver for address and city selections, and onLeave undoes that. Pin and location
 * events pass through wrappers built in the constructor. These update the shared pinPosition and
 * poiInfo state, forward to the listeners in the SceneParam and then call overridable hooks such
 * as onPoiChanged. Address and city broadcasts move the pin, or fill RouteInfoHolder when there is
 * no pin. sceneValid gates the public pin operations: onEnter sets it as its last step and onLeave
 * clears it first.
 */
package mainpage.scene.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.address.model2.Log2;
import app.address.model2.Logger;
import app.address.model2.StatsReporter;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.model.City;
import app.gps.LocError;
import app.gps.LocationInfo;
import app.common.framework.components.departure.DepartureManager;
import app.sdk.business.departure.core.EventTracker;
import app.map.util.AdsorbConfig;
import app.location.LocationHelper;
import app.departure.pin.DeparturePin;
import app.departure.pin.RouteHelper;
import app.departure.pin.RouteInfoHolder;
import app.departure.pin.RouteListener;
import app.map.flow.route.MultiCarRouteController;
import app.map.card.support.BubbleConfig;
import app.map.card.support.MapEventTracker;
import app.map.card.support.MapUtil2;
import app.map.address.AddressQuery;
import app.map.address.PoiInfo;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import e.g.c.map.MapProvider;
import e.g.j.k.model.LatlngCoType;

import map.flow.component.ComponentManager;

import java.util.Arrays;
import java.util.List;

import mainpage.scene.Scene;
import mainpage.scene.data.BizInfo;
import mainpage.scene.data.PaddingProvider;

/**
 * 主页面的抽象场景
 */
public abstract class MainPageScene<T extends SceneParam> implements  Scene {
    public final String TAG = DepartureManager.class.getSimpleName();
    /**
     * True only from the end of onEnter until onLeave; setPinPosition, resetPin,
     * setCancelLocationRequest, onPause and onResume return early while it is false.
     */
    public boolean sceneValid;
    public T param;
    public MapView mapView;

    /**
     * Obtained in onEnter only for a logged-in passenger and null otherwise, so every use checks
     * it.
     */
    public DeparturePin pinMarker;
    public final ComponentManager pinManager;
    /**
     * Copied from param.paddingProvider when the scene is constructed.
     */
    public PaddingProvider departureInfo;
    /**
     * Read by handleAddressChanged: 1 moves the pin to the selected address and 2 hands it to
     * onAddressSelected; it is set back to 0 after each address broadcast that is handled.
     */
    public int addressType = 0;
    /**
     * Address last placed on the pin from an address broadcast; cleared when a POI fetch fails or
     * when a later POI result lies 5 or more distance units from the pin.
     */
    public BaseInfo poiInfo;
    /**
     * Last position reported by the pin component; set to null whenever the scene moves the pin
     * itself.
     */
    public LatLng pinPosition;

    public Handler mainHandler;
    /**
     * Set by onPause so that onResume re-shows the pin only after a pause.
     */
    public boolean paused = false;

    /**
     * Created in the constructor, registered in onEnter, then unregistered and nulled in onLeave.
     */
    public BroadcastReceiver addressReceiver;
    public LocalBroadcastManager broadcastManager;

    /**
     * Wrappers between the pin and location sources and the matching listeners in param; onLeave
     * removes and nulls them.
     */
    public RouteListener pinListener;
    public LocationHelper.LocationListener2 statusListener;

    /**
     * Only builds the three wrappers and the handler; nothing is registered until onEnter. param
     * must be non-null, because its paddingProvider is read here.
     */
    public MainPageScene(T param, MapView mapView, ComponentManager pinManager) {
        this.param = param;
        this.mapView = mapView;
        this.pinManager = pinManager;
        this.departureInfo = param.paddingProvider;
        this.addressReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    if ("sdk_address_address_selected_action".equals(intent.getAction())) {
                        // A missing code extra reads as 0, which is not Activity.RESULT_OK (-1),
                        // so such an intent is only logged.
                        int code = intent.getIntExtra("code", 0);
                        if (code == Activity.RESULT_OK) {
                            handleAddressChanged(intent);
                        } else {
                            Log2.logInfo("mainpage", "mBroadcastReceiver onReceive");
                        }
                    }
                    // City selections are handled whatever the result code.
                    if ("sdk_address_city_selected_action".equals(intent.getAction())) {
                        handleCityChanged(intent);
                    }
                }
            }
        };
        this.pinListener = new RouteListener() {
            @Override
            public void onPositionChanged(LatLng latLng) {
                // The position is stored before forwarding, so the field updates even when param
                // has no pin listener.
                pinPosition = latLng;
                if (param.pinListener != null) {
                    param.pinListener.onPositionChanged(latLng);
                    Log2.logInfo("mainpage", "onPinLoading pinLocation:%s", latLng == null ? "no_latlng" : latLng.toString());
                }

            }

            @Override
            public void onCityChanged(AddressQuery addressQuery) {
                if (param.pinListener != null) {
                    param.pinListener.onCityChanged(addressQuery);
                    Log2.logInfo("mainpage", "onPinCityChanged citychange");
                }

            }

            @Override
            public void onPoiChanged(AddressQuery addressQuery) {
                //update pin location
                if (addressQuery != null && addressQuery.poi != null) {
                    PoiInfo poiInfo = addressQuery.poi;
                    pinPosition = new LatLng(poiInfo.latitude, poiInfo.longitude);
                    int cityId = addressQuery.poi.cityId;

                    RouteHelper.recordNearbyRoute(cityId, pinPosition,
                            app.map.card.support.LocationHelper.getLastKnownLatLng(mapView.getContext()));
                }
                if (param.pinListener != null) {
                    // poiInfo here is the scene field (the address placed from a broadcast), since
                    // the local declared above is out of scope. When the result is not available
                    // and the config flag is off, the field is checked against the pin. For
                    // example, a distance of 3 copies its address, name, id, source tag and search
                    // id onto the result, while a distance of 12 clears the field.
                    if (poiInfo != null && !addressQuery.isAvailable() && !AdsorbConfig.isUncommonSafeEnabled()) {
                        if (pinPosition != null) {
                            LatLng ll = new LatLng(poiInfo.lat, poiInfo.lng);
                            double nx = MapUtil2.getDistance(ll, pinPosition);
                            if (nx < 5) {
                                addressQuery.poi.address = poiInfo.address;
                                addressQuery.poi.displayName = poiInfo.displayname;
                                addressQuery.poi.uid = poiInfo.poi_id;
                                addressQuery.poi.srcTag = poiInfo.srctag;
                                addressQuery.poi.searchId = poiInfo.searchId;
                            } else {
                                poiInfo = null;
                            }

                        }

                    }
                    // A summary BaseInfo is built for tracking and for onPoiResultWithAddress; its
                    // display name comes from addressQuery.source and is_recommend_absorb is
                    // always 0 here.
                    if (addressQuery != null && addressQuery.poi != null) {
                        BaseInfo baseInfo = new BaseInfo();
                        baseInfo.poi_id = addressQuery.poi.uid;
                        baseInfo.srctag = addressQuery.poi.srcTag;
                        baseInfo.displayname = addressQuery.source;
                        baseInfo.coordinate_type = MapUtil2.getLabelForType(addressQuery.poi.cotype);
                        baseInfo.lat = addressQuery.poi.latitude;
                        baseInfo.lng = addressQuery.poi.longitude;
                        baseInfo.is_recommend_absorb = 0;
                        baseInfo.searchId = addressQuery.poi.searchId;
                        MapEventTracker.trackDepartureSendToBiz("mainpagescene_success", baseInfo.searchId, baseInfo);
                        Log2.logInfo("mainpage", "onPinPoiChanged fetch_success address:%s", baseInfo.toString() + "--isShowDepartureRecCard==" + addressQuery.cancelled);
                        onPoiResultWithAddress(addressQuery, baseInfo, param.context);
                    }
                    // onPoiResult runs and the query is forwarded even when no poi was found; all
                    // of this is skipped when param has no pin listener.
                    onPoiResult(addressQuery, param.context);
                    param.pinListener.onPoiChanged(addressQuery);
                }
                // The subclass hook and the stage 4 mark run whether or not param has a listener.
                MainPageScene.this.onPoiChanged(addressQuery);
                StatsReporter.getInstance().markStage(4);

            }

            @Override
            public void onFetchPoiFailed(AddressQuery addressQuery) {
                //update address info
                BaseInfo baseInfo = new BaseInfo();
                baseInfo.poi_id = "rgeo_default";
                baseInfo.srctag = "android_default";
                baseInfo.displayname = addressQuery.source;
                baseInfo.coordinate_type = "gcj02";
                if (addressQuery != null && addressQuery.getPoi() != null) {
                    baseInfo.lat = addressQuery.getPoi().latitude;
                    baseInfo.lng = addressQuery.getPoi().longitude;
                }
                baseInfo.is_recommend_absorb = 0;

                if (param.pinListener != null) {
                    // The failure reaches param's listener as onPoiChanged with the same query,
                    // not as onFetchPoiFailed.
                    param.pinListener.onPoiChanged(addressQuery);
                    MapEventTracker.trackDepartureSendToBiz("mainpagescene_fail", "fetchfail", baseInfo);
                    Log2.logInfo("mainpage", "onPinFetchPoiFailed fetch_fail address:%s", baseInfo.toString());
                }
                // Clearing poiInfo means the next POI result is not checked against the previous
                // selected address.
                poiInfo = null;
                MainPageScene.this.onPoiChanged(addressQuery);

                StatsReporter.getInstance().markStage(4);
            }


            @Override
            public void onClear() {
                // After forwarding, the clear is passed on to the scene through the onPinDragStart
                // hook.
                pinPosition = null;
                if (param.pinListener != null) {
                    param.pinListener.onClear();
                    Log2.logInfo("mainpage", "onStartDragging");
                }
                MainPageScene.this.onPinDragStart();
            }
        };

        // Forwards all four location callbacks to param's listener when one is set; only
        // onLocation also reaches the scene, through onLocationResult.
        this.statusListener = new LocationHelper.LocationListener2() {
            @Override
            public void onRegister() {
                if (param.statusListener != null) {
                    param.statusListener.onRegister();
                }
            }

            @Override
            public void onPoll(int errorCode, LocError locError) {
                if (param.statusListener != null) {
                    param.statusListener.onPoll(errorCode, locError);
                }
            }

            @Override
            public void onLocation(LocationInfo locationResult) {
                if (param.statusListener != null) {
                    param.statusListener.onLocation(locationResult);
                }
                MainPageScene.this.onLocationResult(locationResult);

            }

            @Override
            public void onStatusUpdate(String msg, int status, String extra) {
                if (param.statusListener != null) {
                    param.statusListener.onStatusUpdate(msg, status, extra);
                }
            }
        };
        // Bound to the main looper whatever thread constructs the scene.
        mainHandler = new Handler(Looper.getMainLooper());
    }


    /**
     * Reads the selected address from the 'addr' extra, which must be present, since its base_info
     * is read without a check. Stores the address's city as the RouteInfoHolder route index and
     * records a nearby route at its coordinates, then acts on addressType.
     */
    private void handleAddressChanged(Intent intent) {
        app.map.poi.route.PoiInfo addressInfo = (app.map.poi.route.PoiInfo) intent.getSerializableExtra("addr");
        int city_id = addressInfo.base_info.city_id;
        RouteInfoHolder.getInstance().setRouteIndex(city_id);
        double lat = addressInfo.base_info.lat;
        double lng = addressInfo.base_info.lng;
        RouteHelper.recordNearbyRoute(city_id, new LatLng(lat, lng),
                app.map.card.support.LocationHelper.getLastKnownLatLng(mapView.getContext()));

        Log2.logInfo("mainpage", "receive address change addresstype: " + addressType);
        if (addressType == 1 && pinMarker != null) {

            poiInfo = addressInfo.base_info;
            pinPosition = null;
            String source = "";
            // The 'rec' extra is unboxed directly, so it must be present; true tags the pin
            // operation 'rec_poi' and false tags it 'sug_poi'.
            boolean isRecommendAddress = (Boolean) intent.getSerializableExtra("rec");
            if (isRecommendAddress) {
                source = "rec_poi";
            } else {
                source = "sug_poi";
            }
            pinMarker.setPinOperation(source);
            pinMarker.updatePoiInfo(addressInfo);
            // Moves the pin to the address, in the address's own coordinate type, at the current
            // zoom.
            pinMarker.setDepartureLocation(new LatLng(lat, lng), true, getZoomLevel(), false, true, poiInfo.coordinate_type);
            Log2.logInfo("mainpage", "receive address change op:%s address:%s", source,
                    poiInfo == null ? "no_address" : poiInfo.toString());
            EventTracker.setDeparturePageIsActive(false);
        }
        if (addressType == 2) {
            onAddressSelected(addressInfo.base_info);
        }

        // Reset after every handled address, so a later broadcast that arrives without a new
        // addressType leaves the pin alone.
        addressType = 0;

    }

    /**
     * Ignores a city equal to the current RouteInfoHolder route index; a null city skips that
     * check. Otherwise it picks a center for the new city and moves the pin there, or fills
     * RouteInfoHolder when there is no pin.
     */
    private void handleCityChanged(Intent intent) {
        City city = (City) intent.getSerializableExtra("city");
        if (city != null) {
            RouteInfoHolder routeInfoHolder = RouteInfoHolder.getInstance();
            int currentId = routeInfoHolder.getRouteIndex();
            if (currentId == city.cityId) {
                Log2.logInfo("mainpage", "The same city id: %s", city.cityId);
                return;
            }
        }

        LatLng Center = null;
        // coordinate type of the chosen center; empty falls back to the map vendor's default below
        String centerCoordinateType = "";
        // When the city matches RouteHelper's recorded route city and a nearby point exists, the
        // cached device location is used first (coordinate type 0 means wgs84, any other value
        // gcj02), then the nearby point. Any other city centers on its own lat/lng, and a null
        // city leaves Center null.
        if (city != null && city.cityId == RouteHelper.routeIndex && RouteHelper.nearbyPoint != null) {
            LocationInfo locationInfo = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
            if (locationInfo != null) {
                Center = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
                centerCoordinateType = locationInfo.getCoordinateType() == 0 ? "wgs84" : "gcj02";
            } else {
                Center = RouteHelper.nearbyPoint;
                centerCoordinateType = city.coordinate_type;
            }
        } else if (city != null) {
            Center = new LatLng(city.lat, city.lng);
            centerCoordinateType = city.coordinate_type;
        }
        // For example, an empty center type stays wgs84 on a Google map and becomes gcj02 on any
        // other vendor.
        String coordinate_type = "wgs84";
        if (!TextUtils.isEmpty(centerCoordinateType)) {
            coordinate_type = centerCoordinateType;
        } else if (mapView.getMapVendor() != MapProvider.GOOGLE) {
            coordinate_type = "gcj02";
        }
        if (pinMarker != null) {
            pinPosition = null;
            pinMarker.setPinOperation("change_city");
            pinMarker.setDepartureLocation(Center, true, getZoomLevel(), true, true, coordinate_type);
            Log2.logInfo("mainpage", "receive city change op:%s city:%s", "change_city",
                    city == null ? "" : city.toString());
        } else {
            // Without a pin, the shared RouteInfoHolder is reset and filled with the center, the
            // coordinate type and the loading and enabled flags.
            RouteInfoHolder.getInstance();
            RouteInfoHolder.reset();
            RouteInfoHolder.getInstance().setRouteLoading(true);
            RouteInfoHolder.getInstance().setRouteName(coordinate_type);
            RouteInfoHolder.getInstance().setStartPoint(Center);
            RouteInfoHolder.getInstance().setEnabled(true);
        }

        // The subclass hook runs in both branches, even for a null city.
        onCityChanged(city);
    }


    /**
     * Moves the pin back to the location that getPinLocation(true) reports, tagged 'back_to_loc';
     * the pin is disabled even when no location comes back.
     */
    private void resetPin(Padding padding) {
        if (!sceneValid || pinMarker == null) {
            return;
        }
        Log2.logInfo("mainpage", "reset op: back_to_loc");
        LatlngCoType pair = pinMarker.getPinLocation(true);
        pinMarker.setPinEnabled(false);
        if (pair != null) {
            pinPosition = null;
            pinMarker.setPinOperation("back_to_loc");
            pinMarker.setDepartureLocation(pair.latLng, false, getZoomLevel(), false, true, pair.coType);
            Log2.logInfo("mainpage", "reset op:%s center:%s", "back_to_loc", pair);
        }

        EventTracker.setDeparturePageIsActive(false);
    }

    /**
     * 处理用户滑动地图的操作
     */
    public void onPinDragStart() {

    }

    /**
     * 根据经纬度修改pin点位置的接口
     */
    public void setPinPosition(LatLng latLng) {
        // Uses gcj02 as the coordinate type.
        this.setPinPosition(latLng, "gcj02");

    }

    /**
     * 根据经纬度修改pin的位置接口
     */
    public void setPinPosition(LatLng latLng, String coordinateType) {
        // Ignored before onEnter finishes and after onLeave; does nothing when there is no pin.
        if (!sceneValid) {
            return;
        }
        if (pinMarker != null) {
            pinPosition = null;
            pinMarker.setDepartureLocation(latLng, true, getZoomLevel(), false, true, coordinateType);
            Log2.logInfo("mainpage", "setPinPosition latlng:%s", latLng == null ? "no_latlng" : latLng.toString());
        }

    }

    /**
     * 设置padding
     */
    public void setPadding(Padding padding, boolean isBack) {
        // The pin reset runs first; the back event is tracked only when isBack is true.
        resetPin(padding);
        if (isBack) {
            MapEventTracker.trackBaseBack(param);
        }
    }


    public abstract void onPoiChanged(AddressQuery searchResult);

    public void onPoiResult(AddressQuery addressQuery, Context context) {

    }

    public void onPoiResultWithAddress(AddressQuery addressQuery, BaseInfo baseInfo, Context context) {

    }

    public void onLocationResult(LocationInfo locationInfo) {

    }

    public abstract void onAddressSelected(BaseInfo poiInfo);

    public void onCityChanged(City city) {

    }

    public void setCancelLocationRequest(boolean isCancelLocationRequest) {
        // Logged before the validity check, so ignored calls also appear in the log.
        Logger.logWarn(MAP_FLOW_VIEW_ID, "MainPageScene--setIsCancelLocationRequest--!isSceneValid" + sceneValid + "--(mPin != null)=" + (pinMarker != null) + "isCancelLocationRequest" + isCancelLocationRequest);
        if (!sceneValid) {
            return;
        }
        if (pinMarker != null) {
            // Only updates an existing pin; a new pin takes its value from
            // param.cancelLocationRequest in onEnter.
            pinMarker.isCancelLocationRequest = isCancelLocationRequest;
        }

    }

    /**
     * Read in onEnter into param.zoomLevel and again for every pin move.
     */
    public abstract Float getZoomLevel();

    @Deprecated
    public void resetPadding(Padding padding) {
        // Behaves like setPadding(padding, true).
        resetPin(padding);
        MapEventTracker.trackBaseBack(param);
    }

    /**
     * 判断当前scene是否支持pin点
     */
    public boolean isPinVisible(int productId) {
        // False whenever no pin was obtained, such as before onEnter or for a passenger who is not
        // logged in.
        return pinMarker != null ? pinMarker.isProductSupported(productId) : false;
    }

    @Override
    public String getSceneId() {
        // Null unless a subclass overrides it.
        return null;
    }


    public List<String> getDepartureIds() {
        // Passed with getExtraSceneIds to pinManager.retainComponents in onEnter; the base class
        // keeps only 'DEPARTURE_ID' and passes null extra ids.
        return Arrays.asList("DEPARTURE_ID");
    }

    public List<String> getExtraSceneIds() {
        return null;
    }

    @Override
    public void onLeave() {
        Log2.logInfo("mainpage", "leave");
        // Validity is cleared first, so pin operations stop before listeners are detached. Each
        // listener is nulled after removal, so a second onLeave skips it. broadcastManager is
        // assigned in onEnter, so onEnter must have run before this.
        sceneValid = false;
        if (pinMarker != null && pinListener != null) {
            pinMarker.removePinListener(pinListener);
            Log2.logInfo("mainpage", "leave remove pinlistener");
            pinListener = null;
        }
        if(addressReceiver!=null){
            broadcastManager.unregisterReceiver(addressReceiver);
            addressReceiver = null;
        }
        if(statusListener != null){
            LocationHelper.getInstance(mapView.getContext()).removeListener(statusListener);
            statusListener = null;
        }
    }

    @Override
    public void onEnter() {
        // The route cache is cleared and location updates start before any pin exists.
        MultiCarRouteController.clearRouteCache();
        LocationHelper.getInstance(mapView.getContext()).addListener(statusListener);
        pinManager.retainComponents(getDepartureIds(), getExtraSceneIds());
        BizInfo bizInfo = param.bizInfo;
        Log2.logInfo("mainpage", "enter productid:%s", bizInfo == null ? "no_biz" : bizInfo.getBizType());
        // param.pinLayer must be non-null, because it is read here and below without a check.
        if (BubbleConfig.isHkCity()) {
            MapEventTracker.trackVisionHkTest(param.pinLayer.getPassengerId(), param.pinLayer.getPhoneNum());
        }
        if (param.pinLayer.isLoggedIn()) {
            // Set before the pin is obtained, since param is passed to obtainDepartureComponent.
            param.zoomLevel = getZoomLevel();
            pinMarker = pinManager.obtainDepartureComponent(mapView.getContext(), mapView.getMap(), param);
            // Removing before adding keeps a component that already holds this listener from
            // registering it twice.
            pinMarker.removePinListener(pinListener);
            pinMarker.isCancelLocationRequest = param.cancelLocationRequest;
            if (pinMarker.isCancelLocationRequest) {
                Logger.logWarn(MAP_FLOW_VIEW_ID, "MainPageScene--enter--mParam.isCancelLocationRequest" + param.cancelLocationRequest);
            }
            Log2.logInfo("mainpage", "enter remove pinlistener");
            pinMarker.addPinListener(pinListener);
            Log2.logInfo("mainpage", "enter add pinlistener");
            pinMarker.show();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("sdk_address_address_selected_action");
        intentFilter.addAction("sdk_address_city_selected_action");
        // The receiver uses the local broadcast manager of param.context.
        broadcastManager = LocalBroadcastManager.getInstance(param.context);
        broadcastManager.registerReceiver(addressReceiver, intentFilter);
        // Set last, so the pin and receiver are in place before the public pin operations accept
        // calls.
        sceneValid = true;
    }

    @Override
    public void onPause() {
        Log2.logInfo("mainpage", "onPause");
        // Skipped while the scene is not active; otherwise stops location updates and hides the
        // pin.
        if (!sceneValid)
            return;
        LocationHelper.getInstance(mapView.getContext()).removeListener(statusListener);
        paused = true;
        if (pinMarker != null) {
            pinMarker.hide();
        }
    }

    @Override
    public void onResume() {
        Log2.logInfo("mainpage", "onResume");
        if (!sceneValid)
            return;
        LocationHelper.getInstance(mapView.getContext()).addListener(statusListener);
        // The pin is shown again only after a pause.
        if (paused && pinMarker != null) {
            pinMarker.show();
        }
    }
}
