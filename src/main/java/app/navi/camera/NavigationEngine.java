/*
 * Holds init state and a CarNavEngine that is built lazily on the first start. init creates a
 * WaypointLabels config from the provider and sets isInit only when that succeeds; startNavEngine
 * refuses to run without isInit. On first start the CarNavEngine is built from config and given
 * any route listener saved earlier, and every start then reinstalls the route producer, the
 * rerouter and a fresh EngineCallback before starting. Until that first start most methods do
 * nothing or return a fallback, and EngineCallback relays route events to config.getSource().
 */
package app.navi.camera;

import android.content.Context;
import android.util.Log;

import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;

import app.navigation.gps.CarNavEngine;
import app.navigation.gps.RouteSearchListener;
import app.navi.camera.guidance.engine.gps.WayOut;
import app.nav.guidance.model.RouteGuidanceJniWrapper;
import app.map.marker.watcher.RoutePlanDescriptor;
import app.navi.camera.model.route.RouteData;
import nav.telemetry.events.NavOmegaReporter;
import navi.model.NameHolder;
import navi.model.event.TrafficEvent;

import java.util.ArrayList;
import java.util.List;

public class NavigationEngine {

    /**
     * Set only after WaypointLabels.init succeeds and never cleared here; startNavEngine,
     * fillRouteInfo, sendCustomData and destroy all check it.
     */
    public boolean isInit = false;
    /**
     * Null until the first successful startNavEngine, then kept for the life of this object across
     * stops and restarts.
     */
    public CarNavEngine engine;
    /**
     * Saved so that a listener set before the engine exists is applied when startNavEngine creates
     * it.
     */
    public RouteSearchListener routeListener = null;
    public WaypointLabels config;

    public int calcDistance(LatLng s, LatLng e) {
        if (engine == null) {
            return -1;
        } else {
            return engine.getDistance(s, e);
        }
    }

    public List<RouteGuidanceJniWrapper.RouteMarker> getRoutePoints(long routeIndex) {
        if (engine != null) {
            return engine.getRouteMarkers(routeIndex);
        } else {
            return null;
        }
    }

    public synchronized void release() {
        if (engine != null) {
            engine.countWeakGps();
        }
    }

    public void setPassPointNavMode(int sequence) {
        DebugLog.d("setPassPointNavMode to " + sequence);
        // Assigned to a static field through the class name, so the value is shared by every
        // instance and takes effect even before the engine exists.
        SequenceHolder.sequence = sequence;
    }

    public void updateTrafficEvents(long routeIndex, List<TrafficEventRoutePoint> points) {
        if (engine == null) {
            return;
        }
        engine.updateTraffic(routeIndex, points);
    }

    public synchronized void fillRouteInfo(long routeIndex, int[] res) {
        if (isInit && engine != null) {
            engine.setNavOptions(routeIndex, res);
        }
    }

    /**
     * Before the engine exists only res[0] is written, with -1.
     */
    public void calcRouteSegment(GeoPoint s, GeoPoint e, int src, int pre, int[] res) {
        if (engine == null) {
            res[0] = -1;
        } else {
            engine.queryRouteBetween(s, e, src, pre, res);
        }
    }

    /**
     * Each call replaces config with a new WaypointLabels; isInit becomes true only when that
     * config's init succeeds.
     */
    public synchronized void init(NaviDataProvider t, Context c) {
        config = new WaypointLabels();
        if (!config.init(t, c)) {
            return;
        }
        isInit = true;
    }

    public void setRouteListener(RouteSearchListener key) {
        routeListener = key;
        if (engine != null) {
            engine.setRouteCallback(key);
        }
    }

    public synchronized void unregisterListener(RouteData b) {
        if (engine != null) {
            engine.tryAcceptRoute(b);
        }
    }

    public synchronized void setNavListener(RouteData gps, boolean isMagnetic) {
        if (engine != null) {
            engine.bindRoute(gps, isMagnetic);
        }
    }

    public synchronized void sendCustomData(String name, ArrayList<TrafficEvent> validationIdentity, byte[] slot) {
        if (isInit && engine != null) {
            engine.onRouteData(name, validationIdentity, slot);
        }
    }

    public void setEnabled(boolean b) {
        if (engine != null) {
            engine.setVoiceEnabled(b);
        }
    }

    public synchronized void feedGpsData(byte[] data, int routeIndex, int int2) {
        if (engine != null) {
            engine.feedRawGps(data, routeIndex, int2);
        }
    }

    public RGGPSPoint_t getGpsPoint(long iIndex) {
        if (engine != null) {
            return engine.getGpsPoint(iIndex);
        }
        return null;
    }

    /**
     * Does nothing before the first start; the log line includes this instance's toString so each
     * stop can be matched to its engine.
     */
    public synchronized void stopNav() {
        if (engine != null) {
            NavLog.log("navsdk", "stop nav ,this:" + toString());
            engine.stopNav2();
        }
    }

    public void setMode(int i) {
        if (engine != null) {
            engine.requestWayOut(i);
        }
    }

    public synchronized void startNav2(RouteData rt) {
        startNavEngine(rt, false);
    }

