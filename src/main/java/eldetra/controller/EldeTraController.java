/*
 * Wraps a shared-track passenger view behind the TaldaToMapView interface. It forwards order
 * state, margins, markers and zoom requests to that view and answers queries from it. A periodic
 * loop runs httpRunnable, which builds a route request from the view, sends it through HttpSender
 * and posts the response bytes to a main-looper handler. That handler drops responses older than
 * the last one it applied, feeds the rest to the view, then runs the control listener and a
 * one-time delayed margin refresh. Route callbacks from the view draw pass point markers and fan
 * out to the registered listeners. The volatile destroyed flag, set by refreshMap and cleared by
 * recenterMap, is checked before and after each request, in the handler and in the map callbacks,
 * so queued work stops once the view is hidden.
 */
package eldetra.controller;

import androidx.annotation.NonNull;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.taldato.sdk.bean.TaldaToCommonInitInfo;
import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import navigation.model.PassPointInfo;
import app.navi.passenger.HttpSender;
import app.navi.overlay.listener.RouteListener;
import app.navi.overlay.listener.TrackListener;
import app.sharetrack.provider.ShareTrackFactory;
import app.sharetrack.provider.ShareTrackPassenger;
import e.g.j.w.taldato.TaldaToMode;
import walk.util.WalkApolloKeys;
import walk.util.WalkOmegaTracker;
import routing.loop.LoopTask;
import routing.loop.ViewProvider;
import push.message.PushMessage;
import push.message.PushSender;
import routing.loop.callback.LatLngTripleCallback;
import routing.loop.callback.RoutePointsCallback;
import routing.loop.callback.Task;
import routing.loop.urls.OrderRouteUrls;
import sync.trip.log.TaldaToLog;
import app.taldato.animation.TaldaToMarkerProcessor;
import taldato.view.TaldaToMapView;
import walk.line.WalkLineListener;

import java.util.ArrayList;
import java.util.List;

/**
 * TaldaTo module facade
 * Handles the full module lifecycle: creation, initialization, auditing data, display, and destruction
 */
public class EldeTraController implements TaldaToMapView {
    /**
     * TaldaTo Module log tag
     */
    public static final String TAG = "EldeTraController";
    /**
     * SDK Context
     */
    public Context appContext;
    /**
     * Animations rendered on the TaldaTo page
     */
    public ShareTrackPassenger navigationView;
    /**
     * Page type ID
     */
    public TaldaToMode tripType;
    /**
     * Main page best view bottom path points
     */
    public List<LatLng> routePoints;

    /**
     * Displays elements of the layers in the bottom part of the main page's best view.
     */
    public List<PathOverlay> zoomElements = null;
    /**
     * Whether to destroy the module (true: no animation functions are allowed)
     */
    public volatile boolean destroyed = false;
    /**
     * Callback listener for Map SDK route shape changes
     */
    public TrackListener routeChangeCallback = new RouteChangeCallback();

    /**
     * Map SDK route passing point callback listener
     */
    public RouteListener passPointCallback = new PassPointCallback();
    /**
     * Pass point listeners
     */
    public List<RoutePointsCallback> passPointListeners = new ArrayList<>();
    /**
     * Route information listeners for routes processed independently
     */
    public List<LatLngTripleCallback> routeListeners = new ArrayList<>();
    /**
     * Loop that polls the order route
     */
    public PeriodicTaskLoop httpLoop;
    /**
     * Draws the pass point markers
     */
    public TaldaToMarkerProcessor tripReporter;
    /**
     * Module Main Thread Message Processing Class
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Class for handling http request responses.
     */
    public HttpResponseHandler httpHandler;
    /**
     * Module Control Callback Listener
     */
    public LoopTask controlListener;
    /**
     * Order status monitoring (push)
     */
    public PushSender statusChecker;
    /**
     * Current order ID
     */
    public String orderId = "";
    /**
     * Current carpool travel ID
     */
    public String travelId = "";
    /**
     * Previous order ID
     */
    public String lastOrderId = "";
    /**
     * Previous order status
     */
    public int lastOrderStage = 0;
    /**
     * Current order status
     */
    public TaldaToOrderProperty orderProperty;
    /**
     * Sub bubble info from the last route response
     */
    public String subBubbleInfo = "";
    /**
     * Map SDK Interface
     */
    public MapController map;
    /**
     * Country ID
     */
    public String countryId;

