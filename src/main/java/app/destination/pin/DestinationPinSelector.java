/*
 * Drives a map pin used to pick a destination: it follows map gestures and camera changes, and
 * when the map settles it decides whether to keep the stored pin, snap to a nearby station or
 * fence point, or start a new search through DestinationPinSelector2. Pin state is shared with the
 * DestinationPinLocationStore singleton, which holds the current pin, location, end points, fence
 * and source and page tags, while this class keeps the per-instance gesture and request flags.
 * Search results come back through onEventMessage, which hands them to the registered
 * DestinationListener callbacks on the main thread. startPin must run before gestures and
 * connectivity are tracked, and stopPin undoes those registrations and clears markers and fences.
 * mRequestId is incremented whenever a drag, a stop or a new search begins, and each search
 * started here receives the incremented value.
 */
package app.destination.pin;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.destinationselector.widget.DestinationPinMarkerView;

import eventbus.EventMessage;
import eventbus.Subscribe;
import mapbusiness.info.InfoProvider;
import e.g.v.log.LogUtils;
import app.util.ThreadUtils;
import app.util.collection.CollectionUtils;
import map.pin.bubble.BubbleAnimator;
import map.pin.bubble.BubbleFactory;
import map.fence.FenceController;
import app.map.destinationpin.DestinationPinMarker;
import app.map.destination.pin.model.CityInfo;
import app.map.state.DestinationSelectState;
import app.map.state.DetailInfo;
import app.map.state.LatLngLabel;
import app.map.state.NamePair;
import app.map.marker.MarkerClickListener;
import app.map.marker.MarkerManager;
import app.map.pin.recommend.RecommendPin;
import map.util.MapLevelConfig;
import map.util.MapUtils;
import app.sdk.core.map.MapController;
import app.marker.CameraPosition2;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.address.model2.Logger;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.AreaOverlayInfo;
import app.map.poi.route.result.FenceInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Mixes per-instance pin state with static flags (sAdsorbPending, sForceRequest, sDragging,
 * sMapReady), so those flags are shared by every selector instance in the process.
 */
public class DestinationPinSelector {
    public static final String TAG = "";
    /**
     * RESULT_SUCCESS and RESULT_FAIL are the event.type values handled for the address-modify
     * action; a success carries a DestinationSelectState as event.data and a failure carries a
     * LatLng.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_FAIL = 2;
    // 围栏广播
    public static final int TYPE_GEO_FENCE = 3;
    /**
     * Action of the local broadcast that onEventMessage sends when a fence-change event arrives.
     */
    public static final String GEO_FENCE_CHANGED_ACTION = "com.didi.map.pinselector.ACTION_DIDIMAP_BUSINESS_GEO_FENCE_CHANGED";
    /**
     * The two key constants are used both to read int arrays from the incoming Bundle and as extra
     * names on the outgoing Intent, so senders and receivers must agree on these exact keys.
     */
    public static final String OLD_FENCE_DATA_KEY = "OLD_GEO_FENCE_DATA_KEY";
    public static final String NEW_FENCE_DATA_KEY = "NEW_GEO_FENCE_DATA_KEY";

    /**
     * Static and volatile so all instances see one value; in applyAdsorb the first adsorb that
     * moves the camera only sets it to true, and each later adsorb also schedules postMove to
     * select its target after 500 ms.
     */
    public static volatile boolean sAdsorbPending = false;

    public interface DestinationListener {
        void onDragStart();

        /**
         * 正在显示起点
         */
        void onDepartureLoading(String source, LatLng latLng, String address);

        /**
         * 城市发生变化
         */
        void onCityChanged(DestinationSelectState state);

        /**
         * 出发点地址发生变化
         */
        void onAddressChanged(NamePair name, DestinationSelectState state);

        /**
         * 获取地址失败
         */
        void onDepartureFailed(LatLng latLng);

    }

    /**
     * 目的地是否发生变化
     */
    private boolean checkDestinationChanged(LatLng latlng, Float zoom) {
        // Each check below that fails counts as a change: the target is not near the camera
        // center, the store has no usable pin, station or location, the pin title differs from
        // InfoProvider's text, the center has drifted from the stored location, or the stored pin
        // is a recommended POI.
        LatLng currentLatLng = getCurrentLatLng();
        if (!MapUtils.isNearLatLng(currentLatLng, latlng)) {
            return true;
        }
        DestinationSelectState currentDsState = DestinationPinLocationStore.getInstance().getCurrentPin();
        if (currentDsState == null ||
                currentDsState.getStation() == null ||
                DestinationPinLocationStore.getInstance().getLocation() == null ||
                !InfoProvider.getInstance().getText().equals(currentDsState.getTitle()) ||
                !MapUtils.isNearLatLng(currentLatLng, DestinationPinLocationStore.getInstance().getLocation()) ||
                DestinationPinLocationStore.getInstance().isRecommendedPoi()
                ) {
            return true;
        }
        // A requested zoom also counts as a change when it is not exactly equal to the camera zoom
        // cast to float, so 15.0 against a camera at 15.5 returns true even if the position
        // matches; a null zoom skips this test.
        if (zoom != null) {
            if (!zoom.equals((float) mHost.mapSource.getCameraPosition().zoom)) {
                return true;
            }
        }
        Logger.logWarn("Destinationpinselector", "");
        return false;
    }


    /**
     * Set by startPin and cleared by stopPin; applyAdsorb, the connectivity retry and the fence
     * line in onCameraChange act only while it is true.
     */
    public boolean mStarted = false;
    /**
     * Raised by startPin, drag start, loading and a detected change in changeDepartureLocation;
     * cleared after an address result and by a backend fence pin. When performMapStop keeps the
     * stored pin, this flag decides whether the pin is re-stored at the new center.
     */
    public boolean mNeedMapStop = false;
    /**
     * 网络是否可用
     */
    public boolean mNetworkAvailable = false;

    /**
     * One-shot flag: changeDepartureLocation consumes it to start a search at once instead of only
     * bumping the request id.
     */
    public static boolean sForceRequest;

