/*
 * Drives the departure pin on a map by turning gestures, camera changes and the map-stable
 * callback into one of three outcomes: reuse the stored address, snap to a recommended point, or
 * start a new address request through DepartureController2. Most state lives in the
 * DepartureManager singleton (center point, current address, source type, start fence and
 * recommended points), which this class reads and updates, and a few static flags are shared by
 * every instance. startDeparture must run before map events are heard or snapping takes effect,
 * and stopDeparture undoes it. Address and reverse-geocode results arrive through onEvent and
 * reach registered AddressChangeListeners in runnables posted through ThreadUtils. A request
 * counter advances on each gesture, stop and new request, and its new value goes with each
 * request.
 */
package app.departure2;

import app.common.framework.components.departure.DepartureManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import app.marker.CameraPosition2;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import eventbus.EventMessage;
import eventbus.Subscribe;
import e.g.v.log.LogUtils;
import e.g.v.s.g.fence.FenceOverlay;
import e.g.v.s.g.graymarker.GrayMarkerPresenter;
import e.g.v.s.g.departuremarker.DepartureMarkerHolder;
import poi.adsorb.model.CityInfo;
import e.g.v.s.g.departurestate.DepartureState;
import e.g.v.s.g.departurestate.MarkerStyle;
import e.g.v.s.g.departurestate.PointLabel;
import e.g.v.s.g.model.RideContext;
import e.g.v.s.g.departure.DepartureMarkerClickListener;
import e.g.v.s.g.departure.DepartureMarkerManager;
import recommend.departure.marker.RecommendMarker;
import map.tracking.omega.MapOmegaTracker;
import app.map.util.AdsorbConfig;
import app.map.util.GeoUtils;
import map.bubble.BaseBubble;
import e.g.v.s.g.factory.ViewCreator;
import mapbusiness.info.InfoProvider;
import app.util.ThreadUtils;
import app.address.model2.Log2;
import app.address.model2.MapPerfTracker;
import app.address.model2.StatsReporter;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.AreaFunction;
import app.map.poi.route.result.AreaOverlayInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.RecommendInfo;
import app.map.poi.route.result.StationFencePoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 起点控制器逻辑
 *
 */
public class DepartureController {

    /**
     * Log tag used by createDepartureMarker when it adds the pin.
     */
    private static final String TAG = "c";

    /**
     * Action of the local broadcast that onEvent sends when a fence-data message arrives; the two
     * keys below name both the bundle entries read from the message and the int-array extras
     * written to the intent.
     */
    public final static String GEO_FENCE_CHANGED_ACTION = "com.didi.sdk.map.mappoiselect.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED";
    public final static String OLD_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";
    public final static String NEW_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";

    /**
     * Values of EventMessage.type that onEvent dispatches on: an address result, a reverse-geocode
     * failure carrying the point, and a fence-data bundle.
     */
    static final int EVENT_ADDRESS = 1;
    static final int EVENT_LATLNG = 2;
    static final int EVENT_GEO_FENCE = 3;

    /**
     * 地图是否稳定
     */
    private static boolean sMapStable;

    /**
     * 是否活跃
     */
    private static boolean sActive;
    /**
     * Read by onEvent to decide whether to record the pin update, and passed on to
     * startDepartureWithAbsorb; the change methods set it from their animation argument, and each
     * address event and stopDeparture put it back to true.
     */
    public boolean shouldAnimate = true;
    /**
     * One-shot gate for listener callbacks: when false, the next notifyAddressChanged or
     * notifyLocationReverseFailed is dropped and the flag turns back on, while
     * notifyLocationLoading only checks it. Drag starts, handled address events, startDeparture
     * and stopDeparture set it to true.
     */
    private boolean callbacksEnabled = true;
    /**
     * Holds each listener at most once; the posted notify runnables walk it in insertion order.
     */
    private List<AddressChangeListener> addressListeners = new ArrayList();
    /**
     * Static, so shared by all controllers: the first changeDepartureLocation that finds it true
     * with the first-POI option on clears it and starts an absorb request, and
     * changeDepartureByLocationAndPoi also clears it.
     */
    private static boolean sAllowMapStopTask = true;

    /**
     * Last location given to setLastLocationInfo; it feeds first-pin tracking and
     * isWithinDistance.
     */
    private MarkerStyle lastLocation;

    /**
     * Static and volatile: the first adsorption in handleAdsorbPoi only sets it, and every later
     * one also schedules a DelayedMarkerAnimation 500 ms out.
     */
    private volatile static boolean sDelayedRequest;
    /**
     * Set on the first onScroll of a gesture so the drag-start work runs once per gesture;
     * startMapStopHandling passes it on as shouldAdjustViewport and then clears it.
     */
    private boolean mapStopPending = false;

    /**
     * 地图是否稳定，进而判断是否请求mapStopMove
     */
    private boolean mapListening = false;

    /**
     * 是否允许进入 onMapStopMove 回调
     */
    private boolean mapStopEnabled = true;
    /**
     * Starts at -1 and is reset to -1 by startDeparture, so the first stable map with any other
     * zoom refreshes the overlay.
     */
    private float lastZoom = -1.0F;

    /**
     * One object serves as both camera-change and gesture listener; registerMapListeners adds it
     * and unregisterMapListeners removes it by this reference.
     */
    private MapEventListener mapListener = new MapEventListener();
    private NetworkChangeReceiver networkReceiver = new NetworkChangeReceiver();

    /**
     * Request sequence number. It starts at -1, so the first incrementAndGet yields 0; gestures,
     * map stops, stopDeparture and each new request advance it, and each request is started with
     * the value current at that moment.
     */
    private AtomicInteger requestCounter = new AtomicInteger(-1);

    private RideContext departureParam;
    /**
     * Package-private so DelayedMarkerAnimation can reach it; null until createDepartureMarker
     * adds the pin, and set back to null by clearDepartureMarker.
     */
    DepartureMarkerHolder departureMarker;
    private GrayMarkerPresenter addressRequester;
    private Context context;

    private String pageName;
    private String pageSource;

    private DepartureMarkerManager bubbleController;
    private LatLng departureLatLng;
    /**
     * Point handleAdsorbPoi moves the camera to; it is set back to null when the camera already
     * sits nearly on that point.
     */
    private PoiInfo adsorbedPoi = null;
    private boolean started = false;

    private FenceOverlay fenceController;
    /**
     * True while a drag or change waits for an address result; onMapStopMove re-publishes the old
     * address only when it is set, and each handled address event clears it.
     */
    private boolean needNotifyAddress = false;
    /**
     * Connectivity at startDeparture or at the last broadcast, so the receiver can tell when the
     * network comes back.
     */
    private boolean networkAvailable = false;

    /**
     * Padding from the last change call; changeDepartureToPoiWithZoom uses it to fit the fence.
     */
    private Padding mapPadding;

    /**
     * 是否切换了products
     */
    private boolean pendingProductChange = false;

    /**
     * 是否手动移动了地图
     */
    private boolean userDragged = false;

    /**
     * Set when a returning network triggers stop handling, so the next address event skips
     * pin-update tracking; each address event and changeDepartureLocation clear it.
     */
    private boolean suppressMapMove = false;

    /**
     * The map-stable and active flags are static, so every controller reads and writes the same
     * values.
     */
    public static boolean isMapStable() {
        return sMapStable;
    }

    public static boolean isActive() {
        return sActive;
    }

    /**
     * Zeroes the drag count kept in DepartureManager; used on stop and when a city change carries
     * the change_city search id.
     */
    public static void resetPoiSelection() {
        DepartureManager.getInstance().setMapDragTimes(0);
    }

    public static void setActive(boolean active) {
        sActive = active;
    }

    public static void setMapStable(boolean mapStable) {
        sMapStable = mapStable;
    }

    /**
     * rideContext is dereferenced at once, so it must not be null. The three helpers are built
     * here, but no listener or receiver is registered until startDeparture.
     */
    public DepartureController(RideContext rideContext) {
        departureParam = rideContext;
        context = rideContext.getContext();
        bubbleController = new DepartureMarkerManager(rideContext);
        addressRequester = new GrayMarkerPresenter(rideContext);
        fenceController = new FenceOverlay(rideContext);
    }

    /**
     * Marks that an address must be reported, then tells listeners a lookup started for the point;
     * when callbacks are off it returns without turning them back on, unlike the other notify
     * methods.
     */
    public void notifyLocationLoading(final LatLng from, final String changeReason) {
        needNotifyAddress = true;
        if (!callbacksEnabled) {
            return;
        }

        // Listeners run inside a runnable handed to ThreadUtils.post, not during this call.
        ThreadUtils.post(new Runnable() {
            public void run() {
                Log2.logInfo("departure", "对外回调：出发点开始Loading location %s", from == null ? "no_latlng" : from.toString());

                List<AddressChangeListener> cpListeners = addressListeners;
                Iterator<AddressChangeListener> iterator = cpListeners.iterator();
                while (iterator.hasNext()) {
                    AddressChangeListener listener = iterator.next();
                    listener.onLocationLoading(from, changeReason);
                }
            }
        });
    }