    /**
     * Returns the view's current route id, or 0 while no view exists, for example after release or
     * after construction returned early.
     */
    @Override
    public long getElapsedTime() {
        if (navigationView != null) {
            return navigationView.getCurrentRouteId();
        }
        return 0;
    }

    /**
     * Stores the new order state and reacts to stage changes by comparing against lastOrderStage,
     * the stage seen on the previous call. Example: calls with stages 2, 3, 3, 4 set the loop to
     * stage 3 once. On the step from 3 to 4 they turn on auto zoom, set the loop to stage 4 and
     * trigger an immediate request. lastOrderStage only advances while the view exists, so without
     * a view the entry branches fire again on every call.
     */
    @Override
    public void setOrderProperty(@NonNull TaldaToOrderProperty orderProperty) {
        this.orderProperty = orderProperty;
        // Driver arrival is reported on every call that carries stage 3 with the arrived flag, not
        // only the first.
        if (orderProperty.orderStage == 3 && orderProperty.isDriverArrived && navigationView != null) {
            navigationView.onDriverArrived();
        }

        // Order enters stage 3
        if (lastOrderStage != 3 && orderProperty.orderStage == 3
                && httpLoop != null) {
            httpLoop.setStage(3);
        }

        // Order enters stage 4
        if (lastOrderStage != 4 && orderProperty.orderStage == 4) {
            if (navigationView != null) {
                navigationView.setAutoZoomToNaviRoute(true);
            }
            
            if (httpLoop != null) {
                httpLoop.setStage(4);
            }
        }

        // The ids copied here are what hasRequiredParams reads, so requests stay blocked until
        // this runs with a view present.
        if (navigationView != null && this.orderProperty != null) {
            this.travelId = this.orderProperty.travelId;
            this.orderId = this.orderProperty.orderId;
            this.lastOrderId = this.orderProperty.lastOrderId;

            // The previous order id is passed only for continuous trips before stage 4: a
            // continuous trip in stage 3 sends lastOrderId, and the same trip in stage 4 sends
            // null.
            navigationView.setOrderProperty(
                this.orderProperty.orderId,
                this.orderProperty.bizType,
                this.orderProperty.orderStage,
                this.orderProperty.orderStartPosition,
                this.orderProperty.orderGetOnPosition,
                this.orderProperty.orderDestPosition,
                this.orderProperty.token,
                this.orderProperty.driverId,
                tripType == TaldaToMode.NORMAL_SYNC_TRIP ? null : travelId,//if normal order, travelid will not be set
                (tripType == TaldaToMode.CONTINUOUS_ORDER_SYNC_TRIP && this.orderProperty.orderStage != 4) ? this.orderProperty.lastOrderId : null);
            // Request immediately when the order moves from stage 3 to stage 4
            if (lastOrderStage == 3 && orderProperty.orderStage == 4 && httpLoop != null) {
                // Compares against the stage from the previous call, so this must run before
                // lastOrderStage is overwritten below.
                httpLoop.runNow();
            }

            // Updated last so that every comparison above sees the previous stage.
            lastOrderStage = this.orderProperty.orderStage;
            TaldaToLog.info("setTaldaToOrderProperty() is called: TaldaToOrderProperty =" + this.orderProperty.toString());
        }

    }

    /**
     * Hands the car marker bitmap to the view; ignored when no view exists.
     */
    @Override
    public void addMarkerOptions(BitmapDescriptor2 carbitmap) {
        if (navigationView != null) {
            TaldaToLog.info("setCarMarkerBitmap() is called");

            navigationView.setCarMarkerBitmap(carbitmap);
        }

    }

    @Override
    public void setDriverListener(ViewProvider provider) {

    }

