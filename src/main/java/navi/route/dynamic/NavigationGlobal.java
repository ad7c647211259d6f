/*
 * Process-wide navigation state kept in public static fields with setters and plain getters, plus
 * helpers that derive identifiers from the device id, the clock and randomness. setTraceId,
 * setSessionId and NavOmegaTracker.generateTraceId hash such a seed with MD5 into a 32-character
 * uppercase hex string. createTraceId instead feeds a shorter seed to FileHasher.hash, and
 * buildTraceUrl appends those ids to a URL. Some settings (the sctx flag, nav version, dynamic
 * time and feature switch) are stored in LatLngConverter statics, and this class reads and writes
 * them there. NavOmegaTracker records driver, travel, order and scene once in trackStart and
 * repeats them in its later analytics events.
 */
package navi.route.dynamic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import app.log.NavLogger;
import app.log.NaviReporter;
import app.reflect.MethodMarkerOne;
import app.reflect.RegisterMethod;
import app.util.FileHasher;
import app.util.FixedQueue;
import app.util.StringUtils;
import com.didi.hawaii.log.HWLog;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;
import com.didichuxing.omega.sdk.Omega;
import navi.route.util.LatLngConverter;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@RegisterMethod(methodModifiers = 1, methodReg = "set\\w*")
public class NavigationGlobal {
    /**
     * Copied into LatLngConverter.dynamicTime only by setDynamicTime; assigning this public field
     * directly leaves the two copies different.
     */
    public static int dynamicTime = 0;
    /**
     * Starts as a default GeoPoint, so getCarLatLng returns null only if this public field is
     * reassigned to null.
     */
    public static GeoPoint carPoint = new GeoPoint();
    public static GeoPoint destPoint = new GeoPoint();
    public static boolean dynamicRouteOpen = false;
    public static boolean gangAoTai = false;
    public static boolean guideLineOpen = true;
    public static boolean dynamicRouting = false;
    public static boolean showLaneHovGray = true;
    public static long lastUpdateTime = 0;
    public static long startTime = 0;
    public static String orderId = "";
    public static String driverTicket = "YOUR_DRIVER_TICKET";
    public static String traceId = "";
    public static String backTraceId = "";
    public static String sessionId = "";
    public static int outwayType = 0;
    /**
     * Starts null and is returned as is by getCurrentPoint.
     */
    public static LocationInfo currentPoint = null;
    public static String logTag = "";
    public static long lastRouteTime = 0;
    public static int navigationStatus = 0;
    /**
     * Built with the argument 20, the same count named in getGpsPoints' log message. The field is
     * final, so clearGpsCache empties this one queue instead of replacing it.
     */
    public static final FixedQueue<LocationInfo> gpsCache = new FixedQueue<LocationInfo>(20);
    /**
     * getOmegaMap returns this reference and setOmegaMap replaces it wholesale, so callers share
     * the live map and can mutate it.
     */
    public static Map<String, Object> omegaParams = new HashMap<String, Object>();
    /**
     * Filled lazily by getDeviceId. The string "NULL" marks a failed or empty lookup and makes the
     * next call try again.
     */
    public static String deviceId = null;

    @SuppressLint({"StaticFieldLeak"})
    public static Context appContext = null;
    public static long routeStartTime = 0;
    /**
     * Starts null; getRouteKey maps null to an empty string.
     */
    public static String routeKey = null;
    public static String lastTraceKey = null;

    public static void setGuideLineOpen(boolean isGuideLineOpen) {
        HWLog.c(1, "hw", "NavigationGlobal: setGuideLineOpen (" + isGuideLineOpen + ")");
        guideLineOpen = isGuideLineOpen;
    }

    public static boolean isShowLaneHovGray() {
        return showLaneHovGray;
    }

    public static void setShowLaneHovGray(boolean isShowLaneHovGray) {
        HWLog.c(1, "hw", "NavigationGlobal: setShowLaneHovGray (" + isShowLaneHovGray + ")");
        showLaneHovGray = isShowLaneHovGray;
    }

    public static boolean isGangAoTai() {
        return gangAoTai;
    }

    public static void setGangAoTai(boolean isGangAoTai) {
        HWLog.c(1, "hw", "NavigationGlobal: setGangAoTai (" + isGangAoTai + ")");
        gangAoTai = isGangAoTai;
    }

    public static void setOutwayType(int outwayTypeR) {
        HWLog.c(1, "hw", "NavigationGlobal: setOutwayType (" + outwayTypeR + ")");
        outwayType = outwayTypeR;
    }

    public static int getOutwayType() {
        return outwayType;
    }

    public static void setPlaceholder(String appCtx) {
    }