    /**
     * Moves the camera without animation and starts a departure request with a new request number.
     * b is the fallback zoom: when a fence exists and the map is present, a positive fence-fitting
     * zoom replaces it.
     */
    public void changeDepartureByProduct(boolean animation, String changeReason, LatLng location, float b, Padding mapPadding) {
        shouldAnimate = animation;
        callbacksEnabled = true;
        this.mapPadding = mapPadding;

        // Remembered so that handleAdsorbPoi, when the camera already sits on the snapped point,
        // can still refit the zoom to the fence once.
        if ("change_product".equals(DepartureManager.getInstance().getSrcType())) {
            pendingProductChange = true;
        } else {
            pendingProductChange = false;
        }

        // Example: b = 15 and calculateZoom returning 17.5 moves at 17.5; a result of 0 or less
        // keeps 15.
        if(FenceOverlay.hasFence()&&departureParam!=null&&departureParam.getMap()!=null){
            float z = FenceOverlay.calculateZoom(departureParam.getMap(), location, mapPadding);
            if (z > 0) {
                b = z;
            }
        }

        animateCamera(location, mapPadding, false, b);

        PointLabel point = new PointLabel(location, changeReason);
        // With adsorption on, the third argument is always true; otherwise it is the opposite of
        // animation, so animation = true passes false.
        if (AdsorbConfig.isAdsorbEnabled()) {
            DepartureController2.startDeparture(point, this, true, requestCounter.incrementAndGet(), true);
        } else {
            DepartureController2.startDeparture(point, this, !animation, requestCounter.incrementAndGet(), true);
        }
    }

    /**
     * Shorthand for changeDepartureLocation with no padding, no zoom and an animated camera move.
     */
    public void changeDeparture(LatLng location, String changeReason, boolean animation, boolean callbackEnabled) {
        changeDepartureLocation(location, changeReason, null, animation, callbackEnabled, true, null);
    }

    /**
     * Showing rebuilds the recommend markers with a click listener bound to the current pin, which
     * may still be null before the pin exists; hiding disables the marker manager.
     */
    public void setBubbleShown(boolean isVisible) {
        if (isVisible) {
            bubbleController.refreshMarkers(new DepartureMarkerClickListener(departureParam, getDepartureMarker()));
        } else {
            bubbleController.disable();
        }
    }

    /**
     * Snaps to poi with a fence-fitting zoom when calculateZoom gives a positive value, and at the
     * current zoom otherwise. Example: 16.5 is passed on, while -1 becomes null. A null poi
     * reaches handleAdsorbPoi as null, which at most refreshes the markers.
     */
    public void changeDepartureToPoiWithZoom(PoiInfo poi) {
        float calculatedZoom = -1.0F;
        if (poi != null) {
            LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
            float z = FenceOverlay.calculateZoom(departureParam.getMap(), latLng, mapPadding);
            if (z > 0) {
                calculatedZoom = z;
            }
        }
        if (calculatedZoom > 0) {
            handleAdsorbPoiSafely(poi, null, true, calculatedZoom);
        } else {
            handleAdsorbPoiSafely(poi, null, true, null);
        }
    }

    /**
     * Finds, among the stored recommended points, the one at the camera target and snaps to it; no
     * match passes null, which at most refreshes the markers.
     */
    public void requestAddressAtCenter() {
        LatLng latLng = getDepartureLatLng();
        final PoiInfo poi = DepartureController2.findPoiAtPoint(DepartureManager.getInstance().getRecStartPoints(), latLng);
        changeDepartureToPoi(poi);
    }

    /**
     * Animated snap that leaves the map padding and the zoom as they are.
     */
    public void changeDepartureToPoi(PoiInfo poi) {
        handleAdsorbPoiSafely(poi, null, true, null);
    }

    public String getPageName() {
        return pageName;
    }

    public String getPageSource() {
        return pageSource;
    }

    /**
     * Current request number; compare it with the number a request was started with to see whether
     * newer work has begun since.
     */
    public int getRequestCount() {
        return requestCounter.get();
    }

    /**
     * Service type as text, or the string null without a ride context; used in logs here.
     */
    public String getDepartureId() {
        return departureParam == null ? "null" : "" + departureParam.getServiceType();
    }

    /**
     * Tracking on redraws the fence and off clears it, while setFenceListening below only toggles
     * visibility, which gates snapping and distance lines.
     */
    public void setFenceTracking(boolean isActive) {
        if (isActive) {
            fenceController.redrawFence();
        } else {
            fenceController.clearFence();
        }
    }

    public void setFenceListening(boolean active) {
        fenceController.setFenceVisible(active);
    }

    /**
     * The pin is removed through the static holder for this ride context, and the reference is
     * dropped so createDepartureMarker can add a new one.
     */
    public void clearDepartureMarker() {
        if (departureMarker == null) {
            return;
        }
        DepartureMarkerHolder.removeDepartureMarker(departureParam);
        departureMarker = null;
    }

    private void createDepartureMarker() {
        // The pin is added once, only after the map view has a non-zero width, and placed at the
        // camera target.
        if (departureMarker == null&&departureParam.getMap().getViewWidth()!=0) {
            Log2.logInfo("departure", "addDepartureMarker");
            LogUtils.withTag(TAG).logWarn("addDepartureMarker "+departureParam.getMap().getCameraPosition().target);
            departureMarker = DepartureMarkerHolder.createDepartureMarker(departureParam, departureParam.getMap().getCameraPosition().target);

        }
    }

    /**
     * Advances the request number before telling listeners a drag began, so a request started
     * before the drag no longer matches getRequestCount.
     */
    private void handleDragStart() {
        requestCounter.getAndIncrement();
        notifyDragStart();
        MapOmegaTracker.trackBaseSlide(departureParam);
    }

    /**
     * Runs only while the map is stable and the zoom differs from the last one seen. Example:
     * lastZoom 15 and camera zoom 16 stores 16 and refreshes; a second call at 16 does nothing.
     */
    private void syncZoomLevel() {
        if (!mapListening || departureParam.getMap().getCameraPosition() == null || lastZoom == departureParam.getMap().getCameraPosition().zoom) {
            return;
        }
        lastZoom = departureParam.getMap().getCameraPosition().zoom;
        refreshDepartureOverlay();
    }

    /**
     * Re-snaps to the recommended point at the camera target and records the new zoom for
     * tracking.
     */
    private void refreshDepartureOverlay() {
        requestAddressAtCenter();
        MapOmegaTracker.trackBaseZoom(departureParam.getMap().getCameraPosition().zoom, departureParam);
    }

    /**
     * Removing first keeps the same listener from being added twice when this runs again.
     */
    private void registerMapListeners() {
        unregisterMapListeners();
        MapController map = departureParam.getMap();
        if (map != null) {
            map.addOnCameraChangeListener(mapListener);
            map.addOnMapGestureListener(mapListener);
        }
    }

    /**
     * unregisterNetworkReceiver swallows the error Android raises for a receiver that was never
     * registered, so unregistering first also works on the first call and prevents a double
     * registration.
     */
    private void registerNetworkReceiver() {
        try {
            unregisterNetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            departureParam.getContext().registerReceiver(networkReceiver, filter);
        } catch (Exception exception) {
        }
    }

    /**
     * Exceptions are swallowed so a stop continues even if the map calls fail.
     */
    private void unregisterMapListeners() {
        try {
            MapController map = departureParam.getMap();
            if (map != null) {
                map.removeOnCameraChangeListener(mapListener);
                map.removeOnMapGestureListener(mapListener);
            }
        } catch (Exception exception) {
        }
    }

    private void unregisterNetworkReceiver() {
        try {
            departureParam.getContext().unregisterReceiver(networkReceiver);
        } catch (Exception exception) {
        }
    }