    /**
     * The listener stored here runs after each accepted route response. Until it is set, the
     * delayed margin refresh is never scheduled either.
     */
    @Override
    public void setDriverCallback(LoopTask callback) {
        this.controlListener = callback;
    }

    @Override
    public void setRouteTask(Task listener) {

    }

    /**
     * Listeners keep insertion order and are deduplicated by equals, so registering the same
     * callback twice notifies it once. release empties the list.
     */
    @Override
    public void setLatLngCallback(LatLngTripleCallback callback) {
        if (routeListeners != null && !routeListeners.contains(callback)) {
            routeListeners.add(callback);
        }
    }

    /**
     * Same deduplication rule as above. These listeners receive the full, unfiltered pass point
     * list, even where sendPassPoints filters the markers.
     */
    @Override
    public void setRoutePointsCallback(RoutePointsCallback callback) {
        if (passPointListeners != null && !passPointListeners.contains(callback)) {
            passPointListeners.add(callback);
        }
    }

    /**
     * The stored sender is consulted only by isOrderStatusReady.
     */
    @Override
    public void setPushSender(PushSender sender) {
        this.statusChecker = sender;
    }

    @Override
    public void setPushMessage(PushMessage message) {

    }

    /**
     * The default point provider used to pass the points of the drawn line
     */
    public WalkLineListener pointProvider;


    /**
     * The provider's points join the best view only while the last stage was 3; a null provider
     * just skips that step.
     */
    @Override
    public void setWalkLineListener(WalkLineListener pointProvider) {
        this.pointProvider = pointProvider;
    }

    /**
     * Forwards the text to the view as its product id.
     */
    @Override
    public void setTitle(String productTitle) {
        if (navigationView != null) {
            navigationView.setProductId(productTitle);
        }
    }

    /**
     * Last margins given to setNavigationLineMargin, kept so the delayed refresh in
     * scheduleMarginUpdate can apply them again.
     */
    public int marginLeft = 0, marginRight = 0, marginTop = 0, marginBottom = 0;
    /**
     * Whether the delayed margin refresh is still pending
     */
    public boolean needsMarginUpdate = true;

    /**
     * Stores the points and overlays for later best-view zooms and hands them to the view without
     * zooming. zoomToRoute stores the same two fields but zooms at once.
     */
    @Override
    public void showRoute(List<LatLng> points, List<PathOverlay> elements) {
        this.routePoints = points;
	    this.zoomElements = elements;
        if (navigationView != null) {
            navigationView.setZoomPointsElements(points, elements);
        }
    }

    /**
     * The flag reaches the view as its erase-history-track setting.
     */
    @Override
    public void setVisible(boolean show) {
        if (navigationView != null) {
            navigationView.setEraseHistoryTrack(show);
            TaldaToLog.info("setEraseHistoryTrack() is called : isEraseHistoryTrack=" + show);
        }
    }

    @Override
    public void setIcon(byte[] icon) {

    }

    @Override
    public void release() {
        // Does not set the destroyed flag. It only stops polling, drops queued responses, removes
        // pass point markers, destroys the passenger view and forgets listeners.
        TaldaToLog.info("EldeTraController-onDestory() is called.");
        if (httpLoop != null) {
            httpLoop.stop();
        }
        // The view is set to null after destroy, so later calls on this controller, recenterMap
        // included, no longer reach any view.
        if (navigationView != null) {
            navigationView.destroy();
            navigationView = null;
        }
        // Passing null removes every pending message, so responses already queued are never
        // applied to the destroyed view.
        if (httpHandler != null) {
            httpHandler.removeCallbacksAndMessages(null);
        }
        if (tripReporter != null) {
            tripReporter.removeAllPassPoints();
        }
        if (routeListeners != null) {
            routeListeners.clear();
        }
        if (passPointListeners != null) {
            passPointListeners.clear();
        }
    }

    /**
     * Stores the id as countryId, which the tracking calls in onPause, onResume and
     * requestOrderRoute also read, then passes it to the view.
     */
    @Override
    public void removeMarkerByTag(String id) {
        this.countryId = id;
        if (navigationView != null) {
            navigationView.setCountryId(id);
        }
    }

