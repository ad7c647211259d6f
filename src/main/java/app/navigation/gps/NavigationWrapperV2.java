/*
 * Wraps a native route-guidance engine (RouteGuidanceJniWrapper) and passes what it reports on to
 * two app listeners, a NavCallback and a CarNavEngine. Callers load a route with setRoute, begin
 * with startNavigation, then feed fixes through updateGpsPoint. The engine answers through the
 * overridden RGCallback_* methods, which turn display items (cameras, lanes, enlarged junction
 * maps, destination, traffic sections), behaviour events (off-route, arrival), voice prompts and
 * analytics logs into listener calls. guidanceState gathers intersection and destination data from
 * the display callbacks and is copied into each GPS result, and routeList caches descriptors for
 * the current and candidate routes and is rebuilt whenever the engine discards a route. Many
 * public entry points are synchronized on the wrapper; the callback handlers are not.
 */
package app.navigation.gps;

import androidx.annotation.NonNull;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.swig.RGBIArrvie_t;
import com.didi.hawiinav.swig.RGBIInfo_t;
import com.didi.hawiinav.swig.RGBIKindEnum;
import com.didi.hawiinav.swig.RGCameraKindEnum;
import com.didi.hawiinav.swig.RGDICamera_V2_t;
import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.hawiinav.swig.RGDICamera_tArray;
import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGDISpeedIcon_t;
import com.didi.hawiinav.swig.RGDITrafficSection_t;
import com.didi.hawiinav.swig.RGDisplayItemHappenKind;
import com.didi.hawiinav.swig.RGEtaCalTypeEnum;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGGuideAttrEnum;
import com.didi.hawiinav.swig.RGGuideAttrInfo_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.RGToastKindEnum_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_t;
import com.didi.hawiinav.swig.RGTrafficIconPoint_tArray;
import com.didi.hawiinav.swig.RGVIPrefixKindEnum;
import com.didi.hawiinav.swig.RGVoicePlayOption_t;
import com.didi.hawiinav.swig.RGVoicePlayTypeEnum;
import com.didi.hawiinav.swig.RGVoicePriorityEnum;
import com.didi.hawiinav.swig.RGVoiceTargetKindEnum;
import com.didi.hawiinav.swig.SWIGTYPE_p_p_char;
import com.didi.hawiinav.swig.SWIGTYPE_p_unsigned_short;
import com.didi.hawiinav.swig.VDRLinkInfo_t;
import com.didi.hawiinav.swig.char_p_Array;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.util.NavLog;