    public static boolean sDragging = false;
    /**
     * 标题地址变化监听器
     */
    public List<DestinationListener> mListeners = new ArrayList<>();
    /**
     * Supplies the map (mapSource), the Android context, productId, mapType and the enabled switch
     * used throughout.
     */
    public final PinRequestParams mHost;
    public Context mContext;
    public DestinationPinMarker mDestinationMarker;
    public boolean mAnimate = true;
    /**
     * When false, notifyAddressChanged and notifyReverseGeocodeFailed drop one callback and set it
     * back to true.
     */
    public boolean mNotifyEnabled = true;
    public DetailInfo mLocationParam;

    /**
     * Static readiness flag set by the first onCameraChange; onMapStable is ignored until then.
     */
    public static boolean sMapReady;

    /**
     * True from the first onScroll of a gesture until the next stable event, which passes it to
     * checkMapStop as the animate flag.
     */
    public boolean mMoved = false;

    /**
     * True only after onMapStable; a scroll or camera change clears it, and checkMapStop does
     * nothing while it is false, so a stop is handled only once the map is settled.
     */
    public boolean mMapStopReady = false;
    /**
     * False between onDown and onUp so a stable event during a touch does not trigger a stop.
     */
    public boolean mStopEnabled = true;

    public LatLng mPinLatLng;

    /**
     * -1 is a sentinel that never equals a real zoom, so the first updateZoom after startPin
     * refreshes the pin.
     */
    public float mLastZoom = -1;
    public MapGestureListener mGestureListener = new MapGestureListener();
    public ConnectivityReceiver mConnectivityReceiver = new ConnectivityReceiver();
    /**
     * Starts at -1, so the first incrementAndGet yields 0; every cancel, drag, stop and new search
     * increments it.
     */
    public AtomicInteger mRequestId = new AtomicInteger(-1);
    public MarkerManager mPoiController;
    public FenceController mFenceController;
    /**
     * Fallback padding for fence zoom fitting when no padding is passed in.
     */
    public Padding mPadding;
    public PoiInfo mAdsorbPoi = null;
    public boolean mNeedRefresh = false;
    public boolean mSkipAbsorb = false;
    /**
     * Lets the first performMapStop create the destination marker.
     */
    public boolean mFirstStop = true;

    @Subscribe
    public void onEventMessage(EventMessage event) {

        // Two actions are handled: an address result for the pin, and a fence-data change that is
        // re-broadcast locally.
        String action = event.getAction();
        if (TextUtils.equals(action, "com.didi.passenger.ACTION_MODIFY_ABOARD_ADDRESS")) {

            // Creates the marker if it is missing so the hide call below has a marker to act on.
            addDestinationMarker();

            DestinationSelectState currentPin = DestinationPinLocationStore.getInstance().getCurrentPin();

            if (currentPin != null) {
                MapUtils.isNearLatLng(DestinationPinLocationStore.getInstance().getLocation(),
                        new LatLng(currentPin.getStation().base_info.lat, currentPin.getStation().base_info.lng));
            }
            // Resets the per-gesture flags and re-enables animation before reporting the result.
            mNeedRefresh = false;
            mSkipAbsorb = false;
            if (mDestinationMarker != null) {
                mDestinationMarker.hide();
            }
            mAnimate = true;

            // An unknown event.type returns here, which also skips the fence-line removal and flag
            // resets after the switch.
            switch (event.type) {
                case RESULT_SUCCESS: {
                    DestinationSelectState state = (DestinationSelectState) event.data;


                    // Page and source tags from the store are passed as the NamePair so listeners
                    // learn where the change came from; both tags are reset right after so the
                    // next change starts clean.
                    if (mNotifyEnabled) {
                        NamePair pageInfo = new NamePair();
                        pageInfo.displayName = DestinationPinLocationStore.getInstance().getSourceTag();
                        pageInfo.name = DestinationPinLocationStore.getInstance().getPageTag();
                        notifyAddressChanged(pageInfo, state);
                    }
                    DestinationPinLocationStore.getInstance().setPageTag("none");
                    DestinationPinLocationStore.getInstance().setSourceTag("");
                    // Compares the station's city with the last one stored and may report a city
                    // change.
                    checkCityChanged(state);
                    Logger.logWarn("Destination", "onReceive departure address success " + getDebugId());
                    break;
                }
                case RESULT_FAIL: {
                    LatLng latLng = (LatLng) event.data;
                    Logger.logWarn("Destination", "onReceive departure address fail " + getDebugId() + " lat: " + latLng.latitude + " lng: " + latLng.longitude);
                    if (mNotifyEnabled) {
                        notifyReverseGeocodeFailed(latLng);
                    }
                    DestinationPinLocationStore.getInstance().setSourceTag("");
                    break;
                }
                default:
                    return;
            }


            // After a success or failure the fence guide line is removed, no further stop handling
            // is needed, and notifications are enabled again.
            mFenceController.removeLine();
            mNeedMapStop = false;
            mNotifyEnabled = true;

        } else if (TextUtils.equals(action, "com.didi.passenger.ACTION_GEO_FENCE_DATA_CHANGED")) {

            // Forwards the change only when the event has type 3, a context exists and the data is
            // a Bundle; a missing key yields a null array extra.
            if (event.type == TYPE_GEO_FENCE && mContext != null) {

                Object data = event.data;
                if (data instanceof Bundle) {
                    Bundle bundle = (Bundle) data;
                    Intent intent = new Intent();
                    intent.setAction(GEO_FENCE_CHANGED_ACTION);
                    intent.putExtra(OLD_FENCE_DATA_KEY, bundle.getIntArray(OLD_FENCE_DATA_KEY));
                    intent.putExtra(NEW_FENCE_DATA_KEY, bundle.getIntArray(NEW_FENCE_DATA_KEY));
                    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
                }
            }
        }
    }

    private boolean isNetworkAvailable(Context context) {
        // Counts the network as usable only when an active network exists and reports both
        // available and connected.
        ConnectivityManager manger = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkinfo = manger.getActiveNetworkInfo();

        if (networkinfo == null || !networkinfo.isAvailable() || !networkinfo.isConnected()) {
            return false;
        }

        return true;
    }