    public void zoomToRoute(List<LatLng> points, List<PathOverlay> elements) {
        this.routePoints = points;
        this.zoomElements = elements;
        if (navigationView != null) {
            navigationView.zoomToNaviRoute(points, elements);
        }

    }

    /**
     * Sets the view's auto-zoom flag, which isNavigating reads back.
     */
    @Override
    public void setTrackingEnabled(boolean autoZoom) {
        if (navigationView != null) {
            navigationView.setAutoZoomToNaviRoute(autoZoom);
        }
    }

    /**
     * sets global traffic mode functionality
     * 
     * @param isGlobal Whether the global traffic mode mode is configured
     */
    public void setGlobalMode(boolean isGlobal) {
        // The constructor calls this with true.
        if (navigationView != null) {
            navigationView.setGlobal(isGlobal);
        }
    }


    /**
     * True only while a view exists and reports itself shown; recenterMap shows it and refreshMap
     * hides it.
     */
    @Override
    public boolean isRouteReady() {
        return navigationView != null ? navigationView.isShown() : false;
    }

    /**
     * Rebuilds the best view from the stored route points and overlays, plus the walk line points
     * in stage 3. The delayed margin refresh also calls this.
     */
    @Override
    public void clearMarkers() {
        if (navigationView != null) {
            TaldaToLog.info("modifyBestView() is called");

            zoomToBestView();
        }
    }

    /**
     * Starts the module. It needs both a view and an order property, so calling it before
     * setOrderProperty does nothing.
     */
    @Override
    public void recenterMap() {
        if (navigationView != null && orderProperty != null) {
            navigationView.show();
            // Reset the stopped flag so the http loop talks to the server again
            destroyed = false; 
            if (httpLoop != null) {
                httpLoop.start();
            }
            TaldaToLog.info("startTaldaTo() is called.");
        }
    }

    /**
     * Returns the view's remaining distance, or 0 when no view exists.
     */
    @Override
    public int getPassPointCount() {
        if (navigationView != null) {
            int distance = navigationView.getLeftDistance();
            TaldaToLog.info("getLeftDistance() is called: distance = " + distance);

            return distance;
        }

        return 0;
    }

    /**
     * Returns null when no view exists.
     */
    @Override
    public CarMarker getCarMarker() {
        if (navigationView != null) {
            TaldaToLog.info("getCarMarker() is called");

            return navigationView.getCarMarker();
        }

        return null;
    }

    /**
     * Returns -1 when no view exists.
     */
    @Override
    public int getOrderStage() {
        if (navigationView != null) {
            return navigationView.getOrderStage();
        }

        return -1;
    }

    /**
     * Returns the view's remaining ETA, or 0 when no view exists.
     */
    @Override
    public int getCurrentStage() {
        if (navigationView != null) {
            int eta = navigationView.getLeftEta();
            TaldaToLog.info("getLeftEta() is called: eta = " + eta);

            return eta;
        }

        return 0;
    }

    @Override
    public void refreshMap() {
        // Set the flag before tearing anything down, so queued responses, pending margin refreshes
        // and map callbacks already in flight return early instead of touching the view being
        // hidden.
        destroyed = true;
        if (navigationView != null) {
            navigationView.hide();
        }
        if (httpLoop != null) {
            httpLoop.stop();
        }
        
        if (tripReporter != null) {
            // Passes the flag that was just set, so the marker processor is always told true here.
            tripReporter.setFitting(destroyed);
            tripReporter.removeAllPassPoints();
        }
        TaldaToLog.info("stopTaldaTo() is called.");
    }

    /**
     * Reads back the view's auto-zoom flag; false without a view.
     */
    @Override
    public boolean isNavigating() {
        if (navigationView != null) {
            return navigationView.isAutoZoomToNaviRoute();
        }

        return false;
    }

    /**
     * Empty until the first accepted route response sets it in handleMessage.
     */
    @Override
    public String getOrderTitle() {
        return subBubbleInfo;
    }