import app.navi.camera.SequenceHolder;
import app.navi.camera.TileRenderer;
import app.navi.camera.AnnotatedPoint;
import app.navi.camera.RequestParamsImpl;
import app.navi.camera.RgCallbackImpl;
import app.navi.camera.EyeInfo;
import app.navi.camera.WaypointLabels;
import app.nav.guidance.model.RouteGuidanceJniWrapper;
import app.nav.guidance.model.LaneInfo;
import app.nav.guidance.model.EnlargeMap;
import app.nav.guidance.model.DownloadEnlargeMap;
import app.nav.guidance.model.NavStatus;
import app.nav.guidance.model.CameraInfo;
import app.nav.guidance.model.DestinationInfo;
import app.navi.engine.guidance.data.model.RouteEvent;
import app.nav.guidance.model.GpsPoint;
import app.map.marker.watcher.NavConfig;
import app.map.marker.watcher.RoutePlanDescriptor;
import app.navi.engine.route.model.RoutePoint;
import app.navi.engine.route.model.RouteData;
import app.navi.engine.route.model.RoutePoint2;
import map.gesture.GeoUtils;
import nav.telemetry.events.NavOmegaReporter;
import nav.telemetry.events.NaviFeatureFlags;
import navi.route.dynamic.NavigationGlobal;
import navi.model.NaviInfo;
import navi.model.NameHolder;
import app.navi.log.util.AppLog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class NavigationWrapperV2 extends RgCallbackImpl {

    /**
     * Cameras announced through addCameraCallback, kept so the same camera is not announced twice.
     * contains and remove rely on EyeInfo equality, so removeCamera rebuilds an equal object from
     * the same native fields. The list is cleared on switchRoute, removeRoute and notifyWayOut, so
     * cameras on the new route are announced again.
     */
    public ArrayList<EyeInfo> eyeInfoArrayList = new ArrayList<>();
    public NavCallback callback;
    /**
     * Created with the wrapper and not reassigned in this class. Several methods still guard
     * against it being null and then return a fallback: -1, null, 0 or false.
     */
    public RouteGuidanceJniWrapper navEngine = new RouteGuidanceJniWrapper();
    /**
     * Running guidance event: handleDestination writes distance, time and type into it, and
     * handleIntersection feeds every intersection item to update(). updateGpsPoint and
     * updateGpsPointNoAngle return copies of it, so later callbacks do not change a result already
     * handed out.
     */
    public RouteEvent guidanceState;
    /**
     * One NavStatus reused by every updateGpsPoint call. A caller that keeps the returned object
     * will see it overwritten by the next fix.
     */
    public NavStatus guidanceResult;
    /**
     * Last fix passed to updateGpsPoint. setRoute changes it in place for request types 6 and 8,
     * and refreshGuidance uses it when called with a null point.
     */
    public GpsPoint lastGpsPoint;
    /**
     * Set by markUpdating and cleared by resetUpdating and stopNavigation. No method in this class
     * reads it.
     */
    public boolean updating = false;

    /**
     * Traffic section currently shown. handleTrafficSection compares each update against it to
     * tell a moved section from a refresh of the same one.
     */
    public NavTrafficSection navTrafficSection;

    /**
     * Route id for which the traffic-restriction toast was last sent. startNavigation skips the
     * check while the current route id equals it, so each route id gets at most one toast in a
     * row.
     */
    public long restrictRouteId = 0L;

    /**
     * Snapshot of an off-route event handed to callback.onEventInfo. wayOutKind is 1 by default
     * and becomes 111 when the engine reports yaw type 1. If the engine gives no last bound
     * position, the fields keep these defaults and zeros.
     */
    public static class WayOutInfo {
        public GeoPoint position = new GeoPoint();
        public long coorIndex;
        public long bindTimestamp;
        public long timestampSec;
        public int toastBehavior = 0;
        public int mainSideYaw = 0;
        public int wayOutKind = 1;
    }

    /**
     * Holds the route accepted by setRoute. The drawer takes session.route as its render context
     * for enlarged maps and download jobs, and notifyArrivePass takes its route id from it. The
     * cameras list is never filled in this class.
     */
    public class RouteSession {

        public RouteData route;
        public ArrayList<CameraInfo> cameras = new ArrayList<>();
    }

    /**
     * Copied from the last route that setRoute accepted. getOrCreateRoute stamps these endpoints,
     * via points, request type and index onto each candidate route it builds, so all cached
     * descriptors share one trip definition.
     */
    public RoutePoint startPoint;
    public RoutePoint endPoint;
    public List<RoutePoint2> viaPoints = new ArrayList<>();
    public int routeReqType;
    public long routeIndex;
    /**
     * Descriptors for the current and candidate routes. getOrCreateRoute appends to it,
     * cacheRoutes clears and rebuilds it, and reportRouteSwitch reads its old size before each
     * rebuild.
     */
    public List<RoutePlanDescriptor> routeList = new ArrayList<>();
    public RouteSession session;

    /**
     * Creates the renderer for waypoint labels and the two guidance holders up front, so callbacks
     * that write guidanceState never see null. The NavCallback is not set here: setCallback must
     * be called before the engine can report anything.
     */
    public NavigationWrapperV2(WaypointLabels waypointLabels, CarNavEngine callback) {
        this.drawer = new TileRenderer(waypointLabels);
        this.guideCallback = callback;

        this.guidanceState = new RouteEvent();
        this.guidanceResult = new NavStatus();
    }

    /**
     * Gives the existing renderer a new label context instead of making a new renderer, so state
     * inside the drawer is kept.
     */
    public void attachRenderer(WaypointLabels waypointLabels) {
        this.drawer.setContext(waypointLabels);
    }

    @Override
    public void finalize() {
        super.finalize();
        return;
    }

    /**
     * Stores the app listener and registers this wrapper as the engine's callback sink in one
     * step. Until it runs, the engine has no way to reach the RGCallback_* handlers.
     */
    public synchronized void setCallback(NavCallback callbackv2) {
        this.callback = callbackv2;
        this.navEngine.setCallback(this);
    }

    public void setGuideCallback(CarNavEngine callback) {
        this.guideCallback = callback;
    }

    /**
     * Only advances the engine's simulation tick counter. The engine is not destroyed here; reset
     * does that.
     */
    public void releaseEngine() {
        if (this.navEngine != null) {
            this.navEngine.simTickCountIncrease();
        }
    }

    public void markUpdating() {
        this.updating = true;
    }

    public synchronized void resetUpdating() {
        this.updating = false;
    }

    /**
     * Returns 0 without touching state when the route is null, has no response, or has a status
     * other than 1. Otherwise it records the trip metadata and opens a new session before any
     * engine call. Type 11 stops there, so the route is recorded but never given to the engine.
     * Type 2 first clears the intersection id, so the next GPS update fetches it again from the
     * engine.
     */
    public synchronized int setRoute(RouteData route, int routeSetType) {
        if (route == null || route.response == null || route.status != 1)
            return 0;

        startPoint = route.getStartPoint();
        endPoint = route.getEndPoint();
        viaPoints = route.getViaPoints();
        routeReqType = route.getRouteReqType();
        routeIndex = route.routeIndex;

        route.setNavigationWrapper(this);
        session = new RouteSession();
        session.route = route;

        if (routeSetType == 11) {
            return 0;
        }
        if (routeSetType == 2) {
            guidanceState.intersection = 0;
        }
        // The main-side flag is true when the route's value is above the first confidence
        // threshold or at or below the second one, and false in the band between them.
        boolean isMainSide = route.getMainSideValue() > NaviFeatureFlags.getMainSideConfidence1() || route.getMainSideValue() <= NaviFeatureFlags.getMainSideConfidence2();

        // Hands the raw navigation data to the engine. Its return value becomes setRoute's result,
        // except that the early exits above return 0.
        int result = navEngine.setNavData(route.navData, route.navDataSize, route.routeIndex, route.navDataType, isMainSide);
        HWLog.c(1, "hw", "in setRoute this.routeReqType= " + this.routeReqType);

        // For request types 6 and 8, when a fix is already known, guidance restarts from that fix.
        // The point is moved to the start of the new shape (coordinate index 0, offset 0), a
        // negative speed is clamped to 0, and openVoice is called with kind 2 for type 6 or kind 9
        // for type 8. The stored GpsPoint is changed in place, so whoever passed it to
        // updateGpsPoint sees the reset too.
        if ((this.routeReqType == 6
                || this.routeReqType == 8)
                && lastGpsPoint != null) {
            HWLog.c(1, "hw", "from point = " + lastGpsPoint.point.toString());
            lastGpsPoint.coorIdx = 0;
            lastGpsPoint.shapeOffset = 0;
            lastGpsPoint.speed = lastGpsPoint.speed < 0 ? 0 : lastGpsPoint.speed;
            lastGpsPoint.heading = lastGpsPoint.speed < 0 ? 0 : lastGpsPoint.heading;
            switch (this.routeReqType) {
                case 6:
                    navEngine.openVoice(lastGpsPoint, 2);
                    break;

                case 8:
                    navEngine.openVoice(lastGpsPoint, 9);
                    break;
            }
        }
        return result;
    }

    /**
     * A null point does nothing. Otherwise it checks the engine version, refreshes engine
     * parameters and guide type, clamps the point, may send the restriction toast once, and then
     * asks the engine to start guidance through refreshGuidance.
     */
    public synchronized void startNavigation(GpsPoint point) {

        if (point == null) {
            return;
        }

        // A version other than expectedEngineVersion is only reported; navigation goes on either
        // way.
        int version = navEngine.getNavVersion();
        if (expectedEngineVersion != version) {
            NavOmegaReporter.reportNavVersionComp(version, expectedEngineVersion);
        }

        navEngine.updateApolloPara();
        // The guide type follows the global navigation status, so it must be set before
        // refreshGuidance opens voice guidance.
        navEngine.setGuideType(NavigationGlobal.getNavigationStatus());

        HWLog.c(1, "hw", "passNavMode=" + SequenceHolder.sequence);

        // At coordinate index 0, a negative shape offset is clamped to 0. Example: coorIdx 0 and
        // shapeOffset -3 become offset 0; coorIdx 4 with offset -3 is left alone.
        if (point.coorIdx == 0 && point.shapeOffset < 0) {
            point.shapeOffset = 0;
        }

        long routeId = getCurrentRouteId();
        // Runs only when the restriction feature is on and this route id has not been handled yet.
        // The id is stored before the toast text is fetched, so a null text still marks the route
        // as handled and no retry happens.
        if (NaviFeatureFlags.isRouteSearchRestrictEnabled() && this.restrictRouteId != routeId) {
            if (isRestrictedRoute()) {
                this.restrictRouteId = routeId;
                final String text =
                        navEngine.getToastInfo(routeId, RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue());
                logEvent("startNav", "toastText=" + text);
                if (this.callback != null && text != null) {
                    this.callback.onMessage(RGToastKindEnum_t.ToastKind_TrafficRestriction.swigValue(), text);
                }
            }
        }

        refreshGuidance(point);
    }

    /**
     * Passes the fix to the engine, with statusCodePtr going through to setGpsPoint. It then
     * builds the shared result from the matched point and a copy of guidanceState, fills gaps from
     * the engine's last intersection, publishes the position to global state, and fires onFinished
     * when offRoute is 0. A null point returns null and leaves lastGpsPoint unchanged.
     */
    public synchronized NavStatus updateGpsPoint(GpsPoint point, @NonNull int[] statusCodePtr) {

        if (point == null)
            return null;

        lastGpsPoint = point;
        HWLog.c(1, "navsdk", " -[updateGpsPoint: " + point.toLogString() + "]");

        // The trace key is stored globally and later embedded in every TTS report sent from
        // RGCallback_VoiceHappen.
        NavigationGlobal.lastTraceKey = point.toDebugString();
        NavigationGlobal.lastUpdateTime = point.timestamp;

        guidanceResult.gpsPoint = navEngine.setGpsPoint(point, statusCodePtr);

        // If copy() throws, routeEvent keeps whatever the previous call put there.
        try {
            this.guidanceResult.routeEvent = this.guidanceState.copy();
        } catch (CloneNotSupportedException cloneNotSupportedException) {
            cloneNotSupportedException.printStackTrace();
        }

        // When the copied event has no intersection id or an empty outgoing road name, the
        // engine's last intersection info fills in id, distance, remaining distance, remaining
        // time and road name. If the id is still 0 afterwards, that is only logged.
        if (this.guidanceResult.routeEvent != null &&
                (this.guidanceResult.routeEvent.intersection == 0
                        || this.guidanceResult.routeEvent.outRoadName.length() == 0)) {
            RouteGuidanceJniWrapper.IntersectionInfo instance =
                    this.navEngine.getLastIntersectionInfo();
            if (instance != null) {
                this.guidanceResult.routeEvent.intersection = instance.intersectionId;
                this.guidanceResult.routeEvent.distance = instance.distanceToIntersection;
                this.guidanceResult.routeEvent.totalDistanceLeft = instance.distanceToDestination;
                this.guidanceResult.routeEvent.spare2 = instance.timeToDestination;
                this.guidanceResult.routeEvent.outRoadName = instance.roadName;
            }
            if (this.guidanceResult.routeEvent.intersection == 0)
                NavLog.log("mRouteGuidance.nextEventPoint.intersection==0");
        }

        NavConfig.setLastPosition(this.guidanceResult.gpsPoint.point);

        // A coordinate index of 0 or more means the engine matched the fix to the route. Only then
        // are the destination point, index and timestamps in NavigationGlobal updated; a negative
        // index leaves them as they were.
        if (this.guidanceResult.gpsPoint.coorIdx >= 0) {
            NavigationGlobal.destPoint = this.guidanceResult.gpsPoint.point;
            NavigationGlobal.dynamicTime = this.guidanceResult.gpsPoint.coorIdx;
            NavigationGlobal.startTime = point.timestamp;
            NavigationGlobal.routeStartTime = System.currentTimeMillis() / 1000;
        }

        // If the matched point has a zero longitude or latitude in E6 units, the raw input
        // coordinates are copied into the result instead.
        if ((this.guidanceResult.gpsPoint.point.getLongitudeE6() == 0)
                || (this.guidanceResult.gpsPoint.point.getLatitudeE6() == 0))
            this.guidanceResult.gpsPoint.point.setGeoPoint(point.point);

        // An offRoute value of 0 triggers the listener's onFinished. Any other value is only
        // logged.
        if (this.guidanceResult.gpsPoint.offRoute == 0) {
            this.callback.onFinished();
        } else {
            NavLog.logNavEvent("not On Road, matchedStatus == 1");
        }

        return this.guidanceResult;

    }

    /**
     * Result of the last no-angle update, kept for callers to read.
     */
    public NavStatus lastNoAngleResult = null;

    /**
     * Works like updateGpsPoint but for fixes with no heading. It builds a new NavStatus each call
     * instead of reusing guidanceResult, does not update lastGpsPoint, does not fill intersection
     * gaps and fires no listener. It only stores the index globally and keeps the result in
     * lastNoAngleResult.
     */
    public synchronized NavStatus updateGpsPointNoAngle(GpsPoint paramGpsPoint) {

        if (paramGpsPoint == null)
            return null;

        NavLog.setGpsPoint(
                "updateGpsPointNoGpsAngle: " + paramGpsPoint.toString());

        NavigationGlobal.lastTraceKey = paramGpsPoint.toDebugString();

        NavStatus localMapStatus = new NavStatus();

        logEvent("SetGPSPointNoGpsAngle", "point=" + paramGpsPoint.toString());

        localMapStatus.gpsPoint = this.navEngine.setGpsPointNoAngle(paramGpsPoint);

        try {
            localMapStatus.routeEvent = this.guidanceState.copy();
        } catch (CloneNotSupportedException localCloneNotSupportedException) {
            localCloneNotSupportedException.printStackTrace();
        }

        logEvent("SetGPSPointNoGpsAngle_return",
                "matchedSegmentIndex=" + localMapStatus.gpsPoint.coorIdx
                        + ", matchedStatus="
                        + localMapStatus.gpsPoint.offRoute);

        NavConfig.setLastPosition(localMapStatus.gpsPoint.point);
        NavigationGlobal.dynamicTime = localMapStatus.gpsPoint.coorIdx;

        this.lastNoAngleResult = localMapStatus;

        return localMapStatus;
    }

    /**
     * setEngineParam and setEngineState pass the int straight to setVpAccLimit and
     * setAvoidJamType. The method names do not match the engine calls, so check the engine method
     * before changing a caller.
     */
    public synchronized void setEngineParam(int state) {
        this.navEngine.setVpAccLimit(state);
    }

    public synchronized void setEngineState(int state) {
        this.navEngine.setAvoidJamType(state);
    }

    /**
     * setGuideType, setRouteFlag, setOptionFlag, setDisplayMode and setMapOption each pass one
     * value to a single engine setter and do nothing when the engine is null. setDriveMode has no
     * such guard.
     */
    public void setGuideType(int type) {
        if (this.navEngine != null)
            this.navEngine.setNaviMode(type);
    }

    public void setRouteFlag(boolean isChargeMode) {
        if (this.navEngine != null)
            this.navEngine.setRejectAvoidJam(isChargeMode);
    }

    public void setOptionFlag(boolean isNight) {
        if (this.navEngine == null)
            return;
        this.navEngine.setDayNightMode(isNight);
    }

    public void setDriveMode(boolean isDrive) {
        this.navEngine.setReadyToAddRouteCallback(isDrive);
    }

    public void setDisplayMode(int mode) {
        if (this.navEngine == null)
            return;

        this.navEngine.setRouteRequestOption(mode);
    }

    public void setMapOption(boolean isPreview) {
        if (this.navEngine != null)
            this.navEngine.setSimTickCountCallback(isPreview);
    }

    /**
     * Copies the route-position indices of each traffic icon into a native array the size of the
     * list and hands it over with that count. A null entry still takes its slot as an item with
     * default values. A null or empty list sends nothing, so earlier icons are not cleared that
     * way.
     */
    public void setTrafficIcons(long routeID, List<TrafficEventRoutePoint> icons) {
        if (this.navEngine != null && icons != null && icons.size() != 0) {
            RGTrafficIconPoint_tArray iconArray = new RGTrafficIconPoint_tArray(icons.size());

            RGTrafficIconPoint_t item;
            TrafficEventRoutePoint icon;

            for (int i = 0; i < icons.size(); i++) {
                item = new RGTrafficIconPoint_t();
                icon = icons.get(i);
                if (icon != null) {
                    item.setCoorIdx(icon.coorIdx);
                    item.setShapeOffset(icon.shapeOffset);
                }

                iconArray.setitem(i, item);
            }

            this.navEngine.setTrafficIconPoints(routeID, icons.size(), iconArray.cast());
        }
    }

    /**
     * Passes per-route ETA values to the engine for the given route id.
     */
    public synchronized void setRouteIndices(long routeId, int[] etaList) {
        if (this.navEngine == null) {
            return;
        }
        this.navEngine.updateTrafficEtas(routeId, etaList);
    }

    /**
     * Writes -1 into indexs[0] when either point is missing or there is no engine. Otherwise the
     * engine fills indexs itself. Callers must pass an array of length at least 1 and treat -1 in
     * slot 0 as failure.
     */
    public void computeRouteIndices(GeoPoint fromPoint, GeoPoint targetPoint, int fromIndex, int atIndex, int[] indexs) {

        if (fromPoint == null || targetPoint == null) {
            indexs[0] = -1;
            return;
        }

        if (this.navEngine != null) {
            this.navEngine.distanceOfTwoRoutePoints(fromPoint, targetPoint, fromIndex, atIndex,
                    indexs);
        } else {
            indexs[0] = -1;
        }
    }

    /**
     * Switches the engine's VP mode to the current global sequence and clears the updating flag.
     * The route and caches are kept.
     */
    public synchronized void stopNavigation() {
        this.navEngine.setVpMode(SequenceHolder.sequence);
        this.updating = false;
    }

    /**
     * Releases the renderer before destroying the engine. clearCaches calls init on the same
     * engine object.
     */
    public synchronized void reset() {
        this.drawer.release();
        this.navEngine.destroy();
    }

    public synchronized void clearCaches() {
        this.navEngine.init();
    }

    /**
     * Does nothing when the global sequence is 1. Otherwise it opens voice guidance at the given
     * point, or at lastGpsPoint when the point is null. Kind 8 is used when the restriction
     * feature is on and the current route counts as restricted, and kind 0 otherwise.
     */
    public void refreshGuidance(GpsPoint point) {
        if (SequenceHolder.sequence != 1) {
            if (NaviFeatureFlags.isRouteSearchRestrictEnabled() && isRestrictedRoute()) {
                this.navEngine.openVoice((point == null) ? this.lastGpsPoint : point, 8);
            } else {
                this.navEngine.openVoice((point == null) ? this.lastGpsPoint : point, 0);
            }
        }
    }

    /**
     * -1 stands for "no engine"; other values come from the engine's current route id.
     */
    public long getCurrentRouteId() {
        return (this.navEngine != null) ? this.navEngine.getCurRouteId() : -1L;
    }

    public List<Long> getRouteIds() {
        return (this.navEngine != null) ? this.navEngine.getCanRouteIds() : null;
    }

    public List<RoutePlanDescriptor> getRouteList() {
        return this.routeList;
    }

    /**
     * Returns the cached descriptor for a route id, or builds one when the engine still knows the
     * route. The valid ids are the candidate ids plus the current id; ids of 0 or less, unknown
     * ids, or a null display info give null. New routes get the stored endpoints, vias, request
     * type and index, and timeDifference is the absolute gap in remaining time from the current
     * route. Example: current 900 s, candidate 1020 s gives 120. Each new descriptor is appended
     * to routeList.
     */
    public RoutePlanDescriptor getOrCreateRoute(long paramLong) {
        if ((this.navEngine != null) && (paramLong > 0L)) {
            List<Long> localArrayList = this.navEngine.getCanRouteIds();
            if (localArrayList == null) {
                localArrayList = new ArrayList<>();
            }
            localArrayList.add(Long.valueOf(this.navEngine.getCurRouteId()));
            if (localArrayList.contains(Long.valueOf(paramLong))) {
                RoutePlanDescriptor localRouteMeta = null;
                Iterator localIterator = this.routeList.iterator();
                // Linear search by id. localRouteMeta is reset to null after each miss, so when
                // the loop ends without a break it is null.
                while (localIterator.hasNext()) {
                    localRouteMeta = (RoutePlanDescriptor) localIterator.next();
                    if (Long.valueOf(localRouteMeta.getRouteId()).longValue() == paramLong) {
                        break;
                    }
                    localRouteMeta = null;
                }
                if (localRouteMeta == null) {
                    RouteData localRoute = this.navEngine.getRouteDisplayInfo(paramLong);
                    if (localRoute == null) {
                        return localRouteMeta;
                    }
                    localRoute.setStartPoint(this.startPoint);
                    localRoute.setEndPoint(this.endPoint);
                    localRoute.setNavigationWrapper(this);
                    if ((this.viaPoints != null) && (this.viaPoints.size() > 0))
                        for (RoutePoint2 gbRoutePoint : this.viaPoints) {
                            localRoute.addViaPoint(gbRoutePoint); //设置经过的点
                        }
                    localRoute.setRouteReqType(this.routeReqType);
                    localRoute.routeIndex = this.routeIndex;
                    localRoute.timeDifference = Math.abs(getRouteTime(this.navEngine.getCurRouteId()) - getRouteTime(paramLong));  //计算时间差
                    localRouteMeta = new RoutePlanDescriptor(localRoute);
                    this.routeList.add(localRouteMeta);
                }
                return localRouteMeta;
            }
        }
        return null;
    }

    /**
     * Remaining time that the engine reports for that route id. getOrCreateRoute uses it for
     * timeDifference.
     */
    public long getRouteTime(long routeID) {
        return this.navEngine.getRemainTime(routeID);
    }

    /**
     * Despite the names, getRouteProgress returns the engine's traffic time (0 without an engine)
     * and getRouteLength returns its route type. reportRouteSwitch sends getRouteLength's value as
     * its first route field.
     */
    public int getRouteProgress(long routeID) {
        return this.navEngine != null ? this.navEngine.getTrafficTime(routeID) : 0;
    }

    public int getRouteLength(long routeID) {
        return this.navEngine.getRouteType(routeID);
    }

    /**
     * Engine version this wrapper expects; startNavigation reports a mismatch but does not refuse
     * to run.
     */
    private static final int expectedEngineVersion = 3068;

    public synchronized int getEngineStatus() {
        return this.navEngine.getDefaultStatus();
    }

    /**
     * True when the engine's passViaPoint call returns 0.
     */
    public boolean isStopped() {
        return this.navEngine.passViaPoint() == 0;
    }

    /**
     * Ready means an engine exists and its GPS health code is 0.
     */
    public boolean isEngineReady() {
        return this.navEngine != null && this.navEngine.getGpsHealth() == 0;
    }

    /**
     * getRouteInfo returns the next intersection and getRouteSummary the last one; both are null
     * without an engine. updateGpsPoint uses the last one to fill gaps.
     */
    public RouteGuidanceJniWrapper.IntersectionInfo getRouteInfo() {
        return this.navEngine != null ? this.navEngine.getNextIntersectionInfo() : null;
    }

    public RouteGuidanceJniWrapper.IntersectionInfo getRouteSummary() {
        return this.navEngine != null ? this.navEngine.getLastIntersectionInfo() : null;
    }

    public NameHolder getRouteMeta() {
        return this.navEngine != null ? this.navEngine.getMatchedRouteInfo() : null;
    }

    public List<RouteGuidanceJniWrapper.RouteMarker> getRouteSegments(long paramLong) {
        return this.navEngine.getRouteMarkers(paramLong);
    }

    public List<RouteGuidanceJniWrapper.RouteMarkerSection> getCameraInfos(long routeID) {
        return this.navEngine.getMarkerSections(routeID);
    }

    public List<GeoPoint> getRoutePoints() {
        return this.navEngine != null ? this.navEngine.getCurRouteMapPoints() : null;
    }

    public NavArrivedEventBackInfo getArriveInfo() {
        return this.navEngine != null ? this.navEngine.getArrivedEventInfo() : null;
    }

    public Map<String, Long> getRouteTimeMap() {
        if (this.navEngine == null) {
            return null;
        }
        return this.navEngine.getRouteTimeMap();
    }

    public boolean isRouteAvailable(long routeID) {
        return this.navEngine.isChargeRoute(routeID);
    }

    /**
     * Passes route bytes with their type and length to the engine as a new route. The info log
     * line is written whether the engine accepts the data or not.
     */
    public synchronized void avoidJam(byte[] bytes, int type, int length) {
        this.navEngine.addNewRouteData(bytes, type, length);
        AppLog.logInfo("动态避堵操作是否成功");
    }

    public RGGPSPoint_t getRouteGpsPoint(long routeId) {
        return this.navEngine.getRouteGpsPoint(routeId);
    }

    /**
     * Clears announced cameras before the engine changes route, so cameras on the newly chosen
     * route are announced again. removeRoute does the same with multiChooseRoute.
     */
    public synchronized void switchRoute(long routeId) {
        this.eyeInfoArrayList.clear();
        this.navEngine.chooseRoute(routeId);
    }

    public synchronized void removeRoute(long routeId) {
        this.eyeInfoArrayList.clear();
        this.navEngine.multiChooseRoute(routeId);
    }

    /**
     * Starts a new trace id before reporting and notifying, so log entries for the reroute that
     * follows carry the new id.
     */
    public void notifyWayOut(WayOutInfo info) {
        this.eyeInfoArrayList.clear();

        NavigationGlobal.setTraceId();
        NavOmegaReporter.reportOutwayStart(getCurrentRouteId());

        this.callback.onEventInfo(info);
    }

    /**
     * Handles engine behaviour events: off-route, arrival and enlarged-map downloads; hints are
     * ignored. Any exception is logged and swallowed, and the method returns 0 in every case, so
     * errors never reach the native caller.
     */
    @Override
    public int RGCallback_BehaviorHappen(RGBIInfo_t behavior) {
        try {
            if (RGBIKindEnum.RGBIKind_Outway == behavior.getInfoKind()) {
                logEvent("ACTION_OUT_WAY");
                // Off-route types 0 and 1 are stored as they come. Any other type is stored as 3,
                // unless NavConfig's speed-limit setting equals 1, in which case the raw type is
                // kept. Example: type 2 with a setting of 0 stores 3; with a setting of 1 it
                // stores 2.
                if (behavior.getInfoOutWay().getOutwayType().swigValue() == 1
                        || behavior.getInfoOutWay().getOutwayType().swigValue() == 0) {
                    NavigationGlobal.setOutwayType(behavior.getInfoOutWay().getOutwayType().swigValue());
                } else {
                    if (NavConfig.getSpeedLimit() != 1) {
                        NavigationGlobal.setOutwayType(3);
                    } else {
                        NavigationGlobal.setOutwayType(behavior.getInfoOutWay().getOutwayType().swigValue());
                    }
                }

                // With no last bound position, the event is still sent with the default position
                // and zero index and timestamps, and NavConfig is left as it was.
                WayOutInfo outInfo = new WayOutInfo();
                outInfo.wayOutKind = 1;

                if ((behavior.getInfoOutWay() == null) ||
                        (behavior.getInfoOutWay().getLastBindPos() == null) ||
                        (behavior.getInfoOutWay().getLastBindPos().getRouteMapPos() == null)) {

                    HWLog.c(1, "nv", "wayout lastpos == null");

                } else {

                    // Converts the engine's pixel coordinates to a GeoPoint and mirrors the bind
                    // position, index, timestamps, toast behaviour and yaw type into NavConfig's
                    // static fields, where other code reads the last known binding. Yaw type 1
                    // marks the event as kind 111.
                    RGGeoPoint_t pos = behavior.getInfoOutWay().getLastBindPos()
                            .getRouteMapPos().getGeoPoint();

                    outInfo.position = GeoUtils.fromPixel(pos.getLng(), pos.getLat());
                    outInfo.coorIndex = behavior.getInfoOutWay().getLastBindPos()
                            .getRouteMapPos().getCoorIdx();
                    outInfo.bindTimestamp = behavior.getInfoOutWay().getLastBindPos()
                            .getTimestamp();
                    outInfo.timestampSec = System.currentTimeMillis() / 1000;
                    outInfo.toastBehavior =
                            behavior.getInfoOutWay().getToastBehavior();
                    outInfo.mainSideYaw = behavior.getInfoOutWay().getMainSideYaw();
                    NavConfig.lastPosition = GeoUtils
                            .fromPixel(pos.getLng(), pos.getLat());

                    NavConfig.lastBindCoorIndex = behavior.getInfoOutWay().getLastBindPos().getRouteMapPos().getCoorIdx();
                    NavConfig.lastBindTimestamp =
                            behavior.getInfoOutWay().getLastBindPos().getTimestamp();
                    NavConfig.lastRecalcTime = System.currentTimeMillis() / 1000;
                    NavConfig.lastIndex = behavior.getInfoOutWay().getToastBehavior();
                    NavConfig.lastYawType = behavior.getInfoOutWay().getMainSideYaw();
                    if (NavConfig.lastYawType == 1) {
                        outInfo.wayOutKind = 111;
                        HWLog.c(1, "nv", "wayout from parallel");
                    }
                }
                notifyWayOut(outInfo);
            } else if (RGBIKindEnum.RGBIKind_Arrive == behavior.getInfoKind()) {
                // Arrival with no details calls onArrived(null). Otherwise the original, matched
                // and destination points are converted and packed with the stop number and current
                // route id. A terminal arrival goes to onArrived; an intermediate stop goes to
                // notifyArrivePass, which drops it when destNo is negative or no session route
                // exists.
                RGBIArrvie_t arrvieInfo = behavior.getInfoArrive();
                if (arrvieInfo == null) {
                    logEvent("arrvieInfo==null");
                    this.callback.onArrived(null);
                } else {
                    int destNo = (int) arrvieInfo.getDestNo();
                    GeoPoint originalPoint = GeoUtils.fromPixel(arrvieInfo.getOriginalPoint().getLng(), arrvieInfo.getOriginalPoint().getLat());
                    GeoPoint matchedPoint = GeoUtils.fromPixel(arrvieInfo.getMatchedPoint().getLng(), arrvieInfo.getMatchedPoint().getLat());
                    GeoPoint destPoint = GeoUtils.fromPixel(arrvieInfo.getDestPoint().getLng(), arrvieInfo.getDestPoint().getLat());
                    NavArrivedEventBackInfo arriveInfo = new NavArrivedEventBackInfo();
                    arriveInfo.setOriginalPoint(originalPoint);//原始
                    arriveInfo.setMatchedPoint(matchedPoint);//匹配
                    arriveInfo.setDestPoint(destPoint);
                    arriveInfo.setDestNo(destNo);//第几个停靠点
                    arriveInfo.setRouteId(String.valueOf(getCurrentRouteId()));
                    arriveInfo.setCallBackType(0);
                    if (arrvieInfo.getIsTerminal()) {
                        logEvent("ACTION_ARRIVED_DESTINATION");
                        this.callback.onArrived(arriveInfo);
                    } else {
                        logEvent("ACTION_ARRIVING_PASS", "passPointIndex=" + destNo);
                        notifyArrivePass(arriveInfo);
                    }
                }
            } else if (RGBIKindEnum.RGBIKind_Hint == behavior.getInfoKind()) {

            } else if (RGBIKindEnum.RGBIKind_DownloadEnlargeMap == behavior.getInfoKind()) {
                // Queues two drawing jobs, arrow and background image, both anchored at the map's
                // point, against the session route. The drawer fetches and renders them.
                EnlargeMap enlargeMap =
                        DownloadEnlargeMap.fromInfo(behavior.getInfoDownloadEnlargeMap());
                logEvent("ACTION_DOWNLOADENLARGEMAP", "arrow=" + enlargeMap.arrowPicUrl
                        + ", background=" + enlargeMap.bkPicUrl);

                AnnotatedPoint[] jobs = new AnnotatedPoint[2];
                jobs[0] = new AnnotatedPoint();
                jobs[0].title = enlargeMap.arrowPicUrl;
                jobs[0].point = enlargeMap.point;
                jobs[1] = new AnnotatedPoint();
                jobs[1].title = enlargeMap.bkPicUrl;
                jobs[1].point = enlargeMap.point;
                this.drawer.drawJobs(this.session.route, jobs);
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * Stores the device model, decoded from bytes with the platform default charset, before
     * anything else, so it is recorded even when no listener is set. After that, nothing is
     * dispatched unless both guideCallback and callback are present. Traffic-button items are
     * ignored, and any exception is logged and 0 returned.
     */
    @Override
    public int RGCallback_DisplayHappen(RGDIInfo_t displayInfo,
                                        byte[] deviceModel, RGDisplayItemHappenKind happenKind) {
        try {
            String deviceType = "";
            if (deviceModel != null && deviceModel.length > 0) {
                deviceType = new String(deviceModel);
                NavConfig.setDeviceModel(deviceType);
            }

            if (this.guideCallback == null || this.callback == null) {
                return 0;
            }
            if (RGDIKindEnum.RGDIKind_Marker.equals(displayInfo.getInfoKind())) {
                // Marker text arrives as a native wide string and is read up to RG_MAX_SIZE_MSG
                // characters.
                String message = RouteGuidanceJniWrapper.readWideString(
                        displayInfo.getInfoDIMarker().getMsg(), swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                this.guideCallback.onRoutePoint(displayInfo.getInfoDIMarker().getTargetPos(),
                        message, happenKind);
            } else if (RGDIKindEnum.RGDIKind_Camera.equals(displayInfo.getInfoKind())) {
                handleCamera(displayInfo, happenKind);

            } else if (RGDIKindEnum.RGDIKind_Hint.equals(displayInfo.getInfoKind())) {
                handleParallelHint(displayInfo, happenKind);

            } else if (RGDIKindEnum.RGDIKind_Intersection.equals(displayInfo.getInfoKind())) {
                handleIntersection(displayInfo, happenKind);

            } else if (RGDIKindEnum.RGDIKind_EnlargeMap.equals(displayInfo.getInfoKind())) {
                handleEnlargeMap(displayInfo, happenKind);

            } else if (RGDIKindEnum.RGDIKind_Destination.equals(displayInfo.getInfoKind())) {
                handleDestination(displayInfo, happenKind);

            } else if (RGDIKindEnum.RGDIKind_Lane.equals(displayInfo.getInfoKind())) {
                handleLane(displayInfo, happenKind);

            } else if (RGDIKindEnum.RGDIKind_SpeedIcon.equals(displayInfo.getInfoKind())) {
                handleSpeedIcon(displayInfo, happenKind);

            } else if (RGDIKindEnum.RGDIKind_TrafficBtnIcon.equals(displayInfo.getInfoKind())) {
            } else if (RGDIKindEnum.RGDIKind_QRPay.equals(displayInfo.getInfoKind())) {
                handleQRPay(happenKind, displayInfo);
            } else if (RGDIKindEnum.RGDIKind_Camera_V2.equals(displayInfo.getInfoKind())) {
                handleCameraV2(displayInfo, happenKind);
            } else if (RGDIKindEnum.RGDIKind_LimitSpeedSection_Camera.equals(displayInfo.getInfoKind())) {
                handleLimitSpeedCamera(displayInfo, happenKind);
            } else if (RGDIKindEnum.RGDIKind_TrafficSection.equals(displayInfo.getInfoKind()))
                handleTrafficSection(displayInfo, happenKind);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * Show stores the section and sends code 0. Hide clears it and sends code 2 with the incoming
     * section. An update whose start or end index differs from the stored section replaces it and
     * sends code 0; otherwise it sends code 1. An update with nothing stored is ignored. Example:
     * stored 120–180, update 120–200 gives code 0 and the new section is stored; update 120–180
     * gives code 1.
     */
    private void handleTrafficSection(RGDIInfo_t displayInfo, RGDisplayItemHappenKind happenKind) {
        RGDITrafficSection_t trafficSectionJNI = displayInfo.getInfoDITrafficSection();
        if (trafficSectionJNI == null) {
            return;
        }
        RGMapRoutePoint_t startPos = trafficSectionJNI.getStartPos();
        RGMapRoutePoint_t endPos = trafficSectionJNI.getEndPos();
        int leftDistance = trafficSectionJNI.getLeftDistance();
        int leftTime = trafficSectionJNI.getLeftTime();
        NavTrafficSection trafficSection = new NavTrafficSection();
        trafficSection.setDistance(leftDistance);
        trafficSection.setTime(leftTime);
        trafficSection.setStartNum(startPos.getCoorIdx());
        trafficSection.setEndNum(endPos.getCoorIdx());

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == happenKind) {
            logEvent("addBlockCallBack");
            navTrafficSection = trafficSection;
            this.callback.onTrafficSection(0, navTrafficSection);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == happenKind) {
            logEvent("hideBlockCallBack");
            navTrafficSection = null;
            this.callback.onTrafficSection(2, trafficSection);
        }
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == happenKind && navTrafficSection != null)
            if (trafficSection.getStartNum() != navTrafficSection.getStartNum() || trafficSection.getEndNum() != navTrafficSection.getEndNum()) {
                logEvent("selfAddBlockCallBack");
                navTrafficSection = trafficSection;
                this.callback.onTrafficSection(0, navTrafficSection);
            } else {
                this.callback.onTrafficSection(1, trafficSection);
            }
    }

    /**
     * Show sends the link id as text to onVoice, or an empty string when any part of the chain is
     * missing. Hide calls onNavStart. Updates do nothing.
     */
    private void handleQRPay(RGDisplayItemHappenKind happenKind,
                             RGDIInfo_t displayInfo) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == happenKind) {
            logEvent("ACTION_SHOW_QRPAY_ICON", "displayQRPay called on show");
            final String payHintMsg =
                    (displayInfo != null && displayInfo.getInfoQRPay() != null
                            && displayInfo.getInfoQRPay().getLinkId() != null)
                            ? displayInfo.getInfoQRPay().getLinkId().toString()
                            : "";
            this.callback.onVoice(payHintMsg);
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == happenKind) {
            logEvent("ACTION_HIDE_QRPAY_ICON", "displayQRPay called on hide");
            this.callback.onNavStart();
        }
    }

    /**
     * Builds a NavSpeedInfo on every call. Show calls onSpeedUpdate but only logs when either
     * status flag changed. Hide logs and calls onNavEnd. Updates reach no listener, but the
     * analytics block below still runs for them.
     */
    private void handleSpeedIcon(RGDIInfo_t displayInfo,
                                 RGDisplayItemHappenKind happenKind) {
        RGDISpeedIcon_t speedIcon = displayInfo.getInfoSpeedIcon();
        int gpsSpeed = speedIcon.getGpsSpeed();
        int speedIconKind = speedIcon.getSpeedIconKind().swigValue();
        long linkId = speedIcon.getLinkId().longValue();
        int averageSpeed = (int) speedIcon.getAverageSpeed();
        int averSpeedIconKind = speedIcon.getAverSpeedIconKind().swigValue();
        float remanentDistance = speedIcon.getRemanentDistance();
        NavSpeedInfo res = new NavSpeedInfo();
        res.setGpsSpeed(gpsSpeed);
        res.setSpeedIconKind(speedIconKind);
        res.setAverageSpeed(averageSpeed);
        res.setAverSpeedIconKind(averSpeedIconKind);
        res.setRemanenDistance(remanentDistance);

        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == happenKind) {
            this.callback.onSpeedUpdate(res);
            if (displayInfo.getInfoSpeedIcon().getStatusChanged()
                    || (displayInfo.getInfoSpeedIcon().getAverSpeedStatusChanged())) {
                logEvent("ACTION_SHOW_SPEED_ICON", "speed=" + gpsSpeed + "speedIconKind=" + speedIconKind
                        + " averageSpeed: " + averageSpeed + " averSpeedIconKind: "
                        + averSpeedIconKind + " remanenDistance: " + remanentDistance);
            }
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == happenKind) {
            logEvent("ACTION_HIDE_SPEED_ICON", "speed=" + gpsSpeed + "speedIconKind=" + speedIconKind
                    + " averageSpeed: " + averageSpeed + " averSpeedIconKind: " + averSpeedIconKind
                    + " remanenDistance: " + remanentDistance);
            this.callback.onNavEnd();
        }

        // Reported only while the global navigation status is 1 and the limit status changed. The
        // "userid" key carries the SDK version, and the time is local time in yyyyMMdd HH:mm:ss.
        if ((NavigationGlobal.getNavigationStatus() == 1)
                && displayInfo.getInfoSpeedIcon().getStatusChanged()) {
            // 限速提示状态改变时
            Map<String, Object> omegaInfo = new HashMap<>();
            omegaInfo.put("userid", NavConfig.getSdkVersion());
            omegaInfo.put("orderid", NavigationGlobal.getOrderId());
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            Date now = new Date();
            String cTime = sDateFormat.format(now);
            omegaInfo.put("time", cTime);
            omegaInfo.put("speedboard_status", speedIconKind);
            omegaInfo.put("linkid", linkId);
            omegaInfo.put("speed", gpsSpeed);
            long linkSpeed = displayInfo.getInfoSpeedIcon().getLinkSpeed();
            omegaInfo.put("speedClass", (int) linkSpeed);

            NavOmegaReporter.trackEvent("map_navigation_speedboard_change", omegaInfo);
        }
    }

    /**
     * laneShowing gates the hide path so a hide without a show is ignored. laneFlag holds the flag
     * of the lane set last sent, used to drop repeated updates.
     */
    public boolean laneShowing = false;

    public String laneFlag = null;

    /**
     * Show always sends the lane info and stores its flag. An update is sent only when a flag is
     * stored and the new flag differs; with no stored flag it is logged and dropped. Hide runs
     * only after a show, calls onRecalculating and resets both fields. Example: show flag A,
     * update A (dropped), update B (sent and stored).
     */
    private void handleLane(RGDIInfo_t displayInfo,
                            RGDisplayItemHappenKind happenKind) {
        LaneInfo laneInfo;
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == happenKind) {
            RGDILane_t lane = displayInfo.getInfoDILane();
            laneShowing = true;

            laneInfo = LaneInfo.fromLane(lane);
            laneFlag = laneInfo.flag;

            if (NaviFeatureFlags.isVoiceUploadEnabled() && (NavigationGlobal.getNavigationStatus() == 1)) {
                NavOmegaReporter.reportMapTriggerDispSw(1, laneInfo.toLogString());
            }

            logEvent("ACTION_SHOW_LANE", "lane=" + laneInfo.toString());
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate == happenKind) {
            laneInfo = LaneInfo.fromLane(displayInfo.getInfoDILane());

            // 避免重复提示
            if (laneFlag != null && !laneFlag.equals(laneInfo.flag)) {
                laneFlag = laneInfo.flag;
                logEvent("ACTION_UPDATE_LANE", "lane=" + laneInfo.toString());

                if (NaviFeatureFlags.isVoiceUploadEnabled() && (NavigationGlobal.getNavigationStatus() == 1)) {
                    NavOmegaReporter.reportMapTriggerDispSw(1,
                            laneInfo.toLogString());
                }
            } else {
                if (laneFlag == null) {
                    logEvent("ACTION_UPDATE_LANE", "mLaneFlag=null");
                }
                return;
            }
        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == happenKind && laneShowing) {
            logEvent("ACTION_HIDE_LANE");
            this.callback.onRecalculating();
            laneShowing = false;
            laneFlag = null;
            return;
        } else {
            return;
        }

        this.callback.onLaneInfo(laneInfo);
    }

    /**
     * Stores the engine's distance and time to target in guidanceState and sets type 1. The
     * listener hears about it only when DestinationInfo.fromInfo returns something other than
     * NONE.
     */
    private void handleDestination(RGDIInfo_t displayInfo,
                                   RGDisplayItemHappenKind happenKind) {
        this.guidanceState.totalDistanceLeft = displayInfo.getDistanceOfVehicleToTarget();
        this.guidanceState.spare2 = displayInfo.getTimeOfVehicleToTarget();
        this.guidanceState.type = 1;
        DestinationInfo instance = DestinationInfo.fromInfo(displayInfo);
        if (instance != DestinationInfo.NONE) {
            this.callback.onGuideInfo(instance);
        }
        if (displayInfo.getInfoDIDest().getNeedAccount()) {
            String etaSource;
            if (RGEtaCalTypeEnum.RG_ETA_CAL_SDK == displayInfo.getInfoDIDest().getCalEtaType())
                etaSource = "SDK";
            else {
                etaSource = "Traffic";
            }
            Map omegaInfo = new HashMap<>();
            omegaInfo.put("userid", NavConfig.getSdkVersion());
            omegaInfo.put("orderid", NavigationGlobal.getOrderId());
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd HH:mm:ss");
            Date now = new Date();
            String cTime = sDateFormat.format(now);
            omegaInfo.put("time", cTime);
            // Remaining time in seconds becomes minutes and distance in metres becomes kilometres.
            // Example: 1800 s and 12500 m give ETA 30.0 and EDA 12.5.
            float eta = this.guidanceState.spare2 / 60F;
            float eda = this.guidanceState.totalDistanceLeft / 1000F;
            omegaInfo.put("ETA", eta);
            omegaInfo.put("EDA", eda);
            omegaInfo.put("ETA_Source", etaSource);
            NavLog.log("displayHappenDestination: ETA=" + eta + ",EDA=" + eda + "ETA_Source=" + etaSource);
        }
    }

    /**
     * Set after a show even when rendering failed, so the next hide still calls onReroute.
     */
    public boolean enlargeShowing = false;

    /**
     * Show logs, optionally reports, renders the enlarged junction map and marks it shown. Hide
     * acts only when a show came first, then calls onReroute and clears the flag. Updates do
     * nothing.
     */
    private void handleEnlargeMap(RGDIInfo_t displayInfo,
                                  RGDisplayItemHappenKind happenKind) {
        if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow == happenKind) {
            EnlargeMap enlarge =
                    EnlargeMap.fromEnlargeMap(displayInfo.getInfoDIEnlargeMap());
            logEvent("ACTION_SHOW_ENLARGEMENT", "arrow=" + enlarge.arrowPicUrl + ", background="
                    + enlarge.bkPicUrl);

            if (NaviFeatureFlags.isVoiceUploadEnabled() && (NavigationGlobal.getNavigationStatus() == 1)) {
                NavOmegaReporter.reportMapTriggerDispSw(2, "pattern=" + enlarge.bkPicUrl + "||arrow=" + enlarge.arrowPicUrl);
            }

            showEnlargeMap(enlarge);

            this.enlargeShowing = true;

        } else if (RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide == happenKind && this.enlargeShowing) {

            logEvent("ACTION_HIDE_ENLARGEMENT");

            this.callback.onReroute();

            this.enlargeShowing = false;
        }
    }

    public TileRenderer drawer;

    /**
     * Does nothing without a map or an active session. renderPair fills both slots; only when it
     * returns true are they stacked, the first bitmap as the bottom layer and the second above it,
     * with zero insets so both fill the same bounds.
     */
    private void showEnlargeMap(EnlargeMap enlarge) {
        if (enlarge == null || this.session == null) {
            return;
        }

        Bitmap[] bitmaps = new Bitmap[2];
        boolean result = this.drawer.renderPair(this.session.route, enlarge, bitmaps);

        if (result) {

            Drawable[] drawables = new Drawable[2];
            drawables[0] = new BitmapDrawable(bitmaps[0]);
            drawables[1] = new BitmapDrawable(bitmaps[1]);
            LayerDrawable layerDrawable = new LayerDrawable(drawables);
            layerDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerDrawable.setLayerInset(1, 0, 0, 0, 0);

            this.callback.showIcon(layerDrawable);
        }
    }

    public CarNavEngine guideCallback;

    /**
     * On show, the new-intersection ids are cut at the first 0, since later entries are not valid,
     * and passed on as route ids. Example: [5, 9, 0, 7] gives [5, 9]; a leading 0 or an empty
     * array gives null. The guide attribute then picks highway entry, highway exit, or
     * onNavMessage(null). Hide clears the route ids. guidanceState.update runs even when
     * guideCallback is null.
     */
    private void handleIntersection(RGDIInfo_t displayInfo,
                                    RGDisplayItemHappenKind happenKind) {
        RGDIIntersection_t interSection = displayInfo.getInfoDIIntersection();
        RGGuideAttrInfo_t guideAttrInfo_t = interSection.getGuideAttrInfo();
        if (this.guideCallback != null) {
            String message;
            if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                long[] routeIds = null;
                long[] newIntersections = interSection.getNewIntersections();
                int intersectionNewCount = newIntersections != null ?
                        newIntersections.length : 0;
                if (intersectionNewCount > 0) {
                    // only the entries before the first 0 are valid
                    for (int i = 0; i < intersectionNewCount; i++) {
                        if (newIntersections[i] == 0) {
                            intersectionNewCount = i;
                            break;
                        }
                    }
                    if (intersectionNewCount > 0) {
                        routeIds = new long[intersectionNewCount];
                        System.arraycopy(newIntersections, 0, routeIds, 0, intersectionNewCount);
                    }
                }
                this.guideCallback.setRouteIds(routeIds);
                if (guideAttrInfo_t.getGuideAttr().swigValue()
                        == RGGuideAttrEnum.RG_GUIDE_ATTR_ENTRY.swigValue()) {
                    this.guideCallback.onNavMessage(guideAttrInfo_t.getSerialNumber());
                    message = "onHighWayEntry guideAttrInfo_t.getGuideAttr().swigValue()="
                            + guideAttrInfo_t.getGuideAttr().swigValue();
                } else if (guideAttrInfo_t.getGuideAttr().swigValue()
                        == RGGuideAttrEnum.RG_GUIDE_ATTR_EXIT.swigValue()) {
                    this.guideCallback.onHighwayExit(guideAttrInfo_t.getSerialNumber());
                    message = "onHighWayExit guideAttrInfo_t.getGuideAttr().swigValue()="
                            + guideAttrInfo_t.getGuideAttr().swigValue();
                } else {
                    this.guideCallback.onNavMessage((String) null);
                    message = "onHighWayHide";
                }
                NavLog.log(message);
            } else if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                this.guideCallback.setRouteIds((long[]) null);
            }
        }
        this.guidanceState.update(displayInfo);
    }

    /**
     * Called before cacheRoutes, so routeList still holds the previous set. allgRouteCount is the
     * candidate count plus one for the current route, and only the first two candidate ids are
     * sent, with empty slots left at 0. Example: 1 cached route and 2 candidates give a count of 3
     * and the first branch reports.
     */
    private void reportRouteSwitch() {
        int selectTimes = 1;
        int size = getRouteList().size();
        if (size == 0) {
            return;
        }
        int allgRouteCount = 0;
        List<Long> routeIdS = this.navEngine.getCanRouteIds();
        long switchRouteId[] = new long[2];
        if (routeIdS != null) {
            allgRouteCount = routeIdS.size() + selectTimes;
            for (int i = 0; i < routeIdS.size() && i < switchRouteId.length; i++) {
                switchRouteId[i] = routeIdS.get(i);
            }
            //替换式多路线
            if (size == 1 && allgRouteCount > 1) {
                NavOmegaReporter.reportMultirouteChanged(NavigationGlobal.getOrderId(), String.valueOf(getRouteLength(this.navEngine.getCurRouteId())), String.valueOf(System.currentTimeMillis()), String.valueOf(this.navEngine.getCurRouteId()), String.valueOf(switchRouteId[0]), String.valueOf(switchRouteId[1]));
            } else if (size > 1 && allgRouteCount == 1) {
                //原路线
                RoutePlanDescriptor chooserRm = getOrCreateRoute(this.navEngine.getCurRouteId());
                if (chooserRm == null)
                    return;
                NavOmegaReporter.reportMultirouteChanged(NavigationGlobal.getOrderId(), String.valueOf(getRouteLength(this.navEngine.getCurRouteId())), String.valueOf(System.currentTimeMillis()), String.valueOf(this.navEngine.getCurRouteId()), String.valueOf(switchRouteId[0]), String.valueOf(switchRouteId[1]));
                NavOmegaReporter.clearValues();
            } else if (size > 1 && allgRouteCount > 1) {
                //叠加式多路线
                boolean isExist = false;
                // Compares each candidate id as text with the cached descriptor ids. A single
                // match means this set was already reported, and the method returns without
                // reporting.
                for (Long routeIds : routeIdS) {
                    //算路建议,id存在route容器中，表示已上报
                    for (RoutePlanDescriptor meta : getRouteList()) {
                        if (meta.getRouteId().equals(String.valueOf(routeIds))) {
                            isExist = true;
                            break;
                        }
                    }
                }
                if (isExist)
                    return;
                //原路线
                RoutePlanDescriptor chooserRm = getOrCreateRoute(this.navEngine.getCurRouteId());
                if (chooserRm == null)
                    return;
                NavOmegaReporter.reportMultirouteChanged(NavigationGlobal.getOrderId(), String.valueOf(getRouteLength(this.navEngine.getCurRouteId())), String.valueOf(System.currentTimeMillis()), String.valueOf(this.navEngine.getCurRouteId()), String.valueOf(switchRouteId[0]), String.valueOf(switchRouteId[1]));
                NavOmegaReporter.clearValues();
            }
        }
    }

    /**
     * Order matters: the switch is reported against the old cache, then the cache is rebuilt for
     * the new ids, then the guide listener is told which route is current and which are
     * candidates.
     */
    @Override
    public int RGCallback_OnDiscardRoute() {

        try {
            logEvent("RGCallback_OnDiscardRoute");

            if (guideCallback == null || navEngine == null) {
                return 0;
            }

            reportRouteSwitch();

            cacheRoutes();

            guideCallback.selectRoute(navEngine.getCurRouteId(), this.navEngine.getCanRouteIds());
        } catch (Exception e) {
            NavLog.logCrash(e);
        }

        return 0;
    }

    /**
     * Rebuilds the descriptor cache from scratch. The current id is appended after the candidate
     * ids, so getOrCreateRoute adds the current route last. With no candidate list, only the
     * current route is cached.
     */
    private void cacheRoutes() {
        this.routeList.clear();
        List<Long> allRounteIdS = getRouteIds();
        if (allRounteIdS != null) {
            HWLog.c(1, "hw", "cacheRoute allRouteIdS = " + allRounteIdS.size());
            allRounteIdS.add(this.navEngine.getCurRouteId());
            pruneRouteList(this.navEngine.getCurRouteId(), allRounteIdS);
            for (int i = 0; i < allRounteIdS.size(); i++) {
                getOrCreateRoute(allRounteIdS.get(i));
            }
        } else {
            HWLog.c(1, "hw", "cacheRoute allRouteIdS = null");
            getOrCreateRoute(this.navEngine.getCurRouteId());
        }
        HWLog.c(1, "hw", "cacheRoute allRoute size = " + routeList.size());
    }

    @Override
    public int RGCallback_OnTrafficLightsPosUpdated(int i) {
        return 0;
    }

    /**
     * Acts only when dynamic routing is open. The pre-route bytes are decoded with the platform
     * default charset and passed with the fork flag to onRouteReplace.
     */
    @Override
    public int RGCallback_ReadyToAddRoute(int passForkPoint, byte[] preAddRoute) {
        try {

            if (NavigationGlobal.isDynamicRouteOpen()) {
                logEvent("RGCallback_ReadyToAddRoute", "passForkPoint=" + passForkPoint + "passForkPoint=" + new String(
                        preAddRoute));
                this.guideCallback.onRouteReplace(passForkPoint, new String(preAddRoute));
                AppLog.logInfo("导航引擎回调，请求避堵路线");

            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    @Override
    public int RGCallback_VDRInfo(VDRLinkInfo_t vdrinfo, int type) {
        return 0;
    }

    /**
     * Turns an engine voice event into a subtitle. Text is read as a native wide string capped at
     * RG_MAX_SIZE_MSG, the wav bytes are decoded as a string, and priority, prefix and target kind
     * are passed as their native values. A force-play option sets time to 1. The prompt is
     * reported with the route id and trace key, then handed to onVoiceInfo.
     */
    @Override
    public int RGCallback_VoiceHappen(SWIGTYPE_p_unsigned_short text,
                                      byte[] wavFile,
                                      RGVIPrefixKindEnum prefixKind,
                                      RGVoicePriorityEnum voicePriority,
                                      RGVoiceTargetKindEnum voiceKind,
                                      RGVoicePlayOption_t voicePlayOption) {
        try {
            int tts_vip = prefixKind.swigValue();
            int tts_ccp_level = voicePriority.swigValue();
            String ttsText = RouteGuidanceJniWrapper.readWideString(
                    text, swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
            NaviInfo subTitle = RequestParamsImpl.create(
                    new String(wavFile), ttsText, tts_ccp_level, tts_vip,
                    voiceKind.swigValue());

            // 确保播放
            if (RGVoicePlayTypeEnum.RGVoicePlayOption_ForcePlay == voicePlayOption
                    .getPlayTypeEnum()) {
                subTitle.time = 1;
            }
            logEvent("ACTION_PLAY_TTS", "text=" + subTitle.subtitle);

            // 上传导航播报内容
            NavOmegaReporter.reportNaviTts("routeid=" + NavigationGlobal.routeId + "||" + NavigationGlobal.lastTraceKey
                    + "||tts=" + subTitle.subtitle + "||voiceKind=" + voiceKind.swigValue() + "||action=play_tts");
            this.callback.onVoiceInfo(subTitle);

        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * Reads key/value pairs from two parallel native string arrays until either array has a null
     * at the same index, so both must end with a null entry. Example: keys [a, b, null] and values
     * [1, 2, null] give {a=1, b=2}. An optional name/text pair is added before the event, whose
     * name is decoded as UTF-8, is tracked.
     */
    @Override
    public int RGCallback_AnalysisLog(byte[] key, SWIGTYPE_p_p_char keys,
                                      SWIGTYPE_p_p_char vs, byte[] text,
                                      SWIGTYPE_p_unsigned_short textContainer) {
        try {
            String eventName = new String(key, "utf-8");
            char_p_Array keyArray = char_p_Array.frompointer(keys);
            char_p_Array valueArray = char_p_Array.frompointer(vs);
            Map<String, Object> map = new HashMap<String, Object>();
            String keyT = null;
            String valueT = null;
            int i = 0;
            do {
                keyT = keyArray.getitem(i);
                valueT = valueArray.getitem(i);
                NavLog.log("RGCallback_AnalysisLog: key=" + keyT + ",value=" + valueT);
                if (keyT == null || valueT == null) {
                    break;
                }
                map.put(keyT, valueT);
                i++;
            } while (keyT != null && valueT != null);

            if (text != null && textContainer != null) {
                String name = new String(text, "utf-8");
                String content = RouteGuidanceJniWrapper.readWideString(textContainer,
                        swig_hawiinav_didiConstants.RG_MAX_SIZE_MSG);
                NavLog.log("RGCallback_AnalysisLog: ttsName=" + name + ",ttsContent=" + content);
                map.put(name, content);
            }
            NavOmegaReporter.trackEvent(eventName, map);
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        return 0;
    }

    /**
     * True only for the four section-speed enter and exit camera kinds; null gives false.
     */
    private boolean isLimitCameraKind(RGCameraKindEnum kind) {
        return kind != null
                && (kind == RGCameraKindEnum.RGCameraKind_QujianEnter || kind == RGCameraKindEnum.RGCameraKind_QujianExit ||
                kind == RGCameraKindEnum.RGCameraKind_LianxuEnter || kind == RGCameraKindEnum.RGCameraKind_LianxuExit);
    }

    /**
     * Builds an EyeInfo from the same four fields as addCameraCallback, so it compares equal to
     * the announced entry. The listener is told to drop it before it is removed from the dedupe
     * list.
     */
    private void removeCamera(RGDICamera_t camera) {

        if (camera == null) {
            return;
        }

        EyeInfo cameraInfo = new EyeInfo();

        cameraInfo.eyeType = camera.getKind().swigValue();
        cameraInfo.speed = (int) camera.getLimitSpeedValue();
        cameraInfo.mapPoint = GeoUtils.fromPixel(camera.getTargetPos().getGeoPoint().getLng(), camera.getTargetPos().getGeoPoint().getLat());

        cameraInfo.weight = (int) camera.getPriority();

        callback.onRouteUpdate(cameraInfo);

        eyeInfoArrayList.remove(cameraInfo);

    }

    /**
     * Announces the camera as a one-element list only when no equal entry is already listed, then
     * records it.
     */
    private void addCameraCallback(RGDICamera_t camera) {
        EyeInfo cameraInfo = new EyeInfo();
        cameraInfo.eyeType = camera.getKind().swigValue();
        cameraInfo.speed = (int) camera.getLimitSpeedValue();
        cameraInfo.mapPoint = GeoUtils.fromPixel(camera.getTargetPos().getGeoPoint().getLng(), camera.getTargetPos().getGeoPoint().getLat());

        cameraInfo.weight = (int) camera.getPriority();

        if (!eyeInfoArrayList.contains(cameraInfo)) {
            ArrayList<EyeInfo> re = new ArrayList<>();
            re.add(cameraInfo);
            eyeInfoArrayList.add(cameraInfo);
            callback.onRoutesUpdate(re);
        }
    }

    /**
     * Both enter kinds give the start label, any other non-null kind gives the end label, and null
     * gives an empty string.
     */
    private String cameraRangeLabel(RGCameraKindEnum kind) {
        if (kind == null) {
            return "";
        }
        return (kind == RGCameraKindEnum.RGCameraKind_QujianEnter || kind == RGCameraKindEnum.RGCameraKind_LianxuEnter) ? "区间起点" : "区间终点";
    }

    /**
     * Index 0 for the two enter kinds and for null, 1 for every other kind; used as the slot
     * argument of onRouteChanged.
     */
    private int cameraKindIndex(RGCameraKindEnum kind) {
        if (kind == null)
            return 0;
        return (kind == RGCameraKindEnum.RGCameraKind_QujianEnter || kind == RGCameraKindEnum.RGCameraKind_LianxuEnter) ? 0 : 1;
    }

    /**
     * Only the four enter and exit kinds pass. Show and hide call onRouteChanged with true or
     * false, the slot index, and an EyeInfo holding speed, position and range label. Updates are
     * ignored, and these cameras never enter eyeInfoArrayList.
     */
    private void handleLimitSpeedCamera(RGDIInfo_t displayInfo, RGDisplayItemHappenKind happenKind) {

        RGDICamera_t dicam = displayInfo.getInfoDICamera();
        if (dicam == null) {
            return;
        }

        RGCameraKindEnum kind = dicam.getKind();
        if (kind == null || !isLimitCameraKind(kind)) {
            return;
        }

        RGMapRoutePoint_t position = dicam.getTargetPos();
        long limitSpeedValue = dicam.getLimitSpeedValue();
        EyeInfo cameraInfo = new EyeInfo();
        cameraInfo.speed = (int) limitSpeedValue;
        cameraInfo.mapPoint = GeoUtils.fromPixel(position.getGeoPoint().getLng(), position.getGeoPoint().getLat());
        cameraInfo.tag = cameraRangeLabel(kind);
        int i = cameraKindIndex(kind);


        if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            callback.onRouteChanged(true, i, cameraInfo);
            logEvent("showLimitcamera: " + i + " speed: " + cameraInfo.speed + " point: " + cameraInfo.mapPoint);
        } else if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            callback.onRouteChanged(false, i, cameraInfo);
            logEvent("hideLimitcamera: " + i + " speed: " + cameraInfo.speed + " point: " + cameraInfo.mapPoint);
        }

    }


    /**
     * Reads getCameraCount entries from the native array; the loop trusts that count. Every camera
     * gets the group id as its level and rank 0 when the style is 1 (bubble), otherwise 1. Show
     * sends the whole group in one onRoutesUpdate; hide sends each camera to onRouteUpdate. The
     * dedupe list is not touched here.
     */
    private void handleCameraV2(RGDIInfo_t displayInfo, RGDisplayItemHappenKind happenKind) {
        RGDICamera_V2_t camera_V2 = displayInfo.getInfoDICamera_V2();
        if (camera_V2 == null) {
            return;
        }

        RGDICamera_tArray cameraArray =
                RGDICamera_tArray.frompointer(camera_V2.getCamerasArray());
        if (cameraArray == null) {
            return;
        }

        int cameraCount = (int) camera_V2.getCameraCount();
        int groupId = (int) camera_V2.getGroupId();
        int tpMode = camera_V2.getStyle();

        ArrayList<EyeInfo> arrs = new ArrayList<EyeInfo>();

        for (int i = 0; i < cameraCount; i++) {
            RGDICamera_t camera = cameraArray.getitem(i);
            EyeInfo cameraInfo = new EyeInfo();
            cameraInfo.eyeType = camera.getKind().swigValue();
            cameraInfo.speed = (int) camera.getLimitSpeedValue();
            cameraInfo.mapPoint =
                    GeoUtils.fromPixel(camera.getTargetPos().getGeoPoint().getLng(), camera.getTargetPos().getGeoPoint().getLat());

            cameraInfo.weight = (int) camera.getPriority();

            cameraInfo.level = groupId;

            cameraInfo.rank = tpMode == 1 ? 0 : 1;

            // 1代表气泡样式
            arrs.add(cameraInfo);
        }

        if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            logEvent("cShowid: " + groupId + "  isBubble: " + tpMode + " eyes.size(): " + arrs.size());
            callback.onRoutesUpdate(arrs);
        } else if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            logEvent("cHideid: " + groupId + "  isBubble: " + tpMode + " eyes.size(): " + arrs.size());
            if (arrs.size() > 0) {
                for (int i = 0; i < arrs.size(); i++) {
                    callback.onRouteUpdate(arrs.get(i));
                }
            }
        }
    }

    /**
     * Updates are ignored. Show records and announces the camera, then logs it, and reports it
     * only when voice upload is on and navigation status is 1. Hide removes it and then logs it.
     */
    private void handleCamera(RGDIInfo_t displayInfo,
                              RGDisplayItemHappenKind happenKind) {
        if (happenKind != RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate) {

            RGDICamera_t camera = displayInfo.getInfoDICamera();
            if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
                addCameraCallback(camera);

                CameraInfo cameraInfo = CameraInfo.fromCamera(camera);


                logEvent("ACTION_SHOW_CAMERA", "type=" + cameraInfo.subType + ", speed=" + cameraInfo.limitSpeed
                        + ", mappoint=" + cameraInfo.mapPoint.toString());


                if (NaviFeatureFlags.isVoiceUploadEnabled() && (NavigationGlobal.getNavigationStatus() == 1)) {
                    NavOmegaReporter.reportMapTriggerDispSw(3, "speed=" + cameraInfo.limitSpeed + "||mappoint=" + cameraInfo.mapPoint.toString()
                            + "||type=" + cameraInfo.subType);
                }


            } else if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
                removeCamera(camera);
                CameraInfo cameraInfo = CameraInfo.fromCamera(camera);
                logEvent("ACTION_HIDE_CAMERA", "type=" + cameraInfo.subType + ", speed=" + cameraInfo.limitSpeed
                        + ", mappoint=" + cameraInfo.mapPoint.toString());
            }
        }
    }

    /**
     * Updates are ignored. Show and hide pass true or false with the segment hint type to
     * updateRouteFlag.
     */
    private void handleParallelHint(RGDIInfo_t displayInfo, RGDisplayItemHappenKind happenKind) {

        if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemUpdate)
            return;

        boolean status;


        if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemShow) {
            status = true;
            int segHintType = displayInfo.getInfoDIHint().getSegHintType().swigValue();
            NavLog.log("BJW", "ParallelShow" + segHintType);
            this.guideCallback.updateRouteFlag(status, segHintType);
        } else if (happenKind == RGDisplayItemHappenKind.RGDIHKind_DisplayItemHide) {
            status = false;
            int segHintType = displayInfo.getInfoDIHint().getSegHintType().swigValue();
            NavLog.log("BJW", "ParallelHide" + segHintType);
            this.guideCallback.updateRouteFlag(status, segHintType);
        }


    }

    /**
     * Null or empty data is dropped; otherwise the bytes and their length go to the engine's
     * traffic-status input.
     */
    public synchronized void sendCustomBytes(byte[] data) {
        if (data == null || data.length == 0) {
            return;
        }

        this.navEngine.setTrafficStatus(data, data.length);
    }

    /**
     * Returns -1 when there is no engine or either point is missing; otherwise the engine's
     * distance between the two points.
     */
    public int distanceBetween(LatLng from, LatLng to) {
        if (this.navEngine == null || from == null || to == null) {
            return -1;
        }
        return this.navEngine.distanceBetweenPoints(from, to);
    }

    /**
     * The event is forwarded with the session route's id, not the engine's current id, so a
     * session must exist for intermediate-stop arrivals to reach the listener.
     */
    private void notifyArrivePass(@NonNull NavArrivedEventBackInfo eventInfo) {
        if (eventInfo.getDestNo() < 0)
            return;

        if ((this.session == null)
                || (this.session.route == null)) {
            return;
        }
        this.callback.onArrivedAt(this.session.route.getRouteId(), eventInfo);
    }

    /**
     * Restricted means the route is tagged hit_restrict "1", none of the Reroute, IsAvoidJam and
     * PassengerSwitchRoute tags is "1", and the engine has no candidate routes. Example:
     * hit_restrict 1, other tags 0 and an empty candidate list give true; one candidate gives
     * false.
     */
    private boolean isRestrictedRoute() {
        long routeID = getCurrentRouteId();
        String hr = this.navEngine.getRouteTag(routeID, "hit_restrict");
        String isReRouteStr = this.navEngine.getRouteTag(routeID, "Reroute");
        String isAvoidStr = this.navEngine.getRouteTag(routeID, "IsAvoidJam");
        String isPassStr = this.navEngine.getRouteTag(routeID, "PassengerSwitchRoute");
        List<Long> rIds = getRouteIds();
        int length = (rIds == null) ? 0 : rIds.size(); //用于判断是否是单路线
        return (!isReRouteStr.equals("1") && !isAvoidStr.equals("1") && !isPassStr.equals("1")) && length <= 0 && hr.equals("1") ? true : false;
    }

    /**
     * Drops descriptors whose id is not in the available ids, then moves the current route's
     * descriptor to the end. Example: [A, B, C] with B current becomes [A, C, B]. When the current
     * id is missing, rmIndex stays 0 and the first descriptor is moved instead.
     */
    private void pruneRouteList(long currentRouteId, List<Long> availableRouteIds) {
        if (this.routeList != null && availableRouteIds != null) {
            NavLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList allRouteList size =" + this.routeList.size());
            Iterator<RoutePlanDescriptor> iterator = this.routeList.iterator();
            while (iterator.hasNext()) {
                RoutePlanDescriptor rm = iterator.next();
                if (rm != null) {
                    if (!availableRouteIds.contains(Long.valueOf(rm.getRouteId()))) {
                        NavLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList:allRouteList remove routeId=" + rm.getRouteId());
                        iterator.remove();
                    }
                }
            }

            int rmIndex = 0;

            for (int i = 0; i < this.routeList.size(); ++i) {
                if (routeList.get(i) != null) {
                    NavLog.d("jeremy", "NavigationWrapper_V2-removeFromRouteList:allRouteList[" + i + "]=" + routeList.get(i).getRouteId());
                    if (Long.valueOf(routeList.get(i).getRouteId()) == currentRouteId)
                        rmIndex = i;
                }
            }

            // move the current route to the end of the list
            if (rmIndex < (routeList.size() - 1)) {
                RoutePlanDescriptor rm = routeList.get(rmIndex);
                routeList.remove(rmIndex);
                routeList.add(rm);
            }

            NavLog.d("jeremy", "removeFromRouteList allRouteListe 最终size=" + routeList.size());
        }
    }

    /**
     * A null message ends the entry with a single space instead of a parenthesised message; every
     * entry is tagged "[HW_ENGINE]".
     */
    public static void logEvent(String type) {
        logEvent(type, (String) null);
    }

    public static void logEvent(String type, String message) {
        NavLog.logNavEvent(
                "[HW_ENGINE] " + type + ((message == null) ? " " : (" (" + message + ")")));
    }
}