    /**
     * One object is registered for both gesture and camera callbacks, so the flags it touches are
     * shared between the two streams.
     */
    public class MapGestureListener implements MapController.OnMapGestureListener, MapController.OnCameraChangeListener {

        @Override
        public boolean onScroll(float distanceX, float distanceY) {
            // On the first scroll of a gesture the pending request id is bumped and drag start is
            // notified, the marker is ensured, and the source tag becomes "drag_map", which
            // performMapStop later requires before snapping to a station.
            if (!mMoved) {
                Logger.logInfo("departure", "onScroll " + getDebugId());
                cancelRequests();
                addDestinationMarker();
                mMoved = true;
                setSource("drag_map");
            }
            if (!mNeedRefresh) {
                mNeedRefresh = true;
            }

            DestinationPinSelector.setDragging(true);
            // If a stop had already been reported, the id is bumped again and the stop flag
            // cleared so that settled state is not acted on mid-drag.
            if (mMapStopReady) {
                mRequestId.getAndIncrement();
                mMapStopReady = false;
            }

            return false;
        }

        @Override
        public void onMapStable() {
            Logger.logInfo("Destinationpoiselector", "onMapStable " + getDebugId() + "" + DestinationPinSelector.this.toString());
            // Stable events that arrive before the first camera change are dropped.
            if (!isMapReady()) {
                Logger.logInfo("Destinationoiselector", "onMapStable 来得太快就像龙卷风 弃之！");
                return;
            }
            handleMapStableEvent();
        }

        @Override
        public boolean onDown(float x, float y) {
            Logger.logInfo("Destinationpoiselector", "onDown");
            mStopEnabled = false;
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            Logger.logInfo("Destinationpoiselector", "" + getDebugId());
            // Re-runs the stop check on release only when the camera center has moved away from
            // the stored location; checkMapStop still needs mMapStopReady.
            mStopEnabled = true;
            if (!MapUtils.isNearLatLng(
                    DestinationPinLocationStore.getInstance().getLocation(),
                    getCurrentLatLng())) {
                checkMapStop(false);
                updateZoom();
            }
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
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
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public void onCameraChange(CameraPosition2 carMapCamera) {
            // The first camera change marks the map ready, which unblocks onMapStable.
            if (!isMapReady()) {
                setMapReady(true);
            }
            if (mMapStopReady) {
                mMapStopReady = false;
                Logger.logInfo("Destinationpoiselector", "onCameraChange " + getDebugId());
            }

            // While fence absorbing is on and POI markers are enabled, a guide line is drawn from
            // the camera center to the nearest fence point, or removed once the center is on that
            // point or the pin is stopped; if no fence point is found the line is left as is.
            if (FenceController.isFenceAbsorbing() && mPoiController.isEnabled()) {
                PoiInfo fencePoi = mFenceController.findNearestFence(carMapCamera.target,
                        DestinationPinLocationStore.getInstance().getEndPoints());
                if (fencePoi != null) {
                    LatLng fenceLatLng = new LatLng(fencePoi.base_info.lat, fencePoi.base_info.lng);
                    if (!carMapCamera.target.equals(fenceLatLng) && mStarted)
                        mFenceController.updateLine(fenceLatLng, carMapCamera.target);
                    else
                        mFenceController.removeLine();
                }
            }
        }
    }

