/*
 * Drives the departure pin on the map. It builds a DepartureController from scene data, chooses
 * where to place the pin when shown, follows GPS fixes, and turns controller callbacks into
 * AddressQuery objects sent to the registered RouteListeners. applyData() must run first, because
 * it creates pinView, the location listener and the POI listener that show(), updateData() and
 * most other methods use. show() registers for locations and calls startDeparturePin(), which
 * tries these in order: stored route options, the first recommendation, a pending move, a stored
 * start point and the cached GPS fix; if none applies, it stops the pin. Start point, end point,
 * loading flag and timing are shared through the RouteInfoHolder singleton, while
 * firstLocationSet, lastProductId and useDefaultProduct are static and so outlive any one
 * instance.
 */
package app.departure.pin;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.address.model2.Log2;
import app.address.model2.Logger;
import app.address.model2.MapPerfTracker;
import app.address.model2.StatsReporter;
import app.departure2.DepartureController;
import e.g.v.s.g.departurestate.DepartureState;
import e.g.v.s.g.departurestate.MarkerStyle;
import map.bubble.BaseBubble;
import e.g.v.s.g.graymarker.GrayMarkerPresenter;
import e.g.v.s.g.model.RideContext;
import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.geo.util.CollectionUtils;
import app.gps.LocError;
import app.gps.LocationInfo;
import app.location.LocationHelper;
import app.location.poi.PoiListener;
import app.map.poi.route.result.SpecialPoiGuidance;
import app.map.address.AddressQuery;
import app.map.address.PoiInfo;
import app.map.card.support.BubbleConfig;
import app.map.card.support.MapEventTracker;
import app.map.card.support.MapUtil2;
import app.map.card.support.RichTextParser;
import app.map.config.MapConfig;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.ExtendInfo;
import app.map.poi.route.result.AreaFunction;
import app.map.poi.route.result.AreaOverlayInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.RecommendInfo;
import app.map.poi.route.result.StationCardData;
import app.map.poi.route.result.StationFencePoi;
import app.map.poi.route.result.StationInfo;
import app.map.util.MapUtils;
import mainpage.scene.data.BizInfo;
import mainpage.scene.impl.SceneParam;
import map.flow.component.MapComponent;
import e.g.j.k.model.CityConfig;
import e.g.j.k.model.LatlngCoType;
import map.tracking.omega.MapOmegaTracker;
import mapbusiness.info.InfoProvider;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.flow.R;
import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DeparturePin implements MapComponent<SceneParam>, DepartureController.AddressChangeListener {

    /**
     * Tag used for the debug log in checkNeedRgeo().
     */
    public static final String logTag = "c";
    public Context context;
    public MapController map;
    public PoiListener departureListener;
    public DepartureController pinView;
    public LocationHelper.LocationListener2 locationListener;
    /**
     * 0 at construction and after destroy(), 1 after hide(), 2 after show();
     * setDepartureLocation() moves the pin at once only at 2, and onLocation ignores fixes at 0.
     */
    public int status = 0;
    /**
     * Last CityConfig passed to setCityConfig(); it is stored only once pinView exists.
     */
    public CityConfig pinState;
    /**
     * Receivers of onPoiChanged, onCityChanged, onClear, onPositionChanged and onFetchPoiFailed;
     * addPinListener() and removePinListener() lock on this list object, and updateData() replaces
     * its contents with the scene's listener.
     */
    public ArrayList<RouteListener> pinListeners;
    public SceneParam departureInfo;
    /**
     * Move requested by setDepartureLocation() while not shown; startDeparturePin() takes it and
     * clears it before applying, so it is replayed at most once.
     */
    public PendingMoveTask pendingMove;
    /**
     * Once true, neither startDeparturePin() nor the POI listener applies a first recommended
     * result any more; set there, in applyData() for special biz types and in onAddressChanged().
     * Being static, it keeps its value across instances.
     */
    public static boolean firstLocationSet;
    // 最低可接受的GPS精度，超过这个值就提示用户GPS精度太低
    public static final int LOW_ACCURACY_METERS = 200;

    /**
     * Left and right padding, in dp, used by buildPadding() on the Google branch.
     */
    public static final int SIDE_PADDING_DP = 5;

    public PinGestureListener mapGestureListener;
    /**
     * When true, checkNeedRgeo() returns false so GPS fixes never move the pin, and
     * checkNeedRequest() returns true past the time limit instead of clearing the start time.
     */
    public boolean isCancelLocationRequest = false;
    /**
     * Set once a GPS-based position is applied; while false, onLocation reports the later perf
     * stages for fixes that do not move the pin. hide() clears it.
     */
    public boolean locationPending = false;

    /**
     * Biz type the pin was last switched to; switchProduct() returns false at once when asked for
     * this same id.
     */
    public static int lastProductId;
    /**
     * Starts true and is set false the first time a biz type other than 261, 309 or 363 is seen;
     * this class only ever sets it to false, after which switchProduct() treats each switch as
     * "change_product".
     */
    public static boolean useDefaultProduct = true;

    /**
     * Only stores the context and map and creates the gesture listener; pinView stays null until
     * applyData(), which also registers the gesture listener.
     */
    public DeparturePin(Context context, MapController mapController) {
        this.context = context;
        this.map = mapController;
        pinListeners = new ArrayList<>();
        mapGestureListener = new PinGestureListener();
    }

    /**
     * Returns true when it issued changeDepartureByProduct(), so callers skip their own
     * changeDepartureLocation(). Returns false for a null center, empty coordinate type or
     * unchanged product, and also when no route is loading and no cached fix is usable;
     * lastProductId is updated before that fix check, so that id still counts as switched.
     * Example: lastProductId 261, productId 100, useDefaultProduct true gives op "default", a
     * fence update and useDefaultProduct false.
     */
    private boolean switchProduct(int productId, String defaultCotype, LatLng center, float zoomLevel, Padding padding) {
        if (center == null || TextUtils.isEmpty(defaultCotype)
                || lastProductId == productId) {
            return false;
        }
        lastProductId = productId;

        String op = "default";
        boolean needUpdateFence = false;
        // The listed ids keep the default-point store off and leave useDefaultProduct true, so the
        // next product outside the list still takes the "default" branch.
        if (useDefaultProduct) {
            // these products keep the default-point store disabled
            if (productId == 261
                    || productId == 309
                    || productId == 363) {
                pinView.setDepartureStoreEnabled(false);
                op = "";
            } else {
                useDefaultProduct = false;
                needUpdateFence = true;
                pinView.setDepartureStoreEnabled(true);
                pinView.setChangeReason("default");
            }
        } else {
            // After the first default switch, every product change disables the store and fence
            // tracking and does not request a fence update.
            op = "change_product";
            needUpdateFence = false;
            pinView.setDepartureStoreEnabled(false);
            pinView.setFenceTracking(false);
            pinView.setChangeReason("change_product");
        }

        // Makes sure the departure is running before the product change is issued to it.
        if (!pinView.isDepartureStarted()) {
            pinView.startDeparture();
        }
        LatLng startPoint;
        // With no drag or user-set point loading, the product's point is the current GPS fix
        // rather than the given center; while loading, the caller's center is kept.
        if (!RouteInfoHolder.getInstance().isRouteLoading()) {
            LocationInfo locationInfo = LocationHelper.getInstance(context).getCachedLocation();
            if (locationInfo == null || !locationInfo.isAvailable()) {
                return false;
            }
            startPoint = new LatLng(locationInfo.getLatitude(), locationInfo.getLongitude());
        } else {
            startPoint = center;
        }
        // Storing the chosen start lets getPinLocation() and getStartLocation() read it later.
        RouteInfoHolder.getInstance().setRouteName(defaultCotype);
        RouteInfoHolder.getInstance().setStartPoint(startPoint);
        // Clears the page info set by setCityConfig() before the product change.
        pinView.setPageInfo(null, null);
        pinView.changeDepartureByProduct(needUpdateFence, defaultCotype, startPoint, zoomLevel, padding);
        Log2.logInfo("departurepin", "switchBizForReloadPoiinfo start:%s op:%s productid:%d", startPoint.toString(), op, lastProductId);
        return true;
    }

    public boolean isProductSupported(int productId) {
        // False before applyData() has created pinView.
        return pinView != null ? pinView.isWithinDistance(productId) : false;
    }

    /**
     * Does nothing before applyData(); zoomLevel must be non-null because it is unboxed, and
     * needCallListener goes into the same argument that switchProduct() fills with
     * needUpdateFence.
     */
    public void moveToLocation(boolean needCallListener, LatLng loc, String cotype, Float zoomLevel, Padding padding) {
        if (pinView != null) {
            pinView.changeDepartureByProduct(needCallListener, cotype, loc, zoomLevel.floatValue(), padding);
        }
    }

    /**
     * Recording the current biz type makes a later switchProduct() with that id return false; a
     * type outside the listed ids also clears useDefaultProduct. Requires departureInfo and its
     * bizInfo to be set.
     */
    private void syncProductId() {
        lastProductId = departureInfo.bizInfo.getBizType();
        if (lastProductId != 261
                && lastProductId != 309
                && lastProductId != 363
                && useDefaultProduct) {
            useDefaultProduct = false;
        }
    }

    /**
     * Fence tracking is on for every lastProductId except 261, 309 and 363.
     */
    private void updatePinDirection() {
        if (lastProductId != 261
                && lastProductId != 309
                && lastProductId != 363) {
            pinView.setFenceTracking(true);
        } else {
            pinView.setFenceTracking(false);
        }
    }

    // for these biz types the first recommended location is not applied
    private boolean shouldSkipFirstLocation() {
        // applyData() uses this to set firstLocationSet, so both startDeparturePin() and the POI
        // listener skip the first recommended result for these biz types.
        SceneParam scene = departureInfo;
        // A missing scene or biz info means the first location is not skipped.
        if (scene != null) {
            BizInfo bizInfo = scene.bizInfo;
            if (bizInfo != null && RichTextParser.isSpecialType(bizInfo.getBizType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The removal is posted to the calling thread's looper, so it runs after the current listener
     * callback has returned rather than inside it.
     */
    private void postRemovePoiListener() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LocationHelper.getInstance(context).removePoiListener(departureListener);
            }
        });
    }

    private void startDeparturePin() {
        // Route options left in RouteInfoHolder win over every other source and are cleared after
        // use so they apply only once.
        LatlngCoType data = RouteInfoHolder.getInstance().getRouteOptions();
        if (data != null) {
            setPinOperation("change_product");
            pinView.changeDepartureLocation(data.latLng, data.coType, buildPadding(),
                    true, true, false, departureInfo.zoomLevel);
            RouteInfoHolder.getInstance().setRouteOptions(null);
            return;
        }

        // Before any first location, the last recommendation from LocationHelper is applied; if
        // there is none, the POI listener is registered so onResult can apply it later, and the
        // other sources are still tried meanwhile.
        if (!firstLocationSet) {
            RecommendInfo info = LocationHelper.getInstance(context).getLastKnownLocation();
            if (info != null) {
                LatLng latLng = new LatLng(info.getFirstResult().base_info.lat, info.getFirstResult().base_info.lng);
                RouteInfoHolder.getInstance().setRouteName(info.getFirstResult().base_info.coordinate_type);
                RouteInfoHolder.getInstance().setStartPoint(latLng);
                // The absorb flag is enabled only when is_recommend_absorb equals 1.
                RouteInfoHolder.getInstance().setEnabled(info.getFirstResult().base_info.is_recommend_absorb == 1);
                RouteHelper.recordNearbyRoute(info.getFirstResult().base_info.city_id, latLng, app.map.card.support.LocationHelper.getLastKnownLatLng(context));

                pinView.changeDepartureByLocationAndPoi(info,
                        MapUtil2.cacheScreenSize(context),
                        departureInfo.zoomLevel);
                ArrayList<app.map.poi.route.PoiInfo> recStartPoints = info.getRecStartPoints();
                Log2.logInfo("departurepin",
                        "set first reverserStation in updateAndStartDeparturePin departure%s, start:%s",
                        info.getFirstResult().toString(),
                        recStartPoints == null ? "" : recStartPoints.toString());

                // After applying the recommendation, syncing the product id stops switchProduct()
                // from treating this biz type as a change, and fence tracking is set for it.
                firstLocationSet = true;
                syncProductId();
                updatePinDirection();
                return;
            }
            LocationHelper.getInstance(context).addPoiListener(departureListener);
        }

        // The cached fix is handed to the controller as a MarkerStyle even when the pin is placed
        // from another source.
        LocationInfo locationInfo = LocationHelper.getInstance(context).getCachedLocation();
        if (locationInfo != null && locationInfo.isAvailable()) {
            pinView.setLastLocationInfo(toLocationInfo(locationInfo));
        }

        // 如果页面还在加载中，暂存当前页面的位置，界面一加载完成就移动Pin
        if (pendingMove != null) {
            PendingMoveTask task = pendingMove;
            pendingMove = null;

            // A product change lets switchProduct() move the pin; otherwise the pending move is
            // applied with its own flags, and a user-set point is passed as false in the sixth
            // argument.
            if (switchProduct(departureInfo.bizInfo.getBizType(), task.cotype, task.latLng, task.zoomLevel.floatValue(), buildPadding())) {
                Log2.logInfo("departurepin", "updateAndStartDeparturePin for first time in pending task: " + task);
            } else {
                updatePinDirection();
                pinView.changeDepartureLocation(task.latLng, task.cotype, buildPadding(),
                        task.absorb, task.needNotify, !task.isUserSet, task.zoomLevel);
                Log2.logInfo("departurepin", "updateAndStartDeparturePin for pendingtask task: " + task);
            }
            return;
        }

        // needAbsorb() depends on how long ago the pin was hidden or destroyed; a loading (dragged
        // or user-set) point is never absorbed.
        boolean needAbsorb = needAbsorb();
        if (RouteInfoHolder.getInstance().isRouteLoading()) {
            needAbsorb = false;
        }
        // getStartLocation() may reset RouteInfoHolder and set locationPending as side effects.
        LatlngCoType coordinateInfo = getStartLocation();
        if (coordinateInfo != null) {
            Log2.logInfo("departurepin", "db valid using: %s", coordinateInfo.toString());
            if (switchProduct(departureInfo.bizInfo.getBizType(), coordinateInfo.coType, coordinateInfo.latLng, departureInfo.zoomLevel.floatValue(), buildPadding())) {
                Log2.logInfo("departurepin", "updateAndStartDeparturePin for first time in getStartLocAndCotype start: " + coordinateInfo);
            } else {
                updatePinDirection();
                pinView.changeDepartureLocation(coordinateInfo.latLng, coordinateInfo.coType, buildPadding(), needAbsorb, true, false, departureInfo.zoomLevel);
                Log2.logInfo("departurepin", "updateAndStartDeparturePin for getStartLocAndCotype start: " + coordinateInfo);
            }
            return;
        }
        // Nothing stored could be used, so the holder is cleared before falling back to the cached
        // fix.
        RouteInfoHolder.getInstance().reset();

        LocationInfo location = LocationHelper.getInstance(context).getCachedLocation();
        if (location != null && location.isAvailable()) {
            LatLng latLng2 = new LatLng(location.getLatitude(), location.getLongitude());
            Log2.logInfo("departurepin", "db invalid using loc: %s", latLng2.toString());
            locationPending = true;
            // Coordinate type 0 maps to "wgs84" and any other value to "gcj02", the same mapping
            // used in onLocation, getPinLocation() and getStartLocation().
            RouteInfoHolder.getInstance().setRouteName(location.getCoordType() == 0 ? "wgs84" : "gcj02");
            RouteInfoHolder.getInstance().setStartPoint(latLng2);
            pinView.clearDepartureMarker();
            String cotype = location.getCoordType() == 0 ? "wgs84" : "gcj02";
            if (switchProduct(departureInfo.bizInfo.getBizType(), cotype, latLng2, departureInfo.zoomLevel.floatValue(), buildPadding())) {
                Log2.logInfo("departurepin", "updateAndStartDeparturePin for first time in getLastLocation latLng2: " + latLng2);
            } else {
                updatePinDirection();
                pinView.changeDepartureLocation(latLng2, cotype, buildPadding(), true, true, false, departureInfo.zoomLevel);
                Log2.logInfo("departurepin", "updateAndStartDeparturePin for getLastLocation latLng2: " + latLng2);
            }
            return;
        }

        // With no location at all the pin is stopped and the map view is restored with the scene's
        // padding.
        pinView.stopDeparture();
        Log2.logInfo("departurepin", "updateAndStartDeparturePin no location at bottom, stop pin");

        MapUtil2.restoreMapView(context, map, departureInfo.paddingProvider.getPadding());
    }

    /**
     * Converts one recommended candidate into an address PoiInfo, always tagged as recommended,
     * with the search id and language of the selected order; the geofence array is assigned, so
     * both objects refer to the same array.
     */
    private PoiInfo buildPoiInfo(app.map.poi.route.PoiInfo poiInfo, String searchId, String language) {
        PoiInfo info = new PoiInfo();
        info.uid = poiInfo.base_info.poi_id;
        info.displayName = poiInfo.base_info.displayname;
        info.address = poiInfo.base_info.address;
        info.fullName = poiInfo.base_info.addressAll;
        info.latitude = poiInfo.base_info.lat;
        info.longitude = poiInfo.base_info.lng;
        info.srcTag = poiInfo.base_info.srctag;
        info.cotype = MapUtil2.toCode(poiInfo.base_info.coordinate_type);
        info.weight = poiInfo.base_info.weight;
        info.cityId = poiInfo.base_info.city_id;
        info.cityName = poiInfo.base_info.city_name;
        info.language = language;
        info.isRecommendTag = 1;
        info.geofence = poiInfo.geofence;
        info.searchId = searchId;
        return info;
    }

    /**
     * Requires state.getRouteOption() to be non-null; buildDepartureEvent() checks this before
     * calling.
     */
    private SpecialPoiGuidance buildPinInfo(DepartureState state) {
        SpecialPoiGuidance cardInfo = new SpecialPoiGuidance();
        cardInfo.type = state.getRouteOption().type;
        cardInfo.title = state.getRouteOption().title;
        cardInfo.icon = state.getRouteOption().icon;
        cardInfo.description = state.getRouteOption().description;
        cardInfo.guidance = state.getRouteOption().guidance;
        return cardInfo;
    }

    /**
     * Requires the state's order and its base_info to be non-null. isRecommendTag is 1 only for a
     * valid state, and the geofence is copied element by element into a new array, so later
     * changes to the state's array do not reach the PoiInfo; a null or empty geofence leaves the
     * field unset.
     */
    private PoiInfo buildPoiInfoFromPin(DepartureState state) {
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.uid = state.getOrder().base_info.poi_id;
        poiInfo.displayName = state.getOrder().base_info.displayname;
        poiInfo.address = state.getOrder().base_info.address;
        poiInfo.fullName = state.getOrder().base_info.addressAll;
        poiInfo.latitude = state.getOrder().base_info.lat;
        poiInfo.longitude = state.getOrder().base_info.lng;
        poiInfo.srcTag = state.getOrder().base_info.srctag;
        poiInfo.isRecommendTag = state.isValid() ? 1 : 0;
        poiInfo.cotype = MapUtil2.toCode(state.getOrder().base_info.coordinate_type);
        poiInfo.weight = state.getOrder().base_info.weight;
        poiInfo.cityId = state.getOrder().base_info.city_id;
        poiInfo.cityName = state.getOrder().base_info.city_name;
        poiInfo.language = state.getSubtitle();
        poiInfo.airportStr = state.getOrder().specialPoiList;
        poiInfo.searchId = state.getOrder().searchId;
        poiInfo.category = state.getOrder().base_info.category;
        poiInfo.categoryCode = state.getOrder().base_info.categoryCode;
        if (state.getOrder().extend_info != null) {
            poiInfo.rawtag = state.getOrder().extend_info.rawtag;
        }
        int[] geofence = state.getOrder().geofence;
        if (geofence != null && !CollectionUtils.isEmpty(geofence)) {
            int[] geofenceNew = new int[geofence.length];
            for (int i = 0; i < geofenceNew.length; i++) {
                geofenceNew[i] = geofence[i];
            }
            poiInfo.geofence = geofenceNew;
        }
        return poiInfo;
    }

    /**
     * Returns null when the state, its order or base_info is missing, and listeners then receive
     * null in onPoiChanged and onCityChanged.
     */
    private AddressQuery buildDepartureEvent(DepartureState departureAddress) {
        if (departureAddress == null || departureAddress.getOrder() == null || departureAddress.getOrder().base_info == null) {
            return null;
        }
        PoiInfo poiInfo = buildPoiInfoFromPin(departureAddress);

        boolean validate = departureAddress.isValid();
        ArrayList<PoiInfo> recommendPoiList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(departureAddress.getOrders())) {
            for (app.map.poi.route.PoiInfo info : departureAddress.getOrders()) {
                PoiInfo recommendPoi = buildPoiInfo(info, departureAddress.getOrder().searchId, departureAddress.getSubtitle());
                recommendPoiList.add(recommendPoi);
            }
        }
        ArrayList<String> keywords = new ArrayList<>();
        ArrayList<String> tagList = departureAddress.getTagList();
        if (!CollectionUtils.isEmpty(tagList)) {
            keywords.addAll(tagList);
        }
        // The state's validity fills both boolean arguments and fromMap.
        AddressQuery modelInfo = new AddressQuery(poiInfo, validate, validate, poiInfo.displayName, 1);
        modelInfo.fromMap = validate;
        if (!CollectionUtils.isEmpty(recommendPoiList)) {
            modelInfo.results = recommendPoiList;
        }
        if (!CollectionUtils.isEmpty(keywords)) {
            modelInfo.keywords = keywords;
        }
        if (departureAddress.getRouteOption() != null) {
            modelInfo.startPoint = buildPinInfo(departureAddress);
        }
        // The low-accuracy text is set only from a usable fix while no route is loading; accuracy
        // 250 exceeds 200 and sets fromName, while exactly 200 does not.
        LocationInfo locationInfo = LocationHelper.getInstance(context).getCachedLocation();
        if(locationInfo != null && locationInfo.isAvailable()
                && !RouteInfoHolder.getInstance().isRouteLoading()) {
            if(locationInfo.getAccuracy() > LOW_ACCURACY_METERS) {
                modelInfo.fromName = context.getResources().getString(R.string.mfv_departure_lowaccuracy);
            }
        }
        if (departureAddress.getOrder().extend_info != null) {
            ExtendInfo info = departureAddress.getOrder().extend_info;
            if (!TextUtils.isEmpty(info.start_parking_property)) {
                modelInfo.toName = info.start_parking_property;
            }

            if (!TextUtils.isEmpty(info.bubble_desc)) {
                modelInfo.fromAddress = info.bubble_desc;
            }

            if (!TextUtils.isEmpty(info.start_right_side_desc)) {
                modelInfo.toAddress = info.start_right_side_desc;
            }

            // The bottom-side text also sends a "parking_violation" event with the search id and
            // that message.
            if (!TextUtils.isEmpty(info.start_bottom_side_desc)) {
                modelInfo.routeKey = info.start_bottom_side_desc;
                Map<String, Object> valueMap = new HashMap<>();
                valueMap.put("from_searchid", modelInfo.poi.searchId);
                valueMap.put("show_msg", info.start_bottom_side_desc);
                Omega.trackEvent("parking_violation", valueMap);
            }
        }
        // The index is copied into busRouteInfo.showStationInfo only when the station info has
        // function areas; otherwise the station info is dropped.
        modelInfo.sortType = departureAddress.getIndex();
        modelInfo.commonAddress = departureAddress.getFence();
        StationInfo businessInfo = departureAddress.getExtra();
        if (businessInfo != null && !CollectionUtils.isEmpty(businessInfo.functionAreas)) {
            modelInfo.busRouteInfo = businessInfo;
            modelInfo.busRouteInfo.showStationInfo = modelInfo.sortType;
        } else {
            modelInfo.busRouteInfo = null;
        }
        StationCardData walkInfo = departureAddress.getFeature();
        if (walkInfo != null && !CollectionUtils.isEmpty(walkInfo.stationList)) {
            modelInfo.walkRouteInfo = departureAddress.getFeature();
        } else {
            modelInfo.walkRouteInfo = null;
        }
        if (departureAddress.getOrder() != null && departureAddress.getOrder().base_info != null) {
            modelInfo.pageIndex = departureAddress.getOrder().base_info.countryId;
            modelInfo.sessionId = departureAddress.getOrder().base_info.countryCode;
        }
        modelInfo.trafficInfo = departureAddress.getMode();
        // True only when the mode exists and its isShowDeparureCard equals 1.
        modelInfo.cancelled = departureAddress.getMode() != null && departureAddress.getMode().isShowDeparureCard == 1;
        modelInfo.keyword = departureAddress.getTitle();

        return modelInfo;
    }

    @Override
    public void show() {
        // Requires applyData() to have run; status becomes 2 before startDeparturePin(), so a
        // setDepartureLocation() made from then on moves the pin at once instead of queuing.
        LocationHelper.getInstance(context).addListener(locationListener);
        status = 2;
        startDeparturePin();
    }

    @Override
    public void hide() {
        // The pin is not stopped here; the stamped time is what needAbsorb(),
        // checkDepartureValid() and checkNeedRequest() compare with
        // BubbleConfig.getStartTimeLimit().
        status = 1;
        RouteInfoHolder.getInstance().setStartTime(System.currentTimeMillis());
        LocationHelper.getInstance(context).removeListener(locationListener); // 停止定位
        locationPending = false;
        Log2.logInfo("departurepin", "hide");
    }

    @Override
    public void destroy() {
        // Requires pinView, so applyData() must have run; every listener registered by this class
        // is removed and the fields are nulled.
        status = 0;
        if (mapGestureListener != null) {
            map.removeOnMapGestureListener(mapGestureListener);
            mapGestureListener = null;
        }

        // Stamped like hide(), so the next show() measures elapsed time from here.
        RouteInfoHolder.getInstance().setStartTime(System.currentTimeMillis());
        pinView.removeAddressChangeListener(this); // 取消回调
        Log2.logInfo("departurepin", "destroy removeDepartureAddressChangedListener");
        pinView.stopDeparture();

        if (locationListener != null) { // 停止定位
            LocationHelper.getInstance(context).removeListener(locationListener);
            locationListener = null;
        }

        if (departureListener != null) {
            LocationHelper.getInstance(context).removePoiListener(departureListener);
            departureListener = null;
        }
    }

    @Override
    public boolean applyData(SceneParam data) {
        // Stores the scene, registers the gesture listener and creates the controller and both
        // location listeners; always returns true.
        departureInfo = data;
        map.addOnMapGestureListener(mapGestureListener);
        if (shouldSkipFirstLocation()) {
            firstLocationSet = true;
        }
        // Every getter reads departureInfo when called, so the controller sees a later updateData()
        // without being rebuilt.
        RideContext rideContext = new RideContext() {
            @Override
            public long getDepartureTime() {
                return departureInfo.pinLayer.getDepartTime();
            }

            @Override
            public int getServiceType() {
                return departureInfo.bizInfo.getBizType();
            }

            @Override
            public String getAccKey() {
                return departureInfo.bizInfo.getBizName();
            }

            @Override
            public boolean isFenceEnabled() {
                return departureInfo.hasRecommendation;
            }

            @Override
            public String getMapSdkType() {
                return MapUtil2.getProviderCode(map.getMapVendor());
            }

            @Override
            public boolean isPassenger() {
                return true;
            }

            @Override
            public Context getContext() {
                return context;
            }

            @Override
            public MapController getMap() {
                return map;
            }

            @Override
            public String getPassengerId() {
                return departureInfo.pinLayer.getPassengerId();
            }

            @Override
            public String getPhone() {
                return departureInfo.pinLayer.getPhoneNum();
            }

            @Override
            public String getToken() {
                return departureInfo.pinLayer.getToken();
            }
        };
        pinView = new DepartureController(rideContext);
        // The default-point store starts enabled only for a logged-in user; updateData() reapplies
        // this.
        pinView.setDepartureStoreEnabled(departureInfo.pinLayer.isLoggedIn());
        pinView.addAddressChangeListener(this);
        Log2.logInfo("departurepin", "create addDepartureAddressChangedListener");
        locationListener = new LocationHelper.LocationListener2() {
            @Override
            public void onRegister() {
            }

            @Override
            public void onPoll(int errorCode, LocError error) {
            }

            @Override
            public void onLocation(LocationInfo location) {
                if (status == 0) {
                    return;
                }
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                pinView.setLastLocationInfo(toLocationInfo(location));
                MapPerfTracker.getInstance().setFirstShowLocation(location.getLongitude(), location.getLatitude());
                StatsReporter.getInstance().markStage(3);
                if (checkNeedRgeo(latLng)) {
                    String cotype = location.getCoordType() == 0 ? "wgs84" : "gcj02";
                    // Resetting the holder makes the new fix replace the old start, end and flags
                    // before the pin moves.
                    RouteInfoHolder.getInstance().reset();
                    RouteInfoHolder.getInstance().setRouteName(cotype);
                    RouteInfoHolder.getInstance().setStartPoint(latLng);
                    Padding padding = buildPadding();
                    if (!switchProduct(departureInfo.bizInfo.getBizType(), cotype, latLng, departureInfo.zoomLevel.floatValue(), padding)) {
                        pinView.setChangeReason("follow_location");
                        updatePinDirection();
                        pinView.changeDepartureLocation(latLng, cotype, padding, true, true, true, departureInfo.zoomLevel);
                        Log2.logInfo("departurepin", "loc change move op:%s latlng:%s", "follow_location", latLng.toString());
                    }
                    // Set whether the move came from switchProduct() or from
                    // changeDepartureLocation().
                    locationPending = true;
                } else if (!locationPending) {
                    // A fix that does not move the pin before any GPS-based move reports the
                    // request, response and annotation stages in turn and then the map elements.
                    MapPerfTracker.getInstance().setPinRequest(location.getLongitude(), location.getLatitude(), -1L);
                    MapPerfTracker.getInstance().setPinResponse(location.getLongitude(), location.getLatitude(), -1, -1L);
                    StatsReporter.getInstance().markStage(4);
                    MapPerfTracker.getInstance().setAnnotationUpdate(location.getLongitude(), location.getLatitude(), -1L);
                    StatsReporter.getInstance().markStage(5);
                    MapPerfTracker.getInstance().reportMapElements();
                }
            }

            @Override
            public void onStatusUpdate(String name, int code, String desc) {
            }
        };
        // Each outcome, error or result, schedules removal of this listener through
        // postRemovePoiListener().
        departureListener = new PoiListener() {
            @Override
            public void onError(int errorCode) {
                postRemovePoiListener();
            }

            @Override
            public void onResult(RecommendInfo info) {
                // Applied only if no first location has been set, with the same steps as
                // startDeparturePin() uses for the last recommendation; getFirstResult() must be
                // non-null.
                if (!firstLocationSet) {
                    LatLng latLng = new LatLng(info.getFirstResult().base_info.lat, info.getFirstResult().base_info.lng);
                    RouteInfoHolder.getInstance().setRouteName(info.getFirstResult().base_info.coordinate_type);
                    RouteInfoHolder.getInstance().setStartPoint(latLng);
                    RouteHelper.recordNearbyRoute(info.getFirstResult().base_info.city_id, latLng, app.map.card.support.LocationHelper.getLastKnownLatLng(context));
                    pinView.changeDepartureByLocationAndPoi(info, MapUtil2.cacheScreenSize(context), departureInfo.zoomLevel);
                    ArrayList<app.map.poi.route.PoiInfo> recStartPoints = info.getRecStartPoints();
                    Log2.logInfo("departurepin", "set first reverserStation in listener of DeparturePin departure%s, start:%s",
                            info.getFirstResult().toString(), recStartPoints == null ? "" : recStartPoints.toString());
                    firstLocationSet = true;
                    syncProductId();
                    updatePinDirection();
                }
                postRemovePoiListener();
            }
        };
        return true;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public String getId() {
        return "DEPARTURE_ID";
    }

    /**
     * Restarts a stopped departure when the user starts scrolling; every gesture returns false so
     * none is consumed.
     */
    public class PinGestureListener implements MapController.OnMapGestureListener {
        public boolean hasScrolled = false;

        @Override
        public void onMapStable() {
            hasScrolled = false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            // hasScrolled is cleared by onMapStable(), so the check runs once per scroll sequence,
            // and the restart is posted to the main looper.
            if (!hasScrolled) {
                if(!pinView.isDepartureStarted()){
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            pinView.startDeparture();
                        }
                    });

                }
                hasScrolled = true;
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }
    }

    /**
     * Never returns null, but latLng may be null. With gpsCoord true it uses the cached fix, or
     * null and an empty coordinate type when none is usable; otherwise it uses the end point from
     * RouteInfoHolder and falls back to the start point.
     */
    public LatlngCoType getPinLocation(boolean gpsCoord) {
        LatLng latLng = null;
        String cotype = "";

        if (gpsCoord) { // 取GPS的点
            LocationInfo lastLoc = LocationHelper.getInstance(context).getCachedLocation();
            if (lastLoc != null && lastLoc.isAvailable()) {
                cotype = lastLoc.getCoordType() == 0 ? "wgs84" : "gcj02";
                latLng = new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude());
                Log2.logInfo("departurepin", "pin_loc using loc: %s", latLng.toString());
            }
        } else { // 取用户拖动的点
            cotype = RouteInfoHolder.getInstance().getEndName();
            latLng = RouteInfoHolder.getInstance().getEndPoint();

            if (latLng == null) {
                cotype = RouteInfoHolder.getInstance().getRouteName();
                latLng = RouteInfoHolder.getInstance().getStartPoint();
            }

            Log2.logInfo("departurepin", "pin_loc using db: %s", latLng == null ? "no_center" : latLng.toString());
        }
        LatlngCoType latlngCoType = new LatlngCoType();
        latlngCoType.latLng = latLng;
        latlngCoType.coType = cotype;
        return latlngCoType;
    }

    /**
     * Replaces every listener, including those from addPinListener(), with the scene's
     * pinListener, and hides the marker. Requires applyData() first.
     */
    @Override
    public void updateData(SceneParam data) {
        departureInfo = data;
        // Requires applyData() to have run, since pinView is used at once.
        pinView.resetPoiSelection();
        RouteInfoHolder.getInstance();
        ArrayList<RouteListener> listeners = pinListeners;
        if (listeners != null) {
            listeners.clear();
            pinListeners.add(departureInfo.pinListener);
        }
        pinView.setDepartureStoreEnabled(departureInfo.pinLayer.isLoggedIn());
        // The marker stays hidden until setPinEnabled(true).
        pinView.setMarkerVisible(false);
    }

    /**
     * On Google maps without Google tiles the padding is 5 dp at each side, 0 at the top and 112
     * dp at the bottom; other cases use the cached screen-size padding.
     */
    private Padding buildPadding() {
        Padding padding;
        if (map.getMapVendor() == MapProvider.GOOGLE && !MapConfig.isGoogleTileShown(context)) {
            int sidePadding = MapUtil2.dpToPx(context, SIDE_PADDING_DP);
            int bottomPadding = MapUtil2.dpToPx(context, 112);
            padding = new Padding(sidePadding, 0, sidePadding, bottomPadding);
        } else {
            padding = MapUtil2.cacheScreenSize(context);
        }
        return padding;
    }

    // 能扎针就返回坐标，否则返回null
    private LatlngCoType getStartLocation() {
        // With a usable fix and no route loading, a fix nearer the stored start than
        // BubbleConfig.getStartDistance() keeps the existing end point, and any other fix becomes
        // the new start after a holder reset. Otherwise the end point is returned when
        // checkNeedRequest() is true; with no end point the start point is returned, and null
        // results when the request check fails. Example: loading, no end point, start set, within
        // the time limit gives the start point with the route name.
        LatLng endPoint = RouteInfoHolder.getInstance().getEndPoint();
        LatLng startPoint = RouteInfoHolder.getInstance().getStartPoint();
        LocationInfo lastLoc;
        LatlngCoType latlngCoType;
        String cotype;

        if (!RouteInfoHolder.getInstance().isRouteLoading() &&
                (lastLoc = LocationHelper.getInstance(this.context).getCachedLocation()) != null &&
                lastLoc.isAvailable()) {
            LatLng curLoc = new LatLng(lastLoc.getLatitude(), lastLoc.getLongitude());

            // the location is still close to the stored start point, so keep the pin point
            if(startPoint != null && MapUtil2.getDistance(curLoc, startPoint) < BubbleConfig.getStartDistance() && endPoint != null) {
                Log2.logInfo("departurepin", "loc not set by user, using pin loc : %s", endPoint.toString());
                latlngCoType = new LatlngCoType();
                latlngCoType.latLng = endPoint;
                cotype = RouteInfoHolder.getInstance().getEndName();
            } else {
                Log2.logInfo("departurepin", "loc not set by user, using loc : %s", curLoc.toString());
                cotype = lastLoc.getCoordType() == 0 ? "wgs84" : "gcj02";

                RouteInfoHolder.getInstance().reset();
                RouteInfoHolder.getInstance().setRouteName(cotype);
                RouteInfoHolder.getInstance().setStartPoint(curLoc);

                locationPending = true;
                latlngCoType = new LatlngCoType();
                latlngCoType.latLng = curLoc;
            }
        } else {
            // checkNeedRequest() clears the start stamp on most paths, so this call changes later
            // timing checks.
            boolean needRequest = checkNeedRequest();
            if (endPoint == null || !needRequest) {
                if (startPoint != null && needRequest) {
                    LatlngCoType startInfo = new LatlngCoType();
                    startInfo.latLng = startPoint;
                    startInfo.coType = RouteInfoHolder.getInstance().getRouteName();
                    return startInfo;
                }
                return null;
            }
            latlngCoType = new LatlngCoType();
            latlngCoType.latLng = endPoint;
            cotype = RouteInfoHolder.getInstance().getEndName();
        }
        latlngCoType.coType = cotype;
        return latlngCoType;
    }

    @Override
    public void onReverseGeocodeFailed(LatLng latLng) {
        Log2.logInfo("departurepin", "onFetchAddressFailed");
        String address = context.getResources().getString(R.string.mfv_current_location);
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.displayName = address;
        poiInfo.address = address;
        poiInfo.fullName = address;
        poiInfo.uid = "rgeo_default";
        poiInfo.srcTag = "android_default";
        poiInfo.latitude = latLng.latitude;
        poiInfo.longitude = latLng.longitude;
        poiInfo.language = InfoProvider.getInstance().getText();

        BaseInfo info = new BaseInfo();
        info.poi_id = "rgeo_default";
        info.srctag = "android_default";
        info.displayname = address;
        info.coordinate_type = "gcj02";
        info.lat = latLng.latitude;
        info.lng = latLng.longitude;
        info.is_recommend_absorb = 0;
        MapOmegaTracker.trackDeparturePoiInfo(false, false, "fetchfail", "fetchfail", "fetchfail", info);

        AddressQuery addressQuery = new AddressQuery(poiInfo, false, false, address);
        ArrayList<RouteListener> listeners = pinListeners;
        if (listeners != null) {
            for (RouteListener pinListener : listeners) {
                MapEventTracker.trackDepartureSendToBiz("departurepin_fail", "fetchfail", info);
                pinListener.onFetchPoiFailed(addressQuery);
            }
        }
    }

    @Override
    public void onAddressChanged(DepartureState address) {
        // The new position is stored as the end point with its city id; while useDefaultProduct is
        // true the absorb flag is forced on, otherwise it follows is_recommend_absorb == 1.
        if (address != null && address.getOrder() != null && address.getOrder().base_info != null) {
            BaseInfo info = address.getOrder().base_info;
            LatLng latloc = new LatLng(info.lat, info.lng);
            RouteInfoHolder.getInstance().setEndName(info.coordinate_type);
            RouteInfoHolder.getInstance().setEndPoint(latloc);
            RouteInfoHolder.getInstance().setRouteIndex(info.city_id);
            if (useDefaultProduct) {
                RouteInfoHolder.getInstance().setEnabled(true);
            } else {
                RouteInfoHolder.getInstance().setEnabled(info.is_recommend_absorb == 1);
            }
            Log2.logInfo("departurepin", "onDepartureAddressChanged: %s", info == null ? "no_baseinfo" :
                info.toString());

            // Any address callback counts as the first location, so a recommendation arriving
            // later is no longer applied.
            if (!firstLocationSet) {
                firstLocationSet = true;
                Log2.logInfo("LocationDeparture", "set first reverserStation by location in DeparturePin");
            }
        }

        // The query may be null, and listeners are still notified with it; the success event is
        // tracked only when a POI is present.
        AddressQuery addressQuery = buildDepartureEvent(address);
        if (pinListeners != null) {

            BaseInfo baseInfo = new BaseInfo();
            if (addressQuery != null && addressQuery.poi != null) {
                baseInfo.poi_id = addressQuery.poi.uid;
                baseInfo.srctag = addressQuery.poi.srcTag;
                baseInfo.displayname = addressQuery.source;
                baseInfo.coordinate_type = MapUtil2.getLabelForType(addressQuery.poi.cotype);
                baseInfo.lat = addressQuery.poi.latitude;
                baseInfo.lng = addressQuery.poi.longitude;
                baseInfo.is_recommend_absorb = 0;

                MapEventTracker.trackDepartureSendToBiz("departurepin_sucess", addressQuery.poi.searchId, baseInfo);
            }

            for (RouteListener pinListener : pinListeners) {
                pinListener.onPoiChanged(addressQuery);
            }
        }
    }

    @Override
    public void onCityChanged(DepartureState departureAddress) {
        // Listeners receive null when the state lacks an order or base info.
        if (pinListeners != null) {
            AddressQuery modelInfo = buildDepartureEvent(departureAddress);
            for (RouteListener pinListener : pinListeners) {
                pinListener.onCityChanged(modelInfo);
            }
        }
    }

    @Override
    public void onDragStart() {
        Log2.logInfo("departurepin", "onStartDragging");
        // Marking the route as loading stops GPS fixes (through checkNeedRgeo) and switchProduct()
        // from replacing the point the user is dragging.
        RouteInfoHolder.getInstance().setRouteLoading(true);
        ArrayList<RouteListener> listeners = pinListeners;

        if (listeners != null) {
            for (RouteListener pinListener : listeners) {
                pinListener.onClear();
            }
        }
    }

    @Override
    public void onLocationLoading(LatLng latLng, String cotype) {
        Log2.logInfo("departurepin", "onDepartureLoading: %s", latLng == null ? "no_pinlocation" :
            latLng.toString());

        // The end point is stored before listeners are told, so getPinLocation(false) called from
        // their callbacks already returns it; latLng may be null.
        RouteInfoHolder.getInstance().setEndPoint(latLng);
        RouteInfoHolder.getInstance().setEndName(cotype);

        ArrayList<RouteListener> listeners = pinListeners;
        if (listeners != null) {
            for (RouteListener pinListener : listeners) {
                pinListener.onPositionChanged(latLng);
            }
        }
    }

    public void setDepartureLocation(LatLng latlng, boolean needLoaingPin, Float zoomLevel, boolean absorb,
                                     boolean needCallListener, String cotype) {
        String logstr = latlng == null ? "no_latlng" : latlng.toString();
        Log2.logInfo("departurepin", "setDepartureLocation set loc move to: %s", logstr);
        // The holder is reset and the new point stored as start; needLoaingPin marks it as loading
        // and user-set.
        RouteInfoHolder.getInstance().reset();

        RouteInfoHolder.getInstance().setRouteLoading(needLoaingPin);
        RouteInfoHolder.getInstance().setRouteName(cotype);
        RouteInfoHolder.getInstance().setStartPoint(latlng);
        RouteInfoHolder.getInstance().setEnabled(absorb);

        // Without a listener callback the point is also stored as the end point, so
        // getPinLocation(false) returns it at once.
        if (!needCallListener) {
            RouteInfoHolder.getInstance().setEndName(cotype);
            RouteInfoHolder.getInstance().setEndPoint(latlng);
        }

        // Until show() sets status 2 the move is kept as the single pending task, replacing any
        // earlier one, and startDeparturePin() applies it.
        if (status != 2) {
            pendingMove = new PendingMoveTask();
            pendingMove.latLng = latlng;
            pendingMove.isUserSet = needLoaingPin;
            pendingMove.zoomLevel = zoomLevel;
            pendingMove.absorb = absorb;
            pendingMove.needNotify = needCallListener;
            pendingMove.cotype = cotype;
            Log2.logInfo("departurepin", "setDepartureLocation by pending", pendingMove.toString());
        } else {
            Padding padding = buildPadding();
            pinView.changeDepartureLocation(latlng, cotype, padding, absorb, needCallListener, !needLoaingPin, zoomLevel);
            String latlngText = latlng != null ? latlng.toString() : "no_latlng";
            Log2.logInfo("departurepin", "setDepartureLocation latlng:%s", latlngText);
        }
    }

    /**
     * True when no stamp exists (0) or the stamp is older than BubbleConfig.getStartTimeLimit();
     * inside that limit the holder's absorb flag decides.
     */
    private boolean needAbsorb() {
        long lastTime = RouteInfoHolder.getInstance().getStartTime();
        long thisTime = System.currentTimeMillis();

        if (lastTime == 0L) {
            Log2.logDebug("departurepin", "checkNeedAsorb: lasttime is 0");
            return true;
        } else if (thisTime - lastTime > BubbleConfig.getStartTimeLimit()) {
            return true;
        }

        Log2.logInfo("departurepin", "checkNeedAsorb: little than DEPARTURE_DB_TIME_THRESHOLD");
        return RouteInfoHolder.getInstance().isEnabled();
    }

    /**
     * Only a stamp older than BubbleConfig.getStartTimeLimit() makes the stored departure invalid;
     * a zero stamp counts as valid.
     */
    private boolean checkDepartureValid() {
        long lastTime = RouteInfoHolder.getInstance().getStartTime();
        long thisTime = System.currentTimeMillis();
        if (lastTime == 0L) {
            Log2.logDebug("departurepin", "checkDepartureValid: lasttime is 0");
            return true;
        } else if (thisTime - lastTime > BubbleConfig.getStartTimeLimit()) {
            Log2.logInfo("departurepin", "checkDepartureValid: DEPARTURE_DB_TIME_THRESHOLD");
            return false;
        }
        return true;
    }

    @NonNull
    private MarkerStyle toLocationInfo(LocationInfo info) {
        MarkerStyle locationInfo = new MarkerStyle();
        locationInfo.longitude = info.getLongitude();
        locationInfo.latitude = info.getLatitude();
        locationInfo.radius = info.getAccuracy();
        locationInfo.altitude = info.getAltitude();
        locationInfo.durationMs = info.getTime();
        locationInfo.iconName = info.getProvider();
        locationInfo.alpha = info.getSpeed();
        locationInfo.rotation = info.getBearing();
        locationInfo.zIndex = info.getCoordType();
        return locationInfo;
    }

    /**
     * Decides whether a GPS fix should move the pin, checked in order: cancelled requests say no,
     * a loading route within the request window says no, a missing start says yes, and a fix
     * nearer the start than BubbleConfig.getStartDistance() says no. Otherwise the POI selection
     * is reset when the request is valid, and the answer is yes unless the fix lies inside an
     * absorbing fence.
     */
    private boolean checkNeedRgeo(LatLng latLng) {
        Logger.logWarn("MapFlowView", "DeparturePin--checkNeedRgeo--isCancelLocationRequest=" + isCancelLocationRequest);
        if (isCancelLocationRequest) {
            return false;
        }
        boolean rgeoValid = checkNeedRequest();
        if (RouteInfoHolder.getInstance().isRouteLoading() && rgeoValid) {
            return false;
        }
        LatLng startPoint = RouteInfoHolder.getInstance().getStartPoint();
        if (startPoint == null) {
            return true;
        }
        if (MapUtil2.getDistance(startPoint, latLng) < BubbleConfig.getStartDistance()) {
            return false;
        }
        if(rgeoValid) {
            //reset poi selection
            MapUtils.logDebug(logTag, "checkNeedRgeo---rgeoValid==true");
            DepartureController.resetPoiSelection();
        }
        return !isInFence(latLng);
    }

    //判断当前地点是否在绝对围栏内，true:在围栏内部，false:不在围栏内部
    private boolean isInFence(LatLng latLng) {

        // Counts as inside only when a fence exists, contains the point, has infenceAbsorb equal
        // to 2 and fence absorbing is active.
        if (pinView != null) {
            FenceInfo fenceInfo = pinView.getFenceInfo();
            if (fenceInfo != null && MapUtil2.isInsideArea(fenceInfo, latLng, map)
                    && fenceInfo.infenceAbsorb == 2 && pinView.isFenceAbsorbActive()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for a zero stamp, for a stamp within BubbleConfig.getStartTimeLimit() (after
     * clearing it) and past the limit while cancelled; past the limit otherwise it clears the
     * stamp and returns false. Example: an old stamp returns false once, and the next call then
     * sees 0 and returns true.
     */
    private boolean checkNeedRequest() {
        long lastTime = RouteInfoHolder.getInstance().getStartTime();
        long thisTime = System.currentTimeMillis();
        if (lastTime == 0L) {
            return true;
        } else if (thisTime - lastTime > BubbleConfig.getStartTimeLimit()) {
            if (isCancelLocationRequest) {
                return true;
            }
            RouteInfoHolder.getInstance().setStartTime(0L);
            return false;
        }
        RouteInfoHolder.getInstance().setStartTime(0L);
        return true;
    }

    public void resetPinState() {
        // Requires pinView; fence tracking is turned off and the stored fence is cleared.
        pinView.setFenceTracking(false);
        pinView.clearFenceInfo();
    }

    public void unlockPin() {
        pinView.showMarkerBubble();
    }

    public void addPinListener(RouteListener pinListener) {
        // Null is ignored but duplicates are not, so a listener added twice receives each event
        // twice.
        if(pinListener == null) return;
        synchronized (pinListeners) {
            pinListeners.add(pinListener);
            Log2.logInfo("departurepin", "addPinListener");
        }
    }

    public void removePinListener(RouteListener pinListener) {
        synchronized (pinListeners) {
            // ArrayList.remove(Object) drops only the first matching entry.
            this.pinListeners.remove(pinListener);
            Log2.logInfo("departurepin", "removePinListener");
        }
    }

    public void clearPinCallback() {
        // Does nothing before applyData().
        if (pinView != null) {
            pinView.getAddressRequester().clearMarkers();
        }
    }

    public void setPinEnabled(boolean enabled) {
        // Requires pinView; updateData() hides the marker until this is called with true.
        pinView.setMarkerVisible(enabled);
    }

    public void setPinEventListener(GrayMarkerPresenter.GrayMarkerListener listener) {
        if (pinView != null) {
            pinView.getAddressRequester().setListener(listener);
        }
    }

    /**
     * The cast is unchecked, so a T that does not match the bubble returned fails with
     * ClassCastException at the caller.
     */
    public <T extends BaseBubble> T getPinComponent(Class type) {
        return (T) pinView.getBubbleOfType(type);
    }

    public void hideDeparture() {
        if (pinView != null) {
            pinView.stopDeparture();
            Log2.logInfo("departurepin", "hideDeparture");
        }
    }

    public void setCityConfig(CityConfig state) {
        // Ignored before applyData(); a null config turns fence listening on and clears the page
        // info.
        if (pinView != null) {
            pinState = state;
            if (pinState != null) {
                pinView.setFenceListening(pinState.enabled);
                pinView.setPageInfo(pinState.displayName, pinState.code);
            } else {
                pinView.setFenceListening(true);
                pinView.setPageInfo(null, null);
            }
        }
    }

    public void updatePoiInfo(app.map.poi.route.PoiInfo poiInfo) {
        if (pinView != null) {
            pinView.updatePoiInfo(poiInfo);
        }
    }

    public void updateAreaOverlay(AreaOverlayInfo areaOverlayInfo, Padding padding, float maxZoom) {
        // Overlay data is dropped unless the departure is running.
        if (pinView != null && pinView.isDepartureStarted()) {
            pinView.setStationFencePoi(areaOverlayInfo, padding, maxZoom);
        }
    }

    public void updateStationOverlay(StationFencePoi fencePoi, AreaFunction areaFunction, Padding padding, float maxZoom) {
        if (pinView != null && pinView.isDepartureStarted()) {
            pinView.setStationFunctionAreaFence(fencePoi, areaFunction, padding, maxZoom);
        }
    }

    public void setPinOperation(String pinOperation) {
        // Sets the change reason on the controller; ignored before applyData().
        if (pinView != null) {
            pinView.setChangeReason(pinOperation);
            Log2.logInfo("departurepin", "setPinOperation op:%s", pinOperation);
        }
    }

    /**
     * A move saved by setDepartureLocation() while not shown, which fills every field.
     * startDeparturePin() unboxes zoomLevel for switchProduct(), so it must be set, and passes
     * !isUserSet as the sixth argument of changeDepartureLocation().
     */
    public static class PendingMoveTask {

        public LatLng latLng;
        public boolean isUserSet;
        public Float zoomLevel = null;
        public boolean absorb = true;
        public boolean needNotify = true;
        public String cotype;

        @Override
        public String toString() {
            return "PendingMoveTask{latLng=" + latLng +
                ", isUserSet=" + isUserSet +
                ", zoomLevel=" + zoomLevel +
                ", absorb=" + absorb +
                ", needNotify=" + needNotify +
                ", cotype='" + cotype + '\'' +
                '}';
        }
    }
}
