/*
 * Connects a host app's navigation calls to a navigation engine manager and to a route overlay
 * drawn on a map view. The constructor creates the manager and registers a guide listener on it.
 * release() then builds a fresh overlay bound to that manager, and most public methods forward to
 * the overlay or, while it is absent, do nothing or return a default such as 0, false or null.
 * setMapView wires touch, compass and zoom listeners onto the map, so that a user drag pauses car
 * auto-follow and a delayed runnable on the main-thread handler turns it back on. Most methods
 * check for the main thread, while the location-push entry points move onto it through the
 * handler.
 */
package nav.driver;

import androidx.annotation.NonNull;
import androidx.annotation.ColorInt;
import androidx.annotation.MainThread;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;

import com.didi.hawiinav.outer.navigation.NaviOverlay;
import com.didi.map.core.base.OnMapScaleChangedListener;
import com.didi.map.core.point.DoublePoint;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.map.MapView;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.MainThreadChecker;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.util.NavLog;

import navi.core.NaviMapController;
import app.sdk.map.navi.RouteSource;
import app.map.control2.NaviMap;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.MapPaddingProvider;
import app.map.overlay3.Marker2;
import nav.telemetry.events.NavOmegaReporter;
import app.map.marker.watcher.NaviEasyManager;
import app.map.marker.watcher.RoutePlanDescriptor;
import navi.model.NaviInfo;
import navi.provider.BundleHolder;
import app.sdk.navi.outer.data.RouteData;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.GuideListener;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviEventListener;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviState;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteListener;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.RoutePoint;
import navi.route.dynamic.TtsListener;
import navi.route.data.TrafficData;

import java.util.ArrayList;
import java.util.List;

/**
 * NaviMapController implementation that forwards calls to the navigation manager and the
 * navigation overlay and listens for guidance events of the navigation manager.
 */
public class PassengerController implements NaviMapController {
    /**
     * Draws the route and the car and stays null until release() creates one. Its mere presence is
     * what isNavigating() reports, and most forwarding methods silently skip their work while it
     * is null.
     */
    public NaviOverlay naviOverlay = null;
    /**
     * The view whose rendering surface and map currently carry this controller's listeners.
     * findMapController reads the map from it, so zoom, compass and traffic-event handling all
     * need it set.
     */
    public MapView mapView = null;
    /**
     * Receives route parameters relayed from onGuideRouteParams. It may be null, and then those
     * parameters are dropped.
     */
    public RouteListener eventListener;
    /**
     * Created in the constructor and never reassigned in this class. The null checks on it only
     * matter if a caller clears this public field.
     */
    public NaviEasyManager naviManager = null;
    /**
     * Set true by startNavi, simulateNavi and setTheme, and false by stopNavi and onGuideArrived.
     * isLocating returns it unchanged.
     */
    public boolean naviRunning = false;
    /**
     * Counts MOVE events since the last DOWN. The touch listener treats the third move, when the
     * count reaches 3, as a drag.
     */
    public int touchCount = 0;

