/*
 * Keeps the pickup marker on the map in step with camera moves, touch gestures, GPS fixes and
 * network changes, and reports address, city, loading and drag events to registered callbacks.
 * startDepartureWithListener registers MapListener for camera, gesture and location reports, plus
 * a connectivity receiver and the shared DepartureLocationStore, then picks the starting camera
 * target; stopDeparture undoes each of these. When the camera settles, handleMapStop leads to
 * onMapStopMove, which either reuses the stored address or hands a new stop task to
 * DepartureController2 together with a refreshCounter value. That counter is bumped on every drag
 * start, camera change after a settle, stop task and stop, so a later move always yields a
 * different value. Several flags are static and shared by all instances, and every callback
 * notification is posted through ThreadUtils.post rather than run inline.
 */
package app.departure;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

import app.util.ThreadUtils;
import app.util.ScreenUtils;
import app.gps.LocationManager2;
import app.gps.LocationConfig;
import app.gps.LocError;
import app.gps.LocationInfo;
import app.gps.ReportListener;
import app.sdk.core.map.MapController;
import app.marker.CameraPosition2;
import app.marker.CameraUpdateFactory2;
import app.address.model.dto.AddressInfo;
import app.map.departure.bubble.DepartureBubbleManager;
import app.base.sdk.map.business.departure.recommend.circle.RecommendCircle;
import app.map.recommend.geo.GeoUtils;
import app.map.recommend.track.RecommendTracker;
import poi.adsorb.model.CityInfo;
import map.departure.locate.RouteOptions;
import app.base.sdk.map.business.departure.marker.DepartureMarker;
import map.business.MapBusinessContext;
import map.business.BusinessListener;
import map.bubble.BaseBubble;
import map.bubble.BubbleFactory;
import e.g.v.log.LogUtils;
import e.g.v.log.Logger;
import eventbus.EventMessage;
import eventbus.Subscribe;
import mapbusiness.info.InfoProvider;
import mapbusiness.service.NotificationPrefs;
import app.base.sdk.map.business.poi.service.AddressService;
import support.content.broadcast.LocalBroadcaster;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Instance fields track one map session, while the static fields (pending centre, adjust lock,
 * map-stable and started flags, adsorb address) are shared by every instance and survive stop and
 * start.
 */
public class DepartureController {
    public static final String LOG_TAG = "c";
    /**
     * Action of the local broadcast re-sent from onEvent when geo-fence data changes; the two keys
     * below carry the int arrays copied from the event bundle.
     */
    public static final String GEO_FENCE_CHANGED_ACTION = "com.didi.sdk.map.mapbusiness.ACTION_GEO_FENCE_CHANGED";
    public static final String NEW_GEO_FENCE_KEY = "NEW_GEO_FENCE_DATA_KEY";
    public static final String OLD_GEO_FENCE_KEY = "OLD_GEO_FENCE_DATA_KEY";
    public static final int MODE_FINISH = 3;
    public static final int MODE_RESTORE = 1;
    public static final int MODE_SCROLL = 2;
    /**
     * 300000 ms is five minutes; onAppVisibilityChanged re-centres on the user only after a
     * background stay of at least this long.
     */
    public static final long REFRESH_INTERVAL_MS = 300000L;
    public static final int STATE_ACTIVE = 1;
    public static final int STATE_NONE = 0;
    public static AddressInfo sAdsorbAddress;
    public static String sAdsorbSource;
    /**
     * Set true by the first camera change or by onMapStableReady; MapListener.onMapStable ignores
     * events until then, and nothing in this class sets it back to false.
     */
    public static boolean sMapStable;
    /**
     * Once true, readdDepartureMarker does nothing again; nothing in this class resets it.
     */
    public static boolean sMarkerAdded;
    /**
     * Target for the next start; it can only be set while not started, and
     * startDepartureWithListener consumes it once and clears it.
     */
    public static LatLng sPendingCenter;
    /**
     * While true, onUserLocationChanged records GPS fixes but never moves the camera; drags and
     * recommend-circle taps set it through setAdjustLocked.
     */
    public static boolean sAdjustLocked;
    public static boolean sStarted;
    /**
     * GPS drift in metres above which onUserLocationChanged re-centres the camera.
     */
    public static final double MAX_DRIFT_METERS = 30.0;
    public boolean addressPending = false;
    public AddressInfo adsorbAddress;
    public AddressInfo adsorbAddressPending = null;
    public boolean autoMoveEnabled = true;
    /**
     * -1 means no background time is recorded; a positive value is the wall-clock time the app
     * went to the background.
     */
    public long backgroundTimeMillis = -1L;
    public ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    public Context context;
    public List<DepartureCallback> callbacks = new ArrayList<>();
    public boolean departureFixed = false;
    public DepartureMarker departureMarker;
    public LatLng departureLatLng;
    /**
     * True from the first onScroll of a drag until the next handleMapStop, so finishMapMove runs
     * once per drag.
     */
    public boolean mapDragging = false;
    public DepartureBubbleManager cardManager;
    /**
     * -1 is the unset zoom; start resets it so the next settled camera is compared against it in
     * checkZoomChange.
     */
    public float lastZoom = -1.0F;
    public boolean networkAvailable = false;
    /**
     * False between onDown and onUp, which suppresses stop and zoom handling while a finger is on
     * the map.
     */
    public boolean mapMoveEnabled = true;
    public MapListener mapListener = new MapListener();
    /**
     * Starts at -1, so the first incrementAndGet in performNewMapStopTask yields 0.
     */
    public AtomicInteger refreshCounter = new AtomicInteger(-1);
    public MapBusinessContext params;
    public boolean started = false;
    /**
     * True once the camera has settled and stop handling ran; the next camera change or scroll
     * clears it and bumps refreshCounter once.
     */
    public boolean mapStopReady = false;
    /**
     * Set when the app goes to the background; the foreground branch of onAppVisibilityChanged
     * does its work only after this has been set.
     */
    public boolean wasBackground = false;
    public BusinessListener listener;
    public int bizId;