    /**
     * Logs and reports a failure, then returns, when init has not succeeded. The CarNavEngine is
     * built once, but the route producer, the rerouter and a new EngineCallback are set on every
     * start, so events from this run go to the config's current source.
     */
    public synchronized void startNavEngine(RouteData gps, boolean isNavigating) {
        if (!isInit) {
            NavLog.log("navsdk", "startNav failed ,mIsInit is false,this:" + toString());
            NavOmegaReporter.reportNavStartFail("startNav failed ,mIsInit is false,this:" + toString());
            return;
        }
        NavLog.log("navsdk", "startNav ,this:" + toString());
        if (engine == null) {
            engine = new CarNavEngine(config);
            engine.setRouteCallback(routeListener);
        }

        engine.setRouteProducer(config.getRouteInfo());


        engine.setRerouter(config.getOption());
        engine.setListener(new EngineCallback());
        engine.startNavWith(gps, isNavigating);
    }

    public void setNightMode(boolean b) {
        if (engine == null) {
            return;
        }
        engine.setRouteAlarm(b);
    }

    public int getEventType(long ts) {
        if (engine != null) {
            return engine.getRouteIndex(ts);
        }
        return -1;
    }

    /**
     * Runs only after a successful init with an engine present, and any exception is swallowed, so
     * callers never see a failure from here.
     */
    public void destroy() {
        try {
            if (isInit) {
                if (engine != null) {
                    engine.refreshUi();
                }
            }
        } catch (Exception e) {
        }
    }

    public synchronized void setRoadMode(int n) {
        if (engine != null) {
            engine.setNavMode(n);
        }
    }

    public void setMuted(boolean hidestatusBar) {
        if (engine != null) {
            engine.setRecord(hidestatusBar);
        }
    }

    public void pauseNav() {
        if (engine != null) {
            engine.startNavFromCurrent();
        }
    }

    public synchronized void setSpeedMode(int speedMode) {
        if (engine != null) {
            engine.setSpeed(speedMode);
        }
    }

    public void setReroute(boolean isNavigating) {
        if (engine != null) {
            engine.setGuidanceMode(isNavigating);
        }
    }

    public boolean isPassed(long k) {
        if (engine != null) {
            return engine.isRouteOk(k);
        }
        return false;
    }

    public List<RoutePlanDescriptor> getSegments() {
        if (engine != null) {
            return engine.getRouteList();
        }
        return null;
    }

    public List<RouteGuidanceJniWrapper.RouteMarkerSection> getLinkPoints(long ts2) {
        if (engine != null) {
            return engine.getNaviList(ts2);
        }
        return null;
    }

    public void setRouteIndex(int routeIndex) {
        if (engine != null) {
            engine.setRouteSpeed(routeIndex);
        }
    }

    public RouteGuidanceJniWrapper.IntersectionInfo getStatus() {
        if (engine != null) {
            return engine.getNavInfo();
        }
        return null;
    }

    public RoutePlanDescriptor getSegment(long ts2) {
        if (engine != null) {
            return engine.getRouteById(ts2);
        }
        return null;
    }

    public void setLaneMode(int pN) {
        if (engine == null) {
            return;
        }
        engine.setVoiceMode(pN);
    }

    public int getRemainDistance(long ts2) {
        if (engine != null) {
            return engine.getRouteTime(ts2);
        }
        return 0;
    }

    public RouteGuidanceJniWrapper.IntersectionInfo getOverview() {
        if (engine != null) {
            return engine.getCurrentGuidance();
        }
        return null;
    }

    public void resumeNav() {
        if (engine != null) {
            engine.clearRoute();
        }
    }

    public List<GeoPoint> getPoints() {
        if (engine == null) {
            return null;
        }
        return engine.getPassGeoPoints();
    }

    /**
     * Returns false and logs a warning when no engine has been started.
     */
    public boolean isReachedPassPoint() {

        if (engine != null) return engine.tryPassNext();
        Log.w("NavigationEngine", "setReachedPassPoint failed, because CarNavEngine " +
                "not started, please call startNav() first");
        return false;
    }

    public List<Long> getPassedIndices() {
        if (engine != null) {
            return engine.getRouteIdList();
        }
        return null;
    }

    public NameHolder getNaviInfo() {
        if (engine == null) {
            return null;
        }
        return engine.getEngineInfo();
    }

    /**
     * Returns -1 and logs a warning before the first start.
     */
    public int getRecentlyPassedIndex() {
        if (engine != null) {
            return engine.getPassedCount();
        }
        Log.w("NavigationEngine", "getRecentlyPassedIndex failed, because CarNavEngine " +
                "not started, please call startNav() first");
        return -1;
    }

    public boolean isOffRoute() {
        if (engine != null) return engine.isEngineReady();
        return false;
    }

    public void updateRoute() {
        if (engine != null) {
            engine.resetEngine();
        }
    }

    /**
     * Relays route updates, route events and cancellation to config.getSource(); isRunning always
     * answers false.
     */
    public class EngineCallback implements RouteCallback {
        @Override
        public void onRouteUpdate(WayOut.WayOutInfo info, NaviListener listener) {
            config.getSource().onRouteUpdate(info, listener);
        }

        @Override
        public void onEvent(RouteData data) {
            config.getSource().onEvent(data);
        }

        @Override
        public boolean isRunning() {
            return false;
        }

        @Override
        public void cancel() {
            config.getSource().cancel();
        }
    }
}
