package nav.route.order;

import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.map.MapApolloHawaii;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.util.NavLog;

import sdk.loc.fusion.api.cache.FusionLocation;
import app.gps.LocationCache2;
import app.util.StringUtils;
import map.gesture.ByteCodec;
import map.gesture.NetworkState;
import map.gesture.GeoUtils;
import app.map.config.MapConfig;
import navi.core.LocationState;
import app.map.point.MapPoint;
import navi.route.util.LatLngConverter;
import navi.route.data.RouteDownloader;
import navi.route.data.RouteRequest;
import navi.route.data.TrafficData;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.RouteParams;
import app.navi.camera.BitmapTools;
import app.navi.camera.DebugLog;
import app.navi.camera.NaviListener;
import app.navi.camera.PassNode;
import app.navi.camera.PendingRequest;
import app.navi.camera.RouteSegments;
import app.navi.camera.model.route.RouteData;
import nav.route.model.RoutePoint;
import app.navi.camera.model.route.RoutePoint2;
import nav.telemetry.events.NavOmegaReporter;
import nav.telemetry.events.NaviFeatureFlags;
import app.map.marker.watcher.NavConfig;
import app.map.marker.watcher.RouteHolder;
import app.map.marker.watcher.RoutePlanDescriptor;
import nav.driver.RouteUrlSigner;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import order_route_api_proto.Basic;
import order_route_api_proto.OrderRouteApi;

public class OrderRouteRequester {

    /**
     * Set by buildRouteRequest to 2 when isNormalAvoid is false and to 0 otherwise;
     * searchWayOutInner and searchWithCallback pass the last stored value into their plan params,
     * so a recalculation keeps the mode of the most recent buildRouteRequest.
     */
    public int routeMode;
    /**
     * Holds the searchType of the most recent buildRouteRequest and is forwarded into the plan
     * params of later reroute and callback searches; requestRouteFull has its own routeScene
     * parameter that shadows this field inside that method.
     */
    public String routeScene;
    /**
     * Copied into the points list of each plan param built here after that list is cleared; null
     * or empty means the request carries no via points, and setViaPoints refills it in place.
     */
    public List<LatLng> viaPoints = null;
    /**
     * When non-null, buildRouteRequest assigns this very list to the request's stops; setGpsTrace
     * clears it in place before replacing it, which also empties the stops of any request still
     * holding it.
     */
    public List<LocationInfo> gpsTrace = null;
    /**
     * Read through getPrimaryDownloader and getSecondaryDownloader, which are synchronized and
     * fall back to the other field when their own is null; the downloader returned by
     * getPrimaryDownloader also stores each non-empty reply that sendRequest receives.
     */
    public RouteDownloader primaryDownloader;
    public RouteDownloader secondaryDownloader;
    /**
     * May be null; this class checks it before calling methods on it, and passes it unchanged to
     * RouteParser.
     */
    @Nullable
    public final NavigationWrapper_V2 navigationWrapper;
    /**
     * Captured by buildRouteRequest from openTraffic and openRainbow, together with rainbowEnabled
     * below, and reused by the reroute and callback searches when they build their own plan
     * params.
     */
    public boolean trafficEnabled;
    public boolean rainbowEnabled;
    /**
     * Read by searchRouteWithRetry: once true, a pending 30009 result is returned instead of
     * waiting for another attempt.
     */
    public boolean routeInProgress = false;
    /**
     * Only one refresh thread is tracked; startRefreshThread interrupts the previous one before
     * starting a new one.
     */
    public Thread refreshThread;
    /**
     * Starts true and is cleared by parseRouteResponse on a reply with ret 0; while false,
     * sendRequest uses fetch type 2 instead of 0 for request policies other than 2 and 3, unless a
     * policy-specific value replaces it afterwards.
     */
    public boolean defaultEngine = true;
    /**
     * Bound to the main looper so searchWayOutInner can deliver listener.onRoute on the main
     * thread while the search itself runs on the calling thread.
     */
    public Handler mainHandler =new Handler(Looper.getMainLooper());
    public int routeSuccessFlag = -1;

    public OrderRouteRequester(@Nullable NavigationWrapper_V2 navigationWrapper) {
        this.navigationWrapper = navigationWrapper;
    }