    /**
     * Returns the view's route parse result, or -1 when no view exists.
     */
    @Override
    public int getDistanceMeters() {
        if (navigationView != null) {
            return navigationView.getOrderRouteParseRet();
        }

        return -1;
    }

    /**
     * Tracking runs even without a view. The loop is stopped so nothing is polled while in the
     * background.
     */
    @Override
    public void onPause() {
        WalkOmegaTracker.trackEnterBack(orderProperty, countryId, map, navigationView);
        if (navigationView != null) {
            navigationView.onPause();
        }
        if (httpLoop != null) {
            TaldaToLog.info("EldeTraController-onPause() is called, pause http loop.");
            httpLoop.stop();
        }
    }

    /**
     * Restarting the loop does not clear destroyed, so after refreshMap each polled request
     * returns at once until recenterMap runs.
     */
    @Override
    public void onResume() {
        WalkOmegaTracker.trackEnterFront(orderProperty, countryId, map, navigationView);
        if (navigationView != null) {
            navigationView.onResume();
        }
        if (httpLoop != null) {
            TaldaToLog.info("EldeTraController-onResume() is called, restart http loop.");
            httpLoop.start();
        }

    }

    /**
     * Stores the margins even when no view exists, so the delayed refresh can apply them later.
     */
    @Override
    public void setNavigationLineMargin(int left, int right, int top, int bottom) {
        this.marginLeft = left;
        this.marginRight = right;
        this.marginTop = top;
        this.marginBottom = bottom;
        if (navigationView != null) {
            navigationView.setNavigationLineMargin(marginLeft, marginRight, marginTop, marginBottom);
	        if (map != null) {
                MapProvider provider = map.getMapVendor();
                if (provider != null && provider == MapProvider.DIDI) {
                    // setPadding takes left, top, right, bottom, so the stored values are
                    // reordered here. Padding is applied only when the vendor equals the single
                    // provider value checked above.
                    map.setPadding(marginLeft, marginTop, marginRight, marginBottom);
                }
            }
        }
        TaldaToLog.info("setNavigationLineMargin() is called:" + "left=" + left + ",right=" + right + ",top=" + top + ",bottom=" + bottom);
    }

    /**
     * Constructor, the following parameters must be passed:
     * 
     * @param ctx SDK Context
     * @param map Map SDK Interface
     * @param type Page type ID see {@link TaldaToMode}
     * @param taldaToCommonInitInfo page common parameters
     */
    public EldeTraController(@NonNull Context ctx, @NonNull MapController map, @NonNull TaldaToMode type,
            @NonNull TaldaToCommonInitInfo taldaToCommonInitInfo) {
        // Returning early here, or when the factory below yields no view, leaves the view, loop,
        // marker processor and response handler null. The public methods guard these with null
        // checks, so such an instance does nothing.
        if (ctx == null || map == null || type == null) {
            TaldaToLog.info("error:required param is null ( ctx=" + (ctx == null) + "map=" + (map == null)
                    + "tripType=" + (type == null));
            return;
        }

        // Keeps the application context; ctx itself still goes to the factory and the marker
        // processor.
        appContext = ctx.getApplicationContext();
        this.map = map;
        this.tripType = type;
        navigationView = ShareTrackFactory.createPassenger(
                ctx, map,taldaToCommonInitInfo.getPassengerPhoneNum(), true);
        if (navigationView == null) {
            return;
        }

        // httpRunnable is a field initializer, so it already exists when the loop is built here.
        this.httpLoop = new PeriodicTaskLoop(this.httpRunnable);
        this.tripReporter = new TaldaToMarkerProcessor(ctx, map);
        this.httpHandler = new HttpResponseHandler(Looper.getMainLooper());

        // The initialized state lives in HttpSender itself, so later controllers skip this step.
        if (!HttpSender.isInitialized()) {
            HttpSender.init(appContext);
        }
        setGlobalMode(true);
        
        WalkOmegaTracker.reset();
        // Both callbacks are field initializers, so they are non-null here. They feed pass point
        // drawing and the two listener lists.
        navigationView.setRoutePassPointInfoCallback(passPointCallback);
        navigationView.setRouteChangeCallback(this.routeChangeCallback);

        TaldaToLog.info("EldeTraController init finish : TaldaToType=" + type + ", PassengerPhoneNum="
                + taldaToCommonInitInfo.getPassengerPhoneNum());
    }