    /**
     * 吸附到围栏推荐点并移动地图
     */
    private void moveToAbsorbedPoi(PoiInfo poi, FenceInfo aroundStartPoiInfo, LatLng centerPos) {
        // Commits poi as a valid departure address, records the fence and search ids, then moves
        // the camera onto it. The current camera zoom is kept; only when it is missing or not
        // positive does a fence-fitting zoom around centerPos apply, and failing that
        // AdsorbConfig's minimum level. Example: camera zoom 17 moves at 17; no camera position
        // with calculateZoom giving 18 moves at 18.
        if (departureParam == null) {
            return;
        }
        LatLng latLng = new LatLng(poi.base_info.lat, poi.base_info.lng);
        MapController map = departureParam.getMap();
        if (map != null) {
            DepartureManager.getInstance().updateDepartureAddress(poi, true, latLng, departureParam.getServiceType(), true, InfoProvider.getInstance().getText(), DepartureManager.getInstance().getSrcType());
            MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), DepartureManager.getInstance().getSrcType() + "_map_stable_absorb_rec", aroundStartPoiInfo.fenceId, poi.searchId, poi.base_info);
            Log2.logInfo("departure", "onMapStopMove-- handleBrotherFenceInfoCondition-map_stable_absorb_rec move to %s ", poi.toString());
            // Stopping the running animation first keeps it from competing with the new camera
            // move.
            map.stopAnimation();
            float zoom = -1.0F;
            CameraPosition2 cp = map.getCameraPosition();
            if (cp != null) {
                zoom = cp.zoom;
            }
            float ff = FenceOverlay.calculateZoom(departureParam.getMap(), centerPos, departureParam.getMap().getPadding());
            if (zoom <= 0) {
                if (ff > 0) {
                    zoom = ff;
                } else {
                    zoom = AdsorbConfig.getMinLevel();
                }
            }
            departureParam.getMap().animateCamera(CameraUpdateFactory2.newLatLngZoom(latLng, zoom));
        }
    }

    /**
     * Re-publishes the stored address at the camera target when only the zoom changes: zoom must
     * be given and differ from the current zoom (0 without a camera), and the camera must sit
     * nearly on the stored center. Example: zoom 16 against current 15 at the same point
     * re-publishes; zoom null does nothing.
     */
    private void checkDepartureAddressChange(Float zoom) {
        Float currentZL = departureParam.getMap().getCameraPosition() != null ? Float.valueOf(departureParam.getMap().getCameraPosition().zoom) : Float.valueOf(0);
       LatLng latLng =   getDepartureLatLng();
        if(zoom != null && !zoom.equals(currentZL)&& GeoUtils.isNearlySameLatLng(latLng, DepartureManager.getInstance().getCenterLatLng())){
            DepartureState state = DepartureManager.getInstance().getDepartureAddress();
            if(state != null){
                Log2.logInfo("departure", "checkNeednotifyDepartureAddress");
                DepartureManager.getInstance().updateDepartureAddress(state.getOrder(), state.isValid(), departureParam.getMap().getCameraPosition().target, departureParam.getServiceType(), true, state.getSubtitle(), DepartureManager.getInstance().getSrcType());
            }
        }
    }

    /**
     * Connected only when an active network exists and reports both available and connected.
     */
    private boolean checkNetworkConnected(Context context) {
        NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
    }

    private boolean handleBrotherFenceCondition(LatLng centerLatLng, DepartureState oldAddress) {
        // Looks for a sibling station fence, one whose id differs case-insensitively from the
        // current start fence and that contains the center. The first such fence with a nearest
        // recommended point becomes the start fence, the area holding that point supplies the
        // recommended points, the fence is drawn and the camera snaps there. Returns false after
        // such a snap and true, meaning a request is still needed, otherwise.
        boolean flag = true;
        PoiInfo poiInfo;
        FenceInfo startFenceInfo = DepartureManager.getInstance().getStartFenceInfo();
        // do-while(false) is a breakable block: a missing feature or station list breaks out with
        // the flag still true.
        do {
            if (oldAddress.getFeature() == null || oldAddress.getFeature().stationList == null) {
                break;
            }
            List<StationFencePoi> fencePoiList = oldAddress.getFeature().stationList;
            for (int i = 0; i < fencePoiList.size(); i++) {
                FenceInfo fenceInfo = fencePoiList.get(i).fenceInfo;
                if (!startFenceInfo.fenceId.equalsIgnoreCase(fenceInfo.fenceId) && fenceController.isInsideFence(fenceInfo, centerLatLng)) {
                    poiInfo = fenceController.findNearestFence(centerLatLng, fencePoiList.get(i).getAllRecPois());
                    if (poiInfo != null) {
                        DepartureManager.getInstance().setStartFenceInfo(fenceInfo);
                        DepartureManager.getInstance().setRecStartPoints(fencePoiList.get(i).findAreaByPoint(poiInfo).areaRecPoi);
                        fenceController.drawFence(fenceInfo);
                        changeDepartureToPoi(poiInfo);
                        moveToAbsorbedPoi(poiInfo, fenceInfo, centerLatLng);
                        flag = false;
                        break;
                    }
                }
            }

        } while (false);
        Log2.logInfo("departure", "onMapStopMove--handleBrotherFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + flag);
        return flag;
    }

    /**
     * 是否需要更新出发点
     */
    private boolean needsDepartureUpdate(LatLng updatePosition, Float updateZoom) {
        // Decides whether a change must move the camera and ask for an address. A target away from
        // the camera target always does. At the same point it returns true unless the stored
        // address is current (has an order, a stored center near the camera and a subtitle equal
        // to InfoProvider's text) and modify mode is off; then only a given zoom that differs from
        // the camera zoom returns true. Example: same point, current address, zoom 16 against
        // camera 15 returns true; zoom null returns false.
        LatLng currentPosition = getDepartureLatLng();
        if (!GeoUtils.isNearlySameLatLng(currentPosition, updatePosition)) {
            return true;
        }
        boolean needsUpdate = true;

        DepartureState st = DepartureManager.getInstance().getDepartureAddress();
        if (st != null && st.getOrder() != null && DepartureManager.getInstance().getCenterLatLng() != null && InfoProvider.getInstance().getText().equals(st.getSubtitle()) && GeoUtils.isNearlySameLatLng(currentPosition, DepartureManager.getInstance().getCenterLatLng())) {
            needsUpdate = DepartureManager.getInstance().isModifyMode();
        }

        if (needsUpdate) {
            return true;
        }

        if (updateZoom == null) {
            Log2.logInfo("departure", "using last zoom level.");

            return false;
        }

        // Zoom level
        if (updateZoom.equals(departureParam.getMap().getCameraPosition() != null ? Float.valueOf(departureParam.getMap().getCameraPosition().zoom) : Float.valueOf(0))) {
            Log2.logInfo("departure", "zoom level the same.");
            return false;
        }
        return true;
    }

    /**
     * Refreshes the recommend markers around stopMoveInfo and moves the camera onto it. Nothing
     * happens before startDeparture, without a ride context or while the marker manager is
     * disabled; a null point only refreshes the markers.
     */
    private void handleAdsorbPoi(final PoiInfo stopMoveInfo, final Padding mapPadding, final boolean shouldAdjustViewport,
                              final Float zoomFactor) {
        if (departureParam == null || !started || !bubbleController.isEnabled()) {
            return;
        }

        bubbleController.updateMarkers(DepartureManager.getInstance().getRecStartPoints(), new DepartureMarkerClickListener(departureParam, getDepartureMarker()), stopMoveInfo);

        if (stopMoveInfo == null) {
            return;
        }
        // If the camera is already nearly on the point, no move is made here and only the
        // product-change zoom refit below may apply.
        adsorbedPoi = stopMoveInfo;
        LatLng currentLatLng = getDepartureLatLng();
        if (adsorbedPoi != null &&
                GeoUtils.isNearlySameLatLng(currentLatLng, new LatLng(adsorbedPoi.base_info.lat, adsorbedPoi.base_info.lng))) {
            adsorbedPoi = null;
        }
        if (adsorbedPoi != null) {
            LogUtils.withTag("DepartureController").logDebug("adsorption PoiInfo existed.");
            LatLng latLng = new LatLng(adsorbedPoi.base_info.lat, adsorbedPoi.base_info.lng);
            animateCamera(latLng, mapPadding, shouldAdjustViewport, zoomFactor);

            MapOmegaTracker.trackRecommendDrag(adsorbedPoi);
            // The first adsorption only arms the static flag; from the second on, a
            // DelayedMarkerAnimation for this point is scheduled 500 ms later.
            if (sDelayedRequest) {
                moveCameraDelayed(latLng, 500);
            } else {
                sDelayedRequest = true;
            }
        } else if(pendingProductChange){
            pendingProductChange = false;
            MapController map = departureParam.getMap();
            if (FenceOverlay.hasAbsorbFence() && fenceController.isFenceVisible()&&map!=null) {
                LatLng position = new LatLng(stopMoveInfo.base_info.lat, stopMoveInfo.base_info.lng);
                CameraPosition2 cameraPosition = map.getCameraPosition();
                if(cameraPosition!=null){
                	if (zoomFactor != null) {
                        boolean isChangeZoom = zoomFactor.floatValue() > 0 && cameraPosition.zoom != zoomFactor.floatValue();
                        if (isChangeZoom) {
                            animateCamera(position, mapPadding, shouldAdjustViewport, zoomFactor);
                        }
                    } else {
                        float zoom = FenceOverlay.calculateZoom(map, position, mapPadding);
                        boolean isChangeZoom = zoom > 0 && cameraPosition.zoom != zoom;
                        if (isChangeZoom) {
                            animateCamera(position, mapPadding, shouldAdjustViewport, zoom);
                        }
                    }

                }
            }
        }

    }


    /**
     * 在当前围栏内吸附推荐点，返回是否仍需请求出发点信息
     */
    private boolean handleCurrentFenceCondition(LatLng ref) {
        // Snaps to the nearest recommended point when ref lies inside the current start fence;
        // returns false after the snap, and true when ref is outside or no recommended point is
        // found.
        boolean needsRequest = true;
        FenceInfo aroundStartPoiInfo = DepartureManager.getInstance().getStartFenceInfo();
        do {
            if (!fenceController.isInsideFence(aroundStartPoiInfo, ref)) {
                break;
            }

            PoiInfo stopMoveInfo = fenceController.findNearestFence(ref, DepartureManager.getInstance().getRecStartPoints());
            if (stopMoveInfo == null) {
                break;
            }

            LatLng startPoint = new LatLng(stopMoveInfo.base_info.lat, stopMoveInfo.base_info.lng);
            moveToAbsorbedPoi(stopMoveInfo, aroundStartPoiInfo, ref);
            needsRequest = false;
        } while (false);
        Log2.logInfo("departure", "onMapStopMove--handleCurrentFenceInfoCondition-->fence must no in departureChanged: isNeedRequestPoiInfor==" + needsRequest);
        return needsRequest;
    }

    /**
     * Also turns callbacks back on, so an earlier one-shot suppression cannot swallow this drag's
     * result; listeners hear of the drag through a posted runnable.
     */
    public void notifyDragStart() {
        this.needNotifyAddress = true;
        this.callbacksEnabled = true;
        ThreadUtils.post(new Runnable() {
            public void run() {
                Log2.logInfo("departure", "对外回调：触发点开始拖动");
                List<AddressChangeListener> cpListeners = addressListeners;
                Iterator<AddressChangeListener> iterator = cpListeners.iterator();
                while (iterator.hasNext()) {
                    AddressChangeListener listener = iterator.next();
                    listener.onDragStart();
                }
            }
        });
    }

    /**
     * Tells listeners of a city change when no city is stored yet, or when the stored and new
     * cities both have positive ids and non-empty names and their ids differ.
     */
    private void handleCityChange(DepartureState state) {
        if (state == null || state.getOrder() == null) {
            return;
        }
        CityInfo storedCity = DepartureManager.getInstance().getDepartureCity();
        if (storedCity == null) {
            notifyCityChanged(state);
            return;
        }
        PoiInfo point = state.getOrder();
        String oldCityName = storedCity.getCityName();
        String newCityName = point.base_info.city_name;
        int oldCityId = storedCity.getCityId();
        int newCityId = point.base_info.city_id;
        // Example: stored id 1 and new id 2, both named, notifies; a new id of 0 or an empty name
        // does not.
        if (newCityId != oldCityId && newCityId > 0 && oldCityId > 0 && !TextUtils.isEmpty(oldCityName) && !TextUtils.isEmpty(newCityName)) {
            notifyCityChanged(state);
        }
    }

    /**
     * Stop handling runs only when no finger is down and the map has been marked stable since the
     * last camera change or scroll.
     */
    private void checkMapStopMove(boolean shouldAdjustViewport) {
        if (mapStopEnabled && mapListening) {
            LogUtils.withTag("DepartureController").logDebug("checkMapStopMove");
            onMapStopMove(shouldAdjustViewport);
        }
    }

    /**
     * 是否需要吸点
     */
    private void onMapStopMove(boolean shouldAdjustViewport) {
        // Decides what a stopped map means: reuse the stored address, snap to a nearby or fenced
        // recommended point, or start a new absorb request. Nothing is done without a camera
        // position.
        if (departureParam.getMap().getCameraPosition() == null) {
            return;
        }

        // cancelAddressRequest has the gray-marker presenter show its parking marker before the
        // decision is made.
        cancelAddressRequest();
        LatLng centerLatLng = departureParam.getMap().getCameraPosition().target;
        Log2.logInfo("departure", "onMapStopMove" + (centerLatLng != null ? centerLatLng : "")
                + "--getDepartureLatLng()==" + (DepartureManager.getInstance().getCenterLatLng() != null ? DepartureManager.getInstance().getCenterLatLng() : ""));
        // When a recommend marker sits at the center, the marker positions are refreshed first.
        RecommendMarker markerOfPoint = bubbleController.findMarkerAt(centerLatLng);
        if (markerOfPoint != null && markerOfPoint.hasMarker()) {
            bubbleController.updateMarkerPositions();
        }
        boolean departureChanged = true;
        DepartureState oldDeparture = DepartureManager.getInstance().getDepartureAddress();
        // All decisions below need a current stored address: one with an order, a stored center
        // and a subtitle equal to InfoProvider's text. Without it departureChanged stays true and
        // a request starts.
        if (oldDeparture != null && oldDeparture.getOrder() != null && DepartureManager.getInstance().getCenterLatLng() != null && InfoProvider.getInstance().getText().equals(oldDeparture.getSubtitle())) {
            // At the stored center nothing changed unless modify mode is on.
            if (GeoUtils.isNearlySameLatLng(centerLatLng, DepartureManager.getInstance().getCenterLatLng())) {
                departureChanged = DepartureManager.getInstance().isModifyMode();
                Log2.logInfo("departure", "onMapStopMove centerLatlng getDepartureLatLng isSameLatLng departureChanged: " + departureChanged);

            } else if (!FenceOverlay.hasAbsorbFence() || !fenceController.isFenceVisible()) {
                String srcType = DepartureManager.getInstance().getSrcType();
                PoiInfo nearestOrder = null;
                if ("drag_map".equals(srcType)) {
                    nearestOrder = getBubbleController().findNearestOrder(centerLatLng, DepartureManager.getInstance().getRecStartPoints());
                }
                if (nearestOrder != null && departureParam != null) {
                    LatLng latLng = new LatLng(nearestOrder.base_info.lat, nearestOrder.base_info.lng);
                    DepartureManager.getInstance().updateDepartureAddress(nearestOrder, true, latLng, departureParam.getServiceType(), true, InfoProvider.getInstance().getText(), srcType);

                    FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
                    MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), DepartureManager.getInstance().getSrcType() + "_map_stable_absorb_5", fenceInfo == null ? "map_stable_no_fence" : fenceInfo.fenceId, nearestOrder.searchId, nearestOrder.base_info);
                    Log2.logInfo("departure", "onMapStopMove map_stable_absorb_5 move to %s ", nearestOrder.toString());
                    changeDepartureToPoi(nearestOrder);
                    MapOmegaTracker.trackMapDrag(nearestOrder, departureParam.getMap(), false, departureParam.getPhone());
                    DepartureManager.getInstance().setMapDragTimes(DepartureManager.getInstance().getMapDragTimes() + 1);
                    return;
                } else {
                    if ("drag_map".equals(DepartureManager.getInstance().getSrcType())) {
                        MapOmegaTracker.trackMapDrag(nearestOrder, departureParam.getMap(), true, departureParam.getPhone());
                    }
                    Log2.logInfo("departure", "onMapStopMove default departureChanged: " + true);
                }
            } else {
                // Visible absorb fence: the current fence is tried first, then sibling station
                // fences, and either snap ends the stop handling.
                departureChanged = handleCurrentFenceCondition(centerLatLng);
                if (!departureChanged) {
                    return;
                }
                departureChanged = handleBrotherFenceCondition(centerLatLng, oldDeparture);
                if (!departureChanged) {
                    return;
                }
            }
        }

        Log2.logInfo("departure", "onMapStopMove last decide do action departureChanged: " + departureChanged + ", needNotifyAddressByStartDrag: " + this.needNotifyAddress);
        // Unchanged address while a drag or change waits: the old address is re-published at the
        // center. oldDeparture is non-null here, because departureChanged only turns false inside
        // the branch that checked it.
        if (!departureChanged && this.needNotifyAddress) {
            DepartureManager.getInstance().updateDepartureAddress(oldDeparture.getOrder(), oldDeparture.isValid(), centerLatLng, departureParam.getServiceType(), true, oldDeparture.getSubtitle(), DepartureManager.getInstance().getSrcType());
            FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
            PoiInfo order = oldDeparture.getOrder();
            MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), DepartureManager.getInstance().getSrcType() + "_map_stable_default", fenceInfo == null ? "-1" : fenceInfo.fenceId, order == null ? "no_search_id" : order.searchId, order != null ? order.base_info : null);
            Log2.logInfo("departure", "onMapStopMove _map_stable_default move to %s ", order == null ? "no_start" : order.toString());
        }
        // The absorb request goes out with a new request number and no point.
        if (departureChanged) {
            DepartureController2.startDepartureWithAbsorb(null, this, shouldAdjustViewport, requestCounter.incrementAndGet(), shouldAnimate, callbacksEnabled);
        }
    }

    /**
     * Builds a bubble view of the given type inside the pin's bubble layout; null before the pin
     * exists or without a wrapper view or bubble layout.
     */
    public <T extends BaseBubble> T getBubbleOfType(Class<T> bubbleClass) {
        if (departureMarker != null &&
                departureMarker.getWrapperView() != null &&
                departureMarker.getWrapperView().getBubbleLayout() != null) {
            return ViewCreator.createView(bubbleClass, departureMarker.getWrapperView().getBubbleLayout());
        }
        return null;
    }

    /**
     * Animated move that keeps the current padding and zoom.
     */
    public void moveCameraTo(LatLng newPoint) {
        animateCamera(newPoint, null, true, null);
    }

    /**
     * Schedules a DelayedMarkerAnimation for currentPoint after the delay; its listener goes on
     * whatever pin exists when it runs.
     */
    public void moveCameraDelayed(LatLng currentPoint, long milliseconds) {
        ThreadUtils.postDelayed(new DelayedMarkerAnimation(this, currentPoint), milliseconds);
    }

    /**
     * 移动地图
     */
    public void animateCamera(LatLng movingPoint, Padding mapPadding, boolean animation, Float zoomFactor) {
        // A null point is ignored. Padding, when given, is set on the map before moving and stays
        // set for later moves.
        if (movingPoint == null) {
            return;
        }
        if (mapPadding != null) {
            Log2.logInfo("departure", "set map padding left:%s top:%s right:%s bottom:%s",
                    mapPadding.left, mapPadding.top, mapPadding.right, mapPadding.bottom);
            departureParam.getMap().setPadding(mapPadding.left, mapPadding.top, mapPadding.right, mapPadding.bottom);
        }
        // Stopping any running animation lets the new update replace it.
        departureParam.getMap().stopAnimation();
        CameraUpdate2 update = null;
        // With a zoom the camera goes to that point and zoom; without one only the center changes.
        if (zoomFactor != null) {
            update = CameraUpdateFactory2.newLatLngZoom(movingPoint, zoomFactor.floatValue());
        } else {
            update = CameraUpdateFactory2.newLatLng(movingPoint);
        }
        // Animated moves take 100 ms. Otherwise the camera moves at once.
        if (animation) {
            update.getCameraPadding().animated = true;
            departureParam.getMap().animateCameraWithDuration(update, 100, null);
        } else {
            departureParam.getMap().moveCamera(update);
        }
        Log2.logInfo("departure", "animateCamera latlng: " + movingPoint);
    }

    /**
     * Main entry for moving the departure to a point: starts the controller if needed and records
     * its flags, then either moves the camera and may start a request, or, when nothing changed
     * and callbacks are on, re-publishes the stored address. animation feeds shouldAnimate, while
     * animateMove controls the camera move itself.
     */
    public void changeDepartureLocation(LatLng location, String changeReason, Padding mapPadding, boolean animation, boolean callbackEnabled, boolean animateMove, Float ZoomFactor) {
        Log2.logDebug("departure", "changeDepartureLocation");
        if (location == null) {
            return;
        }

        if (!isDepartureStarted()) {
            startDeparture();
        }
        this.mapPadding = mapPadding;
        suppressMapMove = false;
        // The first pin shown is tracked with the target, the last location and its duration, and
        // the camera zoom; any of these may be null.
        if (departureMarker == null&&departureParam.getMap().getViewWidth()!=0) {
            Long CameraDur = null;
            Double CameraLng = null;
            Double CameraLa =null;
            if(lastLocation!=null){
                CameraLng = lastLocation.longitude;
                CameraLa   = lastLocation.latitude;
                CameraDur = lastLocation.durationMs;
            }

            Double zoom =null;
            if(departureParam.getMap()!=null){
                if(departureParam.getMap().getCameraPosition()!=null){
                    zoom = Double.valueOf(departureParam.getMap().getCameraPosition().zoom);
                }
            }

            MapOmegaTracker.trackFirstPinShow(Double.valueOf(location.longitude),Double.valueOf(location.latitude),CameraLng,CameraLa,CameraDur,zoom,Boolean.valueOf(animation),departureParam);
        }
        Log2.logDebug("departure", "changeDepartureLocation move to %s", location);
        this.shouldAnimate = animation;
        this.callbacksEnabled = callbackEnabled;
        this.departureLatLng = location;
        if (departureParam == null) {
            Log2.logInfo("departure", "changeDepartureLocation mDepartureParam is null.");
            return;
        }

        // 取值地点没有变化且zoom没有变化时，不需要请求接口
        if (needsDepartureUpdate(location, ZoomFactor)) {
            if (this.departureLatLng != null) {
                this.needNotifyAddress = true;
                PointLabel point = new PointLabel(location, changeReason);
                // First change with the first-POI option on: the static one-shot flag is cleared
                // and an absorb request starts for this point without a viewport change.
                if (sAllowMapStopTask && AdsorbConfig.isChangeDepartureWithFirstPoiEnabled()) {
                    sAllowMapStopTask = false;
                    Log2.logInfo("departure", "changeDepartureLocation performNewMapStopTask " + getDepartureId());
                    DepartureController2.startDepartureWithAbsorb(point, this, false, requestCounter.incrementAndGet(), animation, callbackEnabled);
                } else if ("back_to_loc".equals(DepartureManager.getInstance().getSrcType())) {
                    requestCounter.incrementAndGet();
                }
                checkDepartureAddressChange(ZoomFactor);
                FenceInfo fence = DepartureManager.getInstance().getStartFenceInfo();
                // Inside the start fence, or back at the stored center, with a visible absorb
                // fence, a positive fence-fitting zoom replaces the caller's. Example: caller zoom
                // null with calculateZoom 17 moves at 17.
                if(FenceOverlay.hasAbsorbFence()&&fenceController.isFenceVisible()
                        &&(fenceController.isInsideFence(fence, location)||GeoUtils.isNearlySameLatLng(DepartureManager.getInstance().getCenterLatLng(), location))){
                    float z = FenceOverlay.calculateZoom(departureParam.getMap(), location, mapPadding);
                    if (z > 0) {
                        ZoomFactor = z;
                    }
                }
                animateCamera(new LatLng(departureLatLng.latitude, departureLatLng.longitude), mapPadding, animateMove, ZoomFactor);
            }
        } else if (callbackEnabled) {
                DepartureState lastAddress = DepartureManager.getInstance().getDepartureAddress();
            if(lastAddress!=null){
                DepartureManager.getInstance().updateDepartureAddress(lastAddress.getOrder(), lastAddress.isValid(), departureParam.getMap().getCameraPosition().target, departureParam.getServiceType(), true, lastAddress.getSubtitle(), DepartureManager.getInstance().getSrcType());
                FenceInfo aroundStartPoiInfo = DepartureManager.getInstance().getStartFenceInfo();
                PoiInfo treeNodePoiInfo = lastAddress.getOrder();
                MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), DepartureManager.getInstance().getSrcType() + "_change_departure_no_move_camera", aroundStartPoiInfo == null ? "change_departure_no_fence" : aroundStartPoiInfo.fenceId, treeNodePoiInfo == null ? "no_search_id" : treeNodePoiInfo.searchId, treeNodePoiInfo != null ? treeNodePoiInfo.base_info : null);
                Log2.logInfo("departure", "changeDepartureLocation the same point move to %s", treeNodePoiInfo == null ? "no_start" : treeNodePoiInfo.toString());
            }
        }
    }

    /**
     * Adding a listener that is already present has no effect, and removing an absent one is
     * ignored.
     */
    public void addAddressChangeListener(AddressChangeListener listener) {
        Log2.logInfo("departure", "add address change listener");
        if (!this.addressListeners.contains(listener)) {
            this.addressListeners.add(listener);
        }
    }

    public void removeAddressChangeListener(AddressChangeListener listener) {
        Log2.logInfo("departure", "remove address change listener");
        if (this.addressListeners.contains(listener)) {
            this.addressListeners.remove(listener);
        }
    }

    /**
     * A false gate drops this one notification and turns the gate back on; otherwise listeners get
     * state, which may be null, through a posted runnable.
     */
    public void notifyAddressChanged(DepartureState state) {
        if (!this.callbacksEnabled) {
            this.callbacksEnabled = true;
            return;
        }

        ThreadUtils.post(new Runnable() {
            public void run() {
                Object[] logArgs = new Object[1];
                String source;
                if (state == null) {
                    source = "no_address";
                } else {
                    source = state.getSource();
                }

                logArgs[0] = source;
                Log2.logInfo("departure", "对外回调：出发点地址发生变化:%s", logArgs);

                List<AddressChangeListener> cpListeners = addressListeners;
                Iterator<AddressChangeListener> iterator = cpListeners.iterator();
                while (iterator.hasNext()) {
                    AddressChangeListener listener = iterator.next();
                    listener.onAddressChanged(state);
                }
            }
        });
    }

    /**
     * state must not be null, as it is read at once. The change_city search id also resets the
     * drag count, and a state with an order stores its city before listeners hear of it.
     */
    public void notifyCityChanged(DepartureState state) {

        if ("change_city".equals(state.getSearchId())) {
            resetPoiSelection();
        }

        if (state.getOrder() != null) {
            DepartureManager.getInstance().setDepartureCity(new CityInfo(state.getOrder().base_info.city_name, state.getOrder().base_info.city_id));
        }

        ThreadUtils.post(new Runnable() {
            public void run() {
                Log2.logInfo("departure", "对外回调：出发点城市发生变化");
                List<AddressChangeListener> cpListeners = addressListeners;
                Iterator<AddressChangeListener> iterator = cpListeners.iterator();
                while (iterator.hasNext()) {
                    AddressChangeListener listener = iterator.next();
                    listener.onCityChanged(state);
                }
            }
        });
    }

    /**
     * Same one-shot gate as notifyAddressChanged; from goes to listeners as given, possibly null.
     */
    public void notifyLocationReverseFailed(final LatLng from) {
        if (!callbacksEnabled) {
            callbacksEnabled = true;
            return;
        }
        ThreadUtils.post(new Runnable() {
            public void run() {
                Log2.logInfo("departure", "对外回调：出发点反查失败");
                List<AddressChangeListener> copyListeners = addressListeners;
                Iterator<AddressChangeListener> iterator = copyListeners.iterator();
                while (iterator.hasNext()) {
                    AddressChangeListener listener = iterator.next();
                    listener.onReverseGeocodeFailed(from);
                }
            }
        });
    }


    /**
     * Handles address results and fence-data messages; all other actions are ignored.
     */
    @Subscribe
    public void onEvent(EventMessage message) {
        String action = message.getAction();

        // Address result: the pin is added if missing, the pin update is recorded when the
        // conditions below hold, then the message type decides what is reported.
        if (TextUtils.equals(action, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            if (departureMarker == null&&departureParam.getMap().getViewWidth()!=0) {
                Log2.logInfo("departure", "大头针出现：回调通知外部之前");
                createDepartureMarker();
            }

            // samePoint is true when the stored center nearly matches the last address's order, so
            // an unchanged result is not recorded.
            DepartureState st = DepartureManager.getInstance().getLastDepartureAddress();
            boolean samePoint = false;
            if (st != null && st.getOrder() != null) {
                // Only a last stored address with an order is compared.
                samePoint = GeoUtils.isNearlySameLatLng(DepartureManager.getInstance().getCenterLatLng(), new LatLng(st.getOrder().base_info.lat, st.getOrder().base_info.lng));
            }
            // Recorded only for an animated change that was not a user drag, not an unchanged
            // point and not the network-return case.
            if (shouldAnimate && !userDragged && !samePoint && !suppressMapMove) {
                LatLng pickLatLng = departureParam.getMap().getCameraPosition().target;
                MapPerfTracker.getInstance().setAnnotationUpdate(pickLatLng.longitude, pickLatLng.latitude, System.currentTimeMillis());
                StatsReporter.getInstance().markStage(5);
            }
            // These per-event flags are reset for every address message, before the type is
            // checked.
            userDragged = false;
            suppressMapMove = false;

            shouldAnimate = true;
            switch (message.type) {
                case EVENT_ADDRESS:
                    DepartureState state = (DepartureState) message.data;
                    // notifyAddressChanged is called only with callbacks on, so a suppressed
                    // result is dropped here; the gate is turned back on after the switch.
                    if (callbacksEnabled) {
                        notifyAddressChanged(state);
                    }
                    handleCityChange(state);
                    if (state != null) {
                        PoiInfo poiInfo = state.getOrder();
                        // A valid order's fields are copied into a JSON object and handed to the
                        // map as the aboard point; a JSON error skips that call.
                        if (poiInfo != null && poiInfo.isValid()) {
                            BaseInfo baseInfo = poiInfo.base_info;

                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("poi_id", baseInfo.poi_id);
                                jsonObject.put("poi_source", baseInfo.poi_source);
                                jsonObject.put("displayname", baseInfo.displayname);
                                jsonObject.put("address", baseInfo.address);
                                jsonObject.put("addressAll", baseInfo.addressAll);
                                jsonObject.put("lat", baseInfo.lat);
                                jsonObject.put("lng", baseInfo.lng);
                                jsonObject.put("srctag", baseInfo.srctag);
                                jsonObject.put("is_recommend_absorb", baseInfo.is_recommend_absorb);
                                jsonObject.put("coordinate_type", baseInfo.coordinate_type);
                                jsonObject.put("weight", baseInfo.weight);
                                jsonObject.put("city_id", baseInfo.city_id);
                                jsonObject.put("city_name", baseInfo.city_name);
                                jsonObject.put("searchId", poiInfo.searchId);
                                jsonObject.put("country_id", baseInfo.countryId);
                                jsonObject.put("country_code", baseInfo.countryCode);
                                jsonObject.put("base_map", baseInfo.baseMap);
                                departureParam.getMap().setAboardPointJson(jsonObject.toString());
                            } catch (JSONException e) {
                                // ignored
                            }
                        }
                    }
                    break;
                case EVENT_LATLNG:
                    LatLng from = (LatLng) message.data;
                    if (callbacksEnabled) {
                        notifyLocationReverseFailed(from);
                    }
                    break;
                // An unknown type returns here, skipping the cleanup after the switch.
                default:
                    return;
            }

            // After a handled address or failure: the distance line is cleared, nothing is waiting
            // any more, and callbacks reopen.
            fenceController.removeDistanceLine();
            needNotifyAddress = false;
            callbacksEnabled = true;

        } else if (TextUtils.equals(action, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {
            if (message.type == EVENT_GEO_FENCE) {
                if (context == null) {
                    return;
                }
                Object fGeoFenceBundle = message.data;
                if (fGeoFenceBundle instanceof Bundle) {
                    Bundle bundle = (Bundle) fGeoFenceBundle;
                    Intent intent = new Intent();
                    intent.setAction(GEO_FENCE_CHANGED_ACTION);
                    intent.putExtra(OLD_FENCE_DATA_KEY, bundle.getIntArray(OLD_FENCE_DATA_KEY));
                    intent.putExtra(NEW_FENCE_DATA_KEY, bundle.getIntArray(NEW_FENCE_DATA_KEY));
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                }
            }
        }

    }


    /**
     * Applies a server recommendation: stores it, then snaps to its recommended point, else to the
     * recommended point at its absorb point, else to the absorb point itself. The absorb point
     * must be present, as it is read at once.
     */
    public void changeDepartureByLocationAndPoi(RecommendInfo recommendInfo, Padding padding, Float zoom) {
        Log2.logInfo("departure", "changeDepartureLocation locationandpoiinfo");
        if (recommendInfo == null) {
            return;
        }
        if (!isDepartureStarted()) {
            startDeparture();
        }
        mapPadding = padding;
        // Clearing the static flag keeps a later changeDepartureLocation from starting its
        // one-time first-POI request.
        sAllowMapStopTask = false;
        DepartureManager.getInstance().setDepartureData(recommendInfo);
        DepartureManager.getInstance().setFirstLaunch(false);

        LatLng startPoint = new LatLng(recommendInfo.getAbsorbPoint().base_info.lat, recommendInfo.getAbsorbPoint().base_info.lng);
        String specialJsonStr = recommendInfo.specialPoiList;
        // With the marker manager disabled no recommended point is used: the absorb point is
        // stored and the camera jumps there.
        if (!bubbleController.isEnabled()) {
            DepartureManager.getInstance().setDepartureResponseWithLatLng(recommendInfo, startPoint, specialJsonStr, departureParam.getServiceType(), callbacksEnabled, "");
            FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
            PoiInfo poi = recommendInfo.getAbsorbPoint();
            MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), DepartureManager.getInstance().getSrcType() + "_location_and_poi_no_show_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, poi == null ? "" : poi.searchId, poi != null ? poi.base_info : null);
            Log2.logInfo("departure", "changeDepartureLocation location_and_poi_no_show_rec move to %s", poi != null ? poi.toString() : "");
            animateCamera(startPoint, padding, false, zoom);
        } else {
            PoiInfo recommendPoi = DepartureController2.findRecommendedPoi(recommendInfo.getRecStartPoints());
            if (recommendPoi != null) {
                LatLng p = new LatLng(recommendPoi.base_info.lat, recommendPoi.base_info.lng);
                DepartureManager.getInstance().setDepartureResponse(recommendInfo, p, recommendPoi, specialJsonStr, departureParam.getServiceType(), callbacksEnabled, "");
                FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
                MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), DepartureManager.getInstance().getSrcType() + "_location_and_poi_absorb_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, recommendPoi.searchId, recommendPoi.base_info);
                Log2.logInfo("departure", "changeDepartureLocation location_and_poi_absorb_rec move to %s", recommendPoi.toString());
                LatLng position = new LatLng(recommendPoi.base_info.lat, recommendPoi.base_info.lng);
                Float zoomFactor = FenceOverlay.calculateZoom(departureParam.getMap(), position, padding);
                // A non-positive fence zoom falls back to the caller's zoom, which may be null.
                // Example: -1 with zoom 16 moves at 16; with zoom null only the center moves.
                if (zoomFactor <= 0) {
                    zoomFactor = zoom;
                }
                handleAdsorbPoiSafely(recommendPoi, padding, false, zoomFactor);
            } else {
                // No recommended point: the recommended point lying at the absorb point is used,
                // if there is one.
                PoiInfo nearestFence = DepartureController2.findPoiAtPoint(recommendInfo.getRecStartPoints(), startPoint);
                if (nearestFence != null) {
                    DepartureManager.getInstance().setDepartureResponse(recommendInfo, startPoint, nearestFence, specialJsonStr, departureParam.getServiceType(), callbacksEnabled, "");
                    FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
                    MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), DepartureManager.getInstance().getSrcType() + "_location_and_poi_same_addr", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, nearestFence.searchId, nearestFence.base_info);
                    Log2.logInfo("departure", "changeDepartureLocation location_and_poi_same_addr move to %s", nearestFence.toString());
                    LatLng position = new LatLng(nearestFence.base_info.lat, nearestFence.base_info.lng);
                    Float zoomFactor = FenceOverlay.calculateZoom(departureParam.getMap(), position, padding);
                    if (zoomFactor <= 0) {
                        zoomFactor = zoom;
                    }
                    handleAdsorbPoiSafely(nearestFence, padding, false, zoomFactor);
                } else {
                    // Nothing to snap to: the absorb point is stored and shown, and null is passed
                    // so handleAdsorbPoi at most refreshes the markers.
                    DepartureManager.getInstance().setDepartureResponseWithLatLng(recommendInfo, startPoint, specialJsonStr, departureParam.getServiceType(), callbacksEnabled, "");
                    FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
                    PoiInfo startPoi = recommendInfo.getAbsorbPoint();
                    MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), DepartureManager.getInstance().getSrcType() + "_location_and_poi_no_rec", fenceInfo == null ? "location_and_poi_no_fence" : fenceInfo.fenceId, startPoi == null ? "no_search_id" : startPoi.searchId, startPoi == null ? null : startPoi.base_info);
                    Log2.logInfo("departure", "changeDepartureLocation location_and_poi_no_rec move to %s", startPoi == null ? "no_start" : startPoi.toString());
                    animateCamera(startPoint, padding, false, zoom);
                    handleAdsorbPoiSafely(null, padding, false, zoom);
                }
            }
        }
    }

    /**
     * Draws the fence and makes it and its area points current; with a named fence it snaps to the
     * recommended point. The address is set first only when the fence's infenceAbsorb is positive,
     * and counts as valid when the point's is_recommend_absorb is 1.
     */
    public void setStationFencePoi(AreaOverlayInfo areaOverlayInfo, Padding padding, float zoom) {
        if (areaOverlayInfo != null) {
            fenceController.drawFence(areaOverlayInfo.fenceInfo);
            DepartureManager.getInstance().setStartFenceInfo(areaOverlayInfo.fenceInfo);
            DepartureManager.getInstance().setRecStartPoints(areaOverlayInfo.areaRecPoi);
            FenceInfo aroundStartPoiInfo = areaOverlayInfo.fenceInfo;
            if (aroundStartPoiInfo != null && !TextUtils.isEmpty(aroundStartPoiInfo.fenceId)) {
                PoiInfo poi = DepartureController2.findRecommendedPoi(areaOverlayInfo.areaRecPoi);
                if (areaOverlayInfo.fenceInfo.infenceAbsorb > 0 && poi != null) {
                    LatLng startPoint = new LatLng(poi.base_info.lat, poi.base_info.lng);
                    DepartureManager.getInstance().updateDepartureAddress(poi, poi.base_info.is_recommend_absorb == 1, startPoint, departureParam.getServiceType(), true, InfoProvider.getInstance().getText(), "");
                    // Cleared so onMapStopMove does not re-publish an older address while nothing
                    // is waiting.
                    needNotifyAddress = false;
                    MapOmegaTracker.trackDeparturePoiInfo(true, bubbleController.isEnabled(), "set_station_fence", areaOverlayInfo.fenceInfo.fenceId, poi.searchId, poi.base_info);
                    Log2.logInfo("departure", "setStationFencePoi set station fence, move to %s", poi.toString());
                }
                float zoomFactor = -1;
                if (poi != null) {
                    LatLng position = new LatLng(poi.base_info.lat, poi.base_info.lng);
                    zoomFactor = FenceOverlay.calculateZoom(departureParam.getMap(), position, padding);
                }
                // Example: no recommended point keeps -1, so a caller zoom of 16 moves at 16.
                if (zoomFactor <= 0) {
                    zoomFactor = zoom;
                }
                handleAdsorbPoiSafely(poi, padding, false, zoomFactor);
            }
        }
    }

    /**
     * Like setStationFencePoi for one function area: its points become the recommended points, the
     * address is set whenever a recommended point exists, and the snap is animated.
     */
    public void setStationFunctionAreaFence(StationFencePoi fence, AreaFunction function, Padding padding, float zoom) {

        if (fence != null && function != null) {
            fenceController.drawFence(fence.fenceInfo);
            DepartureManager.getInstance().setStartFenceInfo(fence.fenceInfo);
            DepartureManager.getInstance().setRecStartPoints(function.areaRecPoi);
            FenceInfo aroundStartPoiInfo = fence.fenceInfo;
            if (aroundStartPoiInfo != null && !TextUtils.isEmpty(aroundStartPoiInfo.fenceId)) {
                PoiInfo recommendPoi = DepartureController2.findRecommendedPoi(function.areaRecPoi);

                if (recommendPoi != null) {
                    LatLng startPoint = new LatLng(recommendPoi.base_info.lat, recommendPoi.base_info.lng);
                    DepartureManager.getInstance().updateDepartureAddress(recommendPoi, recommendPoi.base_info.is_recommend_absorb == 1, startPoint, departureParam.getServiceType(), true, InfoProvider.getInstance().getText(), "");
                    needNotifyAddress = false;
                    Log2.logInfo("departure", "setStationFunctionAreaFence set station fence, move to %s", recommendPoi.toString());
                } else if (function.areaRecPoi != null && !function.areaRecPoi.isEmpty()) {
                    // Without a recommended point, the first area point is used; an area with no
                    // points leaves none, and only the markers are refreshed.
                    recommendPoi = function.areaRecPoi.get(0);
                }

                float zoomFactor = -1;
                if (recommendPoi != null) {
                    LatLng position = new LatLng(recommendPoi.base_info.lat, recommendPoi.base_info.lng);
                    zoomFactor = FenceOverlay.calculateZoom(departureParam.getMap(), position, padding);
                }
                if (zoomFactor <= 0) {
                    zoomFactor = zoom;
                }
                handleAdsorbPoiSafely(recommendPoi, padding, true, zoomFactor);
            }

        }

    }

    public int getServiceType() {
        return departureParam == null ? 0 : departureParam.getServiceType();
    }

    public void setChangeReason(String reason) {
        DepartureManager.getInstance().setSrcType(reason);
    }

    /**
     * Camera target labelled with its coordinate system; the target is null without a map or
     * camera position.
     */
    public PointLabel getDepartureLocation() {
        LatLng from = null;
        if (departureParam != null && departureParam.getMap() != null && departureParam.getMap().getCameraPosition() != null) {
            from = departureParam.getMap().getCameraPosition().target;
        }

        String cityCode = departureParam.getMapSdkType();
        boolean isWgs84 = false;
        // Only the map SDK types gmap and imap label the point wgs84; every other value, null
        // included, gives gcj02.
        if ("gmap".equals(cityCode) || "imap".equals(cityCode)) {
            isWgs84 = true;
        }
        return new PointLabel(from, isWgs84 ? "wgs84" : "gcj02");
    }

    public FenceInfo getFenceInfo() {
        return DepartureManager.getInstance().getStartFenceInfo();
    }

    public void setPageInfo(String pageName, String pageSource) {
        this.pageName = pageName;
        this.pageSource = pageSource;
    }

    public void clearFenceInfo() {
        DepartureManager.getInstance().setStartFenceInfo(null);
    }

    public void cancelAddressRequest() {
        if (addressRequester != null) {
            addressRequester.showParkingMarker();
        }
    }

    public void setMarkerVisible(boolean isVisible) {
        if (departureMarker == null || departureMarker.getWrapperView() == null) {
            return;
        }
        departureMarker.getWrapperView().setBubbleVisible(isVisible);

    }

    public void showMarkerBubble() {
        if (departureMarker == null || departureMarker.getWrapperView() == null) {
            return;
        }
        departureMarker.getWrapperView().setBubbleVisible(true);
    }

    /**
     * 0 without a pin or ride context.
     */
    public int getMarkerHeight() {
        if (departureMarker == null || departureParam == null) {
            return 0;
        }
        return departureMarker.getMarkerHeight(departureParam);
    }

    public boolean isFenceAbsorbActive() {
        return fenceController.isFenceVisible() ? true : false;
    }

    /**
     * True when both the camera target and last location exist and their GeoUtils distance is at
     * most thresholdDistance; false otherwise.
     */
    public boolean isWithinDistance(int thresholdDistance) {
        LatLng point1 = departureParam.getMap().getCameraPosition() != null ? departureParam.getMap().getCameraPosition().target : null;
        LatLng point2 = getLastLocationInfo() != null ? new LatLng(getLastLocationInfo().latitude, getLastLocationInfo().longitude) : null;
        return point1 != null && point2 != null && GeoUtils.calcDistance(point1.latitude, point1.longitude, point2.latitude, point2.longitude) <= thresholdDistance;
    }

    public MarkerStyle getLastLocationInfo() {
        return lastLocation;
    }

    public FenceOverlay getFenceController() {
        return fenceController;
    }

    public GrayMarkerPresenter getAddressRequester() {
        return addressRequester;
    }

    public RideContext getDepartureParam() {
        return departureParam;
    }

    /**
     * Null is ignored, so the previous location is kept.
     */
    public void setLastLocationInfo(MarkerStyle info) {
        if (info == null) {
            return;
        }
        lastLocation = info;
    }

    public void setDepartureStoreEnabled(boolean storeEnabled) {
        DepartureManager.getInstance().setFirstLaunch(storeEnabled);
    }

    public void updatePoiInfo(PoiInfo poiInfo) {
        DepartureManager.getInstance().setMapPoiInfo(poiInfo);
    }

    /**
     * Current camera target, or null without a ride context, map or camera position; the decisions
     * above treat it as the pin's point.
     */
    public LatLng getDepartureLatLng() {
        if (departureParam != null && departureParam.getMap() != null && departureParam.getMap().getCameraPosition() != null) {
            return departureParam.getMap().getCameraPosition().target;
        }
        return null;
    }

    public DepartureMarkerHolder getDepartureMarker() {
        return departureMarker;
    }

    public DepartureMarkerManager getBubbleController() {
        return bubbleController;
    }

    /**
     * On the main looper the snap runs at once; from any other thread it is handed to
     * ThreadUtils.post with the same arguments.
     */
    public void handleAdsorbPoiSafely(final PoiInfo poi, final Padding padding, final boolean animate, final Float zoom) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            handleAdsorbPoi(poi, padding, animate, zoom);
        } else {
            ThreadUtils.post(new Runnable() {
                public void run() {
                    handleAdsorbPoi(poi, padding, animate, zoom);
                }
            });
        }
    }

    public boolean isDepartureStarted() {
        return started;
    }

    /**
     * A second call only logs. Otherwise it reopens callbacks, resets the zoom sentinel, attaches
     * map listeners, registers with DepartureManager, records connectivity, listens for network
     * changes and marks an address as waiting.
     */
    public void startDeparture() {
        Log2.logInfo("departure", "departure start");
        if (started) {
            Log2.logInfo("departure", "departure has started, ignored!");
            return;
        }

        Log2.logInfo("departure", "start:%s  dep obj:%s", getDepartureId(), toString());
        callbacksEnabled = true;
        lastZoom = -1.0F;
        registerMapListeners();
        DepartureManager.getInstance().register(this);
        // Taken before the receiver is registered, so the first broadcast is compared against the
        // state at start.
        networkAvailable = checkNetworkConnected(departureParam.getContext());
        registerNetworkReceiver();
        needNotifyAddress = true;
        started = true;
    }

    /**
     * Markers, distance line and fence are cleared even when not started; the rest runs only after
     * startDeparture, undoing it and resetting per-session flags.
     */
    public synchronized void stopDeparture() {
        if(bubbleController != null){
            bubbleController.clearMarkers();
        }
        if(addressRequester != null){
            addressRequester.clearMarkers();
        }

        if(fenceController != null){
            fenceController.removeDistanceLine();
            fenceController.clearFence();
        }

        if (!started) {
            return;
        }

        Log2.logInfo("departure", "stop");
        departureParam.getMap().stopAnimation();
        started = false;
        departureLatLng = null;
        unregisterMapListeners();
        unregisterNetworkReceiver();
        DepartureManager.getInstance().unregister(this);
        clearDepartureMarker();
        // Advancing the request number makes any in-flight request's number differ from
        // getRequestCount.
        requestCounter.getAndIncrement();
        resetPoiSelection();
        shouldAnimate = true;
        callbacksEnabled = true;
        mapStopEnabled = true;
    }

    /**
     * Reacts to connectivity broadcasts while the controller is started.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && started) {
                boolean connected = checkNetworkConnected(context);
                // Only a return from no network to network, with no stored address and a stable
                // map, reruns stop handling without a viewport change; suppressMapMove then keeps
                // the resulting address event out of pin-update tracking.
                if (connected && !networkAvailable &&
                        DepartureManager.getInstance().getDepartureAddress() == null && mapListening) {
                    checkMapStopMove(false);
                    suppressMapMove = true;
                }
                networkAvailable = connected;
            }
        }
    }

    /**
     * Taps, flings and long presses pass through; down and up gate stop handling, scroll marks a
     * drag, camera changes end the stable state and draw the fence distance line, and map-stable
     * starts stop handling.
     */
    private class MapEventListener implements MapController.OnMapGestureListener, MapController.OnCameraChangeListener {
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
            // A finger on the map blocks stop handling until onUp.
            Log2.logDebug("departure", "onDown");
            mapStopEnabled = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            Log2.logDebug("departure", "onUp " + getDepartureId());
            mapStopEnabled = true;
            LatLng centerLatLng = DepartureManager.getInstance().getCenterLatLng();
            LatLng cameraLatLng = getDepartureLatLng();
            // If the camera moved away from the stored center, stop handling and the zoom check
            // are tried now; both do nothing unless the map is already marked stable.
            if (!GeoUtils.isNearlySameLatLng(centerLatLng, cameraLatLng)) {
                checkMapStopMove(false);
                syncZoomLevel();
            }
            return false;
        }

        @Override
        public boolean onScroll(float x, float y) {
            // First scroll of a gesture: advance the request number, tell listeners, add the pin
            // if needed and set the source type to drag_map; later scrolls skip this until the
            // next stop.
            if (!mapStopPending) {
                Log2.logDebug("departure", "onScroll " + getDepartureId());
                handleDragStart();
                createDepartureMarker();
                mapStopPending = true;
                setChangeReason("drag_map");
            }
            if (!userDragged) {
                userDragged = true;
            }
            setActive(true);
            // A scroll after the map went stable also advances the request number and ends the
            // stable state.
            if (mapListening) {
                requestCounter.getAndIncrement();
                mapListening = false;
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

        @Override
        public void onCameraChange(CameraPosition2 cameraPosition) {

            // Any camera change sets the static stable flag, which lets the next onMapStable
            // proceed, and ends this controller's stable state.
            if (!isMapStable()) {
                setMapStable(true);
            }

            if (mapListening) {
                mapListening = false;
            }

            // With a visible absorb fence and the marker manager on, a line is drawn from the
            // camera target to the nearest recommended point, or removed when they are equal or
            // the controller is stopped.
            if (FenceOverlay.hasAbsorbFence() && bubbleController.isEnabled() && fenceController.isFenceVisible()) {
                PoiInfo fencePoi = fenceController.findNearestFence(cameraPosition.target, DepartureManager.getInstance().getRecStartPoints());
                if (fencePoi != null) {
                    LatLng position = new LatLng(fencePoi.base_info.lat, fencePoi.base_info.lng);
                    if (cameraPosition.target.equals(position) || !started) {
                        fenceController.removeDistanceLine();
                    } else {
                        fenceController.drawDistanceLine(position, cameraPosition.target);
                    }
                }
            }
        }

        @Override
        public void onMapStable() {
            Log2.logDebug("departure", "onMapStable " + getDepartureId() + " dep obj:" + DepartureController.this.toString());
            // Dropped while the static flag is false; onCameraChange and resumeMapStop set it.
            if (!isMapStable()) {
                Log2.logDebug("departure", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            startMapStopHandling();
        }
    }

    /**
     * Marks the map stable, runs stop handling with whether a drag started as
     * shouldAdjustViewport, then clears the drag flag and checks the zoom. Example: after a scroll
     * moveStart is true; after a move without scrolling it is false.
     */
    private void startMapStopHandling() {
        boolean moveStart = mapStopPending;
        mapListening = true;
        checkMapStopMove(moveStart);
        mapStopPending = false;
        syncZoomLevel();
    }

    /**
     * Runs stop handling now, setting the static stable flag first.
     */
    public void resumeMapStop() {
        if (!isMapStable()) {
            setMapStable(true);
        }
        startMapStopHandling();
    }

    /**
     * Callbacks delivered from the runnables that the notify methods post.
     */
    public interface AddressChangeListener {
        void onLocationLoading(LatLng from, String changeReason);

        void onReverseGeocodeFailed(LatLng from);

        void onAddressChanged(DepartureState state);

        void onDragStart();

        void onCityChanged(DepartureState state);
    }
}