    /**
     * Single-attempt path used by searchWithCallback: it builds a new-route URL with policy 0,
     * signs it and calls sendRequest with request policy 4 and retry count 0. sendRequest returns
     * null for policy 4 unless the downloader request type is 5 to 8, so only those request types
     * reach the network here. Any exception is logged and turns into a null result, as does an
     * empty reply; otherwise the reply is parsed with policy 0.
     */
    private PendingRequest requestRoute(int type, JsonPlanParam routeRequest) {
        RouteDownloader downloader = getPrimaryDownloader();
        if (routeRequest == null || downloader == null) return null;
        String url = routeRequest.buildUrl(false, 0);
        if (StringUtils.isEmpty(url)) return null;

        TrafficData data = null;
        RouteUrlSigner signer;
        try {
            // A null signer means the plan param has no origin point, and here no request is sent
            // without it because the signer also carries the start position.
            signer = buildRequestParams(routeRequest);
            if (signer == null) return null;
            url = signer.signQuery(url);
            NavLog.log("doRouteGet:" + url);
            data = sendRequest(downloader.getRequest(), Math.abs(4), url, signer, 0);
            if (data != null && data.data != null) {
            }
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        if (data != null && data.data != null && data.data.length != 0) {
            PendingRequest result = RouteParser.parseNavRoutePack(type, routeRequest, data, 0,navigationWrapper);
            return result;
        }
        return null;
    }

    /**
     * Reroute adapter used by searchWayOutInner: it calls requestRouteFull with no route scene and
     * without switching to the secondary downloader, passing every other argument through
     * unchanged.
     */
    private PendingRequest requestRouteWithLastId(
            final int type,
            JsonPlanParam routeRequest,
            final boolean reroute,
            int policy,
            int passNodeStatus,
            long lastRouteId,
            int retryCount
    ) throws InterruptedException {
        return requestRouteFull(
                type,
                routeRequest,
                reroute,
                policy,
                passNodeStatus,
                null,
                lastRouteId,
                false,
                retryCount);
    }

    /**
     * Builds, signs and extends the query string for a new route (reroute false) or a
     * recalculation (reroute true), sends it with up to three attempts when a network session
     * exists, and parses the reply into a PendingRequest. The policy both selects the extra
     * parameters that are appended and is mapped to the request code that sendRequest receives.
     * Returns null when the plan param, downloader, URL or signer is missing, when no reply
     * arrives or when the payload is empty; a reply without payload yields a PendingRequest
     * carrying only the result code.
     */
    private PendingRequest requestRouteFull(
            int type,
            JsonPlanParam routeRequest,
            boolean reroute,
            int policy,
            int passNodeStatus,
            String routeScene,
            long lastRouteId,
            boolean switchToSecondary
            ,int retryCount)
            throws InterruptedException {
        RouteDownloader downloader = getPrimaryDownloader();
        // With switchToSecondary the secondary downloader is used, and that getter itself falls
        // back to the primary one when no secondary is set.
        RouteDownloader synchronousDownloader = switchToSecondary ? getSecondaryDownloader() : downloader;

        if (routeRequest == null || synchronousDownloader == null) {
            NavLog.logCallingStack("navsdk");
            BitmapTools.report(null, "search", "param == null || mDownloader == null");
            return null;
        }
        // Request code for sendRequest: 1 for a new route and 2 for a recalculation, then
        // overridden per policy. For example policy 3 becomes 9, so sendRequest later picks fetch
        // type 3; policy 7 stays 7 and 20001 stays 20001, while policy 0 keeps the base code and
        // turns the guide flag on and resets the route status.
        int request = 0;
        String url = routeRequest.buildUrl(reroute, policy);
        if (StringUtils.isEmpty(url)) {
            NavLog.logCallingStack("navsdk");
            BitmapTools.report(null, "search", "url== null");
            return null;
        }
        if (reroute) {
            request = 2;
        } else {
            request = 1;
        }
        // The signer is built before the policy switch, so the NavConfig changes for policy 0 take
        // effect even when the signer turns out null and the method returns.
        RouteUrlSigner signer = buildRequestParams(routeRequest);
        if (20001 == policy) {
            request = 20001;
        } else if (policy == 0) {
            NavConfig.setGuide(true);
            NavConfig.setRouteStatus(0);
        } else if (7 == policy) {
            request = 7;
        } else if (3 == policy) {
            request = 9;
        }

        if (signer == null) return null;
        // Everything appended after this call is added to the already signed query string.
        url = signer.signQuery(url);
        if (!reroute) {  //请求新路线
            // Policy 0 sends lastrouteid 0 whatever lastRouteId holds; the other new-route
            // policies send the given id.
            url += "&lastrouteid=" + (policy == 0 ? "0" : String.valueOf(lastRouteId));
            if (policy == 0) {
                url += "&curpoint=" + "0,0,0";
                url += "&passfork=" + passNodeStatus;
            } else if (5 == policy) {
                if(NavigationGlobal.getCarPoint()!=null){
                    Point carPoint = GeoUtils.toOffsetPixel(NavigationGlobal.getCarPoint());
                    url += "&curpoint=" + String.valueOf(carPoint.x) + "," + String.valueOf((carPoint.y)) + "," + String.valueOf(NavigationGlobal.dynamicTime);
                }
                url += "&passfork=" + passNodeStatus;
                if (routeScene != null) {
                    url += "&routescene=" + routeScene;
                }
                request = 5;
            } else if (-5 == policy) {
                if(NavigationGlobal.getCarPoint()!=null){
                    Point carPoint = GeoUtils.toOffsetPixel(NavigationGlobal.getCarPoint());
                    url += "&curpoint=" + String.valueOf(carPoint.x) + "," + String.valueOf((carPoint.y)) + "," + String.valueOf(NavigationGlobal.dynamicTime);
                }
                url += "&passfork=" + passNodeStatus;
                if (routeScene != null) {
                    url += "&routescene=" + routeScene;
                }
                request = -5;
            }
        } else if (reroute) {//重算
            url += "&lastrouteid=" + String.valueOf(lastRouteId);
            // Policies 6 and 8 describe the vehicle by the global destination point, sending it
            // both as curpoint and as lastbindpos together with the start and route-start times;
            // both parameters are dropped when that point is null.
            if (6 == policy || 8 == policy) {
                if (NavigationGlobal.destPoint != null) {
                    Point carPoint = GeoUtils.toOffsetPixel(NavigationGlobal.destPoint);
                    url += "&curpoint=" + String.valueOf(carPoint.x) + "," + String.valueOf((carPoint.y)) + "," + String.valueOf(NavigationGlobal.dynamicTime);
                    url += "&lastbindpos=" + String.valueOf(carPoint.x) + "," + String.valueOf((carPoint.y)) + "," + String.valueOf(NavigationGlobal.dynamicTime) +
                            "," + String.valueOf(NavigationGlobal.startTime) + "," + String.valueOf(NavigationGlobal.routeStartTime);
                }
                request = policy;
            } else {
                // Other recalculations send the last bound position from NavConfig with its
                // coordinate index, bind timestamp and recalculation time, followed by the last
                // yaw type; the yaw type is sent even when no position is stored.
                if (NavConfig.lastPosition != null) {
                    Point lastPoint = GeoUtils.toOffsetPixel(NavConfig.lastPosition);
                    url += "&lastbindpos=" + String.valueOf(lastPoint.x) + "," + String.valueOf((lastPoint.y)) + "," + String.valueOf(NavConfig.lastBindCoorIndex) +
                            "," + String.valueOf(NavConfig.lastBindTimestamp) + "," + String.valueOf(NavConfig.lastRecalcTime);
                }
                url += "&yawtype=" + NavConfig.lastYawType;
            }
            // These parameters are appended to every recalculation request, whatever the policy.
            url += "&yaw_v=1";
            url += "&passfork=" + passNodeStatus;
            url += "&traceid=" + NavigationGlobal.getTraceId();
            url += "&dia_upgrade=" + NaviFeatureFlags.getMmDiaVersion();
            NavOmegaReporter.reportOutwaySendToServer();
        }

        if (NaviFeatureFlags.isTrafficEventEnabled()) {
            url += "&trfcevent=1";
        }
        // The time triple is session start time, the current time in whole seconds and the last
        // update time; a call at 12,345,678 ms sends 12345 as the middle value.
        url += "&time=" + String.valueOf(NavigationGlobal.startTime) + "," +
                String.valueOf(System.currentTimeMillis()/1000) + "," +
                String.valueOf(NavigationGlobal.lastUpdateTime);
        // 路线条数，NA不指子路线，指实际反回的路线个数
        if (navigationWrapper != null && navigationWrapper.getCurrentRoute() != null) {
            url += "&routecnt=" + String.valueOf(navigationWrapper.getAllRouteCount());
        }
        if (MapApolloHawaii.isOpenFbRoadName()) {
            url += "&fb_roadname=1";
        } else {
            url += "&fb_roadname=0";
        }

        TrafficData data = null;
        // When a network session is valid the session id and sequence are appended once and up to
        // three attempts follow. A null reply ends the search at once, 40000 reports and ends it,
        // and 40001 sleeps one second and retries with the same query string; any other code stops
        // the loop. After three 40001 replies about three seconds have been spent sleeping and the
        // last 40001 reply is processed below.
        if (NetworkState.isValid()) {
            String sessionId = NetworkState.getSessionId();
            String seq = NetworkState.getSeq();
            url += "&sessionId=" + sessionId + "&seq=" + seq;
            for (int ii = 0; ii < 3; ++ii) {
                NavLog.log("doRouteGet:" + url);
                RouteRequest downloadRequest = synchronousDownloader.getRequest();
                // Counted once per search, on the first attempt of policy 0 only.
                if(0==policy&&ii==0){
                    NavigationGlobal.NavOmegaTracker.trackRouteRequest();
                }
                try {
                    data = sendRequest(downloadRequest, Math.abs(request), url, signer, retryCount);
                } catch (Exception e) {
                    NavLog.logCrash(e);
                }
                if (data == null) {
                    return null;
                }
                int requestResCode = data.resultCode;
                if (40000 ==requestResCode) {
                    // 会话过期或无效
                    NavOmegaReporter.reportSessionIdInvalid();
                    return null;
                } else if (40001 ==requestResCode) {
                    // seq无效
                    Thread.sleep(1000);
                    continue;
                }
                break;
            }
        } else {
            // Without a valid session a single attempt is made. Only this branch also decodes the
            // reply as a DriverOrderRouteRes to hand its traffic event bytes to the navigation
            // wrapper; a decode failure is logged and the raw reply is still processed.
            RouteRequest repolaRequest = synchronousDownloader.getRequest();
            try {
                data = sendRequest(repolaRequest, Math.abs(request), url, signer, retryCount);
            } catch (Exception e) {
                NavLog.logCrash(e);
                data = null;
            }
            if (null != data && null != data.data) {
                try {
                    OrderRouteApi.DriverOrderRouteRes drs = OrderRouteApi.DriverOrderRouteRes.parseFrom(data.data);
                    if (navigationWrapper != null && drs != null && drs.getEvent() != null) {
                        navigationWrapper.setTrafficEventData(drs.getEvent().toByteArray());
                    }
                } catch (InvalidProtocolBufferException e) {
                    NavLog.logCrash(e);
                }
            }
        }
        // For a plain recalculation, 30011 is rewritten to 30012 before the empty-payload check,
        // so even a PendingRequest without payload reports 30012.
        if (request == 2) {
            if (data != null && data.resultCode == 30011) {
                data.resultCode = 30012;
            }
        }
        // A reply that carries a code but no payload becomes a PendingRequest with that code and
        // no route data; callers copy the code into stepCount.
        if (data == null || data.data == null) {
            if(data!=null){
                HWLog.c(1, "nv", "search result ret code : " + data.resultCode);
                return new PendingRequest(data.resultCode, null);
            }
            return null;
        }
        if (data.data == null || data.data.length == 0) {
            return null;
        }
        // Logs the reply bytes, prefixed with the request code, when protobuf logging is enabled.
        logRequestBytes(data.data, request);
       // The parser receives the original policy, not the mapped request code.
       PendingRequest result = RouteParser.parseNavRoutePack(type, routeRequest, data, policy,navigationWrapper);
        if(result==null){
            return null;
        }
        if (reroute) {
            NavOmegaReporter.reportGetDataFromServer();
        }
       // A parser result type of 0 is replaced by the server's result code, and 30011 from either
       // source becomes 30012, so callers compare against 30012 for new routes and recalculations
       // alike.
       if (result.type == 0) {
            result.type = data.resultCode;
        }
        if (result.type == 30011) {
            result.type = 30012;
        }
        HWLog.c(1, "nv", "search result ret code : " + result.type);
        // The raw reply is attached so the caller can hand it back as RouteHolder.navRoute.
        result.result = data;
        RouteSegments response = (RouteSegments) result.request;
        // Reports each returned route's minute ETA converted to seconds next to its ETA in
        // seconds; 12 minutes is sent as 720.
        if (response != null && response.routes != null && response.routes.size() > 0) {
            for (RouteData route : response.routes) {
                NavOmegaReporter.reportEtaEdaError(route.etaMinutes*60, route.etaSeconds, "hawaii_sdk_first_etaeda_error");
            }
        }
        return result;
    }

    /**
     * Builds the signer that carries the start state of the request: origin converted to LatLng,
     * angle as bearing, the param's speed, its status as accuracy and traceId as routeId. Returns
     * null when the param, its origin or the origin point is missing, which stops both request
     * paths. Pass nodes without a point are skipped, so the list can end up empty, and it is only
     * created when the param has pass nodes.
     */
    private RouteUrlSigner buildRequestParams(JsonPlanParam routeRequest) {
        RouteUrlSigner signer = null;
        if (routeRequest != null && routeRequest.origin != null && routeRequest.origin.point != null) {
            LatLng origin = LatLngConverter.toLatLng(routeRequest.origin.point);
            signer = new RouteUrlSigner();

            signer.position = origin;
            signer.bearing = routeRequest.angle;
            signer.speed = routeRequest.getSpeed();
            signer.accuracy = routeRequest.getStatus();
            signer.routeId = routeRequest.traceId;

            if (routeRequest.passNodes != null && !routeRequest.passNodes.isEmpty()) {
                signer.passNodes = new ArrayList<>();
                for (PassNode pathNode : routeRequest.passNodes) {
                    if (pathNode == null || pathNode.point == null || pathNode.point.point==null) continue;
                    final LatLng point = LatLngConverter.toLatLng(pathNode.point.point);
                    signer.passNodes.add(point);
                }
            }
        }

        // Only ExtendedPlanParam, as built by searchWithCallback, contributes route options.
        if (routeRequest != null && routeRequest instanceof ExtendedPlanParam && signer != null) {
            signer.routeOptions = ((ExtendedPlanParam)routeRequest).routeOptions;
        }

        if (signer != null) {
            if (routeRequest!= null) {
                // The destination is copied as the raw point, not converted to LatLng like the
                // origin.
                signer.destination = routeRequest.destination.point;
            }
            signer.requestParams = routeRequest;
        }

        return signer;
    }

    /**
     * Set only after a policy 6 protobuf request gets a non-empty reply; sendRequest then refuses
     * policy 5 requests for the next 30 seconds.
     */
    public long lastSuccessTime = 0;
    /**
     * Stamped at each protobuf request that passes the early policy checks.
     */
    public long requestStartTime = 0;
    /**
     * Sends one route request and returns its reply as TrafficData, or null when nothing is sent
     * or the reply is empty. Request types 5 to 8 go out as a URL query, encoded and posted as a
     * form body, or as a GET for policy 20001; other non-zero types are wrapped in a
     * DriverOrderRouteReq protobuf that also embeds the full route URL. The location argument is
     * the RouteUrlSigner from the route callers, or null from the refresh thread, in which case
     * the start point comes from the downloader request.
     */
    private TrafficData sendRequest(RouteRequest request, int requestPolicy, String url, LocationState location, int retryCount)
            throws UnsupportedEncodingException {
        if (request == null) return null;
        HWLog.c(1, "nv", request.toString() + "       " + url);
        // The user id is appended before the branch, with an empty value when no driver id is set,
        // so both request forms carry it.
        url += request != null && !TextUtils.isEmpty(request.driverId) ? "&userid=" + request.driverId : "&userid=";
        NetUtil.NetResponse postResponse = null;
        int type = request.type;
        if (type == 0) {
            return null;
        } else if (type != 5 && type != 6 && type != 7 && type != 8) {
            if (requestPolicy == 4) {
                return null;
            }
            if ((type == 3 || type == 4) && requestPolicy == 5) {
                return null;
            }
            long now = System.currentTimeMillis();
            requestStartTime = now;
            // Whole seconds since the last success: 10 seconds ago gives 10 and a policy 5 request
            // is dropped, at 31 seconds it goes out, and under one second the value is 0 and it
            // also goes out. While lastSuccessTime is still 0 the difference is far above 30.
            long timeLen = (now - lastSuccessTime) / 1000;
            if (requestPolicy == 5 && timeLen > 0 && timeLen <= 30) {
                return null;
            }

            // The order id is published globally and the driver id stored through
            // NavConfig.setSdkVersion before the validity checks below, so both change even when
            // the request is abandoned afterwards.
            NavigationGlobal.setOrderId(request.orderId);
            NavConfig.setSdkVersion(request.driverId);

            // Missing strings become empty strings in the request.
            OrderRouteApi.DriverOrderRouteReq.Builder req = OrderRouteApi.DriverOrderRouteReq.newBuilder()
                    .setOrderId(request != null && request.orderId != null ? request.orderId : "")
                    .setPhoneNum(request != null && request.phone != null ? request.phone : "")
                    .setOrderStage(request == null ? 0 : request.orderStage)
                    .setBizType(request == null ? 0 : request.bizType);
            // Coordinates are narrowed to float, speed and direction truncated to int, and
            // accuracy scaled by 100, so an accuracy of 3 is sent as 300. Without a signer the
            // downloader request's own start point is used only when isValid passes; otherwise
            // nothing is sent.
            if (location != null) {
                LatLng point = location.position;
                float bearing = location.bearing;
                float speed = location.speed;
                int accuracy = location.accuracy;
                Basic.DoublePoint.Builder startPoint = Basic.DoublePoint.newBuilder();
                startPoint.setLat((float)point.latitude);
                startPoint.setLng((float)point.longitude);
                req.setStartPoint(startPoint.build())
                        .setStartPointSpeed((int)speed)
                        .setStartPointDirection((int)bearing)
                        .setStartPointAccuracy((int) (accuracy * 100.0));
            } else {
                if (request.isValid()) {
                    Basic.DoublePoint.Builder startPoint = Basic.DoublePoint.newBuilder();
                    startPoint.setLat((float)request.startPoint.latitude);
                    startPoint.setLng((float)request.startPoint.longitude);
                    req.setStartPoint(startPoint.build())
                            .setStartPointSpeed((int)request.startPoint.speed)
                            .setStartPointDirection((int)request.startPoint.direction)
                            .setStartPointAccuracy((int) (request.startPoint.accuracy * 100.0));
                } else {
                    HWLog.c(1, "nv", "null param ++ " + request.toString());
                    return null;
                }
            }
            // An end point is required; an invalid request is dropped here even when the signer
            // supplied the start.
            if (request.isValid()) {
                Basic.DoublePoint.Builder endPoint = Basic.DoublePoint.newBuilder();
                endPoint.setLat((float)request.endPoint.latitude);
                endPoint.setLng((float)request.endPoint.longitude);
                req.setEndPoint(endPoint.build());
            } else {
                return null;
            }
            // Fetch type is chosen in two stages: policy 3 gives 4 and policy 2 gives 1, otherwise
            // 0 or 2 depending on defaultEngine; policies 9, 5, 7, 6 and 8 then replace that with
            // their own value. For example the refresh thread's policy 3 yields 4, a recalculation
            // with policy 0 arrives as 2 and yields 1, and requestRouteFull's mapping of policy 3
            // to 9 yields 3.
            int fetchType = 0;
            if (requestPolicy == 3) {
                fetchType = 4;
            }else if (requestPolicy == 2) {
                fetchType = 1;
            } else {
                if (this.defaultEngine) {
                } else {
                    fetchType = 2;
                }
            }
            if (requestPolicy == 9) {
                fetchType = 3;
            } else if (requestPolicy == 5) {
                fetchType= 5;
            } else if (requestPolicy == 7) {
                fetchType =7;
                // Only policy 7 sends the passenger multi-route trace id.
                req.setPsgMultiRouteTraceId(
                        request != null && request.psgTraceId != null ? request.psgTraceId : "");
            } else if (requestPolicy == 6) {
                fetchType =6;
            } else if (requestPolicy == 8) {
                fetchType =8;
            }
            // Light navigation is flagged when the global navigation status is 0.
            req.setLightNavi(NavigationGlobal.getNavigationStatus()==0?1:0);
            req.setEventType(fetchType);
            // For recalculations the signer's route id is sent as the previous route id; the
            // refresh thread passes no signer and so skips this.
            if (requestPolicy == 2 && location != null){
                req.setLastDiDiRouteId(Long.valueOf(location.routeId));
            }

            req.setTimestamp(System.currentTimeMillis());
            req.setImei(NavigationGlobal.getDeviceId());
            // With the feature on, request types 3 and 4 send the configured value only when the
            // shared-car flag allows it and 0 otherwise, while other types send it
            // unconditionally; NavConfig.setSpeedLimit receives the same value.
            if (NaviFeatureFlags.isFishboneMmEnabled()) {
                if (request.type == 4 || request.type == 3) {
                    if (NaviFeatureFlags.isShareCarUseMm()) {
                        url += "&fishbone=" + NaviFeatureFlags.getFishboneValue();
                        NavConfig.setSpeedLimit(NaviFeatureFlags.getFishboneValue());
                    }else {
                        url += "&fishbone=0";
                        NavConfig.setSpeedLimit(0);
                    }
                } else {
                    url += "&fishbone=" + NaviFeatureFlags.getFishboneValue();
                    NavConfig.setSpeedLimit(NaviFeatureFlags.getFishboneValue());
                }
            }
            // The full route URL, base plus the query built so far including userid and fishbone,
            // travels inside the protobuf as UTF-8 bytes.
            req.setRouteEngineReqPack(ByteString.copyFromUtf8(MapConfig.routeUrl+url));
            // Request types 3 and 4 use version 6 and add the traverId and origin-destination
            // points; all other types use version 5.
            if(request.type!=4&&request.type!=3){
                req.setVersion("5");
            }else{
               req.setVersion("6");
               req.setTraverId(request.traverId!=null&&request.traverId!=null?request.traverId:"");
                if(request.odPoints!=null){
                   List<Basic.OdPoint> od=new ArrayList<>();
                    for(RouteRequest.OdPoint2 p:request.odPoints){
                        if(p==null) continue;
                        Basic.OdPoint.Builder builder=Basic.OdPoint.newBuilder();
                        Basic.DoublePoint.Builder point=Basic.DoublePoint.newBuilder();
                        point.setLat((float)p.point.latitude);
                        point.setLng((float)p.point.longitude);
                        builder.setPoint(point.build());
                        // A value of -1 leaves the field unset in the message; null entries are
                        // skipped.
                        if(p.orderId!=-1) builder.setOrderId(p.orderId);
                        if(p.odType!=-1) builder.setOdType(p.odType);
                        if(p.pointType!=-1) builder.setPointType(p.pointType);
                        od.add(builder.build());
                    }
                   req.addAllOdPoints(od);
                }
            }
            req.setTicket(request.ticket != null ? request.ticket : "");
            req.setSdkmaptype("didi");
            req.setDidiVersion(request.didiVersion != null ? request.didiVersion : "");
            // Long.valueOf throws NumberFormatException for a non-numeric driver id; each caller
            // in this class catches it and ends up with no reply.
            req.setDriverId(Long.valueOf(request.driverId));

            // The default engine name falls back to a fixed value when the request has none.
            OrderRouteApi.DriverConfig.Builder config=OrderRouteApi.DriverConfig.newBuilder();
            config.setAutoStartNavi(request.autoStartNavi);
            config.setDefaultNaviEngine(request.defaultNaviEngine!=null?request.defaultNaviEngine:"didi-native");
            req.setConfig(config.build());

           // 最近20次poi的历史点串
            List<FusionLocation> cachedPoints=
                    LocationCache2.getInstance().getLatest(20);
            // Prefers the cached fused locations; only when that cache is empty does it fall back
            // to the global GPS points, and no trajectory is sent when both are empty.
            List<LocationInfo> mapPoints=cachedPoints!=null&&cachedPoints.size()!=0?convertGpsPoints(cachedPoints):NavigationGlobal.getGpsPoints();
            if (mapPoints != null && mapPoints.size() > 0) {
                Basic.HisTraj historyPath = buildHisTraj(mapPoints);
                if (historyPath != null) {
                    req.setTrajs(historyPath);
                }
            }

            com.google.protobuf.Message build = req.build();

            HWLog.c(1, "navsdk", "Request orderRoute " + "doPost " + requestPolicy);

            Map<String, String> headers = new HashMap<String, String>();
            // The retry header is set only when retryCount is greater than 1, so counts 0 and 1
            // send none.
            if (retryCount > 1) {
                headers.put("DidiMap-Retry", String.valueOf(1));
            }
            postResponse = NetUtil.doPost(NavigationGlobal.buildTraceUrl(MapConfig.traceUrl), build.toByteArray(), headers);
            if (postResponse == null || postResponse.bytResponse == null || postResponse.bytResponse.length == 0) {
                return null;
            }
            // Only policy 6 successes feed the 30-second throttle on policy 5.
            if (requestPolicy == 6) {
                lastSuccessTime = System.currentTimeMillis();
            }
        } else {
            // Form path for request types 5 to 8: fishbone, phone, biz type, a scene per type and
            // dispatch fields are appended as plain query parameters; a biz type of 0 is sent as
            // an empty value.
            if (NaviFeatureFlags.isFishboneMmEnabled()) {
                url += "&fishbone=" + NaviFeatureFlags.getFishboneValue();
                NavConfig.setSpeedLimit(NaviFeatureFlags.getFishboneValue());
            }
            String traceUrl = MapConfig.routeUrl;
            // Policy 20001 switches to the alternate route URL and is sent as a GET with the query
            // unencoded and without trajectory.
            if (20001 == requestPolicy) {
                traceUrl = MapConfig.altRouteUrl;
            }
            url += request != null && !TextUtils.isEmpty(request.phone) ? "&phone=" + request.phone : "&phone=";
            url += request != null && request.bizType != 0 ? "&biztype=" + request.bizType : "&biztype=";
            switch (request.type) {
                case 5:
                    url += "&scene=heat";
                    break;
                case 6:
                    url += "&scene=h5";
                    break;
                case 7:
                    url += "&scene=other";
                    break;
                case 8:
                    url += "&scene=ordercard";
                    break;
                default:
                    break;
            }
            url += "&dispatchid=" + (request.dispatchId!=null?request.dispatchId:"");
            url += "&dispatchtype=" +  (request.dispatchType!=null?request.dispatchType:"");

            if (20001 == requestPolicy) {
                postResponse = NetUtil.doGet(traceUrl + url);
            } else {
                //添加历史点
                List<FusionLocation> cachedLocations = LocationCache2.getInstance().getLatest(20);
                // Same source choice as the protobuf path: cached fused locations first, then
                // global GPS points. The trajectory message is turned into text by the helper and
                // trimmed; an empty text still appends an empty trajs parameter.
                List<LocationInfo> localLocations = cachedLocations!=null&& cachedLocations.size()!=0?convertGpsPoints(cachedLocations): NavigationGlobal.getGpsPoints();
                if (localLocations != null && localLocations.size() > 0) {
                    Basic.HisTraj historyPath = buildHisTraj(localLocations);
                    if (historyPath != null) {
                        String historyTraj = e.p.a.a.d_2.a(historyPath).trim();
                        if (TextUtils.isEmpty(historyTraj)) {
                            url += "&trajs=";
                        } else {
                            url += "&trajs=" + historyTraj;
                        }
                    }
                }
                // The whole query is URL-encoded as one string, so '&' and '=' become %26 and %3D,
                // and the encoded text is posted as the UTF-8 body to the base URL.
                url = URLEncoder.encode(url, "utf-8");
                byte[] postData = url.getBytes("utf-8");
                Map<String, String> headers = new HashMap<String, String>();
                if (retryCount > 1) {
                    headers.put("DidiMap-Retry", String.valueOf(1));
                }
                postResponse = NetUtil.doPost(traceUrl, postData, headers);
            }
            if (postResponse == null || postResponse.bytResponse == null || postResponse.bytResponse.length == 0) {
                HWLog.c(1, "nv", "get route return null");
                return null;
            }
        }

        // Each non-empty reply is stored in the downloader; with no downloader the reply is
        // discarded and null returned. Replies to types 5, 6 and 7 are returned raw without
        // protobuf decoding, while type 8 and the protobuf-path types go through
        // parseRouteResponse.
        if (null != postResponse && null != postResponse.bytResponse && postResponse.bytResponse.length != 0) {
            RouteDownloader routeInforDownLoader = getPrimaryDownloader();
            if (routeInforDownLoader == null) {
                return null;
            } else if (request.type == 5
                    || request.type == 6
                    || request.type == 7) {
                routeInforDownLoader.store(postResponse.bytResponse);
                TrafficData trafficData2 = new TrafficData();
                trafficData2.data = postResponse.bytResponse;
                trafficData2.encoding = "utf-8";
                return trafficData2;
            }
            routeInforDownLoader.store(postResponse.bytResponse);
            return parseRouteResponse(postResponse.bytResponse);
        } else {
            return null;
        }
    }

    /**
     * Writes the payload to the binary log prefixed by four bytes from
     * ByteCodec.toBytes(requestPolicy), so a 100-byte payload becomes a 104-byte record; nothing
     * happens when the feature flag is off or the array is null.
     */
    public static void logRequestBytes(byte[] request, int requestPolicy) {
        if (!NaviFeatureFlags.isWritePbLogEnabled()) {
            return;
        }
        if (null != request) {
            int n = 4;
            byte[] logByteArray = new byte[request.length + n];
            System.arraycopy(ByteCodec.toBytes(requestPolicy), 0, logByteArray, 0, n);
            System.arraycopy(request, 0, logByteArray, n, request.length);
            HWLog.c((byte) 1, logByteArray);
        }
    }

    /**
     * Decodes a DriverOrderRouteRes reply. Undecodable bytes give null. A non-zero ret gives
     * TrafficData holding only that code, except that 30009 also keeps the raw bytes and the
     * mandatory flag, which lets requestRouteFull pass it on to RouteParser. A ret of 0 clears
     * defaultEngine and keeps the whole reply, not only the engine pack, as the payload.
     */
    private TrafficData parseRouteResponse(byte[] response) {
        if (response == null || response.length == 0)
            return null;
        OrderRouteApi.DriverOrderRouteRes res;
        try {
            res = OrderRouteApi.DriverOrderRouteRes.parseFrom(response);
        } catch (Exception e) {
            return null;
        }
        TrafficData data = new TrafficData();
        if (null != res && res.getRet() != 0) {
            data.resultCode = res.getRet();
            if (res.getRet() == 30009) {
                data.data = response;
                data.encoding = "UTF-8";
                data.mandatory = res.getMandatory();
                HWLog.c(1, "nv", "parse 30009 navi data mandatory ++++ "
                        + res.getMandatory() + "++++" + data.mandatory);
            }
            return data;
        }
        defaultEngine = false;
        if (null != res && res.getRouteEngineResPack() != null) {
            data.data = response;
            data.encoding = "UTF-8";
            data.mandatory = res.getMandatory();
            HWLog.c(1, "nv", "parse navi data mandatory ++++ "
                    + res.getMandatory() + "++++" + data.mandatory);
            data.resultCode = res.getRet();
        }
        return data;
    }

    /**
     * Copies each non-null fused location into a LocationInfo, taking the FLP strategy and
     * satellite count from the extras when present; a missing satellite count becomes -1. Null
     * input gives null, and an input of only nulls gives an empty list. All converted points are
     * logged in one line.
     */
    private List<LocationInfo> convertGpsPoints(List<FusionLocation> gpsPoints) {
        if (gpsPoints == null) {
            return null;
        }
        List<LocationInfo> newGpsPoints=new ArrayList<>();
        for (FusionLocation gp : gpsPoints) {
            if (gp == null) {
                continue;
            }
            LocationInfo newGp = new LocationInfo();
            newGp.latitude = gp.getLatitude();
            newGp.longitude = gp.getLongitude();
            newGp.gpsTime = gp.getGpsTime();
            newGp.bearing = gp.getBearing();
            newGp.speed = gp.getSpeed();
            newGp.accuracy = gp.getAccuracy();
            newGp.altitude = gp.getAltitude();
            newGp.timestamp = gp.getTimestamp();
            newGp.provider = gp.getProvider();

            Bundle extras = gp.getExtras();
            if (extras != null) {
                // The raw strategy is stored first so it stays set if URL encoding throws;
                // otherwise the encoded value replaces it.
                newGp.flpStrategy = extras.getString("EXTRA_KEY_FLP_STRATEGY", "");
                try {
                    newGp.flpStrategy = URLEncoder.encode(extras.getString("EXTRA_KEY_FLP_STRATEGY", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                newGp.satelliteNum = extras.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
            }

            newGpsPoints.add(newGp);
        }
        StringBuilder gpsPointsStr = new StringBuilder();
        for (LocationInfo lift : newGpsPoints) {
            gpsPointsStr.append(lift.toString());
            gpsPointsStr.append(", " + lift.flpStrategy);
            gpsPointsStr.append(", " + lift.satelliteNum);
            gpsPointsStr.append(",");
        }
        NavLog.log("navsdk", "20 gps points vdrsdk cache : " + gpsPointsStr.toString());
        return newGpsPoints;
    }

    /**
     * Packs points into a HisTraj: the first point is the base in units of 1e-5 degrees, each
     * later point is a delta from its predecessor in units of 1e-7 degrees, and per-point
     * timestamp, bearing, speed, accuracy, FLP strategy and satellite count are listed in order.
     * Returns null for null or empty input or a null first point.
     */
    private Basic.HisTraj buildHisTraj(List<LocationInfo> mapPoints) {
        if (mapPoints != null && mapPoints.size() > 0) {
            LocationInfo lift = mapPoints.get(0);
            if (lift == null) {
                return null;
            }
            Basic.DoublePoint.Builder basePoint = Basic.DoublePoint.newBuilder();
            if (basePoint == null) {
                return null;
            }
            // Base scaling example: latitude 39.9 becomes about 3,990,000 in both the float and
            // the double fields.
            basePoint.setLat((float) (lift.getLatitude()*100000))
                    .setLng((float) (lift.getLongitude()*100000))
                    .setDlng((double) (lift.getLongitude()*100000))
                    .setDlat((double) (lift.getLatitude()*100000));

            List<Long> historyTimestamp = new ArrayList<>();
            List<Integer> historyDirection = new ArrayList<>();
            List<Integer> historySpeed = new ArrayList<>();
            List<Float> historyAccuracy = new ArrayList<>();
            List<String> flpExt = new ArrayList<>();
            List<Integer> satelliteNums = new ArrayList<>();
            List<Integer> historyLngs = new ArrayList<>();
            List<Integer> historyLats = new ArrayList<>();

            // A null entry contributes no attributes, and the deltas both to it and from it are
            // skipped; without nulls the delta lists have exactly one entry fewer than the
            // attribute lists.
            for (int i = 0; i < mapPoints.size(); i++) {
                LocationInfo gp = mapPoints.get(i);
                if (gp == null || !(gp instanceof LocationInfo)) {
                    continue;
                }
                historyTimestamp.add(gp.getTimestamp());
                historyDirection.add((int) gp.bearing);
                historySpeed.add((int) gp.getSpeed());
                historyAccuracy.add(gp.getAccuracy());
                flpExt.add(gp.flpStrategy);
                satelliteNums.add(gp.satelliteNum);

                if (i > 0) {
                    if (mapPoints.get(i) != null && mapPoints.get(i - 1) != null) {//距离相对于上一个点的偏移量
                        // The int cast truncates toward zero: a longitude step of about 0.0000123
                        // degrees becomes about 123, and a step below 0.0000001 degrees becomes 0.
                        int nextX = (int) ((mapPoints.get(i).getLongitude() - mapPoints.get(i - 1).getLongitude())*100000*100);
                        int nextY = (int) ((mapPoints.get(i).getLatitude() - mapPoints.get(i - 1).getLatitude())*100000*100);
                        historyLats.add(nextY);
                        historyLngs.add(nextX);
                    }
                }
            }
            Basic.DiffGeoPoints.Builder pointsList = Basic.DiffGeoPoints.newBuilder();
            pointsList.setBase(basePoint.build());
            pointsList.addAllDlats(historyLats);
            pointsList.addAllDlngs(historyLngs);

            Basic.HisTraj.Builder hisTraj = Basic.HisTraj.newBuilder();
            hisTraj.setHistoryTraj(pointsList.build());
            hisTraj.addAllHisTimestamp(historyTimestamp);
            hisTraj.addAllHisDirection(historyDirection);
            hisTraj.addAllHisSpeed(historySpeed);
            hisTraj.addAllHisAccuracy(historyAccuracy);
            hisTraj.addAllFlpExt(flpExt);
            hisTraj.addAllSatellitesNum(satelliteNums);

            return hisTraj.build();
        }
        return null;
    }

    /**
     * Builds a new-route plan param and stores openTraffic, openRainbow, searchType and the
     * derived route mode in fields that later searches reuse. Null pass locations are skipped and
     * pass nodes stay null when none are given. speedKmh goes to setStatus and distanceMeters to
     * setSpeed, which buildRequestParams later reads as the signer's accuracy and speed. The
     * points list is cleared and refilled from viaPoints, and gpsTrace becomes the stops.
     */
    public JsonPlanParam buildRouteRequest(LatLng startLocation, LatLng endLocation, float bearing,
                                            boolean openTraffic, boolean openRainbow,
                                            boolean isNormalAvoid, boolean bIsZZC,
                                            List<LatLng> passLocations,
                                            int speedKmh, float distanceMeters,
                                            String searchType) {
        trafficEnabled = openTraffic;
        rainbowEnabled = openRainbow;
        routeScene = searchType;
        GeoPoint startPoint = DebugLog.toGeoPoint(startLocation);
        GeoPoint endPoint = DebugLog.toGeoPoint(endLocation);
        RoutePoint r_startPoint = new RoutePoint();
        r_startPoint.point = startPoint;
        RoutePoint r_endPoint = new RoutePoint();
        r_endPoint.point = endPoint;
        routeMode = !isNormalAvoid ? 2 : 0;
        List<PassNode> passPoints = null;
        if (passLocations != null) {
            int nodeCount = passLocations.size();
            if (nodeCount > 0) {
                passPoints = new ArrayList<PassNode>();
                for (int i = 0; i < nodeCount; ++i) {
                    LatLng loc = passLocations.get(i);
                    if (loc == null) {
                        continue;
                    }
                    RoutePoint p = new RoutePoint();
                    p.point = DebugLog.toGeoPoint(loc);
                    passPoints.add(new PassNode(p));
                }
            }
        }

        JsonPlanParam routeRequest = new JsonPlanParam(r_startPoint, r_endPoint,
            routeMode, trafficEnabled, rainbowEnabled, 0, "",
            bearing, "", "", 0, bIsZZC, passPoints,routeScene);
        routeRequest.setStatus(speedKmh);
        routeRequest.setSpeed(distanceMeters);
        routeRequest.points.clear();;
        if (viaPoints != null) {
            int viaCount = viaPoints.size();
            for(int i = 0; i < viaCount; i++) {
                GeoPoint p = DebugLog.toGeoPoint(viaPoints.get(i));
                if (p != null) {
                    routeRequest.points.add(p);
                }
            }
        }
        if(gpsTrace!=null){
            routeRequest.stops=gpsTrace;
        }
        return routeRequest;
    }
    
    /**
     * Clears the current list in place, then copies the given points; null or empty input leaves
     * the field empty, or null if it was never created.
     */
    public void setViaPoints(List<LatLng> points) {
        if (viaPoints != null) {
            viaPoints.clear();
        }
        if (points == null || points.size() == 0) {
            return;
        }
        if (viaPoints == null) {
            viaPoints = new ArrayList<LatLng>();
        }

        viaPoints.addAll(points);
    }

    /**
     * Returns the value just stored.
     */
    public boolean setRouteInProgress(boolean value) {
        return this.routeInProgress = value;
    }

    /**
     * Parses a route blob supplied by the caller, using type 0, no plan param and policy 0.
     * Returns null for an empty or unparsable blob. State 7 yields an empty step list, any state
     * other than 2 a holder without steps, and state 2 one descriptor per non-null route. An
     * exception while building steps is rethrown when the result has no label and only logged
     * otherwise.
     */
    public RouteHolder parseRouteBytes(byte[] route) {
        TrafficData data = new TrafficData();
        data.data = route;
        data.encoding = "utf-8";
        if (data == null || data.data == null) {
            return null;
        } else if (data.data.length != 0) {
            PendingRequest result = null;
            try {
                result = RouteParser.parseNavRoutePack(0, null, data, 0,navigationWrapper);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (result == null)
                return null;
            result.result = data;
            RouteSegments response = (RouteSegments) result.request;
            RouteHolder holder = new RouteHolder();
            holder.navRoute = result.result;
            holder.routeLabel = result.tag;
            holder.stepCount = result.type;
            if (response == null)
                return holder;
            try {
                if (response.state == 7) {
                    holder.steps = new ArrayList<RoutePlanDescriptor>(0);
                    return holder;
                } else if (response.state != 2) {
                    return holder;
                }
                if (response.routes == null) {
                    return holder;
                }
                int count = response.routes.size();
                ArrayList<RoutePlanDescriptor> steps = new ArrayList<RoutePlanDescriptor>(count);
                for (int i = 0; i < count; i++) {
                    RouteData route1 = response.routes.get(i);
                    if (route1 != null) {
                        RoutePlanDescriptor step = new RoutePlanDescriptor(route1);
                        steps.add(step);
                    }
                }
                holder.steps = steps;
            } catch (Exception e) {
                if (TextUtils.isEmpty(holder.routeLabel)) {
                    throw e;
                } else {
                    NavLog.logCrash(e);
                }
            }
            return holder;
        } else {
            return null;
        }
    }

    /**
     * Repeats searchWayOutInner while type is 0 and the result code is 30009, passing the code to
     * listener.onIndex each time. A 30009 result with steps, or one that arrives while a route is
     * in progress, is returned at once; otherwise the thread waits up to 3 seconds on this object
     * before the next attempt, and an interrupt ends the loop with the last result. Any other
     * code, a null result or a non-zero type ends after the first call.
     */
    public RouteHolder searchRouteWithRetry(int type, RouteData startGeoPoint, RouteData currentRoute,
                                            NaviListener listener, Object tag, int policy, long lastDidiroutId
            ,int retryCount) {
        RouteHolder object = null;
        while(true) {
            object = searchWayOutInner(startGeoPoint,currentRoute, listener, policy , lastDidiroutId,retryCount);
            if (0 != type || object == null || object.stepCount != 30009) {
                break;
            }
            listener.onIndex(object.stepCount);
            if (object.steps != null && object.steps.size() > 0 || isRouteInProgress()) {
                return object;
            }

            try {
                DebugLog.log("navsdk", "threadid:" + Thread.currentThread().getId());
                synchronized (this) {
                    this.wait(3000L);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that wait cleared and stops retrying.
                Thread.currentThread().interrupt();
                break;
            }
        }

        // Code 31005 arrives from searchWayOutInner as a holder carrying only the code.
        if(object!=null&&object.stepCount==31005){
            NavOmegaReporter.reportOutwayCorrection();
        }
        return object;
    }

    /**
     * New-route search with request type 4 and reroute off. The traceId argument is passed as
     * buildRouteRequest's searchType, so it becomes the stored routeScene, while the routeScene
     * argument goes only to requestRouteFull. For policy 0 failure and success are tracked, with
     * the result code as the success label.
     */
    public RouteHolder searchRouteWithContext(Context context,
            LatLng from, LatLng to, float bearing,
            boolean openTraffic, boolean openRainbow,
            boolean isNormalAvoid, boolean bIsZZC,
            List<LatLng> avoids,
            int speedKmh, float distanceMeters,
            String traceId,
            int policy,
            int passNodeStatus,
            String routeScene,
            long lastRouteId,
            boolean switchToSecondary,
            int retryCount
    ) throws InterruptedException {

        PendingRequest pair = requestRouteFull(
            4,
                buildRouteRequest(from, to, bearing, openTraffic, openRainbow,
                isNormalAvoid, bIsZZC, avoids, speedKmh, distanceMeters, traceId),
            false,
                policy,
                passNodeStatus,
                routeScene,
                lastRouteId,
                switchToSecondary,
                retryCount
        );
        if (pair == null) {
            if(policy==0){
                NavigationGlobal.NavOmegaTracker.trackRouteFail();
            }
            return null;
        }else{
            if(policy==0){
                NavigationGlobal.NavOmegaTracker.trackRouteSuccess(String.valueOf(pair.type));
            }
        }
        RouteSegments response = (RouteSegments) pair.request;
        RouteHolder result = new RouteHolder();
        result.navRoute = pair.result;
        result.routeLabel = pair.tag;
        result.stepCount = pair.type;
        if(response==null){
            return result;
        }
        try {
            // State 7 yields an empty step list and other states than 2 a holder without steps;
            // unlike parseRouteBytes, a state 2 reply with zero routes returns null here.
            if (response.state == 7) {
                result.steps = new ArrayList<RoutePlanDescriptor>(0);
            } else {
                if (response.state != 2) {
                    return result;
                }
                if (response.routes == null) {
                    return result;
                }
                int count = response.routes.size();
                if (count == 0) {
                    return null;
                }
                ArrayList<RoutePlanDescriptor> steps = new ArrayList<RoutePlanDescriptor>(count);
                for (int i2 = 0; i2 < count; i2++) {
                    RouteData route = response.routes.get(i2);
                    if (route != null) {
                        steps.add(new RoutePlanDescriptor(route));
                    }
                }
                result.steps = steps;
                return result;
            }
        } catch (Exception e) {
            // Unlabelled results propagate the exception, labelled ones log it and return the
            // holder as built so far.
            if (TextUtils.isEmpty(result.routeLabel)) {
                throw e;
            } else {
                NavLog.logCrash(e);
            }
        }
        return result;
    }

    /**
     * Recalculation from the current position: the start comes from the listener's location, else
     * from the global car point when both its coordinates are non-zero, else from the current
     * route's start; without a location, heading, speed and distance are 0. The request is sent as
     * type 9 with reroute on and pass-node status 1, and 30009 without routes or 31005 come back
     * as bare codes for searchRouteWithRetry.
     */
    public RouteHolder searchWayOutInner(RouteData startGeoPoint, RouteData currentRoute,
                                         final NaviListener listener,
                                         int policy,
                                         long lastDidiroutId
            ,int retryCount) {
        MapPoint location =listener.getTrafficSource() ;
        GeoPoint start = null;
        if (location == null) {
            BitmapTools.report(null, "doWayOutSearch_inner", "location == null ");
            if (NavigationGlobal.getCarPoint() != null && NavigationGlobal.getCarPoint().getLatitudeE6() != 0 && NavigationGlobal.getCarPoint().getLongitudeE6() != 0) {
                start = NavigationGlobal.getCarPoint();
                DebugLog.logWarning("LocationResult==null_carpos");
            } else {
                start = currentRoute != null  && currentRoute.getStartPoint() != null ?  currentRoute.getStartPoint().point : null;
                DebugLog.logWarning("LocationResult==null_currentRoute");
            }
            location = new MapPoint();
            location.speed = 0;
            location.heading = 0;
            location.distance = 0;
        }else {
            start = LatLngConverter.toGeoPoint(location.latitude, location.longitude);
        }

        // Policies 6 and 8 start from the global destination point regardless of the location
        // found above, matching the curpoint that requestRouteFull sends for them.
        if (6 == policy
                ||8== policy) {
            start = NavigationGlobal.destPoint;
        }
        RoutePoint r_startPoint = new RoutePoint();
        r_startPoint.point = start;
        int passedIndex = listener.getState();
        List<PassNode> passPoints = new ArrayList<PassNode>();
        int pathPoints = startGeoPoint.getPointCount();
        if(pathPoints>0) {
            passPoints = new ArrayList<PassNode>();
            for (int i2 = 0; i2 < pathPoints; i2++) {
                RoutePoint2 p2 = startGeoPoint.getPoint(i2);
                if (p2 == null) {
                    continue;
                }
                // With the listener at state 3, points with index 4 and above are kept and points
                // 0 to 3 are dropped.
                if(p2.index>passedIndex) {
                    RoutePoint ap = new RoutePoint();
                    ap.point = p2.point;
                    ap.kind = p2.kind;
                    passPoints.add(new PassNode(ap));
                }
            }
        }
        float angle = (float) location.heading;
        int status = (int) location.speed;
        float speed = (float) location.distance;
        // The load id comes from startGeoPoint, while the trace id and the destination come from
        // currentRoute.
        String loadId = startGeoPoint.getRouteId();

        String traceId = currentRoute.getRouteId();
        JsonPlanParam routeRequest = new ModePlanParam(r_startPoint, currentRoute.getEndPoint(),
            routeMode, trafficEnabled, rainbowEnabled, 40,
            "", angle, loadId, traceId, passedIndex, false, passPoints,routeScene);
        routeRequest.setStatus(status);
        routeRequest.setSpeed(speed);

        routeRequest.setStatus(startGeoPoint.flags);

        // When the current route has a branch, its mode is applied to the ModePlanParam.
        if((currentRoute).branch!=null){
            ((ModePlanParam)routeRequest).setMode((currentRoute).branch.mode);
        }

        // Via points are rebuilt from the field for every recalculation.
        routeRequest.points.clear();
        if(viaPoints!=null) {
            int viasCount = viaPoints.size();
            for (int i2 = 0; i2 < viasCount; i2++) {
                GeoPoint p2 = DebugLog.toGeoPoint(viaPoints.get(i2));
                if (p2 != null) {
                    routeRequest.points.add(p2);
                }
            }
        }
        PendingRequest pair = null;
        try {
           pair = requestRouteWithLastId(
            9,
                routeRequest, true, policy, 1, lastDidiroutId
                ,retryCount
        );
        } catch (Exception e) {
            NavLog.logCrash(e);
        }
        if (pair == null) {
            return null;
        }
        final RouteSegments response = (pair.request != null && pair.request instanceof RouteSegments) ? ((RouteSegments) pair.request) : null;
        // Full results are built unless the code is 30009 without routes or 31005; those return a
        // holder with only the code.
        if ((pair.type != 30009 || (response != null && response.routes != null && response.routes.size() > 0))
                && pair.type != 31005){
            final RouteSegments response2 = (RouteSegments) pair.request;
            RouteHolder result = new RouteHolder();
            result.routeLabel = pair.tag;
            result.stepCount = pair.type;
            if(response2==null){
                return result;
            }
            try {
                if (response2.state == 7) {
                    result.steps = new ArrayList<RoutePlanDescriptor>(0);
                    return result;
                } else if (response2.state != 2&&response2.state!=6) {
                    return null;
                } else if (response2.routes == null) {
                    return null;
                } else {
                    int count = response2.routes.size();
                    if (count == 0) {
                        return null;
                    }
                    ArrayList<RoutePlanDescriptor> steps = new ArrayList<RoutePlanDescriptor>(count);
                    for (int i2 = 0; i2 < count; i2++) {
                        RouteData route = response2.routes.get(i2);
                        if (route != null) {
                            steps.add(new RoutePlanDescriptor(route));
                        }
                    }

                        final PendingRequest pair2=pair;
                    // The first route and the result code are posted to the main thread; the post
                    // happens before the caller receives the holder, and the runnable reads the
                    // route list only when it runs.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onRoute(response2.routes.get(0), pair2.type);
                        }
                    });
                    result.steps = steps;
                }
            } catch (Exception e2) {
            }
            // After an exception during step building the holder is returned without steps.
            return result;
        }else{
            // Bare-code holder with no steps and no label.
            RouteHolder result = new RouteHolder();
            result.stepCount = pair.type;
            return result;
        }
    }

    /**
     * Requests routes for an existing route id through requestRoute as type 24, with the route's
     * own start and end, no via or pass points and the given route params attached through
     * ExtendedPlanParam. Returns null for a missing route or id and, unlike the other searches,
     * also for state 7; states 2 and 6 with at least one route yield steps.
     */
    public RouteHolder searchWithCallback(RouteData object,
            final RouteParams params
    ) {
        final String tag = object == null ? "" : object.getRouteId();
        if (object == null || StringUtils.isEmpty(tag)) {
            return null;
        }
        String trafficTag = tag;
        ExtendedPlanParam routeRequest = new ExtendedPlanParam(object.getStartPoint(), object.getEndPoint(),
                routeMode, trafficEnabled, rainbowEnabled, 0, "", 0, "", trafficTag, 0, true, null,routeScene
                ,params
        );
        routeRequest.points.clear();
        PendingRequest pair = null;
        try {
            // Exceptions are dropped here; requestRoute already logs its own and returns null.
            pair = requestRoute(24, routeRequest);
        } catch (Exception e) {
        }
        if (pair == null) {
            return null;
        }
        final RouteSegments response = (RouteSegments) pair.request;
        RouteHolder result = new RouteHolder();
        result.routeLabel = pair.tag;
        result.stepCount = pair.type;
        if(response==null){
            return result;
        }

        try {
            if (response.state == 7) {
                return null;
            } else  if (response.state != 2&&response.state!=6) {
                return null;
            } else if (response.routes == null || response.routes.size() <= 0) {
                return null;
            } else {
                ArrayList<RoutePlanDescriptor> steps = new ArrayList<RoutePlanDescriptor>(response.routes.size());
                for (int i = 0; i < response.routes.size(); i++) {
                    RouteData route = response.routes.get(i);
                    if (route != null) {
                        steps.add(new RoutePlanDescriptor(route));
                    }
                }
                result.steps = steps;
            }
        } catch (Exception e2) {
        }
        return result;
    }

    /**
     * Falls back to the primary downloader when no secondary one is set.
     */
    public synchronized RouteDownloader getSecondaryDownloader() {
        if (secondaryDownloader != null) {
            return secondaryDownloader;
        } else if (primaryDownloader != null) {
            return primaryDownloader;
        }
        return null;
    }

    public synchronized void setSecondaryDownloader(RouteDownloader downloader) {
        this.secondaryDownloader = downloader;
    }

    /**
     * Posts a traffic-status request for the given route id and decodes the reply; the second
     * argument is passed on as the flag whose negation becomes noNeedRainbow. Failures during the
     * post or the decode give null.
     */
    public TrafficData requestTrafficStatus(String str, boolean bIsIntl) {
        byte[] request = buildTrafficStatusReq(str, bIsIntl);
        if (request == null || request.length == 0) return null;
        String trafficUrl = MapConfig.trafficUrl;
        NetUtil.NetResponse response = null;
        try {
            response = NetUtil.doPost(NavigationGlobal.buildTraceUrl(trafficUrl), request);
            if (response == null || response.bytResponse == null || response.bytResponse.length == 0) {
                return null;
            }
            return parseTrafficStatus(response.bytResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills TrafficData only when the reply decodes and ret is 0: rainbow expiry, server
     * timestamp, ETAs, traffic event bytes, and the navigation event bytes as payload. Otherwise
     * returns null.
     */
    public TrafficData parseTrafficStatus(byte[] postResponse) {
        OrderRouteApi.TrafficStatusRes res = null;
        TrafficData data = new TrafficData();
        try {
            res = OrderRouteApi.TrafficStatusRes.parseFrom(postResponse);
        } catch (InvalidProtocolBufferException e) {
            e.printStackTrace();
        }
        if (res != null && res.getRet() == 0) {
            data.rainbowExpireTimeMs = res.getRainbowExpireTimeMS();
            data.serverTimestampNs = res.getServerTimestampNS();
            if (res.getEtasList() != null) {
                data.etas = res.getEtasList();
            }
            if (res.getEvent() != null) {
                NavLog.log("setTrafficEventData size=" + res.getEvent().size());
                data.trafficEvent = res.getEvent().toByteArray();
            }
            if (res.getNaviEvents() != null) {
                data.data = res.getNaviEvents().toByteArray();
                NavLog.log("Get TrafficData FromServer " + data.data.length);
            }
            return data;
        }
        return null;
    }

    /**
     * Falls back to the secondary downloader; both getters lock this object, the same monitor
     * searchRouteWithRetry waits on.
     */
    public synchronized RouteDownloader getPrimaryDownloader() {
        if (primaryDownloader != null) {
            return primaryDownloader;
        } else if (secondaryDownloader != null) {
            return secondaryDownloader;
        }
        return null;
    }

    public synchronized void setPrimaryDownloader(RouteDownloader  downloader) {
        primaryDownloader = downloader;
    }

    /**
     * Clears the previous list in place before storing the new one, which also empties the stops
     * of any request built from it; passing the list already held leaves it empty.
     */
    public void setGpsTrace(List<LocationInfo> gpsPoints) {
        if (gpsTrace != null) {
            gpsTrace.clear();
        }
        this.gpsTrace = gpsPoints;
    }

    /**
     * parseRouteResponse also clears this flag on a ret-0 reply, so a value set here can be
     * overridden by the next such reply.
     */
    public void setDefaultEngine(boolean isNew) {
        defaultEngine = isNew;
    }

    /**
     * Same request as requestTrafficStatus, but returns the undecoded reply bytes, or null on an
     * empty reply or an exception.
     */
    public byte[] requestTrafficBytes(String etaKey, boolean trafficEnabled) {
        byte[] postData = buildTrafficStatusReq(etaKey, trafficEnabled);
        if (postData == null || postData.length == 0) return null;
        String trafficUrl = MapConfig.trafficUrl;
        NetUtil.NetResponse response = null;
        try {
            response = NetUtil.doPost(NavigationGlobal.buildTraceUrl(trafficUrl), postData);
            if (response == null || response.bytResponse == null || response.bytResponse.length == 0) {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return response.bytResponse;
    }

    public boolean isRouteInProgress() {
        return routeInProgress;
    }

    /**
     * Builds a serialized TrafficStatusReq. A ticket from NavigationGlobal is preferred, then the
     * downloader request's ticket; with neither, the problem is reported and null returned. Also
     * returns null for an empty route id or no downloader, and the route id must be numeric, since
     * Long.valueOf throws otherwise.
     */
    public byte[] buildTrafficStatusReq(String routeId, boolean b) {
        RouteDownloader downloader = getPrimaryDownloader();
        if (TextUtils.isEmpty(routeId) || downloader == null) {
            return null;
        }

        OrderRouteApi.TrafficStatusReq.Builder req = OrderRouteApi.TrafficStatusReq.newBuilder();
        String ticket = NavigationGlobal.getDriverTicket();
        if (ticket == null || ticket.equals("")) {
            final RouteRequest srequest = downloader.getRequest();
            if (srequest == null || srequest.ticket == null
                    || srequest.ticket.equals("")) {
                NavOmegaReporter.reportNavException("driverTicket is null,server return 20002");
                HWLog.c(1, "nv", "token get failed");
                return null;

            } else {
                req.setTicket(srequest.ticket);
            }
        } else {
            req.setTicket(ticket);
        }
        RouteRequest request = downloader.getRequest();
        if (request != null) {
            req.setBizType(request.bizType);
        }

        req.setNgVersion(13);
        req.setRouteId(Long.valueOf(routeId));
        req.setSdkmaptype("didi");
        req.setVersion("6");
        req.setRouteEngineType("didi");

        req.setRole(1);
        req.setPhoneNum(NavigationGlobal.getRouteKey());
        req.setIsNavi(2);
        req.setImei(NavigationGlobal.getDeviceId());
        // Passing false for b asks the server to leave out the rainbow data.
        req.setNoNeedRainbow(!b);
        req.setShowEvent(true);

        // The car point's E6 coordinates are divided by 10, giving units of 1e-5 degrees: a
        // latitude of 39,900,000 E6 is sent as 3,990,000.
        GeoPoint cp = NavigationGlobal.carPoint;
        Basic.DoublePoint point = Basic.DoublePoint.newBuilder()
                .setLat((float) (cp.getLatitudeE6() / 10.0f))
                .setLng((float) (cp.getLongitudeE6() / 10.0f))
                .build();
        Basic.NaviStatus naviStatus = Basic.NaviStatus.newBuilder()
                .setCoorStart(NavigationGlobal.dynamicTime)
                .setPosition(point)
                .build();
        req.setStatus(naviStatus);

        OrderRouteApi.TrafficStatusReq statusReq=req.build();
        return statusReq.toByteArray();
    }

    /**
     * Starts a background thread that sends one refresh request, a query with rt=4 and the current
     * route id, through sendRequest with policy 3 and no signer; the reply is not used beyond what
     * sendRequest stores in the downloader. A previously started thread is interrupted and
     * replaced, and nothing starts when no downloader is set.
     */
    public void startRefreshThread() {
        final RouteDownloader downloader = getPrimaryDownloader();
        if (downloader == null) return;
        try {
            if (refreshThread != null) {
                refreshThread.interrupt();
                refreshThread = null;
            }
            refreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        String extra = "?rt=4"
                                + "&lastrouteid="
                                + (navigationWrapper != null && navigationWrapper.getCurrentRoute()!=null ? navigationWrapper.getCurrentRoute().getRouteId() : "");
                        RouteRequest request = downloader.getRequest();
                        sendRequest(request, 3, extra, null, 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            refreshThread.start();
        } catch (Exception e) {
            NavLog.logCrash(e);
        } catch (Error e) {
            e.printStackTrace();
        }
    }

}