    /**
     * The bubble manager is created once here and reused across every start and stop of this
     * instance.
     */
    public DepartureController(MapBusinessContext mapBusinessContext) {
        this.params = mapBusinessContext;
        this.bizId = mapBusinessContext.bizId;
        this.context = mapBusinessContext.context;
        this.listener = mapBusinessContext.listener;
        this.cardManager = new DepartureBubbleManager(this.params);
    }

    private void clearPendingStop() {
    }

    public static AddressInfo getAdsorbAddress() {
        return sAdsorbAddress;
    }

    public static String getAdsorbSource() {
        return sAdsorbSource;
    }

    /**
     * Static, so the address and its source are shared by every instance; stopDeparture clears the
     * address but not the source.
     */
    public static void setAdsorbAddress(AddressInfo address, String source) {
        sAdsorbAddress = address;
        sAdsorbSource = source;
    }

    /**
     * The drag flag is read before being cleared so onMapStopMove learns whether this stop ended a
     * drag; mapStopReady must be true first because onMapStopCheck and checkZoomChange both
     * require it.
     */
    private void handleMapStop() {
        boolean wasClickDragging = this.mapDragging;
        this.mapDragging = false;
        this.mapStopReady = true;
        onMapStopCheck(wasClickDragging);
        checkZoomChange();
    }

    public static boolean isStarted() {
        return sStarted;
    }

    public static boolean isAdjustLocked() {
        return sAdjustLocked;
    }

    /**
     * Removal must come first, because addDepartureMarker only creates a marker when the field is
     * null; the new marker is placed at the current camera target.
     */
    private synchronized void readdDepartureMarker() {
        if (this.departureMarker != null && !sMarkerAdded) {
            LogUtils.withTag("DepartureController").logDebug("Readd departure marker", new Object[0]);
            sMarkerAdded = true;
            removeDepartureMarker();
            addDepartureMarker();
        }
    }

    /**
     * Goes through moveToUserLocation to adjustDepartureAddress(true), which refreshes recommend
     * circles and may snap to the nearest address; it does not itself read the GPS fix.
     */
    private void refreshDeparture() {
        moveToUserLocation();
    }

    /**
     * Runs on the first scroll of a drag: locks auto-recentring, bumps the counter so the value
     * from any earlier stop task no longer matches, and tells callbacks a drag began.
     */
    private void finishMapMove() {
        setAdjustLocked(true);
        this.refreshCounter.getAndIncrement();
        notifyDragStart();
    }

    /**
     * Skipped while a marker exists or while the map view has zero width, which happens before
     * layout; ensureDepartureMarker and the start paths rely on this guard.
     */
    private void addDepartureMarker() {
        if (this.departureMarker == null && this.params.getMap().getViewWidth() != 0) {
            LogUtils.withTag(LOG_TAG).logWarn("addDepartureMarker " + this.params.getMap().getCameraPosition().target, new Object[0]);
            this.departureMarker = DepartureMarker.create(this.params, this.params.getMap().getCameraPosition().target);
        }
    }

    /**
     * DepartureMarker.destroy is given the map context, not the marker instance, and the field is
     * nulled so addDepartureMarker can create a new one.
     */
    private void removeDepartureMarker() {
        if (this.departureMarker != null) {
            DepartureMarker.destroy(this.params);
            this.departureMarker = null;
        }
    }

    /**
     * Seeds the reference point only once; later updates come from onUserLocationChanged.
     */
    private void initUserLatLng() {
        if (this.departureLatLng == null && getUserLocation() != null) {
            this.departureLatLng = new LatLng(getUserLocation().getLatitude(), getUserLocation().getLongitude());
        }
    }

    /**
     * Example: lastZoom 15.0 and a pinch that settles at 16.0 records 16.0 and refreshes; a pan
     * that keeps zoom 16.0 leaves it alone. Zoom is compared after a cast to float.
     */
    private void checkZoomChange() {
        if (this.mapMoveEnabled && this.mapStopReady && this.lastZoom != (float) this.params.getMap().getCameraPosition().zoom) {
            this.lastZoom = (float) this.params.getMap().getCameraPosition().zoom;
            refreshDeparture();
        }
    }

    /**
     * Unregistering first keeps MapListener from being added twice when this runs again on start
     * and on every return to the foreground.
     */
    private void registerMapListeners() {
        unregisterMapListeners();
        this.params.getMap().addOnCameraChangeListener(this.mapListener);
        this.params.getMap().addOnMapGestureListener(this.mapListener);
        LocationConfig locationConfig = LocationManager2.getInstance(this.params.context).getConfig();
        // Tags the shared location config with a source string before location reporting is
        // started for MapListener.
        locationConfig.setSource("didimapbusiness");
        LocationManager2.getInstance(this.params.context).startReport(this.mapListener, locationConfig);
    }

    /**
     * Exceptions are swallowed so this can run when nothing was registered yet.
     */
    private void unregisterMapListeners() {
        try {
            this.params.getMap().removeOnCameraChangeListener(this.mapListener);
            this.params.getMap().removeOnMapGestureListener(this.mapListener);
            LocationManager2.getInstance(this.params.context).removeListener(this.mapListener);
        } catch (Exception e) {
        }
    }