    /**
     * Bound to the main looper, so resumeRunnable and the moved location pushes run on the UI
     * thread in posting order.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set from isRouteReady() each time a drag or compass tap is detected. resumeRunnable only
     * turns auto-follow back on when this is true, so a gesture made before the route is ready
     * leaves following off.
     */
    public boolean userGesturing = false;
    /**
     * Used for both axes, so on arrival the screen center goes back to half the width and half the
     * height.
     */
    public final float defaultProportion = 0.5f;
    /**
     * Zoom level recorded at the previous crossing check. 0 means no level yet, and
     * setOverlayVisible seeds it from the overlay's map.
     */
    public int lastScaleLevel = 0;
    /**
     * Milliseconds the map stays free after the last user gesture before auto-follow comes back:
     * 5000, which is 5 seconds.
     */
    public int resumeDelay = 5000;
    /**
     * Only SCALE_CHANGED events are handled, and only while the overlay allows zoom switching; a
     * current level of 0 or an unchanged level is skipped. Example: going from 16 to 14 calls
     * onZoomedOut and going from 14 to 16 calls onZoomedIn. Going from 16 to 15 calls neither,
     * because both levels sit on the same side of the threshold, but 15 is still recorded.
     */
    public final OnMapScaleChangedListener scaleListener = new OnMapScaleChangedListener() {
        @Override
        public void onScaleChanged(ScaleChangedType scaleChangedType) {
            NaviMap naviMap = findMapController();
            if (naviMap == null) {
                return;
            }
            int curScaleLevel = naviMap.getCurScaleLevel();
            if (scaleChangedType == ScaleChangedType.SCALE_CHANGED
                    && naviOverlay != null
                    && naviOverlay.isZoomSwitchEnabled()
                    && curScaleLevel != 0
                    && lastScaleLevel != curScaleLevel) {
                // The local copy shadows the field, so the comparisons below use the previous
                // level before it is overwritten at the end of the branch.
                int lastScaleLevel = PassengerController.this.lastScaleLevel;
                // notify the overlay only when the zoom level crosses 15
                if (curScaleLevel < 15) {
                    if (lastScaleLevel >= 15) {
                        naviOverlay.onZoomedOut();
                    }
                } else {
                    if (lastScaleLevel < 15) {
                        naviOverlay.onZoomedIn();
                    }
                }
                // Written only inside the guarded branch. An event the checks reject leaves the
                // earlier level in place, and the next accepted event compares against that.
                PassengerController.this.lastScaleLevel = curScaleLevel;
            }
        }
    };
    /**
     * Runs resumeDelay after the most recent gesture. It returns early when there is no overlay or
     * when the gesture flag is false, and otherwise turns auto-follow back on. It does not reset
     * userGesturing, so the flag keeps its last value until the next gesture.
     */
    public Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isNavigating()) {
                return;
            }
            if (!userGesturing) {
                return;
            }
            setAutoFollow(true);
        }
    };
    /**
     * A compass tap is treated like a map drag: following is suspended and the resume timer starts
     * again from zero.
     */
    public NaviMap.CompassListener compassListener = new NaviMap.CompassListener() {
        @Override
        public void onCompassClick() {
            if (isNavigating()) {
                userGesturing = isRouteReady();
                setAutoFollow(false);
                // Removing the pending runnable before posting keeps at most one resume queued.
                // Repeated taps therefore push the deadline later instead of stacking several
                // resumes.
                handler.removeCallbacks(resumeRunnable);
                handler.postDelayed(resumeRunnable, resumeDelay);
            }
        }
    };
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            // ACTION_DOWN starts a new gesture by zeroing the counter. Other actions, such as UP,
            // leave the count where it was.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchCount = 0;
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                touchCount++;
            }
            if (touchCount > 2) { //连续touch event的move事件达三次时候，才认为是拖动地图
                // Every MOVE after the third one restarts the 5-second timer, so following resumes
                // 5 seconds after the last move rather than after the first.
                if (PassengerController.this.isNavigating()) {
                    userGesturing = isRouteReady();
                    setAutoFollow(false);
                    handler.removeCallbacks(resumeRunnable);
                    handler.postDelayed(resumeRunnable, resumeDelay);
                }
            }
            // Returning false leaves the event unconsumed, so the map view still handles its own
            // panning and zooming.
            return false;
        }
    };
    /**
     * Of all the guide callbacks, only arrival and route parameters do any work here. The others
     * have empty bodies, and onNaviInfo returns 0.
     */
    public GuideListener naviEventListener = new GuideListener() {
        @Override
        public void onGuideArrived(NavArrivedEventBackInfo navArrivedEventBackInfo) {
            // On arrival the map screen center is reset to the middle unless
            // NaviState.naviMapState equals 2. The running flag is then cleared, the manager is
            // told the destination was reached, and the overlay is reset, in that order.
            NaviMap naviMap = findMapController();
            if (naviMap != null) {
                if (NaviState.naviMapState != 2) {
                    naviMap.setMapScreenCenterProportion(defaultProportion, defaultProportion);
                }
            }
            naviRunning = false;
            arriveDestination();
            resetNavi();
        }
        @Override
        public void onGuideMessage(String s) {
        }

        @Override
        public void onGuideMessageCode(String s, int i) {
        }

        @Override
        public void onGuideMessageTimes(String s, int i, long[] longs) {
        }

        @Override
        public void onGuideMessageIcon(String s, Drawable drawable) {
        }

        @Override
        public void onGuideMessageArrived(String s, NavArrivedEventBackInfo navArrivedEventBackInfo) {
        }

        @Override
        public void onGuideRouteParams(String s, RouteParams routeParams, RouteCounters counters) {
            // The field is read once into a local, so the null check and the call both use the
            // same reference.
            RouteListener listener = eventListener;
            if (listener != null) {
                listener.onRouteParams(routeParams);
            }
        }

        @Override
        public void onGuideLane(String s, LaneEvent laneEvent) {
        }

        @Override
        public void onGuideMessagePair(String s, String s1) {
        }

        @Override
        public void onGuideRoutePoints(String s, ArrayList<RoutePoint> arrayList) {
        }

        @Override
        public void onGuideIndexedPoints(ArrayList<Integer> arrayList, ArrayList<LatLng> arrayList1) {
        }

        @Override
        public void onGuideIds(List<Long> list) {
        }

        @Override
        public void onGuideFlag(boolean b) {
        }

        @Override
        public void onGuideFlagPoints(boolean b, int i, List<RoutePoint> list) {
        }

        @Override
        public void onGuideClear() {
        }

        @Override
        public void onGuideCount(int i) {
        }

        @Override
        public void onGuideText(String s) {
        }

        @Override
        public void onGuideTextCode(String s, int i) {
        }

        @Override
        public void onGuideTextIcon(String s, Drawable drawable) {
        }

        @Override
        public void onGuideSwitchB(boolean b) {
        }

        @Override
        public void onGuideStop() {
        }

        @Override
        public void onGuideStopText(String s) {
        }

        @Override
        public void onGuideStopFlag(boolean b) {
        }

        @Override
        public void onGuideEnd() {
        }

        @Override
        public void onGuideEndText(String s) {
        }

        @Override
        public void onGuideEndFlag(boolean b) {
        }

        @Override
        public void onGuideHide() {
        }

        @Override
        public void onGuideHideFlag(boolean b) {
        }

        @Override
        public void onGuideShow() {
        }

        @Override
        public void onGuideShowFlag(boolean b) {
        }

        @Override
        public void onGuideRefresh() {
        }

        @Override
        public void onGuideRecalc() {
        }

        @Override
        public void onGuideRecalcFlag(boolean b) {
        }

        @Override
        public void onGuideTick() {
        }

        @Override
        public void onGuideTickFlag(boolean b) {
        }

        @Override
        public int onNaviInfo(NaviInfo naviInfo) {
            // Returns 0 for every input; the info is not read.
            return 0;
        }

        @Override
        public void onGuideUpdate() {
        }

        @Override
        public void onGuideIndex(int i) {
        }

        @Override
        public void onGuideTrafficSection(int i, NavTrafficSection navTrafficSection) {
        }

        @Override
        public void onGuideStep(int i, String s) {
        }

        @Override
        public void onGuidePosition(LatLng latLng) {
        }

        @Override
        public void onGuideSpeed(NavSpeedInfo speedInfo) {
        }

        @Override
        public void onGuideParallelRoad(ParallelRoadInfo parallelRoadInfo) {
        }

        @Override
        public void onGuideTrafficResult(NavigationTrafficResult trafficResult) {

        }

        @Override
        public void onGuideTrafficData(TrafficData trafficData) {
        }

        @Override
        public void onGuideRouteData(RouteData routeData) {
        }

        @Override
        public void onGuideRoutePoint(RoutePoint routePoint) {
        }

        @Override
        public void onGuideCarPosition(CarPositionEvent carPositionEvent) {
        }

        @Override
        public void onGuideLeave() {
        }

        @Override
        public void onGuideEnter() {
        }

        @Override
        public void onGuideReroute() {
        }

        @Override
        public void onGuideDeviate() {
        }

        @Override
        public void onGuideReturn() {
        }

        @Override
        public void onGuideEtaUpdate() {
        }

        @Override
        public void onGuideFinish() {
        }
    };
    public boolean lineMarginSet = false;
    public int lineMarginLeft = 0;
    public int lineMarginTop = 0;
    public int lineMarginRight = 0;
    public int lineMarginBottom = 0;

    /**
     * The guide listener is registered right away, so arrival and route-parameter events can
     * arrive before any overlay exists. The overlay itself is only created by release().
     */
    public PassengerController(Context context) {
        naviManager = new NaviEasyManager(context);
        naviManager.setSecondaryListener(naviEventListener);
    }

    @Override
    @MainThread
    public void startNavi() {
        // Checks that the call is on the main thread, as most methods here do before touching the
        // manager or the overlay.
        MainThreadChecker.checkMainThread("nav_sdk");
        // A missing manager or overlay is reported through NavOmegaReporter as a start failure
        // rather than thrown. naviRunning is set to true on every path, failures included.
        if (naviManager != null) {
            naviManager.startNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            } else {
                NavOmegaReporter.reportNavStartFail("PassengerController:naviOverlay == null");
            }
        } else {
            NavOmegaReporter.reportNavStartFail("PassengerController:naviManager == null");
        }
        naviRunning = true;
    }

    @Override
    @MainThread
    public void stopNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The overlay is only stopped when the manager exists. naviRunning becomes false either
        // way.
        if (naviManager != null) {
            naviManager.stopNavi();
            if (naviOverlay != null) {
                naviOverlay.stopNavi();
            }
        }
        naviRunning = false;
    }

    @Override
    @MainThread
    public void pauseNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.markRouteStart();
    }

    @Override
    @MainThread
    public void simulateNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // Simulation starts the overlay the same way real navigation does, but a missing
            // manager or overlay is not reported here.
            naviManager.simulateNavi();
            if (naviOverlay != null) {
                naviOverlay.startNavi();
            }
        }
        naviRunning = true;
    }

    @Override
    @MainThread
    public void stopSimulateNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // Only the manager is told. The overlay is left as it is and naviRunning keeps its
            // value.
            naviManager.stopSimulateNavi();
        }
    }

    @Override
    @MainThread
    public void selectRoute(NaviRoute route, boolean isModifyRoute) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The cast needs the route to be a RoutePlanDescriptor; any other NaviRoute type throws
        // ClassCastException.
        naviManager.setRoute((RoutePlanDescriptor) route, isModifyRoute);
    }

    @Override
    @MainThread
    public float getRouteLength(List<LatLng> path, List<MapPaddingProvider> paddings) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getRouteLength(path, paddings);
        }
        // Without an overlay the length comes back as 0, the same value an empty path would give.
        return 0.0f;
    }

    @Override
    @MainThread
    public void addMapOverlay(NaviMap overlay, LatLng position, float anchor) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.addMapOverlay(overlay, position, anchor);
        }
    }

    @Override
    @MainThread
    public void selectRouteFromList(NaviRoute route, List<NaviRoute> list) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.selectRouteFromList(route, list);
        }
    }

    @Override
    @MainThread
    public void setMapPadding(int offsetX, int offsetY) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMapPadding(offsetX, offsetY);
        }
    }

    @Override
    @MainThread
    public void recycle() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.recycle();
        }
    }

    @Override
    @MainThread
    public void setEventListener(RouteListener listener) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The listener is only stored. onGuideRouteParams delivers to whichever listener is set at
        // the moment it fires.
        eventListener = listener;
    }

    @Override
    @MainThread
    public void setTheme(String theme) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setTheme(theme);
            naviRunning = true;
        }
    }

    @Override
    @MainThread
    public float getPathDistance(List<LatLng> list) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getPathDistance(list);
        }
        return 0.0f;
    }

    @Override
    public void setCarPositionOffset(final LatLng latLng, final int centerX, final int centerY, final float bearing) {
        if (naviManager != null) {
            // Compares thread ids so that a call on the main thread runs inline and a call from
            // any other thread is posted to the main-thread handler. The arguments are final so
            // the posted runnable can capture them.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                naviManager.pushLocation(latLng, centerX, centerY, bearing);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        naviManager.pushLocation(latLng, centerX, centerY, bearing);
                    }
                });
            }
        }
    }

    @Override
    @MainThread
    public void setCarMarkerIcon(CarBitmap carBitmap) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerIcon(carBitmap);
        }
    }

    @Override
    @MainThread
    public void updateDefaultPosition(LatLng position, float scale) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            // Uses the same overlay call as addCarMarker, with a fixed third argument of 10000.
            naviOverlay.addCarMarker(position, scale, 10000);
        }
    }

    @Override
    @MainThread
    public boolean isNavigating() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Only checks that an overlay exists, not whether guidance is running. After release()
        // this is already true before startNavi is called.
        return naviOverlay != null;
    }

    @Override
    @MainThread
    public void set3D(boolean value) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.set3D(value);
        }
    }

    @Override
    @MainThread
    public boolean isSimulating() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isSimulating();
        }
        return false;
    }

    @Override
    @MainThread
    public void setViaPoints(List<LatLng> list) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setViaPoints(list);
        }
    }

    @Override
    @MainThread
    public void zoomToNaviRoute() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomToNaviRoute();
        }
    }

    @Override
    @MainThread
    public void setNightMode(boolean nightMode) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setNightMode(nightMode);
        }
    }

    public String getNaviPath() {
        return naviManager.getVersion();
    }

    @Override
    @MainThread
    public void setCarMarkerBitmap(CarBitmap icon) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setCarMarkerBitmap(icon);
        }
    }

    @Override
    @MainThread
    public void setRouteType(int routeType) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setRouteType(routeType);
        }
    }

    @Override
    @MainThread
    public void resetNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.resetNavi();
        }
    }

    @Override
    @MainThread
    public void setVoicePacks(List<String> paths) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setVoicePacks(paths);
        }
    }

    @Override
    @MainThread
    public void setAutoReroute(boolean value) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setAutoReroute(value);
        }
    }

    @Override
    @MainThread
    public void attachMapView(MapView mapView) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.attachMapView(mapView);
        }
    }

    @Override
    @MainThread
    public void arriveDestination() {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.markArrivedDestination();
    }

    @Override
    @MainThread
    public NaviRoute buildRoute(RouteSource routeSource) {
        MainThreadChecker.checkMainThread("nav_sdk");
        return NaviEasyManager.toNaviRoute(routeSource);
    }

    @Override
    @MainThread
    public void setDebugMode(boolean debug) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setDebugMode(debug);
        }
    }

    @Override
    @MainThread
    public void setVoiceEnabled(boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setVoiceEnabled(enable);
        }
    }

    @Override
    @MainThread
    public void setMapView(MapView mapView) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // The current overlay is taken off the map before the listeners move to the new view.
        releaseNaviOverlay();
        if (this.mapView != null) {
            //clean touchListener
            View glView = null;
            // The touch listener is attached to the first SurfaceView child, which is the map's
            // rendering surface, so this search finds the same child it was attached to.
            for (int i = 0, childCount = this.mapView.getChildCount(); i < childCount; i++) {
                View childView = this.mapView.getChildAt(i);
                if (childView != null && childView instanceof SurfaceView) {
                    glView = childView;
                    break;
                }
            }
            if (glView != null) {
                glView.setOnTouchListener(null);
            }
        }
        NaviMap naviMap = findMapController();
        if (naviMap != null) {
            // Clears the compass listener on the outgoing map while this.mapView still points to
            // it.
            naviMap.setOnCompassClickedListener(null);
        }
        // When an overlay exists, attachMapView is called with the outgoing view before the field
        // is replaced.
        if (this.mapView != null && isNavigating()) {
            attachMapView(this.mapView);
            this.mapView = null;
        }
        this.mapView = mapView;
        // A null view leaves the controller with no map wired and no gesture handling.
        if (this.mapView == null) {
            return;
        }
        View tmpGlView = null;
        for (int i = 0, childCount = this.mapView.getChildCount(); i < childCount; i++) {
            View childView = this.mapView.getChildAt(i);
            if (childView != null && childView instanceof SurfaceView) {
                tmpGlView = childView;
                break;
            }
        }
        // The compass and scale listeners are only registered when a SurfaceView child was found.
        // A view without one gets no gesture or zoom handling at all.
        if (tmpGlView != null) {
            tmpGlView.setOnTouchListener(touchListener);
            // The map is cast to its extension type to add the scale listener, so a NaviMap of any
            // other type throws ClassCastException here.
            NaviMap naviMap1 = findMapController();
            if (naviMap1 != null) {
                naviMap1.setOnCompassClickedListener(compassListener);
                ((DidiMapExt) naviMap1).addScaleChangeListener(scaleListener);
            }
        }
    }

    @Override
    @MainThread
    public void loadConfig(String config) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            // The config string goes to the manager as its SDK tag.
            naviManager.setSdkTag(config);
        }
    }

    @Override
    @MainThread
    public void setBundleHolder(BundleHolder bundleInfo) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setBundleHolder(bundleInfo);
        }
    }

    @Override
    @MainThread
    public void release() {
        // Replaces any existing overlay with a new one bound to the manager. This is the only
        // place an overlay is created, so every overlay-forwarding method does nothing until
        // release() has run once.
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
        naviOverlay = new NaviOverlay();
        naviOverlay.setNaviManager(naviManager);
        // Margins cached by setNavigationLineMargin while no overlay existed are applied here. The
        // cache is not cleared, so each later release() applies the same values again.
        if (lineMarginSet) {
            naviOverlay.setNavigationLineMargin(lineMarginLeft, lineMarginTop, lineMarginRight, lineMarginBottom);
        }
    }

    @Override
    @MainThread
    public void zoomToLeftRoute(List<LatLng> points, List<MapPaddingProvider> existRect) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.zoomToLeftRoute(points, false, existRect);
        }
    }

    @Override
    @MainThread
    public void removeFromMap() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.removeFromMap();
        }
    }

    @Override
    @MainThread
    public Marker2 getCarMarker() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCarMarker();
        }
        return null;
    }

    @Override
    @MainThread
    public int getNaviBarHight() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getNaviBarHeight();
        }
        return 0;
    }

    @Override
    @MainThread
    public boolean isLocating() {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Reports the naviRunning flag rather than asking the manager or the overlay.
        return naviRunning;
    }

    @Override
    public List<DoublePoint> getRoutePoints() {
        // Unlike most getters here, this one does not check the thread. It returns null when there
        // is no overlay.
        if (naviOverlay != null) {
            return naviOverlay.getRoutePoints();
        }
        return null;
    }

    @Override
    public LatLng getCarPosition() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.getCarPosition();
        }
        return null;
    }

    @Override
    public void setSpeedLimit(@ColorInt int color) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setSpeedLimit(color);
        }
    }

    @Override
    @MainThread
    public void setVoiceListener(TtsListener voiceListener) {
        MainThreadChecker.checkMainThread("nav_sdk");
        naviManager.setVoiceListener(voiceListener);
    }

    @Override
    @MainThread
    public long getRouteId() {
        MainThreadChecker.checkMainThread("nav_sdk");
        return naviManager.getRouteId();
    }

    @Override
    @MainThread
    public boolean isRouteReady() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isRouteReady();
        }
        return false;
    }

    @Override
    @MainThread
    public void onResume() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.onResume();
        }
    }

    public void setAutoFollow(boolean autoFollow) {
        if (naviOverlay != null) {
            naviOverlay.setAutoFollow(autoFollow);
        }
    }

    @Override
    @MainThread
    public boolean isOnRoute(LatLng position) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isOnRoute(position);
        }
        return false;
    }

    @Override
    @MainThread
    public boolean isNaviStarted() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.isNaviStarted();
        }
        return true;
    }

    @Override
    @MainThread
    public void refreshNavi() {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviManager != null) {
            naviManager.refresh();
        }
    }

    @Override
    public void onStatusUpdate(String type, int status, String s1) {
        // Forwarded with no thread check and no null guard on the manager.
        naviManager.onRouteInfo(type, status, s1);
    }

    @Override
    public void onLocationChanged(final LocationInfo locationInfo, final int type, final String jsonStr) {
        if (naviManager != null) {
            // Uses the same main-thread handoff as setCarPositionOffset: inline on the main
            // thread, posted from any other thread.
            if (Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId()) {
                naviManager.reportNavEvent(locationInfo, type, jsonStr);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        naviManager.reportNavEvent(locationInfo, type, jsonStr);
                    }
                });
            }
        }
    }

    @Override
    @MainThread
    public void setTrafficData(TrafficData trafficData) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Null data is ignored. Otherwise the route bytes are always decoded first, and the event
        // bytes are passed on only when eventFlag is set.
        if (trafficData == null) {
            return;
        }
        updateRouteBytes(trafficData);
        if (trafficData.eventFlag) {
            // Logs the length of the event byte array, or a size of 0 when the array is null.
            NavLog.log("keepnv", trafficData.eventBytes == null ? "PassengerController_V2 TrafficEvent setTrafficData 调用 size = 0" : "PassengerController_V2 TrafficEvent setTrafficData 调用 size = " + trafficData.eventBytes.length);
            setTrafficEventData(trafficData.eventBytes);
        }
    }

    private void updateRouteBytes(@NonNull TrafficData data) {
        // Hands the raw route bytes to the manager for decoding, the same path setTrafficBytes
        // uses.
        if (naviManager != null && data != null) {
            naviManager.decodeRouteData(data.routeBytes);
        }
    }

    public void setTrafficBytes(byte[] bytes) {
        if (naviManager != null) {
            naviManager.decodeRouteData(bytes);
        }
    }

    @Override
    public void setTrafficEventData(byte[] eventData) {
        // Event bytes go straight to the map, not the overlay, so they need a wired map view and
        // are dropped without one.
        NaviMap naviMap = findMapController();
        if (naviMap != null) {
            naviMap.setTrafficEventData(eventData);
        }
    }

    @Override
    @MainThread
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // With an overlay present, the margins apply at once; without one, they are cached for
        // release() to apply.
        if (naviOverlay != null) {
            naviOverlay.setNavigationLineMargin(left, top, right, bottom);
        } else {
            lineMarginLeft = left;
            lineMarginTop = top;
            lineMarginRight = right;
            lineMarginBottom = bottom;
            lineMarginSet = true;
        }
    }

    @Override
    @MainThread
    public void setRoutePoints(List<LatLng> points) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setRoutePoints(points);
        }
    }

    @Override
    @MainThread
    public void setOverlayVisible(NaviMap overlay, boolean visible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setOverlayVisible(overlay, visible);
            // Also seeds lastScaleLevel from the given map, so the next zoom event compares
            // against the level at the moment visibility changed.
            lastScaleLevel = overlay.getCurScaleLevel();
        }
    }

    @Override
    @MainThread
    public void addCarMarker(LatLng point, float anchorX, int useDefaultMarker) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.addCarMarker(point, anchorX, useDefaultMarker);
        }
    }

    @Override
    @MainThread
    public void setMarkerOvelayVisible(boolean visible) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setMarkerOverlayVisible(visible);
        }
    }

    @Override
    @MainThread
    public void setNavigationLineWidth(int width) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Widths of 0 or less are ignored.
        if (naviOverlay != null && width > 0) {
            naviOverlay.setNavigationLineWidth(width);
        }
    }

    @Override
    @MainThread
    public void setUseDefaultRes(boolean flag) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.setUseDefaultRes(flag);
        }
    }

    @Override
    @MainThread
    public void addOverlayItem(NaviMap.MultiRouteClickListener listener) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            naviOverlay.addOverlayItem(listener);
        }
    }

    @Override
    @MainThread
    public void setOverlayEnabled(NaviMap overlay, boolean enable) {
        MainThreadChecker.checkMainThread("nav_sdk");
        // Works on the given map directly, so it needs no overlay.
        if (overlay != null) {
            overlay.setAnnotationShowLight(enable);
        }
    }

    @Override
    public boolean hasConfig(String configName) {
        MainThreadChecker.checkMainThread("nav_sdk");
        if (naviOverlay != null) {
            return naviOverlay.hasConfig(configName);
        }
        return false;
    }

    public void setNaviRequest(NaviEventListener listener) {
        // Passes the listener to the manager's guide configuration, with no thread check.
        naviManager.setGuideConfig(listener);
    }

    private NaviMap findMapController() {
        // Returns the wired view's map, or null when no view is set or the view has no map yet.
        if (mapView != null && mapView.getMap() != null) {
            return mapView.getMap();
        }
        return null;
    }

    private void releaseNaviOverlay() {
        // Only takes the overlay off the map. The field still holds the instance, so isNavigating
        // stays true afterwards.
        if (naviOverlay == null) {
            return;
        }
        naviOverlay.removeFromMap();
    }
}
