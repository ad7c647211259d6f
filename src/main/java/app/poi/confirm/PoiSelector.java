/*
 * Runs a draggable map pin that settles on nearby points of interest. startPin attaches gesture
 * and camera listeners plus a connectivity receiver and registers with the PoiConfirmLocationStore
 * singleton; stopPin undoes all of it and clears every overlay. Gesture callbacks set the
 * pendingMapStable, adsorbEnabled and mapStableReady flags, and a camera stop then runs
 * onMapStopMove, which either moves the camera to a POI and saves it in the store or starts an
 * AdsorbTask. Every such task gets a fresh id from taskCounter, which is also bumped on drags,
 * stops and new requests. Address success and failure events are passed on to SelectorListeners
 * through ThreadUtils.runOnMainThread, and the static flags are shared by every instance.
 */
package app.poi.confirm;

import androidx.annotation.NonNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import app.marker.CameraPosition2;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.util.ThreadUtils;
import app.util.collection.CollectionUtils;
import mapbusiness.info.InfoProvider;
import eventbus.EventMessage;
import eventbus.Subscribe;
import app.address.model2.Logger;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import poi.adsorb.model.LatLngLabel;
import poi.adsorb.model.LocationInfo;
import poi.adsorb.model.SearchState;
import poi.adsorb.model.CityInfo;
import poi.adsorb.model.KeyValuePair;
import poi.adsorb.view.BubbleView;
import poi.adsorb.view.ViewFactory;
import e.g.j.s.pinmarker.PinMarker;
import e.g.j.s.markerlist.MarkerClickHandler;
import e.g.j.s.markerlist.DropOffMarkerHelper;
import e.g.j.s.markerlist.NearbyMarkerManager;
import map.poi.recommend.RecommendMarker;
import station.fence.FenceOverlay;
import app.map.poi.PoiMapUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class PoiSelector {
    public static final String TAG = "c";
    public static final int EVENT_ADDRESS_SUCCESS = 1;
    public static final int EVENT_ADDRESS_FAIL = 2;
    /**
     * Static, so it is shared by all instances. Any scroll sets it, and it is read through
     * isMapDragged.
     */
    public static boolean mapDragged = false;
    /**
     * Stays false until the first camera change, and onMapStable returns early while it is false,
     * so no stop handling runs before the camera has moved once.
     */
    public static boolean enableMapStable = false;
    /**
     * Volatile and static. The first adsorbToPoi that moves the camera only sets it; every later
     * one also posts a 500 ms MoveTask.
     */
    public static volatile boolean hasAdsorbed = false;
    /**
     * Set when a recommended marker is tapped.
     */
    public static boolean forceRefresh = false;
    public Padding padding; //展示地图的区域
    public LatLng confirmLocation;//上车点location
    public PinMarker poiConfirmMarker;
    public boolean animateEnabled = true;
    public boolean notifyEnabled = true;//起点反查成功回调
    public List<SelectorListener> listeners = new ArrayList<>();
    /**
     * Set by the first scroll of a gesture. onMapStableReady passes its value on as the dragged
     * flag and then clears it.
     */
    public boolean pendingMapStable = false;//地图正在移动
    /**
     * True between a camera stop and the next camera change or scroll. refreshIfReady and
     * checkZoomChanged do nothing while it is false.
     */
    public boolean mapStableReady = false;//地图停止移动
    /**
     * Cleared on touch down and set again on touch up, so a stop reported while a finger is on the
     * map does not run onMapStopMove.
     */
    public boolean adsorbEnabled = true;//地图停止移动回调
    /**
     * -1 makes the first checkZoomChanged after startPin see a changed zoom and reload, unless the
     * camera zoom is exactly -1.
     */
    public float lastZoom = -1.0f;
    public MapGestureListener mapListener = new MapGestureListener();
    public ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver();
    /**
     * Only the first changeConfirmPoiLocation that needs a reload starts an AdsorbTask with the
     * requested label. Later ones only bump the counter and move the camera.
     */
    public boolean firstRequest = true;
    /**
     * Starts at -1, so the first incrementAndGet hands out 0. The values from incrementAndGet are
     * the ids passed to AdsorbTask.start, and getTaskId reads the current value.
     */
    public AtomicInteger taskCounter = new AtomicInteger(-1);
    /**
     * The POI that adsorbToPoi last moved the camera to. It is cleared when the camera center
     * already sits on that POI.
     */
    public PoiInfo adsorbPoi = null;
    public boolean pinStarted = false;
    /**
     * While set, onMapStopMove may save the current search result again at the new center. Address
     * success and failure events clear it; drags and new requests set it again.
     */
    public boolean defaultMoveAllowed = false;
    /**
     * Last connectivity seen, so the receiver only acts on a change from offline to online.
     */
    public boolean networkAvailable = false;
    public boolean userDragged = false;
    /**
     * Set when a reconnect re-ran the stop handling. changeConfirmPoiLocation and address events
     * clear it.
     */
    public boolean needsRefresh = false;
    public final LocationRequestParams config;
    public Context context;
    public LocationInfo callback;

    public NearbyMarkerManager poiStore;
    public FenceOverlay adsorbController;
    public DropOffMarkerHelper stateTracker;


    /**
     * All three helpers receive the same params object. The context is cached from it as well, but
     * receiver calls go through config.context.
     */
    public PoiSelector(@NonNull LocationRequestParams param) {
        this.config = param;
        this.context = param.context;
        this.poiStore = new NearbyMarkerManager(param);
        this.adsorbController = new FenceOverlay(param);
        this.stateTracker = new DropOffMarkerHelper(param);
    }

    /**
     * Unregisters first, so calling this again does not leave the receiver registered twice. Any
     * exception is swallowed; if registration fails, networkAvailable keeps the value sampled at
     * start.
     */
    private void registerConnectivityReceiver() {
        try {
            this.unregisterConnectivityReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            this.config.context.registerReceiver(this.connectivityReceiver, filter);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * unregisterReceiver throws for a receiver that is not registered. The catch lets this run
     * before the first registration, which registerConnectivityReceiver relies on.
     */
    private void unregisterConnectivityReceiver() {
        try {
            this.config.context.unregisterReceiver(this.connectivityReceiver);
        } catch (Exception e) {
            ;
        }

    }

    private void unregisterMapListeners() {
        try {
            this.config.map.removeOnMapGestureListener(this.mapListener);
            this.config.map.removeOnCameraChangeListener(this.mapListener);
        } catch (Exception e) {
            ;
        }

    }

    /**
     * Removing before adding keeps mapListener registered at most once as a gesture listener and
     * once as a camera listener.
     */
    private void reattachMapListeners() {
        this.unregisterMapListeners();
        this.config.map.addOnMapGestureListener(this.mapListener);
        this.config.map.addOnCameraChangeListener(this.mapListener);
    }

    /**
     * Every gesture callback returns false, so gestures are observed but never consumed. The
     * camera callbacks decide when stop handling and guide-line updates run.
     */
    public class MapGestureListener implements MapController.OnMapGestureListener, MapController.OnCameraChangeListener {

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            Logger.logDebug("poiselector", "onDown");
            // While a finger is down, refreshIfReady skips onMapStopMove even if the map reports a
            // stop.
            PoiSelector.this.adsorbEnabled = false;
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
        public boolean onScroll(float x, float y) {
            // Only the first scroll of a gesture bumps the task id, notifies drag start, creates
            // the pin if it is missing and tags the source as drag_map. Later scrolls skip this
            // until onMapStableReady clears the flag.
            if (!PoiSelector.this.pendingMapStable) {
                PoiSelector.this.bumpTaskAndNotifyDrag();
                PoiSelector.this.ensurePoiConfirmMarker();
                PoiSelector.this.pendingMapStable = true;
                PoiSelector.this.setDragSource("drag_map");
            }

            if (!PoiSelector.this.userDragged) {
                PoiSelector.this.userDragged = true;
            }

            PoiSelector.mapDragged = true;
            // A scroll after a stop means the camera is moving again, so the stop is voided and
            // the task id is bumped once.
            if (PoiSelector.this.mapStableReady) {
                PoiSelector.this.taskCounter.getAndIncrement();
                PoiSelector.this.mapStableReady = false;
            }

            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            Logger.logDebug("poiselector", "onUp " + PoiSelector.this.getTaskTag());
            PoiSelector.this.adsorbEnabled = true;
            // When the center is still within tolerance of the stored point, nothing more happens.
            // Otherwise the stop handling runs (only if a stop was already seen) and the zoom is
            // checked. dragged is passed as false here.
            if (!PoiMapUtils.isSameLatLngWithinTolerance(PoiConfirmLocationStore.getInstance().getLatLng(), PoiSelector.this.getCameraCenter())) {
                PoiSelector.this.refreshIfReady(false);
                PoiSelector.this.checkZoomChanged();
            }

            return false;
        }

        @Override
        public void onMapStable() {
            Logger.logDebug("poiselector", "onMapStable " + PoiSelector.this.getTaskTag() + " dep obj:" + PoiSelector.this.toString() + "--!enableMapStable=" + !PoiSelector.enableMapStable);
            if (!PoiSelector.enableMapStable) {
                return;
            }

            PoiSelector.this.onMapStableReady();
        }

        @Override
        public void onCameraChange(CameraPosition2 cameraPosition) {
            // The first camera change turns on onMapStable handling, and each change voids an
            // earlier stop.
            if (!PoiSelector.enableMapStable) {
                PoiSelector.enableMapStable = true;
            }

            if (PoiSelector.this.mapStableReady) {
                PoiSelector.this.mapStableReady = false;
                Logger.logDebug("poiselector", "onCameraChange " + PoiSelector.this.getTaskTag());
            }

            // With the adsorb overlay visible, only the guide line is updated. Otherwise the
            // marker nearest the target is selected as the camera moves.
            if (PoiSelector.this.adsorbController.isVisible()) {
                PoiSelector.this.handleAdsorbCameraMove(cameraPosition);
            } else {
                PoiSelector.this.handleCameraMove(cameraPosition);
            }


        }
    }

    // 吸附图标可见时：中心点在围栏内且未对准吸附点则显示吸附指引，否则隐藏
    private void handleAdsorbCameraMove(CameraPosition2 cameraPosition) {
        // When fence adsorption is off, the store is disabled or no fenced POI is found, the line
        // is left as it is, neither drawn nor removed.
        PoiInfo poiInfo = this.adsorbController.findNearestFence(cameraPosition.target, PoiConfirmLocationStore.getInstance().getPoiList());
        if (FenceOverlay.isAbsorbFence() && this.poiStore.isEnabled() && poiInfo != null) {
            LatLng poiLatLng = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
            // Stays false when no fence is stored, which makes the branch below remove the line.
            boolean insideFence = false;
            FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFence();
            if (fenceInfo != null) {
                FenceOverlay overlay = this.adsorbController;
                if (overlay != null && overlay.isInsideFence(fenceInfo, cameraPosition.target)) {
                    insideFence = true;
                }
            }

            // equals is an exact comparison, unlike the tolerance checks elsewhere. The line is
            // drawn only while the pin is started and the target is inside the fence but not
            // exactly on the POI.
            if (!cameraPosition.target.equals(poiLatLng) && this.pinStarted && insideFence) {
                this.adsorbController.drawDistanceLine(poiLatLng, cameraPosition.target);
            } else {
                this.adsorbController.removePolyline();
            }
        }

    }

    private void handleCameraMove(CameraPosition2 cameraPosition) {
        // A null result leaves any existing line untouched. Otherwise the line is removed when the
        // target is within tolerance of the POI and drawn from the POI to the target when it is
        // not.
        PoiInfo poiInfo = this.poiStore.selectAt(cameraPosition.target);
        if (poiInfo != null) {
            LatLng poiLatLng = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
            if (PoiMapUtils.isSameLatLngWithinTolerance(cameraPosition.target, poiLatLng)) {
                this.adsorbController.removePolyline();
            } else {
                this.adsorbController.drawDistanceLine(poiLatLng, cameraPosition.target);
            }
        }

    }

    private void onMapStableReady() {
        // The order matters. pendingMapStable is read before it is cleared, so a stop that ends a
        // drag passes dragged=true, and mapStableReady must be true before refreshIfReady, which
        // needs it. Example: a scroll sets pending, the stop arrives, onMapStopMove(true) runs,
        // and pending resets for the next gesture.
        boolean wasPending = this.pendingMapStable;
        this.mapStableReady = true;
        this.refreshIfReady(wasPending);
        this.pendingMapStable = false;
        this.checkZoomChanged();
    }

    //获取吸附图标信息
    private void checkZoomChanged() {
        // Reloads only after a stop and only when the zoom differs exactly from the last one seen.
        // lastZoom is updated first, so further stops at the same zoom do not reload again.
        if (this.mapStableReady && config.map.getCameraPosition() != null && this.lastZoom != this.config.map.getCameraPosition().zoom) {
            this.lastZoom = this.config.map.getCameraPosition().zoom;
            this.scheduleReload();
        }

    }

    private void refreshIfReady(boolean dragged) {
        // Needs both no finger down and a stop seen since the last camera change. For example,
        // onUp before the camera has stopped does nothing here.
        if (this.adsorbEnabled && this.mapStableReady) {
            this.onMapStopMove(dragged);
        }

    }

    private void onMapStopMove(boolean dragged) {
        // Without a camera position there is no center, so the stop is ignored.
        if (config.map.getCameraPosition() == null) {
            return;
        }
        Logger.logInfo("poiconfirm", "onMapStopMove");
        LatLng center = config.map.getCameraPosition().target;
        // Labels are refreshed only when an enabled recommend marker sits at the center. Marker
        // visibility is updated on every stop.
        RecommendMarker interactiveRecommendMarker = poiStore.findMarkerAt(center);
        if (null != interactiveRecommendMarker && interactiveRecommendMarker.isEnabled()) {
            poiStore.refreshLabels();
        }
        stateTracker.updateMarkerVisibility();

        // true means no local move was possible, and an AdsorbTask starts at the end. Each early
        // return below means the store or camera was already updated locally.
        boolean notNeedRecommend = false;
        SearchState searchState = PoiConfirmLocationStore.getInstance().getCurrentPoi();//获取当前反查poi及详情信息。
        // Local handling needs a current result with a target, a stored point, and a search key
        // equal to InfoProvider's current text. Anything else goes to an AdsorbTask.
        if (null != searchState && null != searchState.getTarget() && PoiConfirmLocationStore.getInstance().getLatLng() != null && InfoProvider.getInstance().getText().equals(searchState.getSearchKey())) {
            // When the center is on the stored point the line is removed, and because
            // notNeedRecommend stays false, the default save below may still run.
            if (PoiMapUtils.isSameLatLngWithinTolerance(center, PoiConfirmLocationStore.getInstance().getLatLng())) {
                adsorbController.removePolyline();//隐藏吸附图标
            } else {
                if (PoiConfirmLocationStore.getInstance().isAvailable()) {
                    PoiInfo poiInfo = getPoiStore().findNearestPoi(center, PoiConfirmLocationStore.getInstance().getPoiList());
                    if (null != poiInfo) {
                        LatLng latLng = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
                        // Only a drag_map source moves to a POI here, preferring the marker at the
                        // center and falling back to the nearest POI. Other sources, or no nearest
                        // POI, fall through to the default save with notNeedRecommend still false.
                        if ("drag_map".equals(PoiConfirmLocationStore.getInstance().getSource())) {//拖拽
                            PoiInfo poiSelected = poiStore.selectAt(center);//选中站点
                            if (poiSelected == null) {
                                poiSelected = poiInfo;
                            }
                            adsorbToPoiOnMainThread(poiSelected, null, true, null, true);
                            PoiConfirmLocationStore.getInstance().replacePoi(poiSelected, true, latLng, config.sourceType, true, InfoProvider.getInstance().getText());
                            return;
                        }
                    }
                } else {
                    PoiInfo nearest = null;
                    // With the store unavailable, only a drag_map source looks for a POI through
                    // findNearestWithin. If none is found, or the source is different, an
                    // AdsorbTask is started instead.
                    if ("drag_map".equals(PoiConfirmLocationStore.getInstance().getSource())) {
                        nearest = getPoiStore().findNearestWithin(center,
                                PoiConfirmLocationStore.getInstance().getPoiList());
                    }

                    if (nearest != null && config != null) {
                        PoiConfirmLocationStore.getInstance().setTag("frontend");
                        LatLng latLng = new LatLng(nearest.base_info.lat, nearest.base_info.lng);
                        PoiConfirmLocationStore.getInstance().replacePoi(nearest, true, latLng, config.sourceType, true, InfoProvider.getInstance().getText());
                        Logger.logInfo("poiconfirm", "onMapStopMove map_stable_absorb_5 move to " + nearest.toString());
                        // With the toolbar on, markers are highlighted, the camera is animated to
                        // the POI, and 200 ms later a MoveTask selects the marker if the camera is
                        // still there. Without it, adsorbToPoiOnMainThread does the move.
                        if (config.showToolbar) {
                            updatePoiSelectedState(latLng);
                            moveMapWithPadding(latLng, null, true, null);
                            postDelayedAdsorb(latLng, 200L);
                        } else {
                            adsorbToPoiOnMainThread(nearest, null, true, null, false);
                        }
                        return;
                    } else {
                        notNeedRecommend = true;
                    }
                }
            }
        } else {
            notNeedRecommend = true;
        }
        // Saves the current target again at the center with its own flag and key, but only while
        // defaultMoveAllowed is set. If it is not set, this stop does nothing more.
        if (!notNeedRecommend) {
            if (defaultMoveAllowed) {
                PoiConfirmLocationStore.getInstance().setTag("frontend");
                PoiConfirmLocationStore.getInstance().replacePoi(searchState.getTarget(), searchState.isFlag(), center, config.sourceType, true, searchState.getSearchKey());
                PoiInfo target = searchState.getTarget();
                Logger.logInfo("poiconfirm", "onMapStopMove _map_stable_default move to " + (null == target ? "no_start" : target.toString()));
            }
        }
        if (notNeedRecommend) {
            Logger.logInfo("poiconfirm", "onMapStopMove performNewMapStopTask " + getTaskTag());
            // incrementAndGet gives the new task an id above every earlier one. The null label
            // marks a stop-driven task, unlike the labeled first request in
            // changeConfirmPoiLocation.
            AdsorbTask.start(null, this, dragged, taskCounter.incrementAndGet(), animateEnabled, notifyEnabled);
        }

    }

    /**
     * Highlights each marker within tolerance of latLng and un-highlights the rest. Markers
     * without a map marker keep their state, and an empty list does nothing.
     */
    private void updatePoiSelectedState(LatLng latLng) {
        List<RecommendMarker> markers = poiStore.getMarkers();
        if (!CollectionUtils.isEmpty(markers)) {
            Iterator<RecommendMarker> iterator = markers.iterator();

            while (iterator.hasNext()) {
                RecommendMarker marker = iterator.next();
                CarMarker mapMarker = marker.getMarker();
                if (mapMarker != null) {
                    marker.setHighlighted(PoiMapUtils.isSameLatLngWithinTolerance(mapMarker.getPosition(), latLng));
                }
            }
        }


    }

    /**
     * start listening to drag action
     */
    public void startPin() {
        Logger.logInfo("poiconfirm", "pin start");
        // A call while the pin is already started is ignored, so the state set below is not reset
        // in the middle of a session.
        if (pinStarted) {
            Logger.logError("poiconfirm", "pin has started, ignored!", null);
            Logger.logError("poiconfirm", "pin has started, ignored!", null);
            return;
        }
        Logger.logInfo("poiconfirm", "start: " + this.getTaskTag() + ", dep obj: " + this.toString());
        this.notifyEnabled = true;
        // Resetting to -1 makes the first stop after this reload once, per checkZoomChanged.
        this.lastZoom = -1.0F;
        this.reattachMapListeners();
        PoiConfirmLocationStore.getInstance().register(this);
        // Connectivity is sampled before the receiver is registered, so the first broadcast is
        // compared against the state at start.
        this.networkAvailable = this.checkNetworkConnected(this.config.context);
        this.registerConnectivityReceiver();
        this.defaultMoveAllowed = true;
        this.pinStarted = true;
    }

    /**
     * pause listening to drag action
     */
    public synchronized void stopPin() {
        // The method is synchronized and the flag is cleared first, so a second call returns at
        // once.
        if (!this.pinStarted) {
            return;
        }
        this.pinStarted = false;
        Logger.logInfo("poiconfirm", "stop");
        // Bumping the counter means the id of any task started earlier is now below the current
        // one.
        this.taskCounter.getAndIncrement();
        this.config.map.stopAnimation();
        this.confirmLocation = null;
        this.unregisterMapListeners();
        this.unregisterConnectivityReceiver();
        PoiConfirmLocationStore.getInstance().unregister(this);
        // Removes everything drawn during the session: the pin, the recommend markers, the tracker
        // markers, the guide line and the fence.
        this.removePoiConfirmMarker();
        this.poiStore.clearAll();
        this.stateTracker.clearMarkers();
        this.adsorbController.removePolyline();
        this.adsorbController.removeFence();
        // The flags return to their initial values, so the next startPin begins with animation,
        // notifications and stop handling turned on.
        this.animateEnabled = true;
        this.notifyEnabled = true;
        this.adsorbEnabled = true;
    }

    private void ensurePoiConfirmMarker() {
        // Creates the pin at most once, and only after the map view has a width. With width 0 it
        // stays null, and onScroll tries again on the next gesture.
        if (poiConfirmMarker == null && config.map.getViewWidth() != 0) {
            Logger.logInfo("poiconfirm", "addPoiConfirmMarker()--getCameraPosition().target=" + config.map.getCameraPosition().target);
            poiConfirmMarker = PinMarker.create(config, config.map.getCameraPosition().target);
        }
    }

    public void removePoiConfirmMarker() {
        // The pin is removed with the same config it was created with, then the field is nulled so
        // ensurePoiConfirmMarker can build a new one.
        if (poiConfirmMarker != null) {
            Logger.logInfo("poiconfirm", "removePoiConfirmMarker()");
            poiConfirmMarker.remove(config);
            poiConfirmMarker = null;
        }
    }

    /**
     * check network available
     */
    private boolean checkNetworkConnected(Context context) {
        // Returns true only for an active network that is both available and connected; no active
        // network gives false.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isAvailable() && activeNetworkInfo.isConnected();
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts are ignored while the pin is stopped.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && PoiSelector.this.pinStarted) {
                boolean connected = PoiSelector.this.checkNetworkConnected(context);
                // Acts only on a change from offline to online, with no current POI and a stop
                // already seen. Example: offline at start, the address never loaded, the network
                // returns, and the stop handling runs again if no finger is down.
                if (connected && !PoiSelector.this.networkAvailable && PoiConfirmLocationStore.getInstance().getCurrentPoi() == null && PoiSelector.this.mapStableReady) {
                    PoiSelector.this.refreshIfReady(false);
                    PoiSelector.this.needsRefresh = true;
                }

                // Recorded on every broadcast, so the next broadcast can detect a transition.
                PoiSelector.this.networkAvailable = connected;
            }

        }
    }

    /**
     * notify callback user drag map
     */
    public void notifyDragStart() {
        // Default moves and notifications are turned back on before the callbacks run. Listeners
        // are invoked through ThreadUtils.runOnMainThread.
        defaultMoveAllowed = true;
        notifyEnabled = true;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo("departure", "对外回调：触发点开始拖动");
                for (SelectorListener listener : listeners) {
                    listener.onDragStart();
                }
            }
        });
    }

    /**
     * notify depature address change,loading start
     *
     * @param latLng
     * @param sourceType
     */
    public void notifyDepartureLoading(final LatLng latLng, final String sourceType) {
        // defaultMoveAllowed is set even when notifications are off. In that case loading is not
        // reported and notifyEnabled stays off.
        defaultMoveAllowed = true;
        if (!notifyEnabled) {
            return;
        }

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo("departure", "对外回调：出发点开始Loading" + String.valueOf(latLng));
                for (SelectorListener listener : listeners) {
                    listener.onDepartureLoading(PoiConfirmLocationStore.getInstance().getSource(),
                            latLng,
                            sourceType);
                }
            }
        });
    }

    public void notifyReverseGeocodeFailed(final LatLng latLng) {
        // A suppressed failure uses up the off flag: listeners are skipped this once and
        // notifyEnabled is turned back on.
        if (!notifyEnabled) {
            notifyEnabled = true;
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo("poiconfirm", "对外回调：出发点反查失败");
                for (SelectorListener listener : listeners) {
                    listener.onReverseGeocodeFailed(latLng);
                }
            }
        });
    }

    public void notifyCityChanged(final SearchState searchState) {
        // The store's city is updated right away, before listeners run, so the next
        // checkCityChanged compares against the new city. A null target skips the update but
        // listeners are still notified.
        if (searchState.getTarget() != null) {
            PoiConfirmLocationStore.getInstance().setMapPoint(new CityInfo(searchState.getTarget().base_info.city_name, searchState.getTarget().base_info.city_id));
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo("poiconfirm", "对外回调：出发点城市发生变化");
                for (SelectorListener listener : listeners) {
                    listener.onCityChanged(searchState);
                }
            }
        });
    }

    /**
     * notify address change, loading complete
     *
     * @param pair
     * @param searchState
     */
    public void notifyAddressChanged(final KeyValuePair pair, final SearchState searchState) {
        if (!notifyEnabled) {
            notifyEnabled = true;
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logInfo("poiconfirm", "对外回调：出发点地址发生变化:" + (null == searchState ? "no_address" : searchState.getCityKey()));
                for (SelectorListener listener : listeners) {
                    listener.onAddressChanged(pair, searchState);
                }
            }
        });
    }

    public void postDelayedAdsorb(LatLng latLng, long delayMillis) {
        // The MoveTask only attaches a finish listener to the pin. The marker is selected when the
        // pin finishes, and only if the camera is still at latLng.
        ThreadUtils.runOnMainThreadDelayed(new MoveTask(this, latLng), delayMillis);
    }

    private boolean shouldReloadPoi(LatLng latLng, Float zoom) {
        // Returns true when the camera center is beyond tolerance from latLng, when a zoom other
        // than the camera's is passed, or when the stored POI does not match the search text,
        // lies elsewhere or came from a recommendation.
        LatLng center = getCameraCenter();
        if (!PoiMapUtils.isSameLatLngWithinTolerance(center, latLng)) {
            return true;
        } else {
            SearchState searchState = PoiConfirmLocationStore.getInstance().getCurrentPoi();
            boolean reload;
            if (searchState != null && searchState.getTarget() != null && PoiConfirmLocationStore.getInstance().getLatLng() != null && InfoProvider.getInstance().getText().equals(searchState.getSearchKey())
                    && PoiMapUtils.isSameLatLngWithinTolerance(center, PoiConfirmLocationStore.getInstance().getLatLng()) && !PoiConfirmLocationStore.getInstance().isRecommendSource()) {
                reload = false;
            } else {
                reload = true;
            }

            if (reload) {
                return true;
            } else {
                // Reached only when the center, the search key and the stored point all match. A
                // null zoom or one equal to the camera's means no reload; any other zoom reloads.
                // Example: zoom 15 while the camera is at 16 returns true.
                if (zoom == null) {
                    Logger.logInfo("poiconfirm", "using last zoom level.");
                } else if (zoom.equals(this.config.map.getCameraPosition().zoom)) {
                    Logger.logInfo("poiconfirm", "zoom level the same.");
                    return false;
                }

                return zoom != null;
            }
        }
    }

    public void setConfirmLocation(LatLng latLng, final String sourceType, boolean animateEnabled, boolean notifyEnabled) {
        // No padding and no zoom, with the marker shown. sourceType labels the request only if it
        // is the first one.
        changeConfirmPoiLocation(latLng, sourceType, null, animateEnabled, notifyEnabled, true, null);
    }

    public void changeConfirmPoiLocation(LatLng latLng, String sourceType, Padding padding, boolean animateEnabled, boolean notifyEnabled, boolean showMarker, Float zoom) {
        // A null point is ignored before any state is changed.
        if (latLng == null) {
            return;
        } else {
            // Starts the pin if needed, so callers may skip startPin.
            if (!this.isPinStarted()) {
                this.startPin();
            }

            this.padding = padding;
            this.needsRefresh = false;
            this.animateEnabled = animateEnabled;
            this.notifyEnabled = notifyEnabled;
            this.confirmLocation = latLng;
            if (this.config == null) {
                Logger.logError("poiconfirm", "mPinSelectorConfig is null.", null);
                return;
            }

            // Reload case: default moves are reopened. Only the very first request starts an
            // AdsorbTask with the label; later ones bump the id and move the camera, so any task
            // comes from the stop that follows.
            if (this.shouldReloadPoi(latLng, zoom)) {
                if (this.confirmLocation != null) {
                    this.defaultMoveAllowed = true;
                    Logger.logInfo("poiconfirm", "changeConfirmPoiLocation performNewMapStopTask " + this.getTaskTag());
                    LatLngLabel labelInfo = new LatLngLabel(latLng, sourceType);
                    if (this.firstRequest) {
                        this.firstRequest = false;
                        AdsorbTask.start(labelInfo, this, false, this.taskCounter.incrementAndGet(), this.animateEnabled, this.notifyEnabled);
                    } else {
                        this.taskCounter.incrementAndGet();
                    }

                    this.moveMapWithPadding(new LatLng(this.confirmLocation.latitude, this.confirmLocation.longitude), padding, showMarker, zoom);
                }
            } else if (this.notifyEnabled) {
                SearchState searchState = PoiConfirmLocationStore.getInstance().getCurrentPoi();
                if (searchState != null) {
                    PoiConfirmLocationStore.getInstance().setTag("frontend");
                    PoiConfirmLocationStore.getInstance().replacePoi(searchState.getTarget(), searchState.isFlag(), this.config.map.getCameraPosition().target, this.config.sourceType, true, searchState.getSearchKey());
                    Logger.logInfo("poiconfirm", "changeConfirmPoiLocation the same point move to " + searchState.getTarget());
                }
            }

        }
    }

    /**
     * True only when both the camera center and the callback exist and the distance between them
     * is at most range. Example: range 50 with the callback 30 m away gives true, and 60 m away
     * gives false.
     */
    public boolean isWithinRange(int range) {
        LatLng cameraCenter = this.config.map.getCameraPosition() != null ? this.config.map.getCameraPosition().target : null;
        LatLng callbackLatLng = this.getCallback() != null ? new LatLng(this.getCallback().latitude,
                this.getCallback().longitude) : null;
        return cameraCenter != null && callbackLatLng != null && PoiMapUtils.distanceMeters(cameraCenter.latitude,
                cameraCenter.longitude,
                callbackLatLng.latitude,
                callbackLatLng.longitude) <= range;
    }

    private void bumpTaskAndNotifyDrag() {
        AtomicInteger counter = this.taskCounter;
        // The id is bumped before onDragStart is posted, so listeners already see the new id
        // through getTaskId.
        counter.getAndIncrement();
        this.notifyDragStart();
    }

    private void scheduleReload() {
        reloadPoiAtCenter();
    }

    /**
     * Passes the POI that findSamePoint matches to the center. adsorbToPoi refreshes the markers
     * even when that POI is null, and animates without the fit zoom.
     */
    private void reloadPoiAtCenter() {
        LatLng center = getCameraCenter();
        adsorbToPoiOnMainThread(AdsorbTask.findSamePoint(PoiConfirmLocationStore.getInstance().getPoiList(), center), null, true, null, false);
    }

    /**
     * A null point is ignored. Padding, if given, is applied to the map first, and any running
     * animation is stopped before the update. A null zoom builds a position-only update, and
     * animated moves last 150 ms.
     */
    public void moveMapWithPadding(LatLng latLng, Padding padding, boolean animate, Float zoom) {
        if (latLng == null) {
            return;
        } else {
            if (padding != null) {
                Logger.logInfo("poiselector", "set map padding left:" + padding.left + ", top: " + padding.top + ", right: " + padding.right + ", bottom: " + padding.bottom);
                this.config.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            }

            this.config.map.stopAnimation();
            CameraUpdate2 cameraUpdate;
            if (zoom != null) {
                cameraUpdate = CameraUpdateFactory2.newLatLngZoom(latLng, zoom);
            } else {
                cameraUpdate = CameraUpdateFactory2.newLatLng(latLng);
            }

            if (animate) {
                cameraUpdate.getCameraPadding().animated = true;
                this.config.map.animateCameraWithDuration(cameraUpdate, 150, null);
            } else {
                this.config.map.moveCamera(cameraUpdate);
            }

        }
    }

    /**
     * Same steps as moveMapWithPadding: padding, stop the animation, then either a 150 ms
     * animation or an immediate move.
     */
    public void moveMapTo(LatLng latLng, Padding padding, boolean animate, Float zoom) {
        if (latLng == null) {
            return;
        } else {
            if (padding != null) {
                Logger.logInfo("poiselector", "set map padding left:" + padding.left + ", top: " + padding.top + ", right: " + padding.right + ", bottom: " + padding.bottom);
                this.config.map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
            }

            this.config.map.stopAnimation();
            CameraUpdate2 cameraUpdate;
            if (zoom != null) {
                cameraUpdate = CameraUpdateFactory2.newLatLngZoom(latLng, zoom);
            } else {
                cameraUpdate = CameraUpdateFactory2.newLatLng(latLng);
            }

            if (animate) {
                cameraUpdate.getCameraPadding().animated = true;
                this.config.map.animateCameraWithDuration(cameraUpdate, 150, null);
            } else {
                this.config.map.moveCamera(cameraUpdate);
            }

        }
    }

    public void addListener(SelectorListener listener) {
        // Duplicates are ignored, so each listener is called once per event.
        if (!this.listeners.contains(listener)) {
            this.listeners.add(listener);
        }

    }

    public void removeListener(SelectorListener listener) {
        // Removing a listener that is not registered does nothing.
        if (this.listeners.contains(listener)) {
            this.listeners.remove(listener);
        }

    }

    /**
     * 收到监听
     *
     * @param event
     */
    @Subscribe
    public void onEventMessage(EventMessage event) {
        // Only the address-modify action is handled; other actions leave all state untouched.
        if (TextUtils.equals(event.getAction(), "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {
            // The pin is created if needed so that it can be expanded below.
            ensurePoiConfirmMarker();

            SearchState previousState = PoiConfirmLocationStore.getInstance().getPreviousPoi();
            boolean addressChanged = previousState != null && previousState.getTarget() != null && !PoiMapUtils
                    .isSameLatLngWithinTolerance(PoiConfirmLocationStore.getInstance().getLatLng(), new LatLng(previousState.getTarget().base_info.lat, previousState.getTarget().base_info.lng));
            // Any result ends the drag: the drag and refresh flags are reset, the pin is expanded
            // and animation is turned back on.
            this.userDragged = false;
            this.needsRefresh = false;
            if (this.poiConfirmMarker != null) {
                this.poiConfirmMarker.expand();
            }
            this.animateEnabled = true;
            // Unknown types return before the cleanup at the end, so the line, defaultMoveAllowed
            // and notifyEnabled keep their values, although the resets above have already run.
            switch (event.type) {
                case EVENT_ADDRESS_SUCCESS:
                    SearchState searchState = (SearchState) event.data;
                    if (this.notifyEnabled) {
                        // The pair carries the source and tag as they were before they are reset
                        // just below.
                        KeyValuePair pair = new KeyValuePair();
                        pair.key = PoiConfirmLocationStore.getInstance().getSource();
                        pair.value = PoiConfirmLocationStore.getInstance().getTag();
                        this.notifyAddressChanged(pair, searchState);
                    }

                    PoiConfirmLocationStore.getInstance().setTag("none");
                    PoiConfirmLocationStore.getInstance().setSource("");
                    // Runs after the address callback, so listeners hear of the address before any
                    // city change.
                    this.checkCityChanged(searchState);
                    Logger.logInfo("departure", "onReceive departure address success " + getTaskTag());
                    break;
                case EVENT_ADDRESS_FAIL:
                    // For failures the data is the LatLng that failed. Only the source is reset
                    // here, not the tag.
                    LatLng failedLatLng = (LatLng) event.data;
                    Logger.logInfo("departure", "onReceive departure address fail " + getTaskTag() + " lat: " + failedLatLng.latitude + " lng: " + failedLatLng.longitude);
                    if (this.notifyEnabled) {
                        this.notifyReverseGeocodeFailed(failedLatLng);
                    }

                    PoiConfirmLocationStore.getInstance().setSource("");
                    break;
                default:
                    return;
            }

            // After either result, notifications are turned back on and default moves are blocked
            // until the next drag or request reopens them.
            this.adsorbController.removePolyline();
            this.defaultMoveAllowed = false;
            this.notifyEnabled = true;
        }
    }

    private void checkCityChanged(SearchState searchState) {
        // Notifies when no city is stored yet. Otherwise it notifies only when both ids are
        // positive and different and both names are non-empty. Example: stored id 1, new id 2,
        // both named, notifies; a new id of 0 does not.
        if (searchState == null || searchState.getTarget() == null) {
            return;
        }
        CityInfo cityInfo = PoiConfirmLocationStore.getInstance().getMapPoint();
        if (cityInfo == null) {
            this.notifyCityChanged(searchState);
        } else {
            String cityName = cityInfo.getCityName();
            String newCityName = searchState.getTarget().base_info.city_name;
            int newCityId = searchState.getTarget().base_info.city_id;
            int cityId = cityInfo.getCityId();
            if (newCityId != cityId && newCityId > 0 && cityId > 0 && !TextUtils.isEmpty(cityName) && !TextUtils.isEmpty(newCityName)) {
                this.notifyCityChanged(searchState);
            }

        }
    }

    public void setCallback(LocationInfo locationInfo) {
        // Null is ignored, so once a callback is set it can only be replaced, never cleared here.
        if (locationInfo == null) {
            return;
        } else {
            this.callback = locationInfo;
        }
    }

    public LocationInfo getCallback() {
        return this.callback;
    }


    public <T extends BubbleView> T getBubbleView(Class<T> bubbleClass) {
        // Returns null until the pin, its view and the bubble layout all exist. Otherwise
        // ViewFactory builds the requested bubble type in that layout.
        if (this.poiConfirmMarker == null || this.poiConfirmMarker.getView() == null || this.poiConfirmMarker.getView().getBubbleLayout() == null) {
            return null;
        }
        return ViewFactory.createView(bubbleClass, poiConfirmMarker.getView().getBubbleLayout());
    }

    public void saveSelectedPoi(PoiInfo poiInfo) {
        PoiConfirmLocationStore.getInstance().setEndPoi(poiInfo);
    }

    public void adsorbToPoiOnMainThread(final PoiInfo poi, final Padding padding, final boolean animate, final Float zoom, final boolean showMarker) {
        // Runs at once on the main looper; from any other thread the call is handed to
        // ThreadUtils.runOnMainThread with the final arguments.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            this.adsorbToPoi(poi, padding, animate, zoom, showMarker);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    PoiSelector.this.adsorbToPoi(poi,
                            padding,
                            animate,
                            zoom,
                            showMarker);
                }
            });
        }

    }

    private void adsorbToPoi(PoiInfo poi, Padding padding, boolean animate, Float zoom, boolean showMarker) {
        // Does nothing unless the pin is started and the store is enabled. Markers are refreshed
        // with the POI every time, but the camera moves only when the POI is away from the center.
        // Example: a center already on the POI clears adsorbPoi, so there is no move and no
        // delayed task.
        if (this.config != null && this.pinStarted && this.poiStore.isEnabled()) {
            this.poiStore.updateMarkers(PoiConfirmLocationStore.getInstance().getPoiList(), new MarkerClickHandler(this.config, this.getPoiConfirmMarkerInstance(), this.poiStore, this.stateTracker), poi);
            if (poi != null) {
                this.adsorbPoi = poi;
                LatLng center = this.getCameraCenter();
                PoiInfo currentPoi = this.adsorbPoi;
                if (currentPoi != null && PoiMapUtils.isSameLatLngWithinTolerance(center, new LatLng(currentPoi.base_info.lat, currentPoi.base_info.lng))) {
                    this.adsorbPoi = null;
                }

                if (this.adsorbPoi != null) {
                    Logger.logInfo(TAG, "adsorption PoiInfo existed.");
                    LatLng adsorbLatLng = new LatLng(this.adsorbPoi.base_info.lat, this.adsorbPoi.base_info.lng);
                    // With showMarker, the zoom is computed from the POI, the store and the
                    // tracker; otherwise the given zoom is used, where null keeps the zoom
                    // unchanged.
                    this.moveMapWithPadding(adsorbLatLng, padding, animate, showMarker ? Float.valueOf(PoiMapUtils.computeZoomForPois(adsorbLatLng, this.poiStore, this.stateTracker, this.config.map, null)) : zoom);
                    // The first adsorb that moves the camera only sets the static flag; later ones
                    // also post a 500 ms MoveTask.
                    if (hasAdsorbed) {
                        this.postDelayedAdsorb(adsorbLatLng, 500L);
                    } else {
                        hasAdsorbed = true;
                    }
                }
            }

        }
    }

    public void setDragSource(String source) {
        PoiConfirmLocationStore.getInstance().setSource(source);
    }

    public void setMarkerVisible(boolean visible) {
        // Does nothing until the pin and its view exist.
        if (poiConfirmMarker != null && poiConfirmMarker.getView() != null) {
            poiConfirmMarker.getView().setBubbleVisible(visible);
        }
    }

    public void setMarkerFocused() {
        if (poiConfirmMarker != null && poiConfirmMarker.getView() != null) {
            poiConfirmMarker.getView().setBubbleVisible(true);
        }
    }

    public int getMarkerOffset() {
        // 0 without a pin or config; otherwise the pin's height for this config.
        return poiConfirmMarker != null && config != null ? poiConfirmMarker.getHeight(config) : 0;
    }

    public int getConfigMode() {
        return config == null ? 0 : config.sourceType;
    }

    public String getTaskTag() {
        // sourceType as text, used as the tag in log lines.
        return config == null ? "null" : "" + config.sourceType;
    }

    /**
     * The center is null when the camera has no position. Providers named gmap or imap are labeled
     * wgs84, and every other provider gcj02.
     */
    public LatLngLabel getCenterWithCoordType() {
        boolean isWgs84 = false;
        LatLng center = null;
        if (this.config != null && this.config.map != null && this.config.map.getCameraPosition() != null) {
            center = this.config.map.getCameraPosition().target;
        }

        String vendor = this.config.mapProvider.toString();
        if ("gmap".equals(vendor) || "imap".equals(vendor)) {
            isWgs84 = true;
        }

        String coordType;
        if (isWgs84) {
            coordType = "wgs84";
        } else {
            coordType = "gcj02";
        }

        return new LatLngLabel(center, coordType);
    }

    public FenceOverlay getAdsorbControllerInstance() {
        return this.adsorbController;
    }

    public void setAdsorbAnimated(boolean flag) {
        // Sets the overlay's visibility, which onCameraChange uses to choose between
        // handleAdsorbCameraMove and handleCameraMove.
        FenceOverlay overlay = this.adsorbController;
        if (overlay != null) {
            overlay.setVisible(flag);
        }
    }

    public void setAdsorbMarkerEnabled(boolean enabled) {
        FenceOverlay overlay = this.adsorbController;
        if (overlay != null) {
            overlay.setEnabled(enabled);
        }
    }

    public void setPoiCacheEnabled(boolean enabled) {
        // Enabling refreshes the store with a new click handler tied to the current pin; disabling
        // pauses the store.
        if (enabled) {
            this.poiStore.refresh(new MarkerClickHandler(this.config, this.getPoiConfirmMarkerInstance(), this.poiStore, this.stateTracker));
        } else {
            this.poiStore.pause();
        }

    }

    public LatLng getCameraCenter() {
        // Null when the config, the map or the camera position is missing.
        return this.config != null && this.config.map != null && this.config.map.getCameraPosition() != null ? this.config.map.getCameraPosition().target : null;
    }

    public DropOffMarkerHelper getStateTracker() {
        return this.stateTracker;
    }

    public PinMarker getPoiConfirmMarkerInstance() {
        return this.poiConfirmMarker;
    }

    public LocationRequestParams getConfig() {
        return this.config;
    }

    public NearbyMarkerManager getPoiStore() {
        return this.poiStore;
    }

    public boolean isPinStarted() {
        return this.pinStarted;
    }

    public int getTaskId() {
        // Equals the id passed to the latest AdsorbTask.start only if the counter has not been
        // bumped since.
        return this.taskCounter.get();
    }

    public static boolean isEnableMapStable() {
        return enableMapStable;
    }

    public static void setForceRefresh(boolean refresh) {
        forceRefresh = refresh;
    }

    public static void setMapDragged(boolean dragged) {
        mapDragged = dragged;
    }

    public static boolean isMapDragged() {
        return mapDragged;
    }

    /**
     * Each method is called through ThreadUtils.runOnMainThread by the matching notify method,
     * once for each registered listener.
     */
    public interface SelectorListener {
        void onDragStart();

        void onDepartureLoading(String source, LatLng latLng, String sourceType);

        void onReverseGeocodeFailed(LatLng latLng);

        void onCityChanged(SearchState searchState);

        void onAddressChanged(KeyValuePair pair, SearchState searchState);
    }
}
