/*
 * Fronts a NavigationEngine that init creates once, after deriving and creating a cache directory.
 * The engine is given engineInitCallback, which answers its configuration queries from this
 * object's fields as they stand when asked: a shared RealGpsProvider and mode 0 while
 * isNavigating, otherwise a RouteCameraController over routeParam and mode 1, along with
 * cachePath, simulate and netDownloader. startNavInternal and restartNav set isNavigating and
 * routeParam before starting the engine. Most other methods forward to the engine and either do
 * nothing or return a fallback before init, while routeCallback relays way-out events to
 * gpsSource.
 */
package app.navi.camera;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.net.NetUtil;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;

import app.navigation.gps.NavUiCallback;
import app.navigation.gps.RouteSearchListener;
import app.navi.camera.guidance.engine.gps.WayOut;
import app.nav.guidance.model.RouteGuidanceJniWrapper;
import app.map.marker.watcher.CameraCallback;
import app.map.marker.watcher.RoutePlanDescriptor;
import app.navi.camera.model.route.RouteData;
import nav.telemetry.events.NavOmegaReporter;
import app.util.StorageUtils;
import navi.model.NameHolder;
import navi.model.event.TrafficEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NaviOptions;
import navi.route.util.LatLngConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NavEngineWrapper {
    /**
     * Null until init runs; the forwarding methods check it and return -1, 0, false or null, or
     * just return, instead of calling through.
     */
    public NavigationEngine naviEngine = null;

    /**
     * Handed to the engine through getName; set by the first init that can derive a path and
     * reused by later init calls.
     */
    public String cachePath = null;

    public NavUiCallback request = null;

    /**
     * Set true by startNavInternal and false by restartNav; engineInitCallback reads it to choose
     * both the GPS source and the mode.
     */
    public boolean isNavigating = false;

    /**
     * Target for way-out events from routeCallback; while it is null those events are dropped and
     * callback is left unchanged.
     */
    public CameraCallback gpsSource = null;

    public RouteData routeParam = null;

    /**
     * Listener that came with the most recent relayed route update; read back through getCallback.
     */
    public NaviListener callback = null;

    /**
     * Attached to realGpsProvider on every getConfig call in navigating mode, but only when it is
     * non-null.
     */
    public NaviOptions locationListener = null;

    /**
     * Created lazily inside getConfig and kept afterwards, so feedString and feedLocation do
     * nothing until the engine has asked for a config while navigating.
     */
    public RealGpsProvider realGpsProvider = null;

    /**
     * Reported to the engine through isAvailable.
     */
    public boolean simulate = false;

    public boolean paused = false;

    /**
     * Each answer reads this wrapper's fields at call time, so changes made after init, such as
     * setSimulate or a new routeParam, show up on the engine's next query.
     */
    public NaviDataProvider engineInitCallback = new NaviDataProvider() {
        @Override
        public CameraController getConfig() {
            // Navigating reuses one shared live provider, while the other branch builds a new
            // RouteCameraController over the current routeParam on every call.
            if (isNavigating) {
                if (realGpsProvider == null) {
                    realGpsProvider = new RealGpsProvider();
                }
                if (locationListener != null) {
                    realGpsProvider.setLocationListener(locationListener);
                }
                return realGpsProvider;
            } else {
                return new RouteCameraController(routeParam);
            }
        }

        @Override
        public RouteDataSource getPointSource() {
            return routeCallback;
        }

        @Override
        public NavUiCallback getRouteInfo() {
            return request;
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getName() {
            return cachePath;
        }

        @Override
        public boolean isAvailable() {
            return simulate;
        }

        @Override
        public ByteFetcher getFetcher() {
            return netDownloader;
        }

        @Override
        public int getMode() {
            // Mirrors the branch in getConfig: 0 while navigating, 1 otherwise.
            if (isNavigating) {
                return 0;
            } else {
                return 1;
            }
        }
    };

    /**
     * Returns the GET response bytes, or null when the request throws or yields no response
     * object.
     */
    public ByteFetcher netDownloader = new ByteFetcher() {

        @Override
        public byte[] fetchBytes(String url) {
            NetUtil.NetResponse resp = null;
            try {
                resp = NetUtil.doGet(url);
            } catch (Exception ex) {
                return null;
            }
            if (resp == null) return null;
            else return resp.bytResponse;
        }
    };

    public RouteDataSource routeCallback = new RouteDataSource() {
        @Override
        public void onRouteUpdate(WayOut.WayOutInfo info, NaviListener listener) {
            if (gpsSource == null) {
                return;
            }
            // The listener is stored only after the gpsSource check, so getCallback keeps
            // returning the earlier listener while gpsSource is null.
            callback = listener;
            gpsSource.onWayOutEvent(info);
        }

        @Override
        public void onEvent(RouteData data) {
            // Keeps routeParam in step with routes the engine reports, which getRouteParam and the
            // non-navigating getConfig branch later read.
            routeParam = data;
        }

        @Override
        public void cancel() {

        }
    };

    /**
     * Returns -1 before init; otherwise both points are converted to LatLng and the engine
     * measures between them.
     */
    public int calcDistance(GeoPoint geoPoint, GeoPoint geoPoint2) {
        if (naviEngine == null) {
            return -1;
        }

        return naviEngine.calcDistance(LatLngConverter.toLatLng(geoPoint), LatLngConverter.toLatLng(geoPoint2));
    }

    public List<RouteGuidanceJniWrapper.RouteMarker> getRoutePoints(long j) {
        if (naviEngine != null) {
            return naviEngine.getRoutePoints(j);
        }
        return null;
    }

    public void release() {
        if (naviEngine != null) {
            naviEngine.release();
        }
    }

    public void setPassPointNavMode(int n) {
        if (naviEngine != null) {
            naviEngine.setPassPointNavMode(n);
        }
    }

    public void updateTrafficEvents(long j, List<TrafficEventRoutePoint> list) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.updateTrafficEvents(j, list);
    }

    public void fillRouteInfo(long j, int[] nArr) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.fillRouteInfo(j, nArr);
    }

    /**
     * Before init only iArr[0] is written, with -1, so callers need an array of length at least 1
     * and should check that slot.
     */
    public void calcRouteSegment(GeoPoint geoPoint, GeoPoint geoPoint2, int i, int i2, int[] iArr) {
        if (naviEngine == null) {
            iArr[0] = -1;
        } else {
            naviEngine.calcRouteSegment(geoPoint, geoPoint2, i, i2, iArr);
        }
    }

    /**
     * Like calcRouteSegment but takes the end point as a LatLng in degrees; the int cast truncates
     * toward zero, so latitude 39.9999999 becomes 39999999.
     */
    public void calcRouteSegmentLatLng(GeoPoint geoPoint, LatLng latLng, int i, int i2, int[] iArr) {
        if (naviEngine == null) {
            iArr[0] = -1;
        } else {
            // degrees to 1e6-scaled integer coordinates
            naviEngine.calcRouteSegment(geoPoint, new GeoPoint((int) (latLng.latitude * 1000000.0d),
                    (int) (latLng.longitude * 1000000.0d)), i, i2, iArr);
        }
    }

    public void setRequest(NavUiCallback key) {
        this.request = key;
    }

    public void setRouteListener(RouteSearchListener key) {
        if (naviEngine != null) {
            naviEngine.setRouteListener(key);
        }
    }

    public void setGpsSource(CameraCallback c) {
        this.gpsSource = c;
    }

    /**
     * A null route or a missing engine leaves routeParam untouched; otherwise routeParam is
     * replaced and the route is passed to the engine's unregisterListener.
     */
    public void setRouteData(RouteData key) {
        if (key == null) {
            return;
        } else if (naviEngine == null) {
            return;
        }
        routeParam = key;
        this.naviEngine.unregisterListener(key);
    }

    /**
     * Synchronized on this wrapper, as feedGpsData, setRoadMode and setSpeedMode are, so these
     * calls do not interleave with one another.
     */
    public synchronized void setNavRoute(RouteData key, boolean isMagnetic) {
        if (naviEngine != null) {
            naviEngine.setNavListener(key, isMagnetic);
        }
    }

    public void feedString(String str, int n, String str2) {
        if (realGpsProvider == null) {
            return;
        }
        realGpsProvider.feedString(str, n, str2);
    }

    /**
     * Logs and drops the location when no RealGpsProvider exists yet, which is the case until
     * getConfig has run in navigating mode.
     */
    public void feedLocation(LocationInfo dRLocationInfor, int routeIndex, String str2) {
        if (realGpsProvider == null) {
            NavLog.log("realGpsProvider == null");
            return;
        }
        realGpsProvider.feedLocation(dRLocationInfor, routeIndex, str2);
    }

    public void setLocationListener(NaviOptions h) {
        this.locationListener = h;
    }

    public void sendCustomData(String name, ArrayList<TrafficEvent> tolerance, byte[] slotData) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.sendCustomData(name, tolerance, slotData);
    }

    public void setEnabled(boolean b) {
        if (naviEngine != null) {
            naviEngine.setEnabled(b);
        }
    }

    public synchronized void feedGpsData(byte[] data, int routeIndex, int int2) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.feedGpsData(data, routeIndex, int2);
    }

    /**
     * Can be called repeatedly: cachePath and the engine are each built only once. It returns
     * false only when no cache path can be derived, and then no engine is created.
     */
    public boolean init(Context c) {
        if (this.cachePath == null) {
            this.cachePath = buildCachePath(c);
            if (this.cachePath == null) {
                return false;
            }
            File file = new File(this.cachePath);
            if (!file.exists()) {
                file.mkdirs();
            }
        }

        // The engine receives engineInitCallback here, so its configuration queries are answered
        // from this wrapper's fields.
        if (this.naviEngine == null) {
            naviEngine = new NavigationEngine();
            naviEngine.init(engineInitCallback, c);
        }
        return true;
    }

    public RGGPSPoint_t getGpsPoint(long iIndex) {
        if (naviEngine != null) {
            return naviEngine.getGpsPoint(iIndex);
        }
        return null;
    }

    /**
     * Exceptions from the engine's destroy are logged instead of being propagated to the caller.
     */
    public void stopNav() {
        try {
            if (naviEngine != null) {
                naviEngine.destroy();
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
    }

    public void setMode(int i) {
        if (naviEngine != null) {
            naviEngine.setMode(i);
        }
    }

    public void startNav(RouteData rt) {
        startNavInternal(rt, false);
    }

    /**
     * Reports a start failure and returns when the route is null or init has not run. The
     * isNavigating parameter shadows the field: the field is always set true here, while the
     * parameter only reaches startNavEngine, and startNav passes false.
     */
    public void startNavInternal(RouteData key, boolean isNavigating) {
        if (key == null) {
            NavOmegaReporter.reportNavStartFail("NavigationEngineWrapper:rt == null");
            return;
        } else if (naviEngine == null) {
            NavOmegaReporter.reportNavStartFail("NavigationEngineWrapper:this.naviEnginer == null");
            return;
        }
        // The engine is stopped first, then isNavigating and routeParam are set before the start,
        // so any provider query during startNavEngine sees the live GPS provider, mode 0 and the
        // new route.
        this.naviEngine.stopNav();
        this.isNavigating = true;
        this.routeParam = key;
        this.naviEngine.startNavEngine(key, isNavigating);
    }

    public void setSimulate(boolean j) {
        this.simulate = j;
    }

    public int getEventType(long ts) {
        if (naviEngine != null) {
            return naviEngine.getEventType(ts);
        }
        return -1;
    }

    public void destroy() {
        if (naviEngine != null) {
            naviEngine.pauseNav();
        }
    }

    public synchronized void setRoadMode(int n) {
        if (naviEngine != null) {
            naviEngine.setRoadMode(n);
        }
    }

    /**
     * Same order as startNavInternal but it clears isNavigating, so the provider then supplies a
     * RouteCameraController and mode 1; null input or a missing engine returns silently without a
     * report.
     */
    public void restartNav(RouteData gps) {
        if (gps == null) {
            return;
        } else if (naviEngine == null) {
            return;
        }
        this.naviEngine.stopNav();
        this.isNavigating = false;
        this.routeParam = gps;
        this.naviEngine.startNav2(gps);
    }

    public void setMuted(boolean hidestatusBar) {
        if (naviEngine == null) {
            return;
        }
        naviEngine.setNightMode(hidestatusBar);
    }

    public List<RoutePlanDescriptor> getSegments() {
        if (naviEngine != null) {
            return naviEngine.getSegments();
        }
        return null;
    }

    public synchronized void setSpeedMode(int speedMode) {
        if (naviEngine != null) {
            naviEngine.setSpeedMode(speedMode);
        }
    }

    public void setRecord(boolean record) {
        if (naviEngine != null) {
            naviEngine.setMuted(record);
        }
    }

    public boolean isPassed(long k) {
        if (naviEngine != null) {
            return naviEngine.isPassed(k);
        }
        return false;
    }

    public RouteGuidanceJniWrapper.IntersectionInfo getFinalStatus() {
        if (naviEngine != null) {
            return naviEngine.getStatus();
        }
        return null;
    }

    public void setPaused(boolean k) {
        this.paused = k;
    }

    public void setRouteIndex(int routeIndex) {
        if (naviEngine != null) {
            naviEngine.setRouteIndex(routeIndex);
        }
    }

    public List<RouteGuidanceJniWrapper.RouteMarkerSection> getLinkPoints(long ts2) {
        if (naviEngine != null) {
            return naviEngine.getLinkPoints(ts2);
        }
        return null;
    }

    public RouteGuidanceJniWrapper.IntersectionInfo getStatus() {
        if (this.naviEngine != null) {
            return this.naviEngine.getOverview();
        }
        return null;
    }

    public void setFlag(boolean isNavigating) {
        if (naviEngine != null) {
            naviEngine.setReroute(isNavigating);
        }
    }

    public void setLaneMode(int pN) {
        if (naviEngine != null) {
            naviEngine.setLaneMode(pN);
        }
    }

    public RoutePlanDescriptor getSegment(long ts2) {
        if (naviEngine != null) {
            return naviEngine.getSegment(ts2);
        }
        return null;
    }

    /**
     * Falls back to 0 before init, unlike getEventType and getRecentlyPassedIndex, which fall back
     * to -1.
     */
    public int getRemainDistance(long ts2) {
        if (naviEngine != null) {
            return naviEngine.getRemainDistance(ts2);
        }
        return 0;
    }

    public void getOverview() {
        if (naviEngine != null) {
            naviEngine.resumeNav();
        }
    }

    public List<GeoPoint> getPoints() {
        if (naviEngine == null) {
            return null;
        }
        return naviEngine.getPoints();
    }

    public boolean isReachedPassPoint() {
        if (naviEngine != null) return naviEngine.isReachedPassPoint();
        return false;
    }

    public RouteData getRouteParam() {
        return routeParam;
    }

    public NaviListener getCallback() {
        return callback;
    }

    public List<Long> getPassedIndices() {
        if (naviEngine != null) {
            return naviEngine.getPassedIndices();
        }
        return null;
    }

    public NameHolder getNaviInfo() {
        if (naviEngine == null) {
            return null;
        }
        return naviEngine.getNaviInfo();
    }

    public int getRecentlyPassedIndex() {
        if (naviEngine != null) {
            return naviEngine.getRecentlyPassedIndex();
        }
        return -1;
    }

    public boolean isOffRoute() {
        if (naviEngine != null) return naviEngine.isOffRoute();
        return false;
    }

    public void updateRoute() {
        if (naviEngine != null) {
            naviEngine.updateRoute();
        }
    }

    /**
     * Before init nothing happens, and routeParam is kept as well.
     */
    public void clearRoute() {
        if (naviEngine == null) {
            return;
        }
        naviEngine.stopNav();
        this.routeParam = null;
    }

    /**
     * Returns null for a null context; otherwise appends /hawii/nv to the storage root when the
     * root is non-empty and returns the root unchanged when it is not.
     */
    private String buildCachePath(Context c) {
        if (c == null) {
            return null;
        }
        String path = StorageUtils.getStorageRoot();
        String ret = (!TextUtils.isEmpty(path)) ? path + "/hawii/nv" : path;
        return ret;
    }
}