    public void postMove(final LatLng latLng, long delay) {
        // After the delay, on the main thread, installs a finish listener on the marker; when it
        // fires and the camera is still near the target, the matching recommend pin is selected.
        // If the marker is null at that moment nothing is scheduled.
        ThreadUtils.runOnMainThreadDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDestinationMarker != null) {
                    mDestinationMarker.setListener(new DestinationPinMarkerView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            if (latLng != null && getCurrentLatLng() != null && getPoiControllerInstance() != null) {
                                if (MapUtils.isNearLatLng(latLng, getCurrentLatLng())) {
                                    getPoiControllerInstance().select(latLng);
                                }
                            }
                        }
                    });
                }
            }
        }, delay);
    }

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Connectivity changes are handled only while the pin is started.
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION) && mStarted) {
                boolean available = isNetworkAvailable(context);
                //从无网络到有网络需要补请求一次
                if (available && !mNetworkAvailable &&
                        DestinationPinLocationStore.getInstance().getCurrentPin() == null &&
                        mMapStopReady) {
                    // The retry runs only when going from offline to online, no pin is stored and
                    // the map is already settled; mSkipAbsorb is set afterwards.
                    checkMapStop(false);
                    mSkipAbsorb = true;
                }
                mNetworkAvailable = available;
            }
        }
    }


    public DestinationPinSelector(@NonNull PinRequestParams params) {
        mHost = params;
        mContext = params.context;
        // Both controllers share mHost and live as long as this selector; stopPin clears their
        // contents but keeps the objects.
        mPoiController = new MarkerManager(mHost);
        mFenceController = new FenceController(mHost);
    }

    private void applyAdsorb(PoiInfo poi, Padding padding, boolean animate, Float zoom) {
        // Does nothing unless the pin is started and POI markers are enabled.
        if (mHost == null || !mStarted) {
            return;
        }
        if (!mPoiController.isEnabled()) {
            return;
        }
        // Markers are refreshed from the store's end points with poi as the selection even when
        // poi is null.
        mPoiController.updateMarkers(DestinationPinLocationStore.getInstance().getEndPoints(),
                new MarkerClickListener(mHost, getDestinationMarker(), mPoiController), poi);
        if (poi != null) {
            mAdsorbPoi = poi;
            LatLng current = getCurrentLatLng();
            // If the camera is already near the POI, mAdsorbPoi is cleared and no camera move
            // follows; otherwise the camera moves through the fence-aware path.
            if (mAdsorbPoi != null && MapUtils.isNearLatLng(current, new LatLng(mAdsorbPoi.base_info.lat, mAdsorbPoi.base_info.lng))) {
                mAdsorbPoi = null;
            }
            if (mAdsorbPoi != null) {
                LogUtils.withTag("PinSelector").logDebug("adsorption PoiInfo existed.");
                LatLng target = new LatLng(mAdsorbPoi.base_info.lat, mAdsorbPoi.base_info.lng);
                moveCameraNoAdsorb(target, padding, animate, zoom);
                if (sAdsorbPending) {
                    postMove(target, 500);
                } else {
                    sAdsorbPending = true;
                }
            }
        }
    }


    private void checkMapStop(boolean animate) {
        // A stop is handled only when no finger is down and the map has reported itself stable.
        if (!mStopEnabled) {
            return;
        }
        if (mMapStopReady) {
            LogUtils.withTag("PinSelector").logDebug("checkMapStopMove");
            performMapStop(animate);
        }
    }

    private void handleMapStableEvent() {
        boolean wasMoved = mMoved;
        // The ready flag is set before checkMapStop because checkMapStop requires it, and mMoved
        // is read before being reset so the animate flag reflects whether this gesture dragged the
        // map.
        mMapStopReady = true;
        checkMapStop(wasMoved);
        mMoved = false;
        updateZoom();
    }

    private void performMapStop(boolean animate) {
        // Without a camera position there is no center to evaluate, so the stop is skipped.
        if (mHost.mapSource.getCameraPosition() == null) {
            return;
        }
        if (mFirstStop) {
            addDestinationMarker();
            mFirstStop = false;
        }
        Logger.logWarn("Destinationpinselector", "onMapStopMove");
        LatLng center = mHost.mapSource.getCameraPosition().target;

        // If a recommend pin with a marker sits at the center, its bubble is refreshed before the
        // decision below.
        RecommendPin pin = mPoiController.findMarker(center);
        if (pin != null && pin.hasMarker()) {
            // 吸附气泡已存在，强制刷新气泡
            mPoiController.refreshSelected();
        }

        DestinationSelectState currentDSState = DestinationPinLocationStore.getInstance().getCurrentPin();
        // 为 true 时发起新的检索
        boolean shouldAdsorb = true;
        // The stored pin is only considered for reuse when it has a station, a location and a
        // title equal to InfoProvider's text; otherwise shouldAdsorb stays true and a new search
        // starts.
        if (currentDSState != null &&
                currentDSState.getStation() != null &&
                DestinationPinLocationStore.getInstance().getLocation() != null &&
                InfoProvider.getInstance().getText().equals(currentDSState.getTitle())) {
            // Center near the stored location: the pin is kept unless it is a recommended POI.
            if (MapUtils.isNearLatLng(center, DestinationPinLocationStore.getInstance().getLocation())) {
                if (!DestinationPinLocationStore.getInstance().isRecommendedPoi()) {
                    shouldAdsorb = false;
                }
            } else {
                FenceInfo fence = DestinationPinLocationStore.getInstance().getEndFence();
                // Without fence absorbing, a station snap happens only after a drag; for example
                // after onScroll tags "drag_map" and the map settles, the nearest station is
                // stored with page tag "frontend" and the method returns without starting a
                // search.
                if (!FenceController.isFenceAbsorbing()) {
                    PoiInfo poiInstation = null;
                    if ("drag_map".equals(DestinationPinLocationStore.getInstance().getSourceTag())) {
                        poiInstation = getPoiControllerInstance().findNearestStation(
                                center,
                                DestinationPinLocationStore.getInstance().getEndPoints());
                    }
                    if (poiInstation != null && mHost != null) {
                        DestinationPinLocationStore.getInstance().setPageTag("frontend");
                        LatLng adsorbLatLng = new LatLng(poiInstation.base_info.lat, poiInstation.base_info.lng);
                        DestinationPinLocationStore.getInstance().setPin(poiInstation, true, adsorbLatLng, mHost.productId, true, InfoProvider.getInstance().getText());
                        Logger.logWarn("Destinationpinselector", "onMapStopMove map_stable_absorb_5 move to " + poiInstation.toString());
                        // When the host is enabled, markers near the snap point are highlighted
                        // and others reset, the camera moves with animation, and the recommend pin
                        // is selected 200 ms later; otherwise the station goes through the normal
                        // adsorb path.
                        if (mHost.enabled) {
                            List<RecommendPin> recPins = mPoiController.getMarkers();
                            if (!CollectionUtils.isEmpty(recPins)) {
                                for (RecommendPin pinItem : recPins) {
                                    CarMarker marker = pinItem.getMarker();
                                    if (marker != null) {
                                        if (MapUtils.isNearLatLng(marker.getPosition(), adsorbLatLng)) {
                                            pinItem.refreshMarker(true);
                                        } else {
                                            pinItem.refreshMarker(false);
                                        }
                                    }
                                }
                            }

                            moveCameraNoAdsorb(adsorbLatLng, null, true, null);
                            postMove(adsorbLatLng, 200);
                        } else {
                            moveToPoi(poiInstation);
                        }
                        return;
                    }
                } else if (mFenceController.isPointInFence(fence, center)) {
                    PoiInfo fencePoi = mFenceController.findNearestFence(center,
                            DestinationPinLocationStore.getInstance().getEndPoints());
                    if (fencePoi != null) {
                        LatLng target = new LatLng(fencePoi.base_info.lat, fencePoi.base_info.lng);
                        if (mHost != null && mHost.mapSource != null) {
                            DestinationPinLocationStore.getInstance().setPageTag("station");
                            DestinationPinLocationStore.getInstance().setPin(fencePoi, true, target, mHost.productId, true, InfoProvider.getInstance().getText());
                            Logger.logWarn("Destinationpinselector", "onMapStopMove map_stable_absorb_rec move to " + fencePoi.toString());
                            mHost.mapSource.stopAnimation();
                            float zoom = FenceController.getZoomForFence(mHost.mapSource, center, mHost.mapSource.getPadding());
                            // Written as !(zoom > 0) so that -1, 0 and NaN all fall back to the
                            // current camera zoom.
                            if (!(zoom > 0)) {
                                zoom = (float) mHost.mapSource.getCameraPosition().zoom;
                            }
                            mHost.mapSource.animateCamera(CameraUpdateFactory2.newLatLngZoom(target, zoom));
                        }
                        return;
                    }
                    // Inside the fence but no fence point found: keep the current pin.
                    shouldAdsorb = false;
                }
            }
        }
        // shouldAdsorb is false only inside the guarded block above, so currentDSState is non-null
        // here; when a stop is pending, the stored station is re-saved at the new center with page
        // tag "frontend".
        if (!shouldAdsorb) {
            if (mNeedMapStop) {
                DestinationPinLocationStore.getInstance().setPageTag("frontend");
                DestinationPinLocationStore.getInstance().setPin(currentDSState.getStation(), currentDSState.isSelected(), center, mHost.productId, true, currentDSState.getTitle());
                PoiInfo startPoi = currentDSState.getStation();
                Logger.logWarn("Destinationpinselector", "onMapStopMove _map_stable_default move to " + ((startPoi == null) ? "no_start" : startPoi.toString()));
            }
        }
        if (shouldAdsorb) {
            Logger.logWarn("Destinationpinselector", "onMapStopMove performNewMapStopTask " + getDebugId());
            // Starts a new search with a fresh request id and the current animate and notify
            // settings.
            DestinationPinSelector2.startAbsorbSearch(null, this, animate, mRequestId.incrementAndGet(), mAnimate, mNotifyEnabled);
        }
    }

    /**
     * 判断地图中心与定位点的距离是否在给定范围内
     *
     * @param distance 距离
     */
    public boolean isWithinDistance(int distance) {
        // Returns false when either the camera target or the stored origin is missing; otherwise
        // compares MapUtils.calculateDistance between them with distance.
        LatLng firstPoint = null;
        if (mHost.mapSource.getCameraPosition() != null) {
            firstPoint = mHost.mapSource.getCameraPosition().target;
        }
        LatLng startPoint = null;
        if (getLocationParam() != null) {
            startPoint = new LatLng(getLocationParam().originLat, getLocationParam().originLng);
        }
        return firstPoint != null && startPoint != null
                && MapUtils.calculateDistance(firstPoint.latitude, firstPoint.longitude, startPoint.latitude, startPoint.longitude) <= distance;
    }

    /**
     * 添加地址变化监听器
     */
    public void addListener(DestinationListener listener) {
        // Skips a listener already present, so each listener is called at most once per
        // notification.
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * 移除地址变化监听器
     */
    public void removeListener(DestinationListener listener) {
        if (mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    public void changeDepartureLocation(final LatLng pinLatLng, String pinAreaId, Padding padding, boolean animate, boolean notify, boolean moveEnable, Float zoomLevel) {
        // A null target is ignored; otherwise the pin is started on demand before any state is
        // changed.
        if (pinLatLng == null) {
            return;
        }
        if (!isStartedInstance()) {
            startPin();
        }
        // The animate argument is stored for later searches in mAnimate, while moveEnable decides
        // whether this camera move animates.
        mPadding = padding;
        mSkipAbsorb = false;
        mAnimate = animate;
        mNotifyEnabled = notify;
        mPinLatLng = pinLatLng;
        if (mHost == null) {
            Logger.logDebug("Destinationpinselector", "mPinSelectorConfig is null.");
            return;
        }
        // On a change a stop becomes pending and either a search starts at once (one-shot
        // sForceRequest) or only the request id is bumped, then the camera moves to the target.
        if (checkDestinationChanged(pinLatLng, zoomLevel)) {
            if (mPinLatLng != null) {
                mNeedMapStop = true;
                Logger.logWarn("Destinationpinselector", "changeDepartureLocation performNewMapStopTask " + getDebugId());
                LatLngLabel pinParam = new LatLngLabel(pinLatLng, pinAreaId);
                if (sForceRequest) {
                    sForceRequest = false;
                    DestinationPinSelector2.startAbsorbSearch(pinParam, this, false, mRequestId.incrementAndGet(), mAnimate, mNotifyEnabled);
                } else {
                    mRequestId.incrementAndGet();
                }
                moveCamera(new LatLng(mPinLatLng.latitude, mPinLatLng.longitude), padding, moveEnable, zoomLevel);
            }
        } else if (mNotifyEnabled) {
            DestinationSelectState pinPoi = DestinationPinLocationStore.getInstance().getCurrentPin();
            if (pinPoi != null) {
                DestinationPinLocationStore.getInstance().setPageTag("frontend");
                DestinationPinLocationStore.getInstance().setPin(
                        pinPoi.getStation(), pinPoi.isSelected(),
                        mHost.mapSource.getCameraPosition().target,
                        mHost.productId, true, pinPoi.getTitle());
                Logger.logWarn("Destinationpinselector", "changeDepartureLocation the same point move to " + pinPoi.getStation());
            }
        }

    }

    public void notifyAddressChanged(final NamePair pageInfo, final DestinationSelectState state) {
        // A disabled flag swallows exactly this one callback and re-enables notifications for the
        // next one.
        if (!mNotifyEnabled) {
            mNotifyEnabled = true;
            return;
        }
        // Listeners are called on the main thread whatever thread this method is called from.
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logWarn("Destinationpinselector", "对外回调：出发点地址发生变化:" + (state == null ? "no_address" : state.getDescription()));
                for (DestinationListener listener : mListeners) {
                    listener.onAddressChanged(pageInfo, state);
                }
            }
        });
    }

    public void notifyDragStart() {
        // A drag re-enables notifications and marks a stop as pending before listeners are told.
        mNeedMapStop = true;
        mNotifyEnabled = true;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logWarn("Destination", "对外回调：触发点开始拖动");
                for (DestinationListener listener : mListeners) {
                    listener.onDragStart();
                }
            }
        });
    }

    public void notifyDepartureLoading(final LatLng loadingLatLng, final String loadingDescription) {
        // A stop is marked pending even when notifications are off; only the listener calls are
        // skipped.
        mNeedMapStop = true;
        if (!mNotifyEnabled) {
            return;
        }

        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logWarn("Destination", "对外回调：出发点开始Loading" + String.valueOf(loadingLatLng));
                for (DestinationListener listener : mListeners) {
                    listener.onDepartureLoading(DestinationPinLocationStore.getInstance().getSourceTag()
                            , loadingLatLng
                            , loadingDescription);
                }
            }
        });
    }

    /**
     * 城市切换
     */
    public void notifyCityChanged(final DestinationSelectState state) {
        // The city is stored before listeners run so the next checkCityChanged compares against
        // it; state must be non-null because it is dereferenced here.
        if (state.getStation() != null) {
            DestinationPinLocationStore.getInstance().setCityInfo(new CityInfo(state.getStation().base_info.city_name, state.getStation().base_info.city_id));
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logWarn("Destinationpinselector", "对外回调：出发点城市发生变化");
                for (DestinationListener listener : mListeners) {
                    listener.onCityChanged(state);
                }
            }
        });

    }

    // 与上次记录的城市不同时通知城市切换
    void checkCityChanged(DestinationSelectState state) {
        // Without a stored city the first station's city is always reported. After that a change
        // is reported only when both ids are positive and different and both names are non-empty:
        // last id 1 and new id 2 reports, new id 0 does not.
        if (state == null || state.getStation() == null) {
            return;
        }
        CityInfo lastCity = DestinationPinLocationStore.getInstance().getCityInfo();
        if (lastCity == null) {
            notifyCityChanged(state);
            return;
        }
        String lastCityName = lastCity.getCityName();
        String cityName = state.getStation().base_info.city_name;
        int cityId = state.getStation().base_info.city_id;
        int lastCityId = lastCity.getCityId();
        if (cityId != lastCityId && cityId > 0 && lastCityId > 0 && !TextUtils.isEmpty(lastCityName) && !TextUtils.isEmpty(cityName)) {
            notifyCityChanged(state);
        }
    }

    public void notifyReverseGeocodeFailed(final LatLng latLng) {
        // Same one-shot suppression as notifyAddressChanged.
        if (!mNotifyEnabled) {
            mNotifyEnabled = true;
            return;
        }
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Logger.logWarn("Destinationpinselector", "对外回调：出发点反查失败");
                for (DestinationListener listener : mListeners) {
                    listener.onDepartureFailed(latLng);
                }
            }
        });
    }

    public void highlightMarker() {
        // Shows the bubble only when the marker and its wrapper view exist.
        if (mDestinationMarker == null || mDestinationMarker.getWrapperView() == null) {
            return;
        }
        mDestinationMarker.getWrapperView().showBubble(true);
    }

    private void cancelRequests() {
        // Bumping the id and notifying drag start together mark the start of a new gesture.
        mRequestId.getAndIncrement();
        notifyDragStart();
    }

    /**
     * 在地图上显示出发点大头针
     */
    private void addDestinationMarker() {
        // Creates the marker at most once per lifetime, and only when the map view has a non-zero
        // width, placing it at the current camera target.
        if (mDestinationMarker == null && mHost.mapSource.getViewWidth() != 0) {
            Logger.logWarn("Destinationpinselector", "addDestinationMarker()");
            LogUtils.withTag(TAG).logWarn("addDestinationMarker " + mHost.mapSource.getCameraPosition().target);
            mDestinationMarker = DestinationPinMarker.addMarker2(mHost, mHost.mapSource.getCameraPosition().target);
        }
    }

    private void refreshLocation() {
        refreshDestinationMarker();
    }

    private void refreshDestinationMarker() {
        // Adsorbs to the end point near the camera center; if none is found, applyAdsorb still
        // refreshes the markers but moves nothing.
        LatLng currentLatLng = getCurrentLatLng();
        PoiInfo poiInfo = DestinationPinSelector2.findPoiNearby(DestinationPinLocationStore.getInstance().getEndPoints(), currentLatLng);
        moveToPoi(poiInfo);
    }

    public static boolean isDragging() {
        return sDragging;
    }

    public void moveToLatLng(LatLng latLng) {
        moveCamera(latLng, null, true, null);
    }

    public void moveToPoi(PoiInfo poi) {
        postAdsorb(poi, null, true, null);
    }

    public void moveCamera(LatLng locationPoint, Padding padding, boolean animate, Float zoom) {
        if (locationPoint == null) {
            return;
        }
        // Padding is applied before the update so the move uses it, and any running animation is
        // stopped first.
        if (padding != null) {
            Logger.logWarn("Destinationpoiselector", "set map padding left:" + padding.left + ", top: " + padding.top + ", right: " + padding.right + ", bottom: " + padding.bottom);
            mHost.mapSource.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        CameraUpdate2 update;
        mHost.mapSource.stopAnimation();
        if (zoom != null) {
            update = CameraUpdateFactory2.newLatLngZoom(locationPoint, zoom);
        } else {
            update = CameraUpdateFactory2.newLatLng(locationPoint);
        }
        // Animated moves take 150 ms; otherwise the camera jumps.
        if (animate) {
            update.getCameraPadding().animated = true;
            mHost.mapSource.animateCameraWithDuration(update, 150, null);
        } else {
            mHost.mapSource.moveCamera(update);
        }
    }

    /**
     * Same as moveCamera, except that when a fence exists, absorbing is on and the point is inside
     * the fence, a positive fit zoom replaces the requested one.
     */
    public void moveCameraNoAdsorb(LatLng locationPoint, Padding padding, boolean animate, Float zoom) {
        if (locationPoint == null) {
            return;
        }
        if (padding != null) {
            Logger.logWarn("Destinationpoiselector", "set map padding left:" + padding.left + ", top: " + padding.top + ", right: " + padding.right + ", bottom: " + padding.bottom);
            mHost.mapSource.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }

        CameraUpdate2 update;
        mHost.mapSource.stopAnimation();
        if (FenceController.hasFence()) {
            FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getEndFence();
            if (FenceController.isFenceAbsorbing() && mFenceController.isPointInFence(fenceInfo, locationPoint)) {
                // Padding for the fit falls back from the argument to mPadding to a new Padding.
                if (padding == null) {
                    padding = mPadding;
                    if (padding == null) {
                        padding = new Padding();
                    }
                }
                float fitZoom = FenceController.getZoomForFence(mHost.mapSource, locationPoint, padding);
                if (fitZoom > 0) {
                    zoom = fitZoom;
                }
            }
        }
        if (zoom != null) {
            update = CameraUpdateFactory2.newLatLngZoom(locationPoint, zoom);
        } else {
            update = CameraUpdateFactory2.newLatLng(locationPoint);
        }
        if (animate) {
            update.getCameraPadding().animated = true;
            mHost.mapSource.animateCameraWithDuration(update, 150, null);
        } else {
            mHost.mapSource.moveCamera(update);
        }
    }

    public static boolean isMapReady() {
        return sMapReady;
    }

    private void updateZoom() {
        // Acts only after a stop and only when the camera zoom differs from the last recorded one,
        // then re-adsorbs the pin to a nearby point.
        if (mMapStopReady && mHost.mapSource.getCameraPosition() != null && mLastZoom != mHost.mapSource.getCameraPosition().zoom) {
            mLastZoom = (float) mHost.mapSource.getCameraPosition().zoom;
            refreshLocation();
        }
    }

    private void registerListeners() {
        // Removing first keeps the shared listener from being registered twice when startPin runs
        // again.
        unregisterListeners();
        mHost.mapSource.addOnCameraChangeListener(mGestureListener);
        mHost.mapSource.addOnMapGestureListener(mGestureListener);
    }

    private void unregisterListeners() {
        // Errors while removing listeners are ignored so stopPin and registerListeners can always
        // proceed.
        try {
            mHost.mapSource.removeOnCameraChangeListener(mGestureListener);
            mHost.mapSource.removeOnMapGestureListener(mGestureListener);
        } catch (Exception e) {
        }
    }

    private void registerConnectivityReceiver() {
        try {
            // Unregistering first avoids a double registration; Android throws
            // IllegalArgumentException for a receiver that is not registered, which the catch
            // absorbs.
            unregisterConnectivityReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            mHost.context.registerReceiver(mConnectivityReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    private void unregisterConnectivityReceiver() {
        try {
            mHost.context.unregisterReceiver(mConnectivityReceiver);
        } catch (Exception e) {
        }
    }

    public <T extends BubbleAnimator> T getBubbleView(Class<T> type) {
        // Returns null when the marker, its wrapper view or its bubble layout is missing.
        if (mDestinationMarker == null ||
                mDestinationMarker.getWrapperView() == null ||
                mDestinationMarker.getWrapperView().getBubbleLayout() == null) {
            return null;
        }
        return BubbleFactory.create(type, mDestinationMarker.getWrapperView().getBubbleLayout());
    }

    public void startPin() {
        Logger.logWarn("Destinationpinselector", "pin start");
        // Repeated calls are ignored while started.
        if (mStarted) {
            Logger.logDebug("Destinationpinselector", "pin has started, ignored!");
            return;
        }
        Logger.logWarn("Destinationpinselector", "start: " + getDebugId() + "" + toString());
        // Resets notification and zoom state, then registers map listeners, the store link and
        // connectivity tracking before marking a stop pending and the pin started.
        mNotifyEnabled = true;
        mLastZoom = -1;
        registerListeners();
        DestinationPinLocationStore.getInstance().register(this);
        mNetworkAvailable = isNetworkAvailable(mHost.context);
        registerConnectivityReceiver();

        mNeedMapStop = true;
        mStarted = true;
    }

    /**
     * Synchronized and guarded by mStarted, so repeated calls do nothing; bumping the id first
     * tags any later result as belonging to an older request.
     */
    public synchronized void stopPin() {
        if (!mStarted) {
            return;
        }
        mStarted = false;
        Logger.logWarn("Destinationpinselector", "stop");
        mRequestId.getAndIncrement();
        mHost.mapSource.stopAnimation();
        mPinLatLng = null;
        // Unregisters, removes the marker, clears POI markers and fence drawings, then restores
        // default flags for the next start.
        unregisterListeners();
        unregisterConnectivityReceiver();
        DestinationPinLocationStore.getInstance().unregister(this);
        removeDestinationMarker();
        mPoiController.clearMarkers();
        mFenceController.removeLine();
        mFenceController.clearFence();
        mAnimate = true;
        mNotifyEnabled = true;
        mStopEnabled = true;
    }

    public void setLocationParam(DetailInfo param) {
        // A null parameter keeps the previous value.
        if (param == null) {
            return;
        }
        mLocationParam = param;
    }

    public void setPoiWithDefaultZoom(PoiInfo poiInfo) {
        // Uses the fence-fitted zoom around the POI when it is positive; otherwise the adsorb
        // keeps the current zoom.
        float zoom = -1;
        if (poiInfo != null) {
            zoom = FenceController.getZoomForFence(mHost.mapSource, new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng), mPadding);
        }
        if (zoom > 0) {
            postAdsorb(poiInfo, null, true, zoom);
        } else {
            postAdsorb(poiInfo, null, true, null);
        }
    }

    public void setStartPoint(final PoiInfo poi) {
        DestinationPinLocationStore.getInstance().setStartPoint(poi);
    }

    public void setAdsorbActive(boolean active) {
        // Enabling rebuilds the markers with a click listener bound to the current destination
        // marker; disabling hands off to the controller's disable.
        if (active) {
            mPoiController.refresh(new MarkerClickListener(mHost, getDestinationMarker(), mPoiController));
        } else {
            mPoiController.disable();
        }
    }

    /**
     * 获取当前源地址的经纬度
     */
    public LatLng getCurrentLatLng() {
        // Returns null when no camera position is available, and callers guard for that.
        if (mHost == null || mHost.mapSource == null
                || mHost.mapSource.getCameraPosition() == null) {
            return null;
        }
        return mHost.mapSource.getCameraPosition().target;
    }

    /**
     * 设置源地址变更的来源
     */
    public void setSource(String source) {
        DestinationPinLocationStore.getInstance().setSourceTag(source);
    }

    public LatLngLabel createRequestParam() {
        LatLng origin = null;
        // The origin stays null when no camera position is available.
        if (mHost != null && mHost.mapSource != null && mHost.mapSource.getCameraPosition() != null) {
            origin = mHost.mapSource.getCameraPosition().target;
        }
        String mapType = mHost.mapType.toString();
        String cityId = "";
        if ("gmap".equals(mapType) || "imap".equals(mapType)) {
            cityId = "";
        }
        return new LatLngLabel(origin, cityId);
    }

    public void removeDestinationMarker() {
        // The field is nulled after removal so addDestinationMarker can create a new marker.
        if (mDestinationMarker != null) {
            Logger.logWarn("Destinationpinselector", "removeDestinationMarker()");
            mDestinationMarker.removeMarker2(mHost);
            mDestinationMarker = null;
        }
    }

    public void onFenceChanged(AreaOverlayInfo areaInfo, Padding padding, float currZoom) {
        mPadding = padding;
        // The fence is drawn and fence plus end points are stored even when the fence id is empty;
        // a missing fence or empty id then returns before any adsorb.
        if (areaInfo != null) {
            mFenceController.drawFence(areaInfo.fenceInfo);
            DestinationPinLocationStore.getInstance().setEndFence(areaInfo.fenceInfo);
            DestinationPinLocationStore.getInstance().setEndPoints(areaInfo.areaRecPoi);
            if (areaInfo.fenceInfo == null || TextUtils.isEmpty(areaInfo.fenceInfo.fenceId))
                return;
            PoiInfo poiInfo = DestinationPinSelector2.findRecommendPoi(areaInfo.areaRecPoi);
            // When in-fence absorbing is on and a recommended POI exists, it is stored as a
            // backend pin and no stop is left pending.
            if (areaInfo.fenceInfo.infenceAbsorb > 0) {
                if (poiInfo != null) {
                    DestinationPinLocationStore.getInstance().setPageTag("backend");
                    LatLng target = new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng);
                    DestinationPinLocationStore.getInstance().setPin(poiInfo, poiInfo.base_info.is_recommend_absorb == 1, target, mHost.productId, true, InfoProvider.getInstance().getText());
                    mNeedMapStop = false;
                    Logger.logWarn("Destinationpinselector", "setStationFencePoi set station fence, move to " + poiInfo.toString());
                }
            }
            float zoom = -1;
            if (poiInfo != null) {
                zoom = FenceController.getZoomForFence(mHost.mapSource,
                        new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng),
                        padding);
            }
            // The adsorb runs without animation at the fence-fitted zoom when positive, otherwise
            // at currZoom; a null POI still refreshes the markers.
            if (zoom > 0) {
                postAdsorb(poiInfo, padding, false, zoom);
            } else {
                postAdsorb(poiInfo, padding, false, currZoom);
            }
        }
    }

    public void postAdsorb(final PoiInfo poi, final Padding padding, final boolean animate, final Float zoom) {
        // Runs inline on the main thread, otherwise posts to it, so applyAdsorb always executes on
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            applyAdsorb(poi, padding, animate, zoom);
        } else {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    applyAdsorb(poi, padding, animate, zoom);
                }
            });
        }
    }

    public void setMarkerVisible(boolean visible) {
        if (mDestinationMarker != null
                && mDestinationMarker.getWrapperView() != null) {
            mDestinationMarker.getWrapperView().showBubble(visible);
        }
    }

    public void changeDeparture(final LatLng pinLatLng, String pinAreaId, boolean animate, boolean notify) {
        // Animates the camera and keeps the current zoom and padding.
        changeDepartureLocation(pinLatLng, pinAreaId, null, animate, notify, true, null);
    }

    public void restoreDeparture(boolean animate, String rawAddress, LatLng latLng, float zoom, Padding padding) {
        mAnimate = animate;
        mNotifyEnabled = true;
        mPadding = padding; //设置缺省padding
        float zoomLevel = zoom;
        // With a fence present, the current camera zoom replaces the passed zoom.
        if (FenceController.hasFence() && mHost != null && mHost.mapSource != null) {
            CameraPosition2 cameraPosition = mHost.mapSource.getCameraPosition();
            if (cameraPosition != null) {
                zoomLevel = (float) cameraPosition.zoom;
            }
        }
        // The camera jumps to the point, then a pin search starts with a fresh request id; the
        // third argument is true when the first page is enabled, else the inverse of animate.
        moveCamera(latLng, padding, false, zoomLevel);
        LatLngLabel param = new LatLngLabel(latLng, rawAddress);
        if (MapLevelConfig.isFirstPageEnabled()) {
            DestinationPinSelector2.startPinSearch(param, this, true, mRequestId.incrementAndGet(), true);
        } else {
            DestinationPinSelector2.startPinSearch(param, this, !animate, mRequestId.incrementAndGet(), true);
        }
    }


    public void setFenceMode(boolean on) {
        if (on) {
            mFenceController.refreshFence();
        } else {
            mFenceController.clearFence();
        }
    }

    public int getSceneId() {
        // Returns productId, or 0 when there is no host.
        return mHost == null ? 0 : mHost.productId;
    }

    public static void setDragging(boolean dragging) {
        sDragging = dragging;
    }

    public static void setMapReady(boolean ready) {
        sMapReady = ready;
    }

    public DetailInfo getLocationParam() {
        return mLocationParam;
    }

    public PinRequestParams getHostContext() {
        return mHost;
    }

    public int getMarkerState() {
        // Returns 0 when there is no marker or host.
        return mDestinationMarker == null || mHost == null ?
                0 : mDestinationMarker.getMarkerHeight(mHost);
    }

    public boolean isStartedInstance() {
        return mStarted;
    }

    public MarkerManager getPoiControllerInstance() {
        return mPoiController;
    }
    public FenceController getFenceControllerInstance() {
        return mFenceController;
    }

    public int getRequestId() {
        return mRequestId.get();
    }

    public DestinationPinMarker getDestinationMarker() {
        return mDestinationMarker;
    }

    public String getDebugId() {
        // Uses productId as the log identifier, or "null" without a host.
        return mHost == null ? "null" : mHost.productId + "";
    }

}