    /**
     * send Pass Points to Taldato SDK
     * @param passPointInfos
     */
    private void sendPassPoints(List<PassPointInfo> passPointInfos) {
        // Draws markers only while the view is shown and the marker processor exists. Example: for
        // a continuous trip given points of types 1, 2 and 2, two markers are drawn, while any
        // other trip type draws all three.
        if (navigationView != null && navigationView.isShown() && passPointInfos != null && tripReporter != null) {
            // For continuous orders only pass points of type 2 are drawn
            if (tripType == TaldaToMode.CONTINUOUS_ORDER_SYNC_TRIP) {
                List<PassPointInfo> loadInfo = new ArrayList<>();
                for(PassPointInfo info : passPointInfos) {
                    if(info.getPointType() == 2) {
                        loadInfo.add(info);
                    }
                }

                tripReporter.showPassPointMarkers(loadInfo, null);
            } else {
                tripReporter.showPassPointMarkers(passPointInfos, null);
            }
        }
    }

    /**
     * Modify the map layout when the driver arrives at the starting point or when the best view is displayed.
     */
    private void zoomToBestView() {
        // Builds fresh lists each time, so the stored route lists are never modified by the added
        // walk points. Example: 5 stored route points plus 2 provider points in stage 3 zoom over
        // 7 points, while in stage 4 only the 5 route points are used. The zoom happens only while
        // the view is shown.
        List<LatLng> bestPoints = new ArrayList<>();
        List<PathOverlay> bestElements = new ArrayList<>();
        if (routePoints != null && routePoints.size() > 0) {
            bestPoints.addAll(routePoints);
        }
        // Provider points are only added in stage 3
        if (lastOrderStage == 3) {
	        if (pointProvider != null) {
                List<LatLng> providerPoints = pointProvider.getPoints();
                if (providerPoints != null && providerPoints.size() > 0) {
                    bestPoints.addAll(providerPoints);
                }
            }
        }
        if (zoomElements != null && zoomElements.size() > 0) {
            bestElements.addAll(zoomElements);
        }
        if (navigationView != null && navigationView.isShown()) {
            navigationView.zoomToNaviRoute(bestPoints, bestElements);
        }
    }