    public static void setNavigationStatus(int status) {
        HWLog.c(1, "hw", "NavigationGlobal: setNavigationStatus (" + status + ")");
        navigationStatus = status;
    }

    public static int getNavigationStatus() {
        return navigationStatus;
    }

    public static boolean isGuideLineOpen() {
        return guideLineOpen;
    }

    public static void setDynamicTime(int dynamicTimeR) {
        HWLog.c(1, "hw", "NavigationGlobal: setDynamicTime (" + dynamicTimeR + ")");
        LatLngConverter.dynamicTime = dynamicTimeR;
        dynamicTime = dynamicTimeR;
    }

    public static int getDynamicTime() {
        return dynamicTime;
    }

    /**
     * Stores nothing in this class; the path is handed only to NaviReporter.setLogPath.
     */
    public static void setLogPath(String logPathR) {
        HWLog.c(1, "hw", "NavigationGlobal: setLogPath (" + logPathR + ")");
        NaviReporter.setLogPath(logPathR);
    }

    public static boolean isDynamicRouteOpen() {
        return dynamicRouteOpen;
    }

    public static void setDynamicRouteOpen(boolean dynamicRouteOpenR) {
        HWLog.c(1, "hw", "NavigationGlobal: setDynamicRouteOpen (" + dynamicRouteOpenR + ")");
        dynamicRouteOpen = dynamicRouteOpenR;
    }

    public static void setOrderId(String orderIdR) {
        HWLog.c(1, "hw", "NavigationGlobal: setOrderId (" + orderIdR + ")");
        orderId = orderIdR;
    }

    public static String getOrderId() {
        return orderId;
    }

    public static void setDriverTicket(String driverTicketR) {
        // The ticket is a credential, so only its presence is logged
        HWLog.c(1, "hw", "NavigationGlobal: setDriverTicket (" + (driverTicketR == null ? "null" : "***") + ")");
        // Null is stored as an empty string, so getDriverTicket returns null only if the public
        // field is assigned directly.
        if (driverTicketR == null) {
            driverTicketR = "";
        }
        driverTicket = driverTicketR;
    }

    public static String getDriverTicket() {
        return driverTicket;
    }

    /**
     * Only passes its argument to HWLog.c; no field changes.
     */
    @Deprecated
    public static void setTestServer(boolean isTest) {
        HWLog.c(1, "hw", "NavigationGlobal: setTestServer (" + isTest + ")");
    }

    public static void setIsSctx(boolean isSctx) {
        HWLog.c(1, "hw", "NavigationGlobal: setIsSctx (" + isSctx + ")");
        LatLngConverter.sctx = isSctx;
        // Every call also resets LatLngConverter.sctxOverride to false, whatever value is passed.
        LatLngConverter.sctxOverride = false;
    }

    public static boolean isSctx() {
        return LatLngConverter.sctx;
    }

    /**
     * Seed is deviceId, then the last six digits of the current millisecond time, then a six-digit
     * random number, hashed by FileHasher.hash. getDeviceId never returns null, so the length call
     * below is always valid.
     */
    public static String createTraceId() {
        String deviceIdStr = getDeviceId();
        // The extra 12 characters reserve room for the two six-digit parts.
        StringBuilder sb = new StringBuilder(deviceIdStr.length() + 12);
        sb.append(deviceIdStr);

        String currentTimeMillis = Long.toString(System.currentTimeMillis());
        int length = currentTimeMillis.length();
        // For a time string ending in 123456 this appends 123456. Millisecond timestamps are far
        // longer than six digits, so length - 6 stays non-negative.
        sb.append(currentTimeMillis.substring(length - 6, length));
        // Math.random() lies in [0, 1), so r * 9 + 1 lies in [1, 10), and after scaling by 100000
        // and truncating the result is 100000..999999, always six digits. For example, r = 0.5
        // gives 550000.
        sb.append((int) ((Math.random() * 9.0d + 1.0d) * 1.0E5d));
        return FileHasher.hash(sb.toString());
    }

    public static void setTraceId() {
        HWLog.c(1, "hw", "NavigationGlobal: setTraceId ()");
        String str = getDeviceId() + System.currentTimeMillis();
        Random random = new Random();
        // Math.abs(Integer.MIN_VALUE) is still negative, so that single case becomes 1 and no
        // minus sign enters the seed.
        int abs = Math.abs(random.nextInt());
        if (abs < 0) {
            abs = 1;
        }
        String seed = str + abs;
        // If the digest or encoding throws, traceId keeps its previous value and the exception is
        // only passed to NavLog.logCrash.
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuffer stringBuffer = new StringBuffer();
            // Each byte becomes exactly two hex digits: negatives are shifted into 0..255 and
            // values below 16 get a leading zero. For example, -1 becomes 255 and then "ff", and
            // 10 becomes "0a". The 16 digest bytes give 32 characters, uppercased at the end.
            for (byte b : digest) {
                int i = b;
                if (b < 0) {
                    i = b + 256;
                }
                if (i < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(i));
            }
            traceId = stringBuffer.toString().toUpperCase();
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
    }