    private void registerNetworkReceiver() {
        try {
            // Android's unregisterReceiver throws IllegalArgumentException for an unregistered
            // receiver; the catch absorbs that on the first registration.
            unregisterNetworkReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            this.params.getContext().registerReceiver(this.connectivityReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterNetworkReceiver() {
        try {
            this.params.getContext().unregisterReceiver(this.connectivityReceiver);
        } catch (Exception e) {
        }
    }

    // Re-centers on the user once they have moved far enough from the last known position.
    private void onUserLocationChanged(LocationInfo location) {
        if (location == null) {
            return;
        }
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // The first fix seeds the reference point even while auto-recentring is locked.
        if (this.departureLatLng == null) {
            this.departureLatLng = new LatLng(latitude, longitude);
        }
        if (sAdjustLocked) {
            return;
        }
        float[] results = new float[1];
        LatLng lastLatLng = this.departureLatLng;
        // Location.distanceBetween writes the distance in metres into results[0]. Example: a fix
        // 25 m away is ignored; one 40 m away exceeds the 30 m limit, becomes the new reference
        // point and moves the camera unless it is already nearly there.
        Location.distanceBetween(lastLatLng.latitude, lastLatLng.longitude, latitude, longitude, results);
        float distance = results[0];
        if (distance > MAX_DRIFT_METERS) {
            LogUtils.withTag("DepartureController").logDebug("自动归位，用户移动" + distance + "米", new Object[0]);
            // The reference point moves even when the camera does not, so the next drift is
            // measured from this fix.
            this.departureLatLng = new LatLng(latitude, longitude);
            if (!GeoUtils.isNearlySameLatLng(this.params.getMap().getCameraPosition().target, this.departureLatLng)) {
                lockDepartureState();
                moveCamera(this.departureLatLng);
            }
        }
    }

    /**
     * Ignored while started; latLng must not be null because the log line dereferences it.
     */
    public static void setPendingCenter(LatLng latLng) {
        if (!sStarted) {
            sPendingCenter = latLng;
            LogUtils.withTag("DepartureController").logDebug("设置下一次上车点初始化时需要移动到的目标经纬度:" + latLng.latitude + "," + latLng.longitude, new Object[0]);
        }
    }

    /**
     * Returns null when the marker, its wrapper view or its bubble layout is missing; otherwise
     * BubbleFactory builds a bubble of the requested class on that layout.
     */
    public <T extends BaseBubble> T findBubble(Class<T> cls) {
        if (this.departureMarker == null || this.departureMarker.getWrapperView() == null
                || this.departureMarker.getWrapperView().getBubbleLayout() == null) {
            return null;
        }
        return BubbleFactory.createBubble(cls, this.departureMarker.getWrapperView().getBubbleLayout());
    }

    /**
     * addressPending is set at once, while each callback runs later on its own posted runnable.
     */
    public void notifyLoadingStart() {
        this.addressPending = true;
        for (DepartureCallback callback : this.callbacks) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.withTag("DepartureController").logDebug("对外回调：出发点开始Loading", new Object[0]);
                    callback.onDepartureLoading();
                }
            });
        }
    }

    /**
     * A running animation is stopped first so it cannot carry the camera on after this jump; the
     * move is instant, unlike animateCamera. A null target is ignored.
     */
    public void moveCamera(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        this.params.getMap().stopAnimation();
        LogUtils.withTag(LOG_TAG).logWarn("animateCamera " + latLng, new Object[0]);
        LatLng centerBefore = this.params.getMap().getCameraPosition().target;
        LogUtils.withTag(LOG_TAG).logWarn("map center before moveCamera:" + centerBefore, new Object[0]);
        this.params.getMap().moveCamera(CameraUpdateFactory2.newLatLng(latLng));
        LatLng centerAfter = this.params.getMap().getCameraPosition().target;
        LogUtils.withTag(LOG_TAG).logWarn("map center after moveCamera:" + centerAfter, new Object[0]);
    }

    /**
     * MoveCameraTask does not move the camera; after the delay it attaches a finish listener to
     * the marker, which triggers the recommend circle at latLng if the map centre is then nearly
     * there.
     */
    public void moveCameraDelayed(LatLng latLng, long j) {
        ThreadUtils.postDelayed(new MoveCameraTask(this, latLng), j);
    }

    /**
     * Enables store history and sets dragTipShown, the reverse of the values setAdjustLocked
     * writes.
     */
    private void lockDepartureState() {
        DepartureLocationStore.getInstance().setHistoryEnabled(true);
        DepartureController2.dragTipShown = true;
    }

    /**
     * adsorbAddress feeds the forced flag in notifyAddressChanged; adsorbAddressPending is
     * consumed by the next performNewMapStopTask.
     */
    public void setInitialAdsorbAddress(AddressInfo addressInfo) {
        this.adsorbAddress = addressInfo;
        this.adsorbAddressPending = addressInfo;
        LogUtils.withTag("DepartureController2").logDebug("setFristAbsorbAddr", new Object[0]);
    }

    /**
     * Type 1 carries a RouteOptions result and type 2 a failure; both clear addressPending.
     * Geo-fence changes of type 3 are forwarded as a local broadcast only when a context exists
     * and the data is a Bundle.
     */
    @Subscribe
    public void onEvent(EventMessage eventMessage) {
        String action = eventMessage.getAction();
        if (TextUtils.equals(action, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            if (eventMessage.type == 1) {
                this.addressPending = false;
                RouteOptions addressInfo = (RouteOptions) eventMessage.data;
                notifyAddressChanged(addressInfo);
                checkCityChange(addressInfo);
                LogUtils.withTag("DepartureController").logDebug("onReceive departure address success " + getBizIdLabel(), new Object[0]);
            } else if (eventMessage.type == 2) {
                this.addressPending = false;
                LogUtils.withTag("DepartureController").logDebug("onReceive departure address fail " + getBizIdLabel(), new Object[0]);
                notifyAddressCheckFailed();
            }
        } else if (TextUtils.equals(action, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED") && eventMessage.type == 3
                && this.context != null) {
            Object data = eventMessage.data;
            if (data instanceof Bundle) {
                Bundle bundle = (Bundle) data;
                Intent intent = new Intent();
                intent.setAction(GEO_FENCE_CHANGED_ACTION);
                intent.putExtra(OLD_GEO_FENCE_KEY, bundle.getIntArray(OLD_GEO_FENCE_KEY));
                intent.putExtra(NEW_GEO_FENCE_KEY, bundle.getIntArray(NEW_GEO_FENCE_KEY));
                LocalBroadcaster.getInstance(this.context).sendBroadcast(intent);
            }
        }
    }

    /**
     * Duplicates, judged by equals, are ignored, so a callback is notified once per event.
     */
    public void addCallback(DepartureCallback departureCallback) {
        if (!this.callbacks.contains(departureCallback)) {
            this.callbacks.add(departureCallback);
        }
    }

    /**
     * Removing a callback that was never added does nothing.
     */
    public void removeCallback(DepartureCallback departureCallback) {
        if (this.callbacks.contains(departureCallback)) {
            this.callbacks.remove(departureCallback);
        }
    }

    public void notifyAddressChanged(final RouteOptions departureAddress) {
            // forced is true only with at least one callback, an initial adsorb address, and a new
            // source nearly at that address. It is computed now, before the posted runnables clear
            // adsorbAddress, so only the first result after setInitialAdsorbAddress can be forced;
            // with no callbacks nothing is posted and adsorbAddress stays set.
            final boolean forced = !this.callbacks.isEmpty() && this.adsorbAddress != null && GeoUtils.isNearlySameLatLng(new LatLng(this.adsorbAddress.latitude, this.adsorbAddress.longitude), new LatLng(departureAddress.getSource().latitude, departureAddress.getSource().longitude));
            for (final DepartureCallback callback : this.callbacks) {
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtils.withTag("DepartureController").logDebug("对外回调：出发点地址发生变化:" + departureAddress.getName(), new Object[0]);
                        departureAddress.setForced(forced);
                        DepartureController.this.adsorbAddress = null;
                            callback.onAddressChanged(departureAddress);
                    }
                });
            }
    }

    public void notifyAddressCheckFailed() {
        for (DepartureCallback callback : this.callbacks) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.withTag("DepartureController").logDebug("对外回调：出发点反查失败", new Object[0]);
                    callback.onAddressCheckFailed();
                }
            });
        }
    }

    /**
     * The city is stored before callbacks run, so checkCityChange compares the next address
     * against this one.
     */
    public void notifyCityChanged(final RouteOptions departureAddress) {
        if (departureAddress.getSource() != null) {
            DepartureLocationStore.getInstance().setCityInfo(
                    new CityInfo(departureAddress.getSource().cityName, departureAddress.getSource().cityId));
        }
        for (final DepartureCallback callback : this.callbacks) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.withTag("DepartureController").logDebug("对外回调：出发点城市发生变化:" + departureAddress.getSource().cityName, new Object[0]);
                        callback.onCityChanged(departureAddress);
                }
            });
        }
    }

    /**
     * addressPending tells onMapStopMove to re-set the stored departure if the drag ends back on
     * the same point.
     */
    public void notifyDragStart() {
        this.addressPending = true;
        for (final DepartureCallback callback : this.callbacks) {
            ThreadUtils.post(new Runnable() {
                @Override
                public void run() {
                    LogUtils.withTag("DepartureController").logDebug("对外回调：触发点开始拖动", new Object[0]);
                    callback.onDragStart();
                }
            });
        }
    }

    public void startDeparture(boolean z) {
        startDepartureWithListener(z, null);
    }

    /**
     * Does nothing while already started. z true keeps the store and any pending centre; z false
     * resets the store, drops the pending centre and marks the start as fresh in z2.
     */
    public void startDepartureWithListener(boolean z, AddressService addressService) {
        boolean z2 = false;
        if (!this.started) {
            LogUtils.withTag("DepartureController").logDebug("onStart " + getBizIdLabel() + " dep obj:" + toString(), new Object[0]);
            this.started = true;
            sStarted = true;
            if (!z) {
                DepartureLocationStore.getInstance().reset();
                sPendingCenter = null;
                // z2 is later passed to ensureDepartureMarker so a fresh start locks state before
                // moving to the user.
                z2 = true;
            }
            initUserLatLng();
            this.lastZoom = -1.0F;
            registerMapListeners();
            DepartureLocationStore.getInstance().register(this);
            DepartureLocationStore.getInstance().setAddressService(addressService);
            // The connectivity snapshot is taken before the receiver registers, so the first
            // broadcast is compared against it.
            this.networkAvailable = checkNetworkConnected(getParamsValue().getContext());
            registerNetworkReceiver();
            RouteOptions currentModel = DepartureLocationStore.getInstance().getCurrentModel();
            // With a pending centre the store is reset and a centre move flagged. If the camera is
            // already nearly there no camera event will follow, so stable handling runs directly;
            // otherwise the move triggers it through MapListener.
            if (sPendingCenter != null) {
                if (this.departureMarker == null && this.params.getMap().getViewWidth() != 0) {
                    addDepartureMarker();
                }
                DepartureLocationStore.getInstance().reset();
                markAdjustNeeded();
                LogUtils.withTag("DepartureController").logDebug("存在“初始化时需要移动的经纬度”:" + sPendingCenter.latitude + "," + sPendingCenter.longitude, new Object[0]);
                if (GeoUtils.isNearlySameLatLng(this.params.getMap().getCameraPosition().target, sPendingCenter)) {
                    onMapStableReady();
                } else {
                    moveCamera(sPendingCenter);
                }
                // Consumed once, so a later start without setPendingCenter follows the other
                // branches.
                sPendingCenter = null;
            } else if (currentModel == null || currentModel.getSource() == null || DepartureLocationStore.getInstance().getDepartureLatLng() == null || !InfoProvider.getInstance().getText().equals(currentModel.getTag())) {
                LogUtils.withTag("DepartureController").logDebug("onStart state5 " + getBizIdLabel(), new Object[0]);
                if (getUserLocation() != null) {
                    LogUtils.withTag("DepartureController").logDebug("onStart state5-1 " + getBizIdLabel(), new Object[0]);
                    ensureDepartureMarker(z2);
                }
            } else {
                if (this.departureMarker == null && this.params.getMap().getViewWidth() != 0) {
                    addDepartureMarker();
                }
                LatLng storedLatLng = DepartureLocationStore.getInstance().getLatLng(getBizId());
                // With cards enabled or an invalid model, circles are refreshed first; if the
                // camera is already at the stored point the departure is re-set at the camera
                // target and start ends, otherwise addressPending is set and the camera moves
                // there.
                if (this.cardManager.isEnabled() || !currentModel.isValid()) {
                    moveToUserLocation();
                    if (GeoUtils.isNearlySameLatLng(this.params.getMap().getCameraPosition().target, storedLatLng)) {
                        LogUtils.withTag("DepartureController").logDebug("onStart state3 " + getBizIdLabel(), new Object[0]);
                        this.mapStopReady = true;
                        DepartureLocationStore.getInstance().setDeparture(currentModel.getSource(), currentModel.getInfo(), currentModel.getAddressType(), this.params.getMap().getCameraPosition().target, this.bizId, true, currentModel.getTag());
                        return;
                    }
                    LogUtils.withTag("DepartureController").logDebug("onStart state4 " + getBizIdLabel(), new Object[0]);
                    this.addressPending = true;
                } else {
                    // Otherwise the store is reset; a camera already at the stored point runs
                    // stable handling directly, since moving to it would produce no camera event.
                    DepartureLocationStore.getInstance().reset();
                    if (GeoUtils.isNearlySameLatLng(this.params.getMap().getCameraPosition().target, storedLatLng)) {
                        LogUtils.withTag("DepartureController").logDebug("onStart state1 " + getBizIdLabel(), new Object[0]);
                        onMapStableReady();
                        return;
                    }
                    LogUtils.withTag("DepartureController").logDebug("onStart state2 " + getBizIdLabel(), new Object[0]);
                }
                moveCamera(storedLatLng);
            }
        }
    }

    /**
     * With no stored city the change is always reported. Otherwise both ids must be positive and
     * different and both names non-empty; example: stored id 1 and new id 2 notifies, while new id
     * 0 does not.
     */
    private void checkCityChange(RouteOptions departureAddress) {
        if (departureAddress != null && departureAddress.getSource() != null) {
            CityInfo location = DepartureLocationStore.getInstance().getCityInfo();
            if (location == null) {
                notifyCityChanged(departureAddress);
                return;
            }
            String cityName = location.getName();
            String cityName2 = departureAddress.getSource().cityName;
            int i = departureAddress.getSource().cityId;
            int id = location.getId();
            if (i != id && i > 0 && id > 0 && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(cityName2)) {
                notifyCityChanged(departureAddress);
            }
        }
    }

    /**
     * Skipped mid-gesture, when mapMoveEnabled is false, and before the camera has settled.
     */
    private void onMapStopCheck(boolean z) {
        if (this.mapMoveEnabled && this.mapStopReady) {
            LogUtils.withTag("DepartureController").logDebug("checkMapStopMove", new Object[0]);
            onMapStopMove(z);
        }
    }

    private void performNewMapStopTask(boolean z) {
        // The pending adsorb address is taken and cleared, so it feeds exactly one stop task.
        AddressInfo tempAdsorbAddress = this.adsorbAddressPending;
        Logger logger = LogUtils.withTag("DepartureController2");
        if (tempAdsorbAddress == null) {
            logger.logDebug("adsorptionAddr is null", new Object[0]);
        } else {
            logger.logDebug("adsorptionAddr non null", new Object[0]);
        }
        this.adsorbAddressPending = null;
        // Marks the depart notification as loaded only once, when marker support is on and it was
        // not marked before.
        if (DepartureMarker.enabled && this.params != null && !NotificationPrefs.getInstance().hasLoadedDepartNotification(this.params.context)) {
            NotificationPrefs.getInstance().markDepartNotificationLoaded(this.params.context);
        }
        LogUtils.withTag("DepartureController").logDebug("performNewMapStopTask " + getBizIdLabel(), new Object[0]);
        // incrementAndGet gives this task its own counter value; any later camera change, scroll
        // or stop increments the counter again.
        DepartureController2.performStopTask(this, z, this.refreshCounter.incrementAndGet(), tempAdsorbAddress);
    }

    private void onMapStopMove(boolean z) {
        LogUtils.withTag("DepartureController").logError("onMapStopMove", new Object[0]);
        LatLng centerLatlng = this.params.getMap().getCameraPosition().target;
        // Card animations resume only when a recommend circle sits at the new centre and shows its
        // marker.
        RecommendCircle cardAtCenter = this.cardManager.getCircleAt(centerLatlng);
        if (cardAtCenter != null && cardAtCenter.isMarkerShown()) {
            this.cardManager.resumeAnimations();
        }
        RouteOptions departureAddress = DepartureLocationStore.getInstance().getCurrentModel();
        boolean z2 = true;
        // z2 true means a new lookup. The stored address is reused only when the store has a
        // model, a source and a departure point, the tag matches InfoProvider's text, and the
        // centre is nearly the stored departure point.
        if (departureAddress == null || departureAddress.getSource() == null || DepartureLocationStore.getInstance().getDepartureLatLng() == null) {
            z2 = true;
        } else if (InfoProvider.getInstance().getText().equals(departureAddress.getTag()) && GeoUtils.isNearlySameLatLng(centerLatlng, DepartureLocationStore.getInstance().getDepartureLatLng())) {
            LogUtils.withTag("DepartureController").logError("centerLatlng getDepartureLatLng isSameLatLng", new Object[0]);
            z2 = false;
        }
        // On reuse after a drag or load, the departure is re-set with the current camera centre
        // instead of starting a new task.
        if (!z2 && this.addressPending) {
            DepartureLocationStore.getInstance().setDeparture(departureAddress.getSource(), departureAddress.getInfo(), departureAddress.getAddressType(), centerLatlng, this.bizId, true, departureAddress.getTag());
            LogUtils.withTag("DepartureController").logDebug("notifyDepartureAddressChanged", new Object[0]);
        }
        if (z2) {
            LogUtils.withTag("DepartureController").logDebug("performNewMapStopTask", new Object[0]);
            performNewMapStopTask(z);
        }
    }

    /**
     * A missing active network, or one that is unavailable or not connected, counts as offline.
     */
    private boolean checkNetworkConnected(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    /**
     * Acts only when there is no marker, the map is laid out and a GPS fix exists. It runs on
     * every location report, so once a marker exists it does nothing.
     */
    private void ensureDepartureMarker(boolean z) {
        if (this.departureMarker == null && this.params.getMap().getViewWidth() != 0) {
            if (getUserLocation() == null) {
                return;
            }
            initUserLatLng();
            addDepartureMarker();
            moveDepartureToUserLocation(z);
        }
    }

    private void moveDepartureToUserLocation(boolean z) {
        // Every link from params to the camera target must be present, otherwise nothing happens.
        if (this.params != null && getUserLocation() != null && this.params.getMap() != null && this.params.getMap().getCameraPosition() != null && this.params.getMap().getCameraPosition().target != null) {
            LatLng gpsLatLng = new LatLng(getUserLocation().getLatitude(), getUserLocation().getLongitude());
            // If the camera already sits at the fix, no camera event will come, so stable handling
            // is run directly.
            if (GeoUtils.isNearlySameLatLng(this.params.getMap().getCameraPosition().target, gpsLatLng)) {
                LogUtils.withTag("DepartureController").logDebug("moveDepartureToUserLocation forceMapStable " + getBizIdLabel(), new Object[0]);
                onMapStableReady();
                return;
            }
            LogUtils.withTag("DepartureController").logDebug("moveDepartureToUserLocation moveCamera " + getBizIdLabel(), new Object[0]);
            // Only fresh starts and the delayed foreground refresh lock state before the jump;
            // location-driven calls pass false.
            if (z) {
                lockDepartureState();
            }
            moveCamera(gpsLatLng);
        }
    }

    /**
     * Reverses each registration made at start, removes the marker and circles, and bumps the
     * counter so it no longer matches the value of the last stop task.
     */
    public synchronized void stopDeparture() {
        if (this.started) {
            LogUtils.withTag("DepartureController").logDebug("onStop " + getBizIdLabel() + " dep obj:" + toString(), new Object[0]);
            this.started = false;
            sStarted = false;
            sAdsorbAddress = null;
            unregisterMapListeners();
            unregisterNetworkReceiver();
            DepartureLocationStore.getInstance().unregister(this);
            DepartureLocationStore.getInstance().setAddressService(null);
            removeDepartureMarker();
            this.refreshCounter.getAndIncrement();
            sPendingCenter = null;
            this.cardManager.clearCircles();
        }
    }

    public void refreshBubble() {
        if (!(this.departureMarker == null || this.departureMarker.getWrapperView() == null)) {
            this.departureMarker.getWrapperView().showContent();
        }
    }

    public void moveToUserLocation() {
        adjustDepartureAddress(true);
    }

    /**
     * 1 means foreground and 0 background; other values are ignored.
     */
    public void onAppVisibilityChanged(int i) {
        if (i == 1) {
            LogUtils.withTag(LOG_TAG).logError("app切回前台", new Object[0]);
            if (this.wasBackground) {
                if (this.started) {
                    registerMapListeners();
                }
                long now = System.currentTimeMillis();
                // Example: background at time t and return at t plus 6 minutes re-centres on GPS
                // after 700 ms; a return after 2 minutes does not. The delayed runnable checks
                // started again, since stop may run meanwhile.
                if (this.backgroundTimeMillis > 0L && now - this.backgroundTimeMillis >= REFRESH_INTERVAL_MS) {
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (DepartureController.this.started) {
                                moveDepartureToUserLocation(true);
                            }
                        }
                    }, 700L);
                }
                this.backgroundTimeMillis = -1L;
            }
        } else if (i == 0) {
            LogUtils.withTag(LOG_TAG).logError("app切到后台", new Object[0]);
            if (this.started) {
                unregisterMapListeners();
            }
            this.wasBackground = true;
            this.backgroundTimeMillis = System.currentTimeMillis();
            // A finger down with no onUp yet would leave stop handling blocked, so it is
            // re-enabled and stable handling runs once.
            if (!this.mapMoveEnabled) {
                this.mapMoveEnabled = true;
                onMapStableReady();
            }
        }
    }

    /**
     * Animated, and unlike moveCamera it does not stop a running animation first; null is ignored.
     */
    public void animateCamera(LatLng latLng) {
        if (latLng == null) {
            return;
        }
        this.params.getMap().animateCamera(CameraUpdateFactory2.newLatLng(latLng));
    }

    public int getRefreshCount() {
        return this.refreshCounter.get();
    }

    /**
     * Last known fix from LocationManager2, or null without a context.
     */
    public LocationInfo getUserLocation() {
        if (this.context == null) {
            return null;
        }
        return LocationManager2.getInstance(this.context).getLastLocation();
    }

    /**
     * Reads params.bizId, not the field cached at construction, and returns 0 without params.
     */
    public int getBizId() {
        return this.params == null ? 0 : this.params.bizId;
    }

    public int getDepartureMarkerHeight() {
        if (this.departureMarker != null && this.params != null) {
            return this.departureMarker.getHeight(this.params);
        }
        return 0;
    }

    public String getBizIdLabel() {
        return this.params == null ? "null" : "" + this.params.bizId;
    }

    public DepartureMarker getDepartureMarker() {
        return this.departureMarker;
    }

    public LatLng getMapCenter() {
        return this.params.getMap().getCameraPosition().target;
    }

    /**
     * A map not laid out reports height 0, so screen height minus status bar is used; example:
     * 2340 minus 80 gives 2260.
     */
    private int getMapHeight() {
        int height = this.params.getMap().getViewHeight();
        if (height == 0) {
            height = SystemUtil.getScreenHeight() - ScreenUtils.getStatusBarHeight(this.params.getContext());
        }
        LogUtils.withTag("DepartureController").logDebug("mapHeight=" + height, new Object[0]);
        return height;
    }

    public MapBusinessContext getParamsValue() {
        return this.params;
    }

    public DepartureBubbleManager getCardManager() {
        return this.cardManager;
    }

    /**
     * Null-safe form of getMapCenter: null when params, map or camera position is missing.
     */
    public LatLng getCurrentMapCenter() {
        if (this.params == null || this.params.getMap() == null || this.params.getMap().getCameraPosition() == null) {
            return null;
        }
        return this.params.getMap().getCameraPosition().target;
    }

    /**
     * Returns the store's previous model, not getCurrentModel.
     */
    public RouteOptions getDepartureAddress() {
        return DepartureLocationStore.getInstance().getPreviousModel();
    }

    /**
     * No-op while cards are disabled; the posted work runs only when started with params and
     * InfoProvider's text equal to "zh-CN".
     */
    public void adjustDepartureAddress(final boolean z) {
        if(!cardManager.isEnabled()) {
            return;
        }

        ThreadUtils.post(new Runnable() {
            @Override
            public void run() {
                if (DepartureController.this.params != null && DepartureController.this.started && InfoProvider.getInstance().getText().equals("zh-CN")) {
                    DepartureController.this.cardManager.updateCircles(DepartureLocationStore.getInstance().getAllAddresses(), new RecommendCircle.DepartureMarkerListener() {
                        @Override
                        public void onChanged(RecommendCircle circle) {
                            setAdjustLocked(true);
                            LatLng changeLatLng = new LatLng(circle.getDepartureInfo().getLatitude(), circle.getDepartureInfo().getLongitude());
                            moveCamera(changeLatLng);
                            RecommendTracker.trackDrag(DepartureController.this.adsorbAddressPending);
                            moveCameraDelayed(changeLatLng, 500L);
                        }
                    });
                    // The nearest stored address to the centre becomes the pending adsorb address
                    // unless it lies at the centre already; if one remains, a new stop task starts
                    // with the drag flag false.
                    if (z) {
                        LatLng currentCenter = getCurrentMapCenter();
                        DepartureController departureController = DepartureController.this;
                        departureController.adsorbAddressPending = departureController.cardManager.findNearest(currentCenter, DepartureLocationStore.getInstance().getAllAddresses());
                        if (DepartureController.this.adsorbAddressPending != null && GeoUtils.isSameLatLng(currentCenter, new LatLng(DepartureController.this.adsorbAddressPending.getLatitude(), DepartureController.this.adsorbAddressPending.getLongitude()))) {
                            DepartureController.this.adsorbAddressPending = null;
                        }
                        if (DepartureController.this.adsorbAddressPending != null) {
                            LogUtils.withTag("DepartureController").logDebug("performNewMapStopTask again.", new Object[0]);
                            performNewMapStopTask(false);
                        }
                    }
                }
            }
        });
    }

    /**
     * False when the camera position or GPS fix is missing. Example: with distance 50, a gap of
     * 49.9 m returns true and 50.1 m false.
     */
    public boolean isWithinDistance(int distance) {
        LatLng mapCenter = null;
        if (this.params.getMap().getCameraPosition() != null) {
            mapCenter = this.params.getMap().getCameraPosition().target;
        }
        LatLng userLocation = null;
        if (getUserLocation() != null) {
            userLocation = new LatLng(getUserLocation().getLatitude(), getUserLocation().getLongitude());
        }
        if (mapCenter == null || userLocation == null || GeoUtils.distanceMeters(mapCenter.latitude, mapCenter.longitude, userLocation.latitude, userLocation.longitude) > distance) {
            return false;
        }
        return true;
    }

    /**
     * departureFixed and autoMoveEnabled are only stored and returned here; no other code in this
     * class reads them.
     */
    public boolean isDepartureFixed() {
        return this.departureFixed;
    }

    public boolean isAutoMoveEnabled() {
        return this.autoMoveEnabled;
    }

    public void setDepartureFixed(boolean z) {
        this.departureFixed = z;
    }

    public void setAutoMoveEnabled(boolean z) {
        this.autoMoveEnabled = z;
    }

    /**
     * Whatever locked is, this disables store history and clears dragTipShown.
     */
    public static void setAdjustLocked(boolean locked) {
        sAdjustLocked = locked;
        DepartureLocationStore.getInstance().setHistoryEnabled(false);
        DepartureController2.dragTipShown = false;
    }

    public static void markAdjustNeeded() {
        DepartureController2.pendingCenterMove = true;
    }

    /**
     * Forces the settled path when no camera event will arrive; setting sMapStable also lets later
     * onMapStable events through.
     */
    public void onMapStableReady() {
        if (!sMapStable) {
            sMapStable = true;
        }
        handleMapStop();
    }

    public void setCardVisible(boolean z) {
        this.cardManager.setEnabled(z);
    }


    /**
     * Every method is invoked from a runnable posted through ThreadUtils.post, not inline with the
     * event.
     */
    public interface DepartureCallback {
        void onDepartureLoading();

        void onAddressChanged(RouteOptions departureAddress);

        void onAddressCheckFailed();

        void onCityChanged(RouteOptions departureAddress);

        void onDragStart();
    }

    /**
     * On regaining connectivity while started, settled and without a current model, stable
     * handling re-runs; example: offline then online retries the lookup. The flag is updated
     * afterwards, so only the offline-to-online step triggers it.
     */
    public class ConnectivityReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE") && DepartureController.this.started) {
                boolean connectivity = checkNetworkConnected(context);
                if (connectivity && !DepartureController.this.networkAvailable && DepartureLocationStore.getInstance().getCurrentModel() == null && DepartureController.this.mapStopReady) {
                    DepartureController.this.onMapStableReady();
                }
                DepartureController.this.networkAvailable = connectivity;
            }
        }
    }

    /**
     * One object serves as camera listener, gesture listener and location report listener, so the
     * register and unregister helpers handle all three roles together.
     */
    public class MapListener implements ReportListener, MapController.OnMapGestureListener, MapController.OnCameraChangeListener {

        @Override
        public void onCameraChange(CameraPosition2 cameraPosition) {
            LogUtils.withTag("DepartureController2").logWarn("onCameraChange " + getBizIdLabel(), new Object[0]);
            if (!sMapStable) {
                sMapStable = true;
            }
            if (DepartureController.this.mapStopReady) {
                DepartureController.this.refreshCounter.getAndIncrement();
                DepartureController.this.mapStopReady = false;
            }
        }

        @Override
        public void onMapStable() {
            LogUtils.withTag("DepartureController2").logDebug("onMapStable " + getBizIdLabel() + " dep obj:" + DepartureController.this.toString(), new Object[0]);
            if (!sMapStable) {
                LogUtils.withTag("DepartureController").logDebug("onMapStable 来得太快就像龙卷风 弃之！", new Object[0]);
                return;
            }

            handleMapStop();
        }

        @Override
        public boolean onDown(float f, float f2) {
            LogUtils.withTag("DepartureController2").logError("onDown", new Object[0]);
            DepartureController.this.mapMoveEnabled = false;
            return false;
        }

        @Override
        public boolean onFling(float f, float f2) {
            return false;
        }

        @Override
        public boolean onUp(float f, float f2) {
            LogUtils.withTag("DepartureController2").logWarn("onUp " + getBizIdLabel(), new Object[0]);
            DepartureController.this.mapMoveEnabled = true;
            onMapStopCheck(false);
            checkZoomChange();
            return false;
        }

        @Override
        public boolean onScroll(float f, float f2) {
            LogUtils.withTag("DepartureController2").logWarn("onScroll " + getBizIdLabel(), new Object[0]);
            if (!DepartureController.this.mapDragging) {
                finishMapMove();
                DepartureController.this.mapDragging = true;
            }
            if (DepartureController.this.mapStopReady) {
                DepartureController.this.refreshCounter.getAndIncrement();
                DepartureController.this.mapStopReady = false;
            }
            clearPendingStop();
            return false;
        }

        @Override
        public boolean onLongPress(float f, float f2) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float f, float f2) {
            return false;
        }

        @Override
        public boolean onSingleTap(float f, float f2) {
            return false;
        }

        @Override
        public void onLocation(LocationInfo location) {
            if (location == null) {
                return;
            }
            if (!DepartureController.this.started) {
                return;
            }
            ensureDepartureMarker(false);
            onUserLocationChanged(location);
        }

        @Override
        public void onRecordsReady(int i, LocError loc) {
        }

        @Override
        public void onStatusUpdate(String str, int i, String str2) {
        }
    }

    /**
     * run attaches a finish listener to the marker, if any; when the marker finishes, the circle
     * at target is triggered provided the map centre is nearly at target.
     */
    public class MoveCameraTask implements Runnable {
        public final DepartureController controller;
        public final LatLng target;

        public MoveCameraTask(DepartureController controller2, LatLng latLng) {
            this.controller = controller2;
            this.target = latLng;
        }

        public class MarkerFinishCallback implements DepartureMarkerView.OnFinishListener {
            public final MoveCameraTask task;

            public MarkerFinishCallback(MoveCameraTask task2) {
                this.task = task2;
            }

            @Override
            public void onFinish() {
                if (this.task.target != null && this.task.controller.getCurrentMapCenter() != null && this.task.controller.getCardManager() != null && GeoUtils.isNearlySameLatLng(this.task.target, this.task.controller.getCurrentMapCenter())) {
                    this.task.controller.getCardManager().triggerCircleAt(this.task.target);
                }
            }
        }

        @Override
        public void run() {
            if (this.controller.departureMarker != null) {
                this.controller.departureMarker.setListener(new MarkerFinishCallback(this));
            }
        }
    }

    /**
     * Source-retention annotation without members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DepartureHint {
    }

}
