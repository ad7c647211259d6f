/*
 * Chooses the navigation camera (zoom level, tilt, rotation and horizontal center ratio) for each
 * position update and applies it to the map, either by jumping or by animating the car marker.
 * Each update call first records the route and the car's shape-point index, then runs one of two
 * paths. The adaptive path picks a view mode from the distance to the next intersection and from
 * whether the car is on a connecting ramp; the plain path always uses the maximum level with no
 * tilt. Both paths end in applyCamera, which uses the shared route, bind indexes and routeChanged
 * flag to choose an immediate move, a route-following animation or a simple animation. Paddings
 * must be set before screen-based limits can be computed, and the nested debug panel draws the
 * chosen values on the map when debugging is enabled.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.didi.hawaii.basic.NetConfig;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.map.common.ApolloHawaii;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.map.DidiMapExt;
import com.didi.map.outer.model.CameraPosition;
import com.didi.map.outer.model.LatLng;

import app.navi.base.thread.BackgroundExecutor;
import app.map.control.NaviMapController;
import app.map.control2.CameraUpdateFactory2;
import app.map.control2.NaviMap;
import app.map.overlay3.MapUiSettings;
import app.navi.map.MapHelper;
import app.nav.guidance.model.RouteGuidanceJniWrapper;
import nav.telemetry.events.NaviFeatureFlags;
import nav.telemetry.events.NavigationUtils;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.RouteParams;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class BestViewController {
    private static final String TAG = "BestView";

    /**
     * View modes chosen by updateBestView: the first long mode applies when the next intersection
     * is over 200 m away, the second between 100 and 200 m, the turn mode under 100 m, and the
     * last one while the car is on a connecting ramp.
     */
    private static final int VIEW_MODE_LONG_R1 = 1;
    private static final int VIEW_MODE_LONG_R2 = 2;
    private static final int VIEW_MODE_TURN = 3;
    private static final int VIEW_MODE_US_R1 = 4;

    /**
     * Starting zoom level, set by the constructor before any view has been computed.
     */
    private static final float CAR_LEVEL = 18;

    /**
     * Distance in meters between the car marker's current position and the new target beyond which
     * applyCamera jumps instead of animating.
     */
    private static final int SCREEN_TURN_MIN_THREHOLD = 33; // meters

    /**
     * Map paddings
     */
    public final Rect naviPadding = new Rect(Integer.MIN_VALUE,
            Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Extra paddings of the map
     */
    public final Rect extraPadding = new Rect(Integer.MIN_VALUE,
            Integer.MIN_VALUE, Integer.MIN_VALUE, Integer.MIN_VALUE);

    /**
     * Tilt last applied by the adaptive view; it is reapplied on updates that do not refresh the
     * view.
     */
    public float pitch; // current pitch
    /**
     * Zoom level last applied; it is also the level kept when entering the first long mode, and
     * rotation smoothing only runs while it is below 18.
     */
    public float zoomLevel;
    /**
     * Rotation chosen on the previous adaptive update; smoothLevel prefers whichever candidate
     * stays closer to it.
     */
    public float lastAngle = 0;
    public boolean nearTurn = false;
    /**
     * Horizontal screen position of the car as a fraction of the width. 0.5 is centered, merges
     * push it toward 0.7 and forks toward 0.3, and it returns to 0.5 when the next intersection
     * changes.
     */
    public float centerRatio = 0.5f;

    /**
     * Route being followed; its points feed the route-following animation, and a change of its id
     * sets routeChanged.
     */
    public NaviRoute routeInfo;
    /**
     * Intersection used on the latest adaptive update, always set together with lastTargetPos.
     */
    public RouteGuidanceJniWrapper.IntersectionInfo currIntersection;
    /**
     * Location of the latest intersection; null after reset, so the first update never moves
     * currIntersection into prevIntersection.
     */
    public GeoPoint lastTargetPos;
    /**
     * Cached result of calcSkewLimit; -1 means not yet computed.
     */
    public float cachedSkewLimit = -1;
    /**
     * Intersection from the previous adaptive update, compared by location to decide when to reset
     * centerRatio.
     */
    public RouteGuidanceJniWrapper.IntersectionInfo prevCurrIntersection = null;
    public final DebugPanel debugPanel = new DebugPanel();
    /**
     * Set when the current connection is longer than 100 m, which makes calcLevel use one level
     * below the maximum while on the ramp.
     */
    public boolean longRamp = false;
    /**
     * Text collected during one update when best-view debugging is on; it is cleared at the start
     * of the update and logged at the end.
     */
    public final StringBuilder debugLog = new StringBuilder();
    /**
     * Intersection the car passed before the current one; its coordinate index, offset and action
     * length measure how far the car has driven since.
     */
    public RouteGuidanceJniWrapper.IntersectionInfo prevIntersection;
    /**
     * Set by updateRoute when the route id changes and cleared by applyCamera after its forced
     * jump.
     */
    public boolean routeChanged;
    /**
     * Offset of the car within its current shape segment, copied from the position on each update;
     * zero disables the route-following animation.
     */
    public int shapeOffset;
    /**
     * Mode chosen on the previous adaptive update; it is kept when no distance rule matches.
     */
    public int viewMode;
    @NonNull
    public final MapHolder mapProvider;
    @NonNull
    public final NavigationManager naviManager;
    /**
     * Car's shape-point index for the current update, set at the start of update.
     */
    public int preBindIndex;
    /**
     * Shape-point index from the previous update; together with preBindIndex it bounds the stretch
     * of route points to animate along. Route changes and clear reset it to 0.
     */
    public int lastBindIndex = 0;


    /**
     * Computes, in degrees, the angle whose tangent is half the padded map width over the height
     * from the top margin to the screen center, and caches it. Example: width 1080 with 40 px left
     * and right padding gives 500; center Y 1200 and top margins of 200 give 1000; atan(0.5) is
     * about 26.57 degrees. Returns -1 while the map is missing or naviPadding is unset, and after
     * the first success it returns the cached value on every call.
     */
    private float calcSkewLimit() {
        if ( cachedSkewLimit != -1 ) return cachedSkewLimit;

        NaviMap mapView = mapProvider.getMapView();
        if ( mapView == null || isRectValid(naviPadding) == false ) return -1;
        float centerY = mapView.getScreenCenterY();
        int mapWidth = mapView.getWidth();
        float minSkewAngle = (float) (Math.atan((mapWidth - naviPadding.right - naviPadding.left) / 2 / (centerY - (isRectValid(extraPadding) && isRectValid(naviPadding) ? extraPadding.top + naviPadding.top : 0))) * 180 / Math.PI);
        cachedSkewLimit = minSkewAngle;
        return minSkewAngle;
    }

    /**
     * Turn and ramp modes look straight down with tilt 0; both long modes and any other value use
     * a 35 degree tilt.
     */
    private float getPitchForMode(int viewMode) {
        switch (viewMode) {
            case VIEW_MODE_TURN:
            case VIEW_MODE_US_R1: {
                return 0;
            }
            case VIEW_MODE_LONG_R1:
            case VIEW_MODE_LONG_R2:
            default: {
                return 35;
            }
        }
    }

    /**
     * Returns the direction from position to targetPosition, using the E6 coordinate differences,
     * in a convention where east is 180, north 270, west 0 and south 90. The arctangent of
     * latitude difference over longitude difference lies between -90 and 90, and the quadrant
     * branches shift it into range. For example, equal positive differences give atan(1) = 45, so
     * north-east is 180 + 45 = 225. Identical points fall into the first branch and give 0.
     */
    public static float calcBearing(@NonNull GeoPoint position, @NonNull GeoPoint targetPosition) {
        int latDifference = targetPosition.getLatitudeE6() - position.getLatitudeE6();
        int lngDifference = targetPosition.getLongitudeE6() - position.getLongitudeE6();

        if ( latDifference == 0) {
            if (lngDifference > 0) {
                return 180f;
            } else {
                return 0.0f;
            }
        }
        if (lngDifference == 0) {
            if (latDifference > 0) {
                return 270f;
            } else {
                return 90f;
            }
        }
        float tan = (float)latDifference / lngDifference;
        float angle = (float)(Math.atan(tan) * 180 / Math.PI);
        if ( latDifference > 0 && lngDifference > 0) {
            return 180 + angle;
        }

        if ( latDifference > 0 && lngDifference < 0) {
            return 360 + angle;
        }

        if ( latDifference < 0 && lngDifference > 0) {
            return 180 + angle;
        }
        return angle;

    }

    /**
     * Picks between curAngle, derived from the bearing to the intersection, and angle, the
     * heading-based rotation. The heading-based one is kept when screen limits are unavailable,
     * when the two differ by less than a quarter or more than 1.5 times the skew limit, or when it
     * is no farther from lastAngle than the bearing one. Example with a 26.57 degree limit:
     * candidates 280 and 300 differ by 20, inside 6.64 to 39.86; with lastAngle 285 the bearing
     * value 280 is closer, so 280 is returned.
     */
    private float smoothLevel(float curAngle, float angle) {
        float skew = calcSkewLimit();
        if ( skew == -1 ) return angle;
        NaviMap naviMap = mapProvider.getMapView();
        if (naviMap == null) return angle;


        float newSkewDiffAngle = Math.abs(curAngle - angle);
        if ( newSkewDiffAngle < skew*0.25f || newSkewDiffAngle > skew*1.5f ||
                Math.abs(angle -lastAngle) <= Math.abs(curAngle - lastAngle)) {
            return angle;
        }
        else {
            return curAngle;
        }
    }

    /**
     * Returns the maximum level while the map is not loaded, its zoom is at most 1, an argument is
     * null, or the car is on a short ramp or in a mode above 2; a long ramp gets one level less.
     * Only the two long modes ask the map to fit the car and target under the padded top margin,
     * and that result is clamped to the level range. Called with mode 5 and no ramp, as
     * updateFromNaviPoint does, it always yields the maximum level.
     */
    private float calcLevel(int viewMode, NaviMap mapView, LatLng firstPoint, LatLng targetPos, float pitch, float carAngle, boolean onRamp) {
        if (!mapProvider.isMapLoaded() || mapProvider.getZoomLevel() <= 1) {
            return NaviLevels.MAX_LEVEL;
        }
        if ( mapView == null || firstPoint == null || targetPos == null ) return NaviLevels.MAX_LEVEL;
        if (onRamp && longRamp) {
            return NaviLevels.MAX_LEVEL - 1;
        }

        if ( onRamp || viewMode > 2 ) return NaviLevels.MAX_LEVEL;

        int topMargin = (isRectValid(extraPadding) && isRectValid(naviPadding)) ? extraPadding.top + naviPadding.top : 0;
        float level = mapView.calNaviLevel3(firstPoint, targetPos, pitch, carAngle, topMargin, mapProvider.getRouteIndex(), true, zoomLevel);
        if ( level > NaviLevels.MAX_LEVEL ) return NaviLevels.MAX_LEVEL;
        if ( level < NaviLevels.MIN_LEVEL ) return NaviLevels.MIN_LEVEL;
        return level;
    }

    public static boolean isRampAction(int actionId) {
        // Action ids treated as ramps are 4 and 85 through 89; && binds before ||.
        return actionId == 4 || actionId >= 85 && actionId <= 89;
    }

    /**
     * True only for a ramp action less than 35 m ahead whose location projects onto a screen row
     * between nearThreshold minus 80 px and the bottom threshold.
     */
    private boolean isOnScreenNearby(@NonNull RouteGuidanceJniWrapper.IntersectionInfo intersectionInfo) {
        // only close ramp intersections are checked against the screen
        if (intersectionInfo.actionLength >= 35 || !isRampAction(intersectionInfo.intersectionId)) {
            return false;
        } else {
            NaviMap naviMap = mapProvider.getMapView();
            // Example: height 2000, naviPadding top 200 and map paddings of 100 each give an inner
            // height of 1600, so nearThreshold is 2000 - 800 - 100 = 1100, the bottom threshold is
            // 1900, and rows from 1020 to 1900 count, both ends exclusive.
            float nearThreshold = naviMap.getHeight() - (naviMap.getHeight() - naviPadding.top - naviMap.getmPaddingBottom() - naviMap.getmPaddingTop()) / 2 - naviMap.getmPaddingTop();
            float bottomThreshold = naviMap.getHeight() - naviMap.getmPaddingTop();
            LatLng targetPos = new LatLng(intersectionInfo.location.getLatitudeE6()/1e6,
                    intersectionInfo.location.getLongitudeE6()/1e6);
            Point screenPoint = ((DidiMapExt)naviMap).toScreenLocation(targetPos);
            if (screenPoint == null) return false;
            if (screenPoint.y > nearThreshold - 80f && screenPoint.y < bottomThreshold) {
                return true;
            }
            return false;
        }
    }

    private boolean isMergeAction(@NonNull RouteGuidanceJniWrapper.IntersectionInfo intersectionInfo) {
        // Action ids 2 and 32 are treated as merges; forks use id 3 below.
        return intersectionInfo.intersectionId == 2 || intersectionInfo.intersectionId == 32;
    }

    public boolean isForkAction(@NonNull RouteGuidanceJniWrapper.IntersectionInfo intersectionInfo) {
        return intersectionInfo.intersectionId == 3;
    }

    /**
     * True when the two intersections lie between 40 and 250 m apart along the current route's
     * shape, both bounds exclusive. A coordinate index beyond the last shape point gives false
     * rather than an index error.
     */
    private boolean isNearbyIntersection(@NonNull RouteGuidanceJniWrapper.IntersectionInfo intersectionInfo,
                                                @NonNull RouteGuidanceJniWrapper.IntersectionInfo targetIntersectionInfo) {
        if (intersectionInfo == null || targetIntersectionInfo == null) return false;
        if ( intersectionInfo.coorIdx > naviManager.currentRoute.shapePoints.size() -1 ||
                targetIntersectionInfo.coorIdx > naviManager.currentRoute.shapePoints.size() -1 ) {
            return false;
        }

        float drivedWalkDistanceFromIntersection = NavigationUtils.calculateDistance(naviManager.currentRoute.shapePoints,
                intersectionInfo.coorIdx, targetIntersectionInfo.coorIdx,
                intersectionInfo.shapeOffset, targetIntersectionInfo.shapeOffset);
        if (drivedWalkDistanceFromIntersection < 250 && drivedWalkDistanceFromIntersection > 40) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The bias grows as the intersection nears: (500 - d) / 300 * 0.2, capped at 0.2. Callers use
     * it only for 200 < d < 500, so d = 350 gives 0.1 and d = 201 gives about 0.199, which keeps
     * centerRatio between 0.3 and 0.7.
     */
    public  float calcBias(int distance) {
        return Math.min((float) (500 - distance) / 300 * 0.2f, 0.2f);
    }


    /**
     * Plain view used when best view is off: it centers on the car with heading-based rotation,
     * tilt 0 and a centered ratio. Because calcLevel is asked for mode 5, the level is always the
     * maximum. The camera is animated only while the map follows the car; the level is stored in
     * zoomLevel, but pitch is left untouched.
     */
    private void updateFromNaviPoint(RouteParams naviPoint) {
        NaviMap naviMap = mapProvider.getMapView();
        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            debugLog.setLength(0);
            debugLog.append("\n----Best View 3D----\n");
        }
        if ( naviMap == null || naviPoint == null || naviPoint.destination == null ) return;
        if ( naviMap instanceof DidiMapExt == false ) return;
        DidiMapExt map = (DidiMapExt) naviMap;
        RouteGuidanceJniWrapper.IntersectionInfo intersectionInfo = naviManager.getNavInfo();
        if (intersectionInfo == null ) return;
        LatLng firstPoint = naviPoint.destination;
        LatLng targetPos = new LatLng(firstPoint.latitude, firstPoint.longitude);
        LatLng intersectPos = new LatLng(intersectionInfo.location.getLatitudeE6()/1e6,
                intersectionInfo.location.getLongitudeE6()/1e6);
        // Rotation is 360 minus the heading, so heading 90 (east) becomes 270.
        float carAngle = 360 - naviPoint.startHeading;
        float level = calcLevel(5, map, targetPos, intersectPos, 0, carAngle, false);
        mapProvider.setCarAngle(level);
        applyCamera(map, targetPos, carAngle, 0, level, 0.5f, nearTurn, mapProvider.isFollowing(), intersectionInfo);
        zoomLevel = level;
        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            HWLog.c(1, TAG, debugLog.toString());
        }

    }

    //
    //  Best Viewing Method
    //
    private void updateBestView(RouteParams naviPoint, boolean upateView,
                                RouteGuidanceJniWrapper.IntersectionInfo newIntersection) {
        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            debugLog.setLength(0);
            debugLog.append("\n----Best View 3D----\n");
        }

        NaviMap naviMap = mapProvider.getMapView();
        // A missing position or map, or a map that is not the extended map type, ends the update
        // before any state changes.
        if ( naviPoint == null || naviMap == null
                || naviPoint.destination == null
                || naviMap instanceof DidiMapExt == false)  return;

        // A coordinate of -1 marks an unusable position, the same rule isLatLngValid applies.
        if (naviPoint.destination.longitude == -1 || naviPoint.destination.latitude == -1) {
            return;
        }

        DidiMapExt map = (DidiMapExt) naviMap;

        // An intersection passed in by the caller takes priority over the one from the navigation
        // manager.
        RouteGuidanceJniWrapper.IntersectionInfo intersectionInfo = newIntersection == null ?
                naviManager.getNavInfo() : newIntersection;
        if (intersectionInfo == null) return;

        // hasConnection gates ramp detection, and longRamp is recomputed on every update from the
        // same connection length.
        boolean hasConnection = intersectionInfo.connectLength > 0;
        if (intersectionInfo.connectLength > 100 ) {
            longRamp = true;
        } else {
            longRamp = false;
        }

        LatLng firstPoint = naviPoint.destination;
        LatLng targetPos = new LatLng(firstPoint.latitude, firstPoint.longitude);
        GeoPoint naviCenter = MapHelper.DebugLog.toGeoPoint(targetPos);
        LatLng intersectPos = new LatLng(intersectionInfo.location.getLatitudeE6()/1e6,
                intersectionInfo.location.getLongitudeE6()/1e6);
        // When the intersection location or its coordinate index changes, the one just passed
        // becomes prevIntersection. currIntersection is non-null here because it is always set
        // alongside lastTargetPos.
        if (lastTargetPos != null
                && (!lastTargetPos.equals(intersectionInfo.location)
                || currIntersection.coorIdx != intersectionInfo.coorIdx)) {
            prevIntersection = currIntersection;
        }
        lastTargetPos = intersectionInfo.location;
        currIntersection = intersectionInfo;

        // fetch arrow point
        int fetchTimes = 0;
        // Asks the map up to three times for the farthest point of the route arrow, sleeping 20 ms
        // after each invalid answer, and falls back to the intersection position; calls slower
        // than 100 ms are only logged. An interrupt restores the thread's flag and stops retrying,
        // keeping the fallback.
        boolean usedFurthestPos = false;
        LatLng bestPos = intersectPos;
        while (fetchTimes < 3) {
            long start = System.currentTimeMillis();
            LatLng latlng = map.getRouteArrowFurthestPoint();
            long timeElapsed = System.currentTimeMillis() - start;
            if (timeElapsed > 100) {
                if ( NaviMapController.DEBUG_BEST_VIEW) {
                    HWLog.c(1, TAG, "getRouteArrowFurthestPoint timeout " + timeElapsed);
                }
            }
            if (isLatLngValid(latlng)) {
                usedFurthestPos = true;
                bestPos = latlng;
                break;
            } else {
                fetchTimes++; // max try 3 times
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Restore interrupted state...
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }

        float carAngle;
        float p2;
        float prevPitch = pitch;
        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            debugLog.append("Curr Intersection: ").append("actionLength=").append(intersectionInfo.actionLength)
                    .append(", ").append("connectionLength=").append(intersectionInfo.connectLength)
                    .append(", ").append("targetPos=").append(intersectionInfo.location)
                    .append(", ").append("targetCoorIndex=").append(intersectionInfo.coorIdx).append("\n");
            if ( prevIntersection != null ) {
                debugLog.append("Last Intersection: ").append("actionLength=").append(prevIntersection.actionLength)
                        .append(", ").append("connectionLength=").append(prevIntersection.connectLength)
                        .append(", ").append("targetPos=").append(prevIntersection.location)
                        .append(", ").append("targetCoorIndex=").append(prevIntersection.coorIdx).append("\n");
            }
            // wayPointCount is used as the car's shape-point index and mode as its offset within
            // that segment, the same way update uses them.
            debugLog.append("").append(targetPos)
                    .append(", ").append("direction=").append(naviPoint.startHeading)
                    .append(", ").append("coorIndex=").append(naviPoint.wayPointCount)
                    .append(", ").append("attachValid=").append(naviPoint.passengerRoute)
                    .append(", ").append("shapeOffset=").append(naviPoint.mode)
                    .append("\n");
            debugLog.append("useFurthestPos=").append(usedFurthestPos)
                    .append(", ").append("bestViewPoint=").append(bestPos).append("\n");
        }

        double distanceToIntersection = intersectionInfo.distanceToIntersection;

        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            debugLog.append("").append(distanceToIntersection).append("\n");
        }

        boolean onRamp;

        // A position or previous intersection beyond the current shape aborts the update. viewMode
        // and pitch keep their old values, but currIntersection, lastTargetPos and longRamp have
        // already changed.
        if ( naviPoint.wayPointCount >= naviManager.currentRoute.shapePoints.size() ) return;
        if ( (prevIntersection == null ? 0 : prevIntersection.coorIdx ) >= naviManager.currentRoute.shapePoints.size() ) return;
        // Distance driven along the shape from the previous intersection to the car, or from the
        // route start when there is none.
        double disFromLast = NavigationUtils.calculateDistance(naviManager.currentRoute.shapePoints, naviPoint.wayPointCount,prevIntersection == null ? 0 : prevIntersection.coorIdx,
                naviPoint.mode, prevIntersection == null ? 0 : prevIntersection.shapeOffset);
        // The car counts as on the ramp until it has driven the connection length plus the
        // previous action length plus 30 m. Example: a connection of 80 m and a previous action of
        // 20 m give 130 m, so disFromLast 100 is on the ramp and 140 is not. Negative distances
        // never count.
        if (hasConnection) {
            onRamp = disFromLast < intersectionInfo.connectLength + (prevIntersection == null ? 0 : prevIntersection.actionLength) + 30 && disFromLast >= 0;
        } else {
            onRamp = false;
        }

        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            debugLog.append("disFromLast=").append(disFromLast)
                    .append(", onRamp=").append(onRamp)
                    .append(", mLongRamp=").append(longRamp)
                    .append("\n");
        }

        // Rules in order: the ramp first, then far (over 200 m and more than 30 m past the
        // previous action), then 100 to 200 m, then under 100 m. Exactly 100 or 200 m, or far but
        // still near the previous intersection, keeps the previous mode. For example, 250 m ahead
        // with disFromLast 40 and a previous action of 20 needs more than 50, so the mode does not
        // change.
        int nextViewMode = viewMode;
        boolean text2pos = false;
        if (onRamp) {
            nextViewMode = VIEW_MODE_US_R1;
        } else if (distanceToIntersection > 200 && disFromLast > 30 + (prevIntersection == null ? 0 : prevIntersection.actionLength) ) {
            // text2pos marks the first update in the first long mode; the camera then keeps its
            // current level with a 35 degree tilt instead of recomputing the level.
            text2pos = viewMode != VIEW_MODE_LONG_R1;
            if (text2pos) {
                prevPitch = 35;
            }
            nextViewMode = VIEW_MODE_LONG_R1;
        } else if (distanceToIntersection < 200 && distanceToIntersection > 100) {
            nextViewMode = VIEW_MODE_LONG_R2;
        } else if (distanceToIntersection < 100) {
            nextViewMode = VIEW_MODE_TURN;
        }

        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            switch (nextViewMode) {
                case VIEW_MODE_LONG_R1: {
                    debugLog.append("").append("\n");
                    break;
                }
                case VIEW_MODE_LONG_R2: {
                    debugLog.append("").append("\n");
                    break;
                }
                case VIEW_MODE_TURN: {
                    debugLog.append("").append("\n");
                    break;
                }
                case VIEW_MODE_US_R1: {
                    debugLog.append("").append("\n");
                    break;
                }
            }
        }

        // The car is shifted on screen only in turn mode, for a close ramp that already appears
        // near the bottom of the screen.
        nearTurn = nextViewMode == VIEW_MODE_TURN && isOnScreenNearby(intersectionInfo);

        carAngle = 360 - naviPoint.startHeading;

        // Between 500 and 3000 m from the intersection, off ramps and below level 18, the rotation
        // may follow the bearing to the intersection. Adding 90 maps the bearing into the same
        // convention as 360 minus heading: north 360, east 270, south 180, west 90.
        if (!onRamp && distanceToIntersection > 500 && distanceToIntersection < 3000 && zoomLevel < 18) {
            LatLng carPosition = naviPoint.destination;
            GeoPoint carGeoPoint = new GeoPoint((int) (carPosition.latitude * 1e6),
                    (int) (carPosition.longitude * 1e6));
            float bearing = calcBearing(carGeoPoint, intersectionInfo.location);
            float newAngle = smoothLevel(bearing + 90, carAngle);
            carAngle = newAngle;
        }
        // Stored whether or not smoothing ran, so the next update compares against the rotation
        // actually chosen.
        lastAngle = carAngle;

        // While the map is not following, the center and rotation are set directly, and
        // applyCamera below moves without animation.
        boolean move = mapProvider.isFollowing();
        if ( mapProvider.isFollowing() == false ) {
            map.setNaviCenter(naviCenter.getLatitudeE6(), naviCenter.getLongitudeE6());
            map.setRotateAngle(carAngle);
            map.setCenter(naviCenter);
        }

        // shift the car horizontally when a merge or fork follows closely
        if (distanceToIntersection < 500 && distanceToIntersection > 200) {
            // Applies only when the navigation manager reports a second intersection between 40
            // and 250 m away; other actions leave centerRatio as it was.
            RouteGuidanceJniWrapper.IntersectionInfo prevIntersectionInfo = naviManager.getTrafficInfo();
            if (prevIntersectionInfo != null && isNearbyIntersection(intersectionInfo, prevIntersectionInfo)) {
                if (isMergeAction(intersectionInfo)) {
                    centerRatio = 0.5f + calcBias((int)distanceToIntersection);
                } else if (isForkAction(intersectionInfo)) {
                    centerRatio = 0.5f - calcBias((int)distanceToIntersection);
                }
            }
        }

        // Runs after the bias step, so on the first update for a new intersection any bias just
        // set is replaced by 0.5.
        if (prevCurrIntersection != null
                && prevCurrIntersection.location.equals(intersectionInfo.location) == false) {
            centerRatio = 0.5f;
        }

        prevCurrIntersection = intersectionInfo;
        // Animated updates recompute the level and tilt for the new mode and store them; otherwise
        // the stored pitch and level are reapplied with an immediate move.
        if ( move && upateView ) {
            float lev = zoomLevel;
            if ( text2pos ) {
                p2 = 35;
            } else {
                lev = calcLevel(nextViewMode, map, targetPos, bestPos, prevPitch, carAngle, onRamp);
                p2 = getPitchForMode(nextViewMode);
            }

            applyCamera(map, targetPos, carAngle, p2, lev, centerRatio, nearTurn, true, intersectionInfo);
            mapProvider.setCarAngle(lev);
            pitch = p2;
            zoomLevel = lev;
            debugPanel.showInfo(map.getMapView(), lev, p2, carAngle, onRamp, usedFurthestPos, (float) distanceToIntersection, centerRatio, nearTurn, (float) disFromLast);

        } else {
            applyCamera(map, targetPos, carAngle, pitch, zoomLevel, centerRatio, nearTurn, false, intersectionInfo);
            debugPanel.showInfo(map.getMapView(), zoomLevel, pitch, carAngle, onRamp, usedFurthestPos, (float) distanceToIntersection, centerRatio, nearTurn, (float) disFromLast);
        }

        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            HWLog.c(1, TAG, debugLog.toString());
        }
        // Stored last, so an early return above leaves the previous mode in place.
        viewMode = nextViewMode;

    }

    /**
     * Adopts the first route without setting any flag. A route with a different id sets
     * routeChanged and restarts the bind index, while a route with the same id leaves everything
     * alone.
     */
    private void updateRoute(NaviRoute routeInfo) {
        if (this.routeInfo == null) {
            this.routeInfo = routeInfo;
        } else if (this.routeInfo.getRouteId().equals(routeInfo.getRouteId()) == false ) {
            this.routeInfo = routeInfo;
            routeChanged = true;
            lastBindIndex = 0;
        }
    }

    /**
     * reset selects the turn mode; pitch 35 and level 18 are the starting camera until the first
     * adaptive update.
     */
    public BestViewController(@NonNull MapHolder mapHolder, @NonNull NavigationManager naviManager) {
        this.mapProvider = mapHolder;
        this.naviManager = naviManager;
        reset();

        pitch = 35;
        zoomLevel = CAR_LEVEL;
    }

    /**
     * Integer.MIN_VALUE on any side means the rectangle has not been set; both paddings start that
     * way.
     */
    public static boolean isRectValid(@NonNull Rect rect) {
        return rect.top != Integer.MIN_VALUE && rect.bottom != Integer.MIN_VALUE &&
                rect.left != Integer.MIN_VALUE && rect.right != Integer.MIN_VALUE;
    }

    /**
     * -1 in either coordinate marks a missing point, both for the arrow query and for the position
     * checks.
     */
    public static boolean isLatLngValid(LatLng latLng) {
        return latLng != null && latLng.longitude != -1 && latLng.latitude != -1;
    }

    /**
     * Clears intersection tracking so the next update starts without a previous intersection, and
     * returns to the turn mode. The cached skew limit, the route and the camera values are kept.
     */
    public void reset() {
        if ( NaviMapController.DEBUG_BEST_VIEW ) {
            HWLog.c(1, TAG, "resetStatus");
        }
        lastTargetPos = null;
        currIntersection = null;
        prevIntersection = null;
        viewMode = VIEW_MODE_TURN;
    }

    /**
     * Updates the navigation padding in place and moves the debug divider to the combined top
     * margin; a skew limit already cached by calcSkewLimit is not recomputed.
     */
    public void setPadding(int left, int right, int top, int bottom) {
        naviPadding.left = left;
        naviPadding.right = right;
        naviPadding.top = top;
        naviPadding.bottom = bottom;

        debugPanel.setDividerMargin(naviPadding.top + extraPadding.top);
    }

    /**
     * Same for the extra padding, whose top is added to the navigation padding's top for level
     * fitting and for the skew limit.
     */
    public void setExtraPadding(int left, int right, int top, int bottom) {
        extraPadding.left = left;
        extraPadding.right = right;
        extraPadding.top = top;
        extraPadding.bottom = bottom;

        debugPanel.setDividerMargin(naviPadding.top + extraPadding.top);
    }

    public float getCenterRatio() {
        return centerRatio;
    }

    /**
     * When isSmooth is false, the camera moves at once to the given values. Otherwise, if a route
     * is known, the car marker jumps when the route just changed or the target is more than 33 m
     * from the marker. It animates along the route points passed since the previous update when
     * that stretch contains the intersection location. All other cases animate straight to the
     * target, through the map for SDK version 1 or through the marker otherwise. A missing marker
     * object ends the call without moving anything.
     */
    private void applyCamera(@NonNull DidiMapExt map, @NonNull LatLng target, float angle, float skew, float level, float centerRatio, boolean nearTurn, boolean isSmooth, RouteGuidanceJniWrapper.IntersectionInfo newIntersection) {
        if (!isSmooth) {
            CameraPosition cameraPosition = CameraPosition.builder().target(target).bearing(angle)
                    .tilt(skew).zoom(level).build();
            if ( NaviMapController.DEBUG_BEST_VIEW) {
                debugLog.append("MOVE:").append("level=").append(level).append(", skew=").append(skew)
                        .append(", angle=").append(angle);
            }
            map.moveCamera(CameraUpdateFactory2.createCameraPosition(cameraPosition));
        } else {
            if ( NaviMapController.DEBUG_BEST_VIEW) {
                debugLog.append("ANIMATE:").append("level=").append(level).append(", skew=").append(skew)
                        .append(", angle=").append(angle);
            }
            if (routeInfo != null) {
                MapUiSettings locator = map.getLocator();
                if ( locator == null ) return;
                LatLng curPos = locator.getPosition();
                float[] distance = new float[1];
                Location.distanceBetween(curPos.latitude,
                        curPos.longitude, target.latitude, target.longitude, distance);

                // jump without animation after a route change or a large move
                if ( routeChanged || distance[0] > SCREEN_TURN_MIN_THREHOLD) {
                    // The marker takes a heading, so the rotation is converted back with 360 minus
                    // angle.
                    locator.moveTo(false, target, 360 - angle);
                    routeChanged = false;
                    return;
                }

                // Route-following applies only when the car has advanced to a later shape point
                // with a non-zero offset and the caller passed in an intersection.
                if (lastBindIndex < preBindIndex && shapeOffset != 0) {
                    HWLog.c(1, TAG, " lastBind=" + lastBindIndex + ", preBindIndex=" + preBindIndex + ",shapeOffset=" + shapeOffset);
                    if (newIntersection != null) {
                        HWLog.c(1, TAG, "use new animation navigation, point = " + (preBindIndex - lastBindIndex));
                        List<LatLng> latLngs = routeInfo.getRoutePoints();
                        LatLng startPoint = new LatLng(newIntersection.location.getLatitudeE6() / 1E6, newIntersection.location.getLongitudeE6() / 1E6);
                        boolean isContain = false;
                        // Searches the route points after the previous index, up to and including
                        // the current one; for example, lastBindIndex 10 and preBindIndex 13 check
                        // points 11, 12 and 13.
                        for (int i = lastBindIndex + 1; i < preBindIndex + 1; i++) {
                            if (latLngs.get(i).equals(startPoint)) {
                                isContain = true;
                                break;
                            }
                        }

                        if (isContain) {
                            // Animation mode 0 is used near a turn and 1 otherwise, the same
                            // choice the fallback path below makes.
                            if (nearTurn) {
                                locator.setAnimationMode(0);
                            } else {
                                locator.setAnimationMode(1);
                            }


                            locator.animateAlongRoute(true, angle, skew, level, centerRatio, routeInfo.getRoutePoints(), lastBindIndex + 1, preBindIndex + 1, target);
                            return;
                        }
                    }

                }
            }
            if ( map.getSDKVersion() == 1 ) {
                map.animateToNaviPosition(target, angle, skew, level, centerRatio, nearTurn, true);
            } else {
                MapUiSettings locator = map.getLocator();
                if ( locator == null ) return;
                locator.setAnimationMode(nearTurn ? 0 : 1);
                locator.animateTo(true, target, angle, level, skew, centerRatio);
            }
        }
    }

    /**
     * Hides the debug panel and forgets the route and bind index, so the next update adopts its
     * route without setting routeChanged.
     */
    public void clear() {
        debugPanel.hide(mapProvider.getMapView() == null? null : mapProvider.getMapView().getMapView());
        lastBindIndex = 0;
        routeInfo = null;
    }

    /**
     * Order matters here. The route is recorded and preBindIndex and shapeOffset are set before
     * the view logic, because applyCamera reads them. lastBindIndex advances only afterwards, so
     * the next update animates from this point. naviPoint must be non-null, since its fields are
     * read before the null checks further down.
     */
    public void update(boolean enableBestView, RouteParams naviPoint, boolean updateView, NaviRoute routeInfo,
                       @Nullable RouteGuidanceJniWrapper.IntersectionInfo newIntersection) {
        if (routeInfo != null) {
            updateRoute(routeInfo);
        }
        preBindIndex = naviPoint.wayPointCount;
        shapeOffset = naviPoint.mode;
        if ( enableBestView ) {
            updateBestView(naviPoint, updateView, newIntersection);
        } else {
            updateFromNaviPoint(naviPoint);
        }
        lastBindIndex = preBindIndex;
    }

    /**
     * Optional overlay that prints the chosen camera values and draws a red line at the top
     * margin. Every method returns at once when debugEnabled is false, and that flag is read once,
     * when the class loads.
     */
    public static class DebugPanel {
        public static boolean debugEnabled = NaviFeatureFlags.isDebugEnabled();
        public TextView infoText;
        public LinearLayout buttonRow;
        public LinearLayout rootLayout;
        public int dividerMargin;
        public boolean dividerDirty = true;
        public ImageView divider;
        public TextView fetchButton;
        public TextView clearButton;
        public EditText configInput;
        public final DateFormat timeFormat = new SimpleDateFormat("", Locale.CHINA);

        /**
         * NetConfig is initialized as soon as any controller creates its panel, even with
         * debugging off.
         */
        public DebugPanel() {
            NetConfig.init();
        }

        /**
         * Only records the margin; showInfo applies it on its next call through the dirty flag.
         */
        public void setDividerMargin(int top) {
            if ( debugEnabled == false ) return;
            dividerMargin = top;
            dividerDirty = true;
        }

        /**
         * Builds the button row once, inside rootLayout, which must already exist; showInfo calls
         * this right after creating rootLayout and only in test-URL mode.
         */
        public void buildButtons(FrameLayout parent) {
            if (buttonRow == null) {
                buttonRow = new LinearLayout(parent.getContext());
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                buttonRow.setPadding(10, 10, 10, 10);
                buttonRow.setOrientation(LinearLayout.HORIZONTAL);
                rootLayout.addView(buttonRow, params);

                if (configInput == null) {
                    LinearLayout.LayoutParams configLp =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    configLp.weight = 1;
                    configInput = new EditText(parent.getContext());
                    configInput.setTextSize(12);
                    configInput.setHint("192");
                    configInput.setGravity(Gravity.CENTER);
                    configInput.setTextColor(Color.parseColor(""));
                    configInput.setHintTextColor(Color.parseColor(""));
                    buttonRow.addView(configInput, configLp);
                }
                if (fetchButton == null) {
                    LinearLayout.LayoutParams params1 =
                            new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                    params1.gravity = Gravity.CENTER;
                    params1.weight = 1;
                    fetchButton = new TextView(parent.getContext());
                    fetchButton.setText("");
                    fetchButton.setTextSize(12);
                    fetchButton.setGravity(Gravity.CENTER);
                    fetchButton.setTextColor(Color.parseColor(""));
                    buttonRow.addView(fetchButton, params1);
                    clearButton = new TextView(parent.getContext());
                    clearButton.setIncludeFontPadding(false);
                    clearButton.setText("Clear");
                    clearButton.setTextSize(12);
                    clearButton.setGravity(Gravity.CENTER);
                    clearButton.setTextColor(Color.parseColor(""));
                    buttonRow.addView(clearButton, params1);
                }

                // Fetching runs on a background executor. The typed id, or the hint when nothing
                // is typed, is appended to a config query, and a non-empty response body is handed
                // to NetConfig. A missing response, body or text leaves the config unchanged, and
                // errors are only logged.
                fetchButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (configInput == null) return;
                        BackgroundExecutor.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    String configId = configInput.getText().toString();
                                    String url = "http://203.0.113.10:8081/config?json_id=";
                                    if (TextUtils.isEmpty(configId)) {
                                        configId = configInput.getHint().toString();
                                    }
                                    url += configId;
                                    NetUtil.NetResponse response = NetUtil.doGet(url);
                                    if ( response == null ) return;
                                    if ( response.bytResponse == null) return;
                                    String responseJson = new String(response.bytResponse);
                                    if (TextUtils.isEmpty(responseJson)) return;
                                    NetConfig.setNetConfig(responseJson);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    Log.v("BestView", e.toString());
                                }
                            }
                        });
                    }
                });

                // Removes whatever configuration NetConfig currently holds.
                clearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        NetConfig.removeConfig();
                    }
                });
            }
        }

        /**
         * Despite the parameter names, callers pass the zoom level first and the tilt second, and
         * the labels print them that way. The root layout, toast and buttons are created once; the
         * info text and divider are recreated after hide drops them.
         */
        public void showInfo(FrameLayout parent, float pitch, float skew, float angle, boolean onRamp, boolean userFucusPoint, float t2TargetDis, float centerRatio, boolean nearTurn, float disFromLast) {
            if ( debugEnabled == false ) return;
            if ( parent == null ) return;
            if (rootLayout == null) {
                rootLayout = new LinearLayout(parent.getContext());
                FrameLayout.LayoutParams lp =
                        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                lp.topMargin = 800;
                rootLayout.setOrientation(LinearLayout.VERTICAL);
                rootLayout.setBackgroundColor(Color.parseColor(""));
                if (parent.getContext()!= null && parent.getContext().getPackageName() != null
                        && parent.getContext().getPackageName().contains("")) {
                    lp.gravity = Gravity.RIGHT;
                }

                parent.addView(rootLayout, lp);
                Toast.makeText(parent.getContext(), "\u5f00\u542f\u6700\u4f73View\u8c03\u8bd5\u6a21\u5f0f", Toast.LENGTH_LONG).show();
                if (ApolloHawaii.isUseTestUrl()) {
                    buildButtons(parent);
                }
            }
            if (infoText == null) {
                infoText = new TextView(parent.getContext());
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                infoText.setBackgroundColor(Color.parseColor(""));
                infoText.setPadding(5, 5, 5, 5);
                infoText.setTextSize(12);
                infoText.setTextColor(Color.parseColor(""));
                rootLayout.addView(infoText, lp);
            }
            if (infoText != null) {
                String desc = String.format(Locale.CHINA,
                        "level=%4.2f\nskew=%4.2f\nrotate=%4.2f\nramp=%s\nuseAngle=%s\ndisNext=%4.2f\ndisFromLast=%4.2f\noffsetX=%4.2f\nmoveCar=%s\n%s",
                        pitch, skew, angle, onRamp, userFucusPoint, t2TargetDis, disFromLast, centerRatio, nearTurn, timeFormat.format(new Date(System.currentTimeMillis())));
                infoText.setText(desc);
            }

            // A new divider takes the current margin; an existing one is updated only when
            // setDividerMargin has marked it dirty.
            if (divider == null) {
                divider = new ImageView(parent.getContext());
                divider.setBackgroundColor(Color.RED);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 1);
                lp.topMargin = dividerMargin;
                parent.addView(divider, lp);
            } else if (dividerDirty) {
                ViewGroup.LayoutParams lp = divider.getLayoutParams();
                if ( lp != null && lp instanceof FrameLayout.LayoutParams) {
                    ((FrameLayout.LayoutParams)lp).topMargin = dividerMargin;
                    lp.height = 1;
                }
                divider.setLayoutParams(lp);
                dividerDirty = false;
            }

        }

        /**
         * Without a parent only the references are dropped, so the next showInfo builds new views;
         * rootLayout is kept in both cases.
         */
        public void hide(FrameLayout parent) {
            if ( debugEnabled == false ) return;
            if (parent == null ){
                infoText = null;
                divider = null;
                return;
            }

            if (infoText != null) {
                parent.removeView(infoText);
                infoText = null;
            }
            if (divider!= null) {
                parent.removeView(divider);
                divider = null;
            }
        }
    }
}