    /**
     * Same seed shape and hex encoding as setTraceId, but the result goes to sessionId. A failure
     * leaves the old sessionId and passes the exception to NavLog.logCrash.
     */
    public static void setSessionId() {
        HWLog.c(1, "hw", "NavigationGlobal: setSessionId ()");
        String str = getDeviceId() + System.currentTimeMillis();
        Random random = new Random();
        int abs = Math.abs(random.nextInt());
        String seed = str + abs;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                int i = b;
                if (b < 0) {
                    i = b + 256;
                }
                if (i < 16) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(Integer.toHexString(i));
            }
            sessionId = stringBuffer.toString().toUpperCase();
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static String getTraceId() {
        return traceId;
    }

    /**
     * Returns null for null or empty input. Otherwise it keeps the existing parts of the URI and
     * appends caller_id, span_id and log_id query parameters.
     */
    public static String buildTraceUrl(String uri) {
        if (StringUtils.isEmpty(uri)) {
            return null;
        }

        Uri.Builder builder = Uri.parse(uri).buildUpon();
        builder.appendQueryParameter("caller_id", "android.sdk");
        builder.appendQueryParameter("span_id", createTraceId());
        // log_id joins two fresh createTraceId results, each drawing its own random number, so it
        // is the concatenation of two separate hashes and differs from span_id.
        builder.appendQueryParameter("log_id", createTraceId() + createTraceId());

        return builder.build().toString();
    }

    /**
     * Unlike most setters here it makes no HWLog.c call. It stores the key and then hands the same
     * value, null included, to NaviReporter.reportRouteKey.
     */
    @MethodMarkerOne
    public static void setRouteKey(String routeKeyR) {
        routeKey = routeKeyR;
        NaviReporter.reportRouteKey(routeKeyR);
    }

    public static String getRouteKey() {
        // Null maps to an empty string, so callers can concatenate the result without a null
        // check.
        return routeKey != null ? routeKey : "";
    }

    public static String getBackTraceId() {
        return backTraceId;
    }

    public static void setBackTraceId(String backTraceIdR) {
        HWLog.c(1, "hw", "NavigationGlobal: setBackTraceId (" + backTraceIdR + ")");
        backTraceId = backTraceIdR;
    }

    public static String getDeviceId() {
        // Refetches while the cache is empty or holds the "NULL" marker, so a failed or empty
        // lookup is retried on the next call. The method therefore never returns null or an empty
        // string.
        if (TextUtils.isEmpty(deviceId) || "NULL".equals(deviceId)) {
            try {
                deviceId = LatLngConverter.getDeviceId(appContext);
                if (TextUtils.isEmpty(deviceId)) {
                    deviceId = "NULL";
                }
            } catch (Exception e) {
                deviceId = "NULL";
            }
        }
        return deviceId;
    }

    /**
     * Returns the FeatureSwitch reference held in LatLngConverter.featureSwitch, so changes made
     * through it are seen by every reader of that field.
     */
    public static FeatureSwitch getNavigationState() {
        return LatLngConverter.featureSwitch;
    }

    /**
     * Stored in LatLngConverter.navVersion, which getNavVersion reads back.
     */
    public static void setNavVersion(int variant) {
        HWLog.c(1, "hw", "NavigationGlobal: setNavVersion (" + variant + ")");
        LatLngConverter.navVersion = variant;
    }

    public static int getNavVersion() {
        return LatLngConverter.navVersion;
    }

    public static String getVersionName() {
        return "0.0.5";
    }

    public static void setDynamicRouting(boolean isDynamicRouting) {
        HWLog.c(1, "hw", "NavigationGlobal: setDynamicRouting (" + isDynamicRouting + ")");
        dynamicRouting = isDynamicRouting;
    }

    public static boolean isDynamicRouting() {
        return dynamicRouting;
    }

    public static GeoPoint getCarPoint() {
        return carPoint;
    }

    public static LatLng getCarLatLng() {
        if (carPoint != null) {
            return MapUtil.getLatLngFromGeoPoint(carPoint);
        }
        return null;
    }