    /**
     * Delay a refresh of the map margin by 1000 ms after the first route response.
     */
    private void scheduleMarginUpdate() {
        // One-shot: the flag is cleared before the destroyed check, so a call while stopped uses
        // up the single refresh, and this class never sets the flag back. The posted task checks
        // destroyed again because refreshMap may run during the 1000 ms wait.
        if (needsMarginUpdate) {
            needsMarginUpdate = false;
            if (mainHandler == null || destroyed) {
                return;
            }
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (destroyed) {
                        return;
                    }
                    // Margins are reapplied before the zoom, so the zoom runs with the padding
                    // just set.
                    setNavigationLineMargin(marginLeft, marginRight, marginTop, marginBottom);
                    clearMarkers();
                }
            }, 1000);
        }
    }

    /**
     * Request the server for order information
     */
    public Runnable httpRunnable = new Runnable() {
        // Handed to httpLoop in the constructor; every request goes through here.
        @Override
        public void run() {
            requestOrderRoute();
        }
    };

    /**
     * Request the server for order information
     */
    private void requestOrderRoute() {
        // Builds the request bytes from the view and sends them through HttpSender. A non-null
        // response is posted to httpHandler together with the request start time, so handleMessage
        // on the main looper can discard stale answers. Any exception is logged and swallowed.
        if (destroyed) {
            return;
        }

        if (navigationView == null) {
            return;
        }

        // Only request the server when the required order ids are available
        if (!hasRequiredParams()) {
            TaldaToLog.info("EldeTraController-doHttp():isRequiredParamAvailable() return " +
                    "false, no need request server");
            return;
        }

        try {
            // Taken before the request is built; handleMessage orders responses by this timestamp.
            long nTime = System.currentTimeMillis();
            TaldaToLog.info("getOrderRouteRequest() request is called.");

            // Send requests
            byte[] requestData = navigationView.getOrderRouteRequest();
            WalkOmegaTracker.trackRouteRequest(orderProperty, countryId, map);
            byte[] resData = HttpSender.send(OrderRouteUrls.getOrderRouteUrl(), requestData);
            WalkOmegaTracker.handleRouteResponse(navigationView, orderProperty, countryId, map, resData);

            // Checked again after the send, because refreshMap or release may have run while it
            // was in progress.
            if (navigationView == null || destroyed) {
                return;
            }

            // A null response posts nothing, so the view and lastRequestTime stay as they were.
            if (resData != null) {
                Message msg = Message.obtain();
                msg.what = HttpResponseHandler.MSG_ROUTE_RESPONSE;
                // Marks the message as carrying a start time, which turns on the staleness check
                // in handleMessage.
                msg.arg1 = HttpResponseHandler.ARG_HAS_START_TIME;
                msg.obj = resData;

                Bundle data = new Bundle();
                data.putLong(HttpResponseHandler.KEY_REQ_START_TIME, nTime);
                msg.setData(data);

                // In this class httpHandler is created whenever the view is, so this check only
                // matters if the field is changed from outside.
                if (httpHandler != null) {
                    httpHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            TaldaToLog.error(TAG, e);
        }
    }

    /**
     * Message processing for http requests
     */
    public class HttpResponseHandler extends Handler {

        /**
         * Identifies route responses; handleMessage ignores any other what value.
         */
        public static final int MSG_ROUTE_RESPONSE = 101;
        /**
         * arg1 value meaning the data bundle holds KEY_REQ_START_TIME.
         */
        public static final int ARG_HAS_START_TIME = 1;
        public static final String KEY_REQ_START_TIME = "http_req_start_time";

        public HttpResponseHandler(Looper loop) {
            super(loop);
        }

        /**
         * Runs on the main looper, so the view is updated on the UI thread. Example: requests
         * start at 1000 and 1500 ms and the 1500 response arrives first. lastRequestTime becomes
         * 1500, and the later 1000 response is dropped. An equal start time is dropped too.
         */
        @Override 
        public void handleMessage(Message msg) {
            if (msg == null || destroyed) {
                return;
            }
            
            if (msg.what != MSG_ROUTE_RESPONSE) {
                return;
            }

            // Drop responses whose request is not newer than the last handled one
            if (msg.arg1 == ARG_HAS_START_TIME) {
                Bundle data = msg.getData();
                if (data != null) {
                    long requestTime = data.getLong(KEY_REQ_START_TIME);
                    if (requestTime <= lastRequestTime) {
                        TaldaToLog.info("TaldaToHandler : 过期的Http响应，丢弃");
                        return;
                    }
                    // Advanced only by accepted responses, so it holds the newest start time
                    // applied.
                    lastRequestTime = requestTime;
                }
            }

            byte[] res = (byte[]) msg.obj;
            if (navigationView == null || res == null || destroyed) {
                return;
            }
            
            // The view parses the bytes first, so the bubble text, ETA and distance read next
            // reflect this response.
            navigationView.setOrderRouteResponse(res);
            subBubbleInfo = navigationView.getSubBubbleInfo();
            TaldaToLog.info("getOrderRouteRequest() response is ok! " + "dataLength = " + res.length + ", "
                    + "ETA = " + navigationView.getLeftEta() + ", " + "EDA = " + navigationView.getLeftDistance());
            
            // UI Processing
            if (controlListener != null) {
                // Without a control listener, responses still update the view, but neither the
                // listener step nor the margin refresh happens.
                controlListener.execute();
                scheduleMarginUpdate();
            }
        }
    };

    /**
     * Router Interface Implementation Class
     */
    public class RouteChangeCallback implements TrackListener {
        /**
         * Forwards the three route points to each non-null route listener while the view is shown;
         * the pass point info argument is not passed on.
         */
        @Override
        public void onPointsChanged(LatLng tempEnd, LatLng startPoint, LatLng endPoint, PassPointInfo info) {
            if (destroyed) {
                return;
            }
            
            if (navigationView == null || !navigationView.isShown()) {
                return;
            }

            // Notify the route listeners
            if (routeListeners == null) {
                return;
            }
            
            for (LatLngTripleCallback listener : routeListeners) {
                if (listener != null) {
                    listener.onLatLngs(tempEnd, startPoint, endPoint);
                }
            }
        }
    }

    /**
     * Receives pass points from the view once a route is ready. It draws their markers, then hands
     * the full list to each non-null pass point listener.
     */
    public class PassPointCallback implements RouteListener {
        @Override
        public void onRouteReady(List<PassPointInfo> passPointInfos) {
            if (destroyed) {
                return;
            }

            // Draw the pass point markers
            sendPassPoints(passPointInfos);

            // Markers are drawn before this check because sendPassPoints does its own shown check.
            // Listeners are notified only while the view is shown.
            if (navigationView == null || !navigationView.isShown()) {
                return;
            }

            if (passPointListeners == null) {
                return;
            }

            for (RoutePointsCallback listener : passPointListeners) {
                if (listener != null) {
                    listener.onRoutePoints(passPointInfos);
                }
            }
        }
    }
    /**
     * Last HTTP request time
     */
    public long lastRequestTime = 0;

    // ============= Judge HTTP Parameters ============= 

    /**
     * Determine if parameters are available
     *
     * @return parameters are available
     */
    private boolean hasRequiredParams() {
        // Decides per trip type which id must be present before a request. Example: a continuous
        // trip with lastOrderStage 3 and an empty lastOrderId is refused, but the same trip in
        // stage 4 passes even with empty ids. Both carpool types need travelId, normal trips need
        // orderId, and any other type is refused.
        if (tripType == null) {
            return false;
        }
	    switch (tripType) {

		    // For continuous orders, the last order id is required in stage 3
		    case CONTINUOUS_ORDER_SYNC_TRIP:
                // TextUtils.isEmpty treats null and an empty string alike.
                if (TextUtils.isEmpty(lastOrderId) && (lastOrderStage == 3)) {
                    TaldaToLog.info("EldeTraController-isRequiredParamAvailable(): continuous "
                            + "order sctx lastOrderId is empty in wait pick stage , error");
                    return false;
                }
                return true;

		    case STATION_CARPOOL_SYNC_TRIP:
            case CARPOOL_SYNC_TRIP:
                boolean isCarpoolReady = !TextUtils.isEmpty(travelId);
                if (!isCarpoolReady) {
                    TaldaToLog.info("EldeTraController-isRequiredParamAvailable(): carpool sctx travelId is empty , error");
                }

                return isCarpoolReady;

            case NORMAL_SYNC_TRIP:
                boolean isNormalReady = !TextUtils.isEmpty(orderId);
                if (!isNormalReady) {
                    TaldaToLog.info("EldeTraController-isRequiredParamAvailable(): normal sctx orderId is empty , error");
                }

                return isNormalReady;

            default:
                TaldaToLog.info("EldeTraController-isRequiredParamAvailable(): unknown sctx type , error");
                return false;
        }
    }

    /**
     * Determine the status of the order
     * @return the push sender's availability; false when no push sender is set
     */
    private boolean isOrderStatusReady() {
        // Consulted only by canRequestRoute below.
        if (statusChecker == null) {
            return false;
        }

        return statusChecker.isAvailable();
    }
    
    /**
     * Determine whether the HTTP request can be initiated based on the status and status switch value of the order.
     *
     * @return Judgment Results
     */
    private boolean canRequestRoute() {
        // True only when the push loop switch is on and the push sender reports itself available.
        // The switch is read first, so the sender is not queried when the switch is off.
        return WalkApolloKeys.isPushLoopEnabled() && isOrderStatusReady();
    }
}