    /**
     * Logs every cached point, comma-separated, then returns the list produced by
     * gpsCache.toList().
     */
    public static List<LocationInfo> getGpsPoints() {
        List<LocationInfo> gpsList = gpsCache.toList();
        StringBuilder sb = new StringBuilder();
        for (LocationInfo point : gpsList) {
            sb.append(point.toString()).append(",");
        }
        NavLog.log("navsdk", "20 gps points navsdk cache : " + sb.toString());
        return gpsList;
    }

    public static void addGpsPoint(LocationInfo locationInfo) {
        gpsCache.add(locationInfo);
    }

    public static void clearGpsCache() {
        gpsCache.clear();
    }

    public static Map<String, Object> getOmegaMap(){
        return omegaParams;
    }

    public static void setOmegaMap(Map<String, Object> omegaMapR) {
        HWLog.c(1, "hw", "NavigationGlobal: setOmegaMap (" + omegaMapR + ")");
        omegaParams = omegaMapR;
    }

    public static LocationInfo getCurrentPoint() {
        return currentPoint;
    }

    public static void setNavigationLogger(NavLogger navigationLoggerR) {
        HWLog.c(1, "hw", "NavigationGlobal: setNavigationLogger (" + navigationLoggerR + ")");
        HWLog.a(navigationLoggerR);
    }

    public static String getLogTag() {
        return logTag;
    }

    /**
     * Keeps its own driver, travel, order, scene and trace ids, separate from
     * NavigationGlobal.orderId and NavigationGlobal.traceId. trackStart fills them, and
     * trackRouteRequest, trackRouteSuccess, trackRouteFail, trackExit and trackSuccess reread
     * them. Calling those before trackStart sends the initial empty strings.
     */
    public static final class NavOmegaTracker {
        /**
         * Each constant has the same text as the literal that the matching track method passes, so
         * editing one does not change the other.
         */
        public static final String EVENT_NAV_EXIT = "map_nav_exit";
        public static final String EVENT_NAV_START = "map_nav_start";
        public static final String EVENT_NAV_SUCCESS = "map_nav_success";
        public static final String EVENT_ROUTE_FAIL = "map_nav_route_fail";
        public static final String EVENT_ROUTE_REQUEST = "map_nav_route_request";
        public static final String EVENT_ROUTE_SUCCESS = "map_nav_route_success";
        public static String driverId = "";
        public static String travelId = "";
        public static String orderId = "";
        public static String scene = "";
        public static String traceId = "";

        public static void generateTraceId() {
            String str = NavigationGlobal.getDeviceId() + System.currentTimeMillis();
            int abs = Math.abs(new Random().nextInt());
            String seed = str + abs;
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(seed.getBytes("UTF-8"));
                StringBuffer stringBuffer = new StringBuffer();
                for (byte b : digest) {
                    int i = b;
                    if (b < 0) {
                        i = b + 256;
                    }
                    if (i < 16) {
                        stringBuffer.append("0");
                    }
                    stringBuffer.append(Integer.toHexString(i));
                }
                traceId = stringBuffer.toString().toUpperCase();
            } catch (Exception e) {
                NavLog.logCrash(e);
            }
        }

        public static void trackEvent(String event) {
            Omega.trackEvent(event);
        }

        public static void trackEventWithParams(String event, Map<String, Object> map) {
            Omega.trackEvent(event, map);
        }

        public static void trackStart(String driver, String travel, String order, String sceneName) {
            driverId = driver;
            travelId = travel;
            orderId = order;
            scene = sceneName;
            // The trace id is regenerated before the map is built, so each start event carries a
            // new id that later events reuse until the next trackStart.
            generateTraceId();
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("scene", scene);
            map.put("traceid", traceId);
            trackEventWithParams("map_nav_start", map);
        }

        public static void trackRouteRequest() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("scene", scene);
            map.put("traceid", traceId);
            trackEventWithParams("map_nav_route_request", map);
        }

        /**
         * Sends ret_code in addition to the five fields that every other event here sends.
         */
        public static void trackRouteSuccess(String retCode) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("ret_code", retCode);
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("scene", scene);
            map.put("traceid", traceId);
            trackEventWithParams("map_nav_route_success", map);
        }

        public static void trackRouteFail() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("scene", scene);
            map.put("traceid", traceId);
            trackEventWithParams("map_nav_route_fail", map);
        }

        public static void trackExit() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("scene", scene);
            map.put("traceid", traceId);
            trackEventWithParams("map_nav_exit", map);
        }

        public static void trackSuccess() {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("driver_id", driverId);
            map.put("travel_id", travelId);
            map.put("order_id", orderId);
            map.put("scene", scene);
            map.put("traceid", traceId);
            trackEventWithParams("map_nav_success", map);
        }
    }
}
