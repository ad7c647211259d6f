/*
 * Wraps a navigation engine wrapper and a route requester behind one object. It starts, stops and
 * simulates guidance, runs drive, off-route and dynamic route searches, and feeds locations, GPS
 * bytes and server traffic into the engine. Engine events arrive through the inner EngineCallback,
 * which turns them into app models and posts them as numbered Messages to a single Handler. The
 * Handler fans each code out to the primary and secondary GuideListener, the NavEventListener, the
 * traffic callback or the voice path. setRoute and clearRoute keep originalRoute and currentRoute,
 * and traffic, map-view and dynamic results whose route id no longer matches currentRoute are
 * dropped. isOffRouting is raised for the length of an off-route search so dynamic searches and
 * results are refused meanwhile.
 */
package app.map.marker.watcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.swig.RGGPSPoint_t;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.TrafficEventRoutePoint;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.model.NavArrivedEventBackInfo;
import com.didi.navi.core.model.NavSpeedInfo;
import com.didi.navi.core.model.NavTrafficSection;
import com.didi.navi.core.model.ParallelRoadInfo;
import com.didi.navi.outer.navigation.NavigationTrafficResult;
import com.didi.util.NavLog;

import app.common.util.EventTracker;
import app.common.util.StringUtil;
import app.toggle.AbTestParams;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;
import app.navi.camera.AttachedPointInfo;
import app.navi.camera.BitmapTools;
import app.navi.camera.DebugLog;
import app.navi.camera.DynamicRouteNaviInfo;
import app.navi.camera.DynamicRouteUpdater;
import app.navi.camera.EyeInfo;
import app.navi.camera.NavEngineWrapper;
import app.navi.camera.NavEventListener;
import app.navi.camera.NaviListener;
import app.navi.camera.PassPointAction;
import app.navi.camera.RouteMatcher;
import app.navi.camera.RoutePointKey;
import app.navi.camera.RouteResultListener;
import app.navi.camera.RouteSource;
import app.navi.debug.NavConfig;
import app.navi.debug.NavTrace;
import app.navi.route.RouteData;
import app.nav.guidance.model.GpsPoint;
import app.navigation.data.GpsResult;
import app.nav.guidance.model.LaneInfo;
import app.navigation.data.NavData;
import app.navigation.gps.CarNavEngine;
import app.navigation.gps.NavUiCallback;
import app.navigation.gps.NavigationWrapperV2.WayOutInfo;
import app.navigation.gps.RouteSearchListener;

import nav.route.order.OrderRouteRequester;
import nav.route.order.RouteResponseHandler;

import navi.model.NameHolder;
import navi.model.NaviInfo;
import navi.model.event.IntPair;
import navi.model.event.TrafficEvent;
import navi.route.data.RouteDownloader;
import navi.route.data.TrafficData;
import navi.route.dynamic.CarPositionEvent;
import navi.route.dynamic.GuideListener;
import navi.route.dynamic.LaneEvent;
import navi.route.dynamic.LocationInfo;
import navi.route.dynamic.LogListener;
import navi.route.dynamic.NaviEventListener;
import navi.route.dynamic.NaviOptions;
import navi.route.dynamic.NaviSettings;
import navi.route.dynamic.RouteCounters;
import navi.route.dynamic.RouteParams;
import navi.route.dynamic.RoutePoint;
import navi.route.dynamic.TrafficCallback;
import navi.route.dynamic.TtsEvent;
import navi.route.dynamic.TtsListener;
import navi.route.mission.MissionInfo;
import navi.route.util.NaviUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @brief 导航代理
 */
public class NavigationManager {

    /**
     * Receives a route accepted by dynamicRouteListener, after the engine has already been given
     * that route's request.
     */
    public interface RouteChangeListener {
        void onRouteChanged(RoutePlanDescriptor newRoute);
    }

    // Last traffic data received, replayed when navigation starts
    public static byte[] sTrafficData;

    /**
     * Divider image drawn between lane images by mergeBitmaps, loaded once by initLaneBitmaps.
     * When the asset can't be loaded it stays null and laneDividerWidth keeps its value, which is
     * 0 unless set before, so lanes then sit side by side with no gap.
     */
    public Bitmap laneDividerBitmap;
    public int laneDividerWidth;
    /**
     * Consulted by dynamicRouteListener; while it is null an accepted dynamic route is announced
     * by voice but is neither sent to the engine nor reported.
     */
    public RouteChangeListener routeChangeListener;
    /**
     * Attach parameters from the last 1001 map-view message, stored whether or not they describe a
     * passenger route.
     */
    public RouteParams routeParams;
    /**
     * Route as first planned. setRoute leaves it unchanged for off-route replacements, so
     * searchOffRoute can send both this plan and the engine's current route to the searcher.
     */
    public RouteData originalRoute = null;
    /**
     * Route being guided. Its id is the key that traffic matches, map-view updates and dynamic
     * results are checked against before they are applied.
     */
    public RouteData currentRoute = null;
    /**
     * Primary guidance listener. Most handler codes go to both this and secondaryOverlayCallback,
     * but 6001 and 6002 reach only this one, and 1039 to 1044, 4002, 5004 to 5006, 7001 and 7002
     * reach only the secondary one.
     */
    public GuideListener overlayCallback = null;
    /**
     * Receives 1001 map-view updates with their overlay flag, 4001 attach refreshes, and the 5001
     * to 5003 error and GPS start/stop codes; no other listener gets these last three.
     */
    public NavEventListener internalCallback = null;
    public GuideListener secondaryOverlayCallback = null;
    /**
     * Gets the whole WayOutInfo of each off-route event, whereas the two guide listeners only get
     * its wayOutKind.
     */
    public CameraCallback externalCallback = null;
    /**
     * Route requester used for drive, off-route and dynamic searches and for traffic requests; the
     * constructor builds it with the same wrapper as routeCalculator.
     */
    public OrderRouteRequester naviSearcher = null;
    /**
     * Receives every TtsEvent built by notifyNaviInfo; setVoiceCallback calls its onInit when it
     * is set.
     */
    public TtsListener voiceCallback = null;
    /**
     * When false, notifyNaviInfo replaces placeholderText in the spoken text with a full-width
     * comma; when true the subtitle is spoken as given.
     */
    public boolean useFullWidthComma = true;
    /**
     * Token that notifyNaviInfo searches for in NaviInfo.subtitle when useFullWidthComma is false.
     */
    public final String placeholderText = "[p0]";
    /**
     * Set to the waypoint count when a 1001 update carries a passenger route with a destination;
     * setRoute and clearRoute reset it to 0.
     */
    public int routeIndex;
    public int mapIndex;
    /**
     * SystemClock uptime in milliseconds of the last setRoute, startNavi or simulateNavi call.
     */
    public long lastUpdateTime;
    public long lastCheckTime;
    public Context appContext;
    /**
     * Attach parameters of the last passenger-route update, passed to the dynamic search. It is
     * null when the last 1001 update was not a passenger route with a destination, and after
     * setRoute or clearRoute.
     */
    public RouteParams routeInfo;
    /**
     * Copy of the last server traffic event list applied to the current route, returned by
     * getRouteTrafficList.
     */
    public ArrayList<TrafficEvent> routeTrafficList;
    /**
     * Set by message 1026; setRoute and clearRoute clear this list in place rather than replacing
     * it.
     */
    public ArrayList<IntPair> routeEventList;
    /**
     * Created on the first traffic payload and dropped by clearRoute, so traffic for a later route
     * is matched by a fresh matcher.
     */
    public RouteMatcher trafficRouteHelper;
    /**
     * Set when a traffic match brings new route points in message 1025; cleared by setRoute and
     * clearRoute.
     */
    public boolean isRerouting;
    /**
     * Options forwarded to the engine as its location listener by setNavOptions.
     */
    public NaviOptions naviOptions;
    /**
     * Off-route callback registered with the engine in the constructor; the private method of the
     * same name builds it.
     */
    public CameraCallback engineCallbackHolder;
    /**
     * All listener calls made by this class, except the off-route path, happen inside this
     * handler's handleMessage.
     */
    public Handler handler;
    /**
     * Lane sizes in pixels, computed by initLaneBitmaps. mergeBitmaps overwrites laneBitmapHeight
     * with the height of the first lane image it merges.
     */
    public int laneWidth;
    public int laneHeight;
    public int laneBitmapHeight;
    /**
     * Guards initLaneBitmaps so the sizes and the divider are loaded once per instance.
     */
    public boolean laneBitmapsReady;
    /**
     * Last value from onUpdateRouteLeftTime; getRouteCheckTime reports 0 instead while there is no
     * current route.
     */
    public long routeCheckTime;
    /**
     * Last value from onUpdateRouteLeftDistance; getSimTime reports it only while a current route
     * is set.
     */
    public long simTime;
    /**
     * Fallback downloader. getActiveRouteData returns it only when preferredRouteDownloader is
     * null, and setRouteDownloader also hands it to naviSearcher as its secondary downloader.
     */
    public RouteDownloader routeDownloader;
    /**
     * NavUiCallback registered with the engine. It keeps the last map-view state so refreshMapView
     * can send it again.
     */
    public EngineCallback engineCallbackImpl;
    /**
     * Downloader that getActiveRouteData prefers; setPreferredRouteDownloader also hands it to
     * naviSearcher as its primary downloader.
     */
    public RouteDownloader preferredRouteDownloader;
    /**
     * Receives the paused state and speed built for message 1034.
     */
    public TrafficCallback trafficCallback;
    /**
     * True while searchOffRoute runs; dynamicRouteSource and dynamicRouteListener check it and
     * refuse to search or change routes meanwhile.
     */
    public boolean isOffRouting;
    public RouteSource dynamicRouteSource;
    public RouteResultListener dynamicRouteListener;
    /**
     * Starts as null. stopNavDynamicUpdate stops it and sets it back to null, while
     * setUpdateInterval and cancelDynamicUpdate act on it only when it is non-null.
     */
    public DynamicRouteUpdater dynamicUpdater;

    /**
     * May be null; both routeCalculator and naviSearcher are built from it.
     */
    @Nullable
    public final NavigationWrapper_V2 navigationWrapper;

    /**
     * Parser for raw traffic payloads. After parse, its routeId and trafficEvents describe the
     * parsed data, and setTrafficData and handleTrafficData read them there.
     */
    public final RouteResponseHandler routeCalculator;

    /**
     * Created and initialised in the constructor; the field is final, so the reference never
     * changes afterwards.
     */
    @NonNull
    public final NavEngineWrapper navigationEngine;

    /**
     * Off route calls handler, forwards the engine's off-route event to the listeners
     */
    private CameraCallback engineCallbackHolder() {
        // Each off-route event is forwarded right away on the calling thread instead of going
        // through handler, so these listeners must accept calls from whichever thread the engine
        // uses.
        return new CameraCallback() {
            @Override
            public void onOffRoute(WayOutInfo wayOutInfo) {
                DebugLog.d("onOffRoute");

                if (overlayCallback != null) {
                    overlayCallback.onOffRoute(wayOutInfo.wayOutKind);
                }

                if (secondaryOverlayCallback != null) {
                    secondaryOverlayCallback.onOffRoute(wayOutInfo.wayOutKind);
                }

                if (externalCallback != null) {
                    externalCallback.onOffRoute(wayOutInfo);
                }
            }
        };
    }

    /**
     * Lane 相关用法
     */
    private int dipToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 35dp at density 2.75 gives 96.25 + 0.5 = 96.75, which
        // truncates to 96.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * A null context returns before laneBitmapsReady is set, so a later call tries again; the
     * sizes use the given context while the divider asset is loaded through appContext.
     */
    private void initLaneBitmaps(Context context) {

        if (context == null) {
            return;
        }

        if (laneBitmapsReady) {
            return;
        }

        // At density 2.0 these come to 70, 64 and 88 pixels.
        laneWidth = dipToPx(context, 35.0F);
        laneHeight = dipToPx(context, 32.0F);
        laneBitmapHeight = dipToPx(context, 44.0F);

        laneDividerBitmap = DebugLog.loadAssetBitmap(
                appContext, "lane_dividingline_hard.png", false
        );

        if (laneDividerBitmap != null) {

            // The divider is adjusted before its width is read, so laneDividerWidth matches the
            // image mergeBitmaps actually draws.
            laneDividerBitmap = BitmapTools.adjust(laneDividerBitmap);

            laneDividerWidth = laneDividerBitmap.getWidth();
        }

        // The flag is set even when the divider failed to load, so a missing asset is not retried
        // on each lane event.
        laneBitmapsReady = true;

    }

    /**
     * Lays the lane images left to right in one ARGB_8888 bitmap as tall as the first image, with
     * a divider gap after every lane but the last. It returns null when the array is null, empty
     * or starts with a null image.
     */
    private Bitmap mergeBitmaps(Bitmap[] bitmapArr) {
        if (bitmapArr == null || bitmapArr.length < 1 || bitmapArr[0] == null) {
            HWLog.c(1, "nv", "mergePics return null");
            return null;
        }

        int totalLanes = bitmapArr.length;
        laneBitmapHeight = bitmapArr[0].getHeight();
        // Gap space is counted for every lane slot: three 40px lanes with a 4px divider give 4 * 2
        // + 40 * 3 = 128px.
        int combinedWidth = laneDividerWidth * (totalLanes - 1);

        for (int i = 0; i < totalLanes; i++) {
            if (bitmapArr[i] != null) {
                combinedWidth += bitmapArr[i].getWidth();
            }
        }

        // Height comes from the first image only; taller later images are clipped at the bottom
        // and shorter ones leave transparent space below them.
        Bitmap combinedBmp = Bitmap.createBitmap(combinedWidth, laneBitmapHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(combinedBmp);
        int currentX = 0;

        for (int laneIndex = 0; laneIndex < totalLanes; laneIndex++) {
            if (bitmapArr[laneIndex] != null) {
                canvas.drawBitmap(bitmapArr[laneIndex], currentX, 0, null);
                currentX += bitmapArr[laneIndex].getWidth();

                // The last lane gets no divider. The gap is still advanced when the divider image
                // is missing, so positions follow the width computed above.
                if (laneIndex != totalLanes - 1) {
                    if (laneDividerBitmap != null) {
                        canvas.drawBitmap(laneDividerBitmap, currentX, 0, null);
                    }
                    currentX += laneDividerWidth;
                }
            }
        }

        canvas.save();
        canvas.restore();

        if (combinedBmp == null) {
            HWLog.c(1, "nv", "mergePics return null, combinedBmp is null");
        }

        return combinedBmp;
    }

    /**
     * Lower-cases one lane code character for an asset name, so 'A' becomes "a" while digits stay
     * as they are.
     */
    private String Lane4Code(char letter) {

        return String.valueOf(letter).toLowerCase();
    }

    /**
     * Appends "_" and the second code unless it is '0', which stands for no second part.
     * laneImageName relies on the buffer being changed in place rather than on the returned
     * string.
     */
    private String Append2Lane(StringBuffer laneBuffer, char param) {

        if (param != '0') {
            laneBuffer.append("_");
            laneBuffer.append(Lane4Code(param));
        }
        return laneBuffer.toString();
    }


    /**
     * Builds the asset file name for one lane from its arrow code, second code and special type.
     * Arrow 'A', second 'B' and type '1' give "lane_a_b_bus.png", while type '0' with second '0'
     * gives "lane_a.png".
     */
    private String laneImageName(char letter, char letter2, char specialCode) {

        StringBuffer laneBuffer = new StringBuffer("lane_");

        switch (specialCode) {

            case '1':

                laneBuffer.append(Lane4Code(letter));
                Append2Lane(laneBuffer, letter2);
                laneBuffer.append("_bus.png");

                return laneBuffer.toString();

            // Types 2, 3 and 4 name the image by the second code alone and ignore the arrow.
            // buildLaneBitmaps rewrites that code to '0' or '1' first, so names such as
            // "lane_1_hov.png" or "lane_0_tide.png" come out.
            case '2':

                laneBuffer.append(Lane4Code(letter2));

                laneBuffer.append("_hov.png");

                return laneBuffer.toString();

            case '3':

                laneBuffer.append(Lane4Code(letter2));

                laneBuffer.append("_tide.png");

                return laneBuffer.toString();

            case '4':

                laneBuffer.append(Lane4Code(letter2));

                laneBuffer.append("_variable.png");

                return laneBuffer.toString();

            // Any other type, including '0' and unknown characters, uses the plain
            // arrow-plus-second-code form.
            default:

                laneBuffer.append(Lane4Code(letter));

                Append2Lane(laneBuffer, letter2);

                laneBuffer.append(".png");

                return laneBuffer.toString();
        }
    }

    /**
     * Returns null, not an empty list, for null or empty input. Null points and failed conversions
     * are skipped, so the result can be shorter than the input and index positions can shift.
     */
    private ArrayList<LatLng> toLatLngList(ArrayList<GeoPoint> points) {
        if (points == null) {
            return null;
        }
        int size = points.size();
        if (size <= 0) {
            return null;
        }
        ArrayList<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            GeoPoint point = points.get(i);
            if (point != null) {
                LatLng latLng = NaviUtil.toLatLng(point);
                if (latLng != null) {
                    latLngs.add(latLng);
                }
            }
        }
        return latLngs;
    }


    /**
     * Handles traffic data issued from server
     */
    private void handleTrafficData(ArrayList<TrafficEvent> events, byte[] originalData) {
        // currentRoute is read once, so the engine call, the matching and the range checks all use
        // the same route even if setRoute runs meanwhile; traffic for a route without an id is
        // ignored.
        RouteData currentPlan = currentRoute;

        if (currentPlan == null || currentPlan.getRouteId() == null) {
            return;
        }

        try {
            // A shallow copy is kept for getRouteTrafficList, so later adds or removes on the
            // caller's list don't change it.
            routeTrafficList = (ArrayList) events.clone();

            if (trafficRouteHelper == null) {
                trafficRouteHelper = new RouteMatcher();
            }

            // The parsed bytes go to the engine before any matching, so the engine gets them even
            // when a later step fails or the range check below rejects a section.
            navigationEngine.sendCustomData(currentPlan.getRouteId(), events, originalData);

            // The matcher maps the events onto the route's points; its result drives message 1025
            // below.
            RouteMatcher.MatchResult result = trafficRouteHelper.match(currentPlan, events);

            NavigationTrafficResult navTraffic = new NavigationTrafficResult();
            navTraffic.routeId = currentPlan.getRouteId();

            // Stays true only when every section lies on the route points
            boolean isTrafficChanged = true;
            // One NavigationTraffic is built per event. The first event whose start or end index
            // lies past the last route point stops the loop: with 100 points an endIndex of 100
            // fails. Sections built before it stay in navTraffic, but message 1041 is then not
            // sent.
            for (int len = 0; len < events.size(); len++) {
                NavigationTrafficResult.NavigationTraffic nt = new NavigationTrafficResult.NavigationTraffic();
                nt.color = events.get(len).color;
                nt.status = events.get(len).status;
                nt.startCoorIndex = events.get(len).startIndex;
                nt.endCoorIndex = events.get(len).endIndex;

                if (nt.startCoorIndex > currentPlan.points.size() - 1
                        || nt.endCoorIndex > currentPlan.points.size() - 1) {
                    isTrafficChanged = false;
                    break;
                }

                // Distance from the route point at the section's index to the event's own point.
                // Offsets of 5 or less count as lying on the point and are stored as 0, so 3
                // becomes 0 while 8 stays 8.
                int startOffset = navigationEngine.calcDistance(currentPlan.points.get(nt.startCoorIndex),
                        events.get(len).startPoint);
                nt.startShapeOffset = startOffset <= 5 ? 0 : startOffset;

                int endOffset = navigationEngine.calcDistance(currentPlan.points.get(nt.endCoorIndex),
                        events.get(len).endPoint);
                nt.endShapeOffset = endOffset <= 5 ? 0 : endOffset;

                navTraffic.navigationTraffics.add(nt);
                // Sections lying more than 5 off the route are still kept; they are only counted
                // in tracking.
                if (startOffset > 5 || endOffset > 5) {
                    EventTracker.track("服务器下发路况不在路线点上");
                }
            }

            // The field currentRoute is checked again because it may have changed since
            // currentPlan was read; only a result with point indexes is posted.
            if (result != null && result.pointIndexes != null && currentRoute != null
                    && currentRoute.getRouteId() != null) {
                // The matcher's route id is replaced by the id last parsed by routeCalculator.
                // Handler case 1025 drops the result unless this id still equals the current
                // route's id when the message is handled.
                if (routeCalculator != null) {
                    result.routeId = routeCalculator.routeId;
                }

                // Posting moves listener work onto the handler's thread. Because both go to the
                // same handler in this order, 1025 is handled before 1041 when both are sent.
                Message message = handler.obtainMessage();
                message.obj = result;
                message.what = 1025;
                handler.sendMessage(message);

                if (isTrafficChanged) {
                    message = handler.obtainMessage();
                    message.obj = navTraffic;
                    message.what = 1041;
                    handler.sendMessage(message);
                }
                EventTracker.track("\u5f69\u8679\u86af\u8693\u5237\u65b0");
                return;
            }
            return;

        } catch (Exception e) {
            NavLog.logCrash(e);

        }
    }


    /**
     * Setup order matters: handler and engineCallbackImpl must exist before the engine receives
     * its callbacks, because every engine callback posts through handler.
     */
    public NavigationManager(Context context, @Nullable NavigationWrapper_V2 navigator) {

        routeIndex = 0;
        mapIndex = 0;
        lastUpdateTime = 0L;
        lastCheckTime = 0L;
        appContext = null;
        routeInfo = null;
        routeTrafficList = null;
        routeEventList = null;
        trafficRouteHelper = null;
        isRerouting = false;
        naviOptions = null;

        // Built here but only registered with the engine further down, once the engine exists.
        engineCallbackHolder = engineCallbackHolder();

        // The no-argument Handler binds to the Looper of the thread running this constructor and
        // fails on a thread without one; every engine event below is delivered on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {

                super.handleMessage(msg);

                if (msg == null) {
                    return;
                }

                switch (msg.what) {
                    // Map-view update from onUpdateMapView. The attach parameters become routeInfo
                    // for dynamic searches only when they describe a passenger route with a
                    // destination, and routeIndex then takes their waypoint count.
                    case 1001: {
                        NaviEventPayload aw = (NaviEventPayload) msg.obj;

                        routeParams = aw.routeParams;

                        RouteParams params = aw.routeParams;
                        if (params != null && params.passengerRoute && params.destination != null) {
                            routeInfo = params;
                            routeIndex = aw.routeParams.wayPointCount;
                        } else {
                            routeInfo = null;
                        }

                        // The internal listener also gets secondOverlayFlag; the secondary guide
                        // listener gets the same params and counters with an empty route id.
                        if (null != internalCallback) {
                            internalCallback.onUpdateMapView(aw.routeParams, aw.routeCounters, aw.secondOverlayFlag);
                        } else {
                            NavLog.log("navsdk", "checkroute-----mInternalOverlayCallback==null");
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onUpdateMapView("", aw.routeParams, aw.routeCounters);
                        }
                        break;
                    }

                    case 1002:
                        if (null != overlayCallback) {
                            overlayCallback.onArriveDestination();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onArriveDestination();
                        }
                        break;

                    case 1003: {
                        // Booleans travel in arg1 as 1 or 0, and any other value reads as false;
                        // codes 1021 and 1022 use the same encoding.
                        boolean enabled = (1 == msg.arg1) ? true : false;
                        if (null != overlayCallback) {
                            overlayCallback.onGpsStatusChanged(enabled);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onGpsStatusChanged(enabled);
                        }
                        break;
                    }

                    // The sections array travels in the message Bundle under "sections" because
                    // arg1 already holds the icon type.
                    case 1004:
                        if (null != overlayCallback) {
                            overlayCallback.onUpdateTurnIcon("", msg.arg1, msg.getData().getLongArray("sections"));
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onUpdateTurnIcon("", msg.arg1, msg.getData().getLongArray("sections"));
                        }
                        break;

                    case 1005:
                        if (null != overlayCallback) {
                            overlayCallback.onUpdateTip("", (String) msg.obj);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onUpdateTip("", (String) msg.obj);
                        }
                        break;

                    case 1006:
                        if (null != overlayCallback) {
                            overlayCallback.onUpdateTurnDistance("", msg.arg1);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onUpdateTurnDistance("", msg.arg1);
                        }
                        break;

                    case 1007:
                        if (null != overlayCallback) {
                            overlayCallback.onUpdateRouteLeftDistance("", msg.arg1);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onUpdateRouteLeftDistance("", msg.arg1);
                        }
                        break;

                    case 1008:
                        if (null != overlayCallback) {
                            overlayCallback.onDismissTip();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onDismissTip();
                        }
                        break;

                    case 1009:
                        if (null != overlayCallback) {
                            overlayCallback.onResetState();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onResetState();
                        }
                        break;

                    case 1010: {
                        Drawable drawable = (Drawable) msg.obj;
                        if (null != overlayCallback) {
                            overlayCallback.onShowTurnImage("", drawable);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onShowTurnImage("", drawable);
                        }
                        break;
                    }

                    case 1011:
                        if (null != overlayCallback) {
                            overlayCallback.onHighwayExit();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onHighwayExit();
                        }
                        break;

                    case 1012: {
                        LaneEvent laneEvent = (LaneEvent) msg.obj;
                        if (null != overlayCallback) {
                            overlayCallback.onShowLane("", laneEvent);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onShowLane("", laneEvent);
                        }
                        break;
                    }

                    case 1013:
                        if (null != overlayCallback) {
                            overlayCallback.onHideLane();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onHideLane();
                        }
                        break;

                    case 1014: {
                        // obj may be null, in which case both listeners receive null instead of a
                        // list.
                        ArrayList cameras = null;
                        if (null != msg.obj) {
                            cameras = (ArrayList) msg.obj;
                        }

                        if (null != overlayCallback) {
                            overlayCallback.onUpdateCameras("", cameras);
                        }

                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onUpdateCameras("", cameras);
                        }
                        break;
                    }

                    case 1015: {
                        // onHideCamera also posts this code, with no obj, so listeners then get a
                        // null point before onCameraChanged.
                        RoutePoint routePoint = null;
                        if (null != msg.obj) {
                            routePoint = (RoutePoint) msg.obj;
                        }
                        if (null != overlayCallback) {
                            overlayCallback.onUpdateCamera(routePoint);
                            overlayCallback.onCameraChanged();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onUpdateCamera(routePoint);
                            secondaryOverlayCallback.onCameraChanged();
                        }
                        break;
                    }

                    case 1018: {
                        Drawable drawable = (Drawable) msg.obj;
                        if (null != overlayCallback) {
                            overlayCallback.onShowNextTurnImage("", drawable);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onShowNextTurnImage("", drawable);
                        }
                        break;
                    }

                    case 1019:
                        if (null != overlayCallback) {
                            overlayCallback.onHideNextTurnImage();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onHideNextTurnImage();
                        }
                        break;

                    case 1020: {
                        NavArrivedEventBackInfo tBackInfo = (NavArrivedEventBackInfo) msg.obj;
                        if (null != overlayCallback) {
                            overlayCallback.onArrivedEvent(tBackInfo);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onArrivedEvent(tBackInfo);
                        }
                        break;
                    }

                    case 1021: {
                        boolean enabled = (1 == msg.arg1) ? true : false;
                        if (null != overlayCallback) {
                            overlayCallback.onTunnelChanged(enabled);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onTunnelChanged(enabled);
                        }
                        break;
                    }

                    case 1022: {
                        boolean enabled = (1 == msg.arg1) ? true : false;
                        if (null != overlayCallback) {
                            overlayCallback.onSatelliteChanged(enabled);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onSatelliteChanged(enabled);
                        }
                        break;
                    }

                    case 1024: {
                        NaviInfo naviInfo = (NaviInfo) msg.obj;
                        if (null != overlayCallback) {
                            overlayCallback.onNaviInfo(naviInfo);
                        }

                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onNaviInfo(naviInfo);
                        }
                        break;
                    }

                    // Traffic match result from handleTrafficData, applied only if its route id
                    // still equals the current route's id when handled, so results for a route
                    // replaced in the meantime are dropped.
                    case 1025: {
                        RouteMatcher.MatchResult result = (RouteMatcher.MatchResult) msg.obj;

                        if (result != null) {
                            RouteData rd = currentRoute;
                            if (rd != null && rd.getRouteId() != null && currentRoute.getRouteId().equals(result.routeId)) {

                                // New points mark the route as rerouting and make
                                // engineCallbackImpl send its last map view and last valid attach
                                // point again.
                                if (result.points != null) {
                                    isRerouting = true;
                                    engineCallbackImpl.refreshMapView();
                                }

                                // pointIndexes pass through as they are while points are
                                // converted; latlngs is null when result.points is null or empty.
                                ArrayList<LatLng> latlngs = toLatLngList(result.points);

                                if (overlayCallback != null) {
                                    overlayCallback.onUpdateTrafficPoints(result.pointIndexes, latlngs);
                                }

                                if (secondaryOverlayCallback != null) {
                                    secondaryOverlayCallback.onUpdateTrafficPoints(result.pointIndexes, latlngs);
                                }
                            }
                        }
                        break;
                    }

                    case 1026:
                        // The list is only stored here; setRoute and clearRoute clear it in place.
                        routeEventList = (ArrayList<IntPair>) msg.obj;
                        break;

                    case 1029: {
                        CarPositionEvent positionEvent = (CarPositionEvent) msg.obj;
                        if (overlayCallback != null) {
                            overlayCallback.onCarPosition(positionEvent);
                        }
                        if (secondaryOverlayCallback != null) {
                            secondaryOverlayCallback.onCarPosition(positionEvent);
                        }
                        break;
                    }

                    case 1030:
                        if (null != overlayCallback) {
                            overlayCallback.onLocationLost();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onLocationLost();

                        }
                        break;

                    case 1033: {
                        String s1 = (String) msg.obj;
                        if (null != overlayCallback) {
                            overlayCallback.onShowToast(s1);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onShowToast(s1);
                        }
                        break;
                    }

                    case 1034: {
                        // obj is a Boolean navigating flag. paused is its inverse by XOR, so true
                        // gives 0 and false gives 1. Speed is copied from the last GPS result only
                        // when positive, otherwise it is left as the new State has it.
                        int navigating = ((Boolean) msg.obj).booleanValue() ? 1 : 0;
                        if (trafficCallback != null) {
                            TrafficCallback.State info = new TrafficCallback.State();
                            info.paused = navigating ^ 1;

                            GpsResult gpsRe = CarNavEngine.lastResult;
                            if (null != gpsRe) {
                                GpsPoint gp = gpsRe.gpsPoint;
                                if (null != gp) {
                                    float speed = gp.speed;
                                    if (speed > 0.0F) {
                                        info.speed = speed;
                                    }
                                }
                            }
                            trafficCallback.onStateChanged(info);
                        }
                        break;
                    }

                    case 1035: {
                        NavArrivedEventBackInfo tBackInfo1 = (NavArrivedEventBackInfo) msg.obj;
                        if (null != overlayCallback) {
                            // The route id comes from the info object itself; the route id string
                            // the engine passes to onArrivedEventWithRoute is not carried in the
                            // message.
                            overlayCallback.onArrivedEventWithRoute(tBackInfo1.getRouteId(), tBackInfo1);
                        }

                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onArrivedEventWithRoute(tBackInfo1.getRouteId(), tBackInfo1);
                        }
                        break;
                    }

                    case 1036:
                        if (null != overlayCallback) {
                            overlayCallback.onGpsDisconnected();
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onGpsDisconnected();
                        }
                        break;

                    case 1037: {
                        String nextName = (String) msg.obj;
                        if (null != overlayCallback) {
                            overlayCallback.onNextRoadName(nextName);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onNextRoadName(nextName);
                        }
                        break;
                    }

                    case 1038: {
                        String curName = (String) msg.obj;

                        if (null != overlayCallback) {
                            overlayCallback.onCurrentRoadName(curName);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onCurrentRoadName(curName);
                        }
                        break;
                    }

                    // Codes 1039 to 1044 reach only the secondary listener.
                    case 1039:
                        if (null != secondaryOverlayCallback) {
                            NavSpeedInfo speedInfo = (NavSpeedInfo) msg.obj;
                            secondaryOverlayCallback.onSpeedInfo(speedInfo);
                        }
                        break;

                    case 1040:
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onShowSilentDialog();
                        }
                        break;

                    case 1041:
                        if (secondaryOverlayCallback != null) {
                            secondaryOverlayCallback.onTrafficResult((NavigationTrafficResult) msg.obj);
                        }
                        break;
                    // 1042 and 1043 carry a Boolean in obj that is unboxed here; postFlag is what
                    // posts 1042.
                    case 1042:
                        if (secondaryOverlayCallback != null) {
                            boolean status = (boolean) msg.obj;
                            secondaryOverlayCallback.onStateFlag(status);
                        }
                        break;
                    case 1043:
                        if (secondaryOverlayCallback != null) {
                            boolean status1 = (boolean) msg.obj;
                            secondaryOverlayCallback.onDriveStateChanged(status1);
                        }
                        break;
                    // Event id list built by sendTrafficEvents.
                    case 1044:
                        if (secondaryOverlayCallback != null) {
                            ArrayList eventIds = (ArrayList) msg.obj;
                            secondaryOverlayCallback.onTrafficEventIds(eventIds);
                        }
                        break;
                    // 2001 and 2002 also unbox a Boolean from obj, posted by onVoiceStateChanged
                    // and onDeviceShake.
                    case 2001: {
                        boolean enabled = (boolean) msg.obj;

                        if (null != overlayCallback) {
                            overlayCallback.onVoiceStateChanged(enabled);
                        }
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onVoiceStateChanged(enabled);

                        }
                        break;
                    }

                    case 2002: {
                        boolean enabled = (boolean) msg.obj;

                        if (null != overlayCallback) {

                            overlayCallback.onDeviceShake(enabled);
                        }
                        if (null != secondaryOverlayCallback) {

                            secondaryOverlayCallback.onDeviceShake(enabled);

                        }
                        break;
                    }

                    // Attach refresh posted by refreshMapView; it goes only to the internal
                    // listener.
                    case 4001: {
                        RouteParams attachParams = (RouteParams) msg.obj;

                        if (null != internalCallback) {
                            internalCallback.onUpdateAttach(attachParams);
                        }

                        break;
                    }

                    case 4002:
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onParallelRoad((ParallelRoadInfo) msg.obj);
                        }
                        break;

                    // 5001 to 5003 carry an int in arg1 and reach only the internal listener.
                    case 5001:
                        if (null != internalCallback) {
                            internalCallback.onNavError(msg.arg1);
                        }
                        break;

                    case 5002:
                        if (null != internalCallback) {
                            internalCallback.onGpsStart(msg.arg1);
                        }
                        break;

                    case 5003:
                        if (null != internalCallback) {
                            internalCallback.onGpsStop(msg.arg1);
                        }

                        break;

                    case 5004:
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onArriveStop((String) msg.obj);
                        }
                        break;

                    case 5005:
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onPullOver();
                        }
                        break;

                    case 5006:
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onInitResult(msg.arg1, (String) msg.obj);
                        }
                        break;

                    // Pass point from onPassPoint: arg2 is 1 when passed, arg1 holds the limit,
                    // and obj is a one-element list. Only the primary listener receives it, as
                    // with 6002.
                    case 6001:
                        if (null != overlayCallback) {
                            ArrayList passPoint = null;
                            if (null != msg.obj) {
                                passPoint = (ArrayList) msg.obj;
                            }
                            overlayCallback.onPassPoint((msg.arg2 == 1 ? true : false), msg.arg1, passPoint);
                        }
                        break;

                    case 6002:
                        if (null != overlayCallback) {
                            NavTrafficSection value = null;
                            if (null != msg.obj) {
                                value = (NavTrafficSection) msg.obj;
                            }
                            overlayCallback.onTrafficSection(msg.arg1, value);
                        }
                        break;

                    // Mission show and hide reach only the secondary listener.
                    case 7001:
                        if (null != secondaryOverlayCallback) {
                            MissionInfo missionInfo = (MissionInfo) msg.obj;
                            secondaryOverlayCallback.onMissionShow(missionInfo);
                            NavLog.log("onMissionShow called in NavigationManager");
                        }
                        break;

                    case 7002:
                        if (null != secondaryOverlayCallback) {
                            secondaryOverlayCallback.onMissionHide();
                        }
                        break;

                    // Codes not listed here are ignored.
                    default:
                        break;
                }
            }
        }; // end of handler

        // Lane state starts empty; initLaneBitmaps fills it on the first lane event.
        laneWidth = 0;
        laneHeight = 0;
        laneBitmapHeight = 0;
        laneBitmapsReady = false;
        routeCheckTime = 0L;
        simTime = 0L;
        routeDownloader = null;
        // Created before the engine registration below, which needs it.
        engineCallbackImpl = new EngineCallback();
        preferredRouteDownloader = null;
        trafficCallback = null;
        isOffRouting = false;

        // Source for dynamic route updates. It wraps currentRoute, and its search returns only the
        // first route found, or null while an off-route search runs or when nothing came back.
        dynamicRouteSource = new RouteSource() {
            @Override
            public RoutePlanDescriptor getCurrentRoute() {
                // A descriptor is built even when currentRoute is null.
                return new RoutePlanDescriptor(NavigationManager.this.currentRoute);
            }

            @Override
            public RoutePlanDescriptor searchDynamicRoute() {
                if (isOffRouting) {
                    DebugLog.d("dynamic Navigationer searchDynamicRoute isOffRouting");
                    return null;
                }
                RouteHolder holder = NavigationManager.this.searchDynamicRoute();
                if (holder != null) {
                    ArrayList<RoutePlanDescriptor> routes = holder.routes;
                    if (routes != null && routes.size() > 0) {
                        return holder.routes.get(0);
                    }
                }
                return null;
            }
        };

        // Applies a dynamic route result unless an off-route search is running.
        dynamicRouteListener = new RouteResultListener() {
            @Override
            public void onFinishToSearch(RoutePlanDescriptor route, String s) {
                if (isOffRouting) {
                    DebugLog.d("dynamic Navigationer onFinishToSearch isOffRouting refuse change");
                    return;
                }
                try {
                    DebugLog.d("dynamic Navigationer onFinishToSearch originalRouteId="
                            + (route == null ? "null" : route.getRouteId()));
                    if (route == null) {
                        return;
                    }
                    // A global flag of -1 or a route interval of -1 stops dynamic updating and
                    // resets the flag to 0. The route itself may still be applied further down.
                    if (NaviUtil.dynamicUpdateFlag == -1 || route != null && route.routeData != null
                            && route.routeData.dynamicInfo != null && route.routeData.dynamicInfo.updateInterval == -1) {
                        NavigationManager.this.stopNavDynamicUpdate();
                        NaviUtil.dynamicUpdateFlag = 0;
                    }
                    // The interval arrives in seconds and is passed on in milliseconds, so 30
                    // becomes 30000; it takes effect only while dynamicUpdater exists.
                    if (route.routeData != null && route.routeData.dynamicInfo != null
                            && route.routeData.dynamicInfo.updateInterval != -1) {
                        DebugLog.d("dynamic Navigationer onFinishToSearch time=" + route.routeData.dynamicInfo.updateInterval);
                        NavigationManager.this.setUpdateInterval(route.routeData.dynamicInfo.updateInterval * 1000);
                    }
                    // The route is accepted only when its dynamicInfo.routeId equals the current
                    // route's id, ignoring case, so results computed for an older route are
                    // dropped.
                    if (NavigationManager.this.currentRoute != null && route != null && route.routeData != null
                            && route.routeData.dynamicInfo != null && route.routeData.dynamicInfo.routeId != null
                            && NavigationManager.this.currentRoute.getRouteId().equalsIgnoreCase(route.routeData.dynamicInfo.routeId)) {
                        DebugLog.d("dynamic Navigationer onFinishToSearch changeRoute");
                        // The spoken notice goes out through notifyNaviInfo whether or not
                        // routeChangeListener is set.
                        NaviInfo naviInfo = new DynamicRouteNaviInfo();
                        naviInfo.subtitle = "\u524d\u65b9\u62e5\u5835,\u5df2\u4e3a\u60a8\u89c4\u5212\u65b0\u8def\u7ebf";
                        NavigationManager.this.notifyNaviInfo(naviInfo);
                        if (routeChangeListener != null) {
                            // The engine gets the new request before the listener learns of the
                            // change.
                            NavigationManager.this.setRequest(route.routeData);
                            routeChangeListener.onRouteChanged(route);
                        }
                    }
                } catch (Exception e) {
                    // Errors while applying a result are logged and swallowed.
                    NavLog.logCrash(e);
                }
            }
        };

        dynamicUpdater = null;

        // The wrapper, which may be null, is shared by routeCalculator and naviSearcher.
        navigationWrapper = navigator;

        routeCalculator = new RouteResponseHandler(navigationWrapper);

        // The application context is kept, not the given one, so this object doesn't hold a
        // shorter-lived context. With a null context appContext stays null, and initLaneBitmaps
        // then returns early, leaving lane sizes and the divider unset.
        if (null != context) {
            appContext = context.getApplicationContext();
        }

        // The engine is created and initialised before any callback is registered on it.
        navigationEngine = new NavEngineWrapper();
        navigationEngine.init(context);

        // UI events flow through engineCallbackImpl, while off-route events flow through
        // engineCallbackHolder.
        navigationEngine.setNavUiCallback(engineCallbackImpl);

        navigationEngine.setOffRouteCallback(engineCallbackHolder);

        NaviOptions options = naviOptions;
        if (null != options) {
            navigationEngine.setLocationListener(options);
        }

        BitmapTools.init(context);

        if (context != null) {
            NetUtil.initNet(context.getApplicationContext(), MapUtil.getUserAgent());
        }

        // These DebugLog fields are static, so their values are shared by every instance and are
        // overwritten by each new one.
        DebugLog.updateTime = 0L;

        DebugLog.deviceInfo = NaviUtil.getDeviceInfo(context);

        DebugLog.versionName = DebugLog.getVersionName(context);

        DebugLog.packageName = DebugLog.getPackageName(context);

        if (null == naviSearcher) {
            naviSearcher = new OrderRouteRequester(navigationWrapper);
        }

        // Remote config limits are applied once now; startNavi applies them again after starting
        // the engine.
        loadNavConfig();

    }


    /**
     * 拼接车道线
     */
    private Bitmap buildLaneBitmap(LaneInfo laneInfo) {
        // Returns null when arrows or directions are missing or empty, or when their lengths
        // differ, because each lane needs one arrow code and one direction code.
        if ((laneInfo == null) || (laneInfo.arrows == null) || (laneInfo.arrows.length() == 0)
                || (laneInfo.directions == null) || (laneInfo.directions.length() == 0)) {

            HWLog.c(1, "nv", "configLaneBitmap return null");
            return null;
        }

        int size = laneInfo.arrows.length();

        if (laneInfo.directions.length() != size) {
            HWLog.c(1, "nv", "configLaneBitmap return null, !=length ");
            return null;
        }

        char[] arrayARROW = laneInfo.arrows.toCharArray();

        char[] arrayLHDPIC = "".toCharArray();

        if (laneInfo.directions != null && laneInfo.directions.length() > 0) {
            arrayLHDPIC = laneInfo.directions.toCharArray();
        }
        char[] arrayMPIC = laneInfo.types.toCharArray();

        // Lane sizes and the divider must be loaded before merging, since mergeBitmaps reads
        // laneDividerWidth.
        initLaneBitmaps(appContext);

        Bitmap[] bitmapArr = this.buildLaneBitmaps(arrayARROW, arrayLHDPIC, arrayMPIC);
        try {
            // An exception while merging, such as createBitmap rejecting a zero width, yields null
            // instead of reaching the engine.
            return mergeBitmaps(bitmapArr);
        } catch (Exception e) {

            HWLog.c(1, "nv", "configLaneBitmap return null, Exception:" + e.getMessage());
            return null;
        }
    }

    /**
     * Loads one bitmap per lane. It returns null when either code array is null or their lengths
     * differ, and entries stay null when neither the named asset nor its fallback loads.
     * directionImg is changed in place for types 2 to 4.
     */
    public Bitmap[] buildLaneBitmaps(char[] arrowImg, char[] directionImg, char[] mPicImg) {
        Bitmap[] bitmapArr = null;
        if (arrowImg != null && directionImg != null) {
            int size = arrowImg.length;
            if (directionImg.length != size) {
                return null;
            }
            bitmapArr = new Bitmap[size];

            for (int laneIndex = 0; laneIndex < size; laneIndex++) {
                boolean isBusLane = false;
                char codeType = '0';
                try {
                    // A type array shorter than the lanes throws here. The catch leaves codeType
                    // at '0', so that lane uses the plain image name and is not treated as a bus
                    // lane.
                    codeType = mPicImg[laneIndex];
                    switch (codeType) {
                        case '1':
                            isBusLane = true;
                            break;
                        // Type 2 ignores the given direction: it becomes '0' when
                        // NaviSettings.isMainland() is true and '1' otherwise.
                        case '2':
                            if (NaviSettings.isMainland()) {
                                directionImg[laneIndex] = '0';
                            } else {
                                directionImg[laneIndex] = '1';
                            }
                            break;
                        // Types 3 and 4 turn any non-zero direction into '1' and keep '0' as it
                        // is.
                        case '3':
                        case '4':
                            if (directionImg[laneIndex] != '0') {
                                directionImg[laneIndex] = '1';
                            }
                            break;
                        default:
                            break;
                    }

                } catch (Exception e) {
                    isBusLane = false;
                }
                String strLane = laneImageName(arrowImg[laneIndex], directionImg[laneIndex], codeType);
                bitmapArr[laneIndex] = DebugLog.loadAssetBitmap(
                        appContext, strLane,
                        false
                );

                if (bitmapArr[laneIndex] != null) {
                    // Each loaded lane image goes through BitmapTools.adjust, as the divider does,
                    // so widths match what mergeBitmaps draws.
                    bitmapArr[laneIndex] = BitmapTools.adjust(bitmapArr[laneIndex]);
                } else {
                    // When the named asset doesn't load, bus lanes fall back to "lane_d_bus.png"
                    // and all other lanes to "lane_d.png".
                    if (isBusLane) {
                        bitmapArr[laneIndex] = DebugLog.loadAssetBitmap(
                                appContext, "lane_d_bus.png",
                                false
                        );
                    } else {
                        bitmapArr[laneIndex] = DebugLog.loadAssetBitmap(
                                appContext, "lane_d.png",
                                false
                        );
                    }
                    if (bitmapArr[laneIndex] != null) {
                        bitmapArr[laneIndex] = BitmapTools.adjust(bitmapArr[laneIndex]);
                    }
                }
            }
        }

        return bitmapArr;
    }

    /**
     * Returns false when the engine has no callback; otherwise it resets that callback and returns
     * true.
     */
    public boolean resetNaviListener() {

        NaviListener listener = navigationEngine.getCallback();

        if (listener == null) {
            return false;
        }

        listener.reset();

        return true;
    }

    /**
     * Drops pending handler messages by code and then clears route state, so listeners don't
     * receive queued events for the route being cleared.
     */
    public void removeAllMessages() {
        handler.removeMessages(1001);
        handler.removeMessages(1002);
        handler.removeMessages(1003);
        handler.removeMessages(1004);
        handler.removeMessages(1005);
        handler.removeMessages(1006);
        handler.removeMessages(1007);
        handler.removeMessages(1008);
        handler.removeMessages(1009);
        handler.removeMessages(1010);
        handler.removeMessages(1011);
        handler.removeMessages(1012);
        handler.removeMessages(1013);
        handler.removeMessages(1014);
        handler.removeMessages(1015);
        handler.removeMessages(2021);
        handler.removeMessages(1018);
        handler.removeMessages(1019);
        handler.removeMessages(1020);
        handler.removeMessages(1021);
        handler.removeMessages(1022);

        handler.removeMessages(1024);
        handler.removeMessages(1025);
        handler.removeMessages(1026);
        handler.removeMessages(1029);
        handler.removeMessages(1030);
        handler.removeMessages(1033);
        handler.removeMessages(1035);
        handler.removeMessages(1036);
        handler.removeMessages(1037);
        handler.removeMessages(1038);
        handler.removeMessages(4001);
        handler.removeMessages(5001);
        handler.removeMessages(5002);
        handler.removeMessages(5003);
        handler.removeMessages(6001);
        handler.removeMessages(6002);
        handler.removeMessages(2002);
        handler.removeMessages(1039);
        handler.removeMessages(1040);
        handler.removeMessages(1041);
        handler.removeMessages(1042);
        handler.removeMessages(1043);
        handler.removeMessages(1044);
        handler.removeMessages(5004);
        handler.removeMessages(5005);
        handler.removeMessages(5006);
        handler.removeMessages(7001);
        handler.removeMessages(7002);
        // clearRoute runs only after the queue has been emptied.
        clearRoute();
    }

    public boolean isNavigating() {
        if (navigationEngine != null) {
            return navigationEngine.isNavigating();
        }
        return false;
    }

    /**
     * Searches from the engine's current route parameters plus routeInfo, which is null unless the
     * last map-view update was a passenger route with a destination.
     */
    public RouteHolder searchDynamicRoute() {
        DebugLog.d("searchDynamicRoute");

        if (null == navigationEngine) {
            return null;
        }

        if (null == naviSearcher) {
            return null;
        }

        RouteData routeData = navigationEngine.getRouteParam();

        return naviSearcher.searchWithCallback(routeData, routeInfo);
    }

    public void pauseNavi() {

        if (navigationEngine != null) {
            navigationEngine.pauseNav();
        }
    }

    public void simulateNavi() {

        DebugLog.d("simulateNavi");

        // Does nothing without a current route; otherwise the engine restarts on it.
        RouteData route = currentRoute;

        if (route == null) {
            return;
        }

        if (navigationEngine != null) {
            navigationEngine.restartNav(route);
        }

        lastUpdateTime = uptime();
    }

    public void startNavi() {
        DebugLog.d("startNavi");

        RouteData route = currentRoute;

        if (route == null) {
            NavTrace.record("NavigationManager:this.naviRouteCurrent == null"
            );
            return;
        }

        if (navigationEngine != null) {
            // Config is applied again right after the engine starts.
            navigationEngine.startNav(route);
            loadNavConfig();
        } else {
            NavTrace.record("NavigationManager:this.navigationEngine == null"
            );
        }
        lastUpdateTime = uptime();

        // Replays the last traffic payload seen by any instance, since sTrafficData is static;
        // setTrafficData matches it against currentRoute again.
        byte[] trafficData = sTrafficData;
        if (trafficData != null) {
            setTrafficData(trafficData);
        }

    }

    /**
     * Stops the updater and forgets it, so a second call does nothing.
     */
    public void stopNavDynamicUpdate() {
        DebugLog.d("dynamic Navigationer stopNavDynamicUpdate");
        DynamicRouteUpdater updater = dynamicUpdater;
        if (updater != null) {
            updater.stop();
            dynamicUpdater = null;
        }
    }

    /**
     * stopNavi and stopSimulateNavi make the same engine call.
     */
    public void stopNavi() {
        DebugLog.d("stopNavi");
        if (navigationEngine != null) {
            navigationEngine.stopNav();
        }
    }

    public void stopSimulateNavi() {
        DebugLog.d("stopSimulateNavi");
        if (navigationEngine != null) {
            navigationEngine.stopNav();
        }
    }

    /**
     * Returns the distance from the current route's point at index to the given point, or 0 when
     * there is no route or the index is past the last point.
     */
    public int calcShapeOffset(int index, GeoPoint point) {

        RouteData route = currentRoute;

        if (route != null && route.points.size() > index) {
            return navigationEngine.calcDistance(currentRoute.points.get(index), point);
        }
        return 0;
    }

    /**
     * Requests an off-route result from the route searcher
     */
    public RouteHolder searchOffRoute(int orderCode, int offRouteIndex, int funcType) {
        // isOffRouting stays true for the whole blocking search and is cleared on every return
        // path, so dynamic searches and results are refused meanwhile. A dynamic update in
        // progress is cancelled first.
        isOffRouting = true;
        cancelDynamicUpdate();

        DebugLog.d("searchOffRouteRequest:" + offRouteIndex);

        String errorMessage;
        if (null == navigationEngine) {
            isOffRouting = false;

            NavLog.logCallingStack("navsdk");

            errorMessage = "this.navigationEngine == null: ";
        } else if (null != naviSearcher) {
            RouteData original = originalRoute;

            RouteData curRoute = navigationEngine.getRouteParam();

            NaviListener naviListener = navigationEngine.getCallback();

            // Both the original plan and the engine's current route are required; without either
            // the search is skipped and null is returned.
            if (original != null && curRoute != null) {
                // The searcher also gets this manager, the engine callback and the id from
                // getCurrentRouteId, which is 0 when the id is missing or not numeric.
                RouteHolder searchResult = naviSearcher.searchRouteWithRetry(orderCode, original, curRoute, naviListener, this, offRouteIndex, getCurrentRouteId(), funcType);

                isOffRouting = false;
                DebugLog.d("searchOffRouteResponse: " + offRouteIndex + " response: " + (searchResult == null ? "0" : "1"));

                return searchResult;
            }
            isOffRouting = false;
            return null;
        } else {
            isOffRouting = false;
            NavLog.logCallingStack("navsdk");
            errorMessage = "this.naviSearcher == null: ";
        }

        // Only the null-engine and null-searcher cases reach this report, which includes a stack
        // trace of this call.
        BitmapTools.report(
                null,
                "searchOffRoute",
                errorMessage + Log.getStackTraceString(new Exception()));
        return null;
    }

    /**
     * Requests a drive route from the route searcher.
     */
    public RouteHolder searchDriveRoute(Context appCtx, LatLng begin, LatLng end, float bearing, boolean priSecondary, boolean priHighway,
                                        boolean fastRoad, boolean avoidRestrict, List<LatLng> array, final int dis, float speed, String pathLogDescription, int orderCode, int funcType) throws InterruptedException {
        // Delegates to the overload that takes isduplicate, passing false.
        return searchDriveRoute(appCtx, begin, end, bearing, priSecondary, priHighway, fastRoad, avoidRestrict, array, dis, speed, pathLogDescription, orderCode, false, funcType);
    }

    /**
     * Requests a drive route from the route searcher.
     */
    public RouteHolder searchDriveRoute(Context appCtx, LatLng begin, LatLng end, float bearing, boolean priSecondary, boolean priHighway,
                                        boolean fastRoad, boolean avoidRestrict, List<LatLng> array, final int dis, float speed, String pathLogDescription, int orderCode, int funcType, String statusByteString) throws InterruptedException {

        DebugLog.d("searchDriveRoute");

        // This overload passes funcType and statusByteString where the isduplicate overload passes
        // 1 and null, and passes 0 where that overload passes funcType.
        RouteHolder driveInfo = naviSearcher.searchRouteWithContext(appCtx, begin, end, bearing, priSecondary, priHighway, fastRoad, avoidRestrict,
                array, dis, speed, pathLogDescription, orderCode, funcType, statusByteString, getCurrentRouteId(), false, 0);

        // A found route is reported to the secondary listener before it is returned; the primary
        // listener is not told.
        if (driveInfo != null && secondaryOverlayCallback != null) {
            secondaryOverlayCallback.onSearchRoute(driveInfo.navRoute);
        }

        return driveInfo;
    }

    public RouteHolder searchDriveRoute(Context appCtx, LatLng begin, LatLng end, float bearing, boolean priSecondary, boolean priHighway,
                                        boolean fastRoad, boolean avoidRestrict, List<LatLng> array, final int dis, float speed, String pathLogDescription, int orderCode, boolean isduplicate, int funcType) throws InterruptedException {
        DebugLog.d("searchDriveRoute");

        RouteHolder routeHolder = naviSearcher.searchRouteWithContext(appCtx, begin, end, bearing, priSecondary, priHighway, fastRoad,
                avoidRestrict, array, dis, speed, pathLogDescription, orderCode, 1, null, getCurrentRouteId(), isduplicate, funcType);

        if (routeHolder != null && secondaryOverlayCallback != null) {
            secondaryOverlayCallback.onSearchRoute(routeHolder.navRoute);
        }

        return routeHolder;
    }

    public TrafficData parseTrafficStatus(byte[] rawBuffer) {
        return naviSearcher.parseTrafficStatus(rawBuffer);
    }

    public List<NavData.EventPoint> getNavEvents(long guideEventMask) {
        if (navigationEngine != null) {
            return navigationEngine.getRoutePoints(guideEventMask);
        } else {
            return null;
        }
    }

    public void release() {

        navigationEngine.release();

    }

    public void setMode(int mode) {
        if (navigationEngine != null) {
            navigationEngine.setPassPointNavMode(mode);
        }
    }

    public void updateTrafficEvents(long routeId, List<TrafficEventRoutePoint> events) {
        if (navigationEngine == null) {
            return;
        }

        navigationEngine.updateTrafficEvents(routeId, events);
    }

    /**
     * Results are written into segments, and only the no-engine branch sets index 0 to -1, so
     * callers must pass an array with at least one element.
     */
    public void calcRouteSegment(GeoPoint navStatusPoint, GeoPoint locationPoint, int segmentDefault, int bias, int[] segments) {
        if (this.navigationEngine == null) {
            segments[0] = -1;
        } else {
            this.navigationEngine.calcRouteSegment(navStatusPoint, locationPoint, segmentDefault, bias, segments);
        }
    }

    /**
     * Same contract as calcRouteSegment, but the matched location is given as a LatLng.
     */
    public void calcRouteSegmentLatLng(GeoPoint car, LatLng malLatlng, int defaultVaule, int tendency, int[] result) {
        if (this.navigationEngine == null) {
            result[0] = -1;
        } else {
            this.navigationEngine.calcRouteSegmentLatLng(car, malLatlng, defaultVaule, tendency, result);
        }
    }

    public void setInternalCallback(NavEventListener callback) {
        internalCallback = callback;
    }

    public void setRouteListener(RouteSearchListener routeSearch) {
        if (navigationEngine != null) {
            navigationEngine.setRouteListener(routeSearch);
        }
    }

    public void setExternalCallback(CameraCallback callback) {
        this.externalCallback = callback;
    }

    public void setRouteChangeListener(RouteChangeListener routeChangeListener) {
    }

    public void logRoutePoints(RoutePlanDescriptor mainRoute) {
        if (mainRoute == null) {
            return;
        }

        List<LatLng> pathPoints = mainRoute.getRoutePoints();

        if (pathPoints == null) {
            return;
        }


        int count = pathPoints.size();
        String locations = "";

        // j counts only non-null points, so null entries don't count towards a chunk; 250 points
        // give saves of 100, 100 and 50.
        for (int i = 0, j = 0; i < count; i++) {

            LatLng latLng = pathPoints.get(i);

            if (latLng != null) {

                // Coordinates are written in chunks of 100 points
                if (j == 100) {

                    DebugLog.saveLog("navicoords", locations);
                    locations = "";
                    j = 0;
                }
                locations += latLng.latitude + "," + latLng.longitude + ",";

                j++;
            }
        }

        if (!locations.equals("")) {
            DebugLog.saveLog("navicoords", locations);
        }

    }

    /**
     * Off-route replacements change only currentRoute, while originalRoute keeps the first plan so
     * later off-route searches still start from it. Per-route state, including routeInfo, is reset
     * either way until the next map-view update.
     */
    public void setRoute(RoutePlanDescriptor newRoute, boolean isOffRoute) {

        DebugLog.d("setRoute route:" + newRoute + " isOffRoute:" + isOffRoute);

        if (newRoute == null) {
            return;
        }

        if (!isOffRoute) {
            originalRoute = newRoute.routeData;
        }

        currentRoute = newRoute.routeData;

        ArrayList<IntPair> eventList = this.routeEventList;
        if (eventList != null) {
            eventList.clear();
        }

        routeIndex = 0;
        routeInfo = null;
        isRerouting = false;
        lastUpdateTime = uptime();
    }

    /**
     * setRequest, setNavRoute, feedGpsData, setAccLimit and setOutWayDistance are synchronized on
     * this manager, so none of them runs at the same time as another.
     */
    public synchronized void setRequest(RouteData naviPlan) {

        if (navigationEngine == null) {
            return;
        }

        navigationEngine.setRequest(naviPlan);
    }

    public synchronized void setNavRoute(RouteData naviRoute, boolean clearOld) {

        if (navigationEngine != null) {
            navigationEngine.setNavRoute(naviRoute, clearOld);
        }
    }

    /**
     * Does nothing without a voice listener or an info object. When the placeholder is replaced,
     * subtitle must not be null.
     */
    public void notifyNaviInfo(NaviInfo naviInfo) {
        if (voiceCallback != null && naviInfo != null) {

            String voiceStr = naviInfo.subtitle;

            if (!useFullWidthComma) {
                voiceStr = voiceStr.replace(placeholderText, "，");
            }

            // Level 1 prompts carry the "navi/nav_start.wav" file; all other levels carry none.
            String voiceFileName = naviInfo.level != 1 ? null : "navi/" + "nav_start.wav";

            HWLog.c(1, "VoiceSpeech", naviInfo.subtitle);

            TtsEvent ttsEvent = new TtsEvent();

            // The title is attached, and traced with subtitle and distance, only when voice
            // debugging is on and the voice mode is 1.
            if (NavConfig.isVoiceDebugEnabled() && NaviSettings.getVoiceMode() == 1) {
                NavTrace.record(naviInfo.title, naviInfo.subtitle, naviInfo.distance);
                ttsEvent.title = naviInfo.title;
            }

            ttsEvent.text = voiceStr;
            ttsEvent.voiceFile = voiceFileName;
            ttsEvent.level = naviInfo.level;
            ttsEvent.type = naviInfo.type;
            ttsEvent.distance = naviInfo.distance;
            ttsEvent.time = naviInfo.time;

            voiceCallback.onTts(ttsEvent);
            EventTracker.track("SDK语音播报回调", ttsEvent.text);
        }
    }

    /**
     * The downloader is also handed to the searcher as its secondary one; getActiveRouteData
     * returns it only when no preferred downloader is set.
     */
    public void setRouteDownloader(RouteDownloader downloader) {
        routeDownloader = downloader;
        OrderRouteRequester searcher = naviSearcher;
        if (searcher != null) {
            searcher.setSecondaryDownloader(downloader);
        }
    }

    public void setEventListener(NaviEventListener listener) {
        // Stored in a static field, so the listener is shared by every instance.
        NaviUtil.eventListener = listener;
    }

    public void feedLocation(LocationInfo location, int var2, String rawResponse) {
        if (this.navigationEngine != null) {
            this.navigationEngine.feedLocation(location, var2, rawResponse);
        } else {
            NavLog.log("navigationEngine == null");
        }

    }

    public void setLogListener(LogListener lis) {
        DebugLog.setLogListener(lis);
    }

    public void setNavOptions(NaviOptions options) {
        // Registered with the engine right away, replacing any earlier options.
        naviOptions = options;
        if (null != navigationEngine) {
            navigationEngine.setLocationListener(naviOptions);
        }
    }

    public void setOverlayCallback(GuideListener mOverlayCallback) {
        overlayCallback = mOverlayCallback;
    }

    public void setTrafficCallback(TrafficCallback callback) {
        trafficCallback = callback;
    }

    public void setVoiceCallback(TtsListener cb) {
        // onInit fires on every call with a non-null listener, including repeated calls with the
        // same one.
        voiceCallback = cb;
        TtsListener listener = voiceCallback;
        if (null != listener) {
            listener.onInit();
        }
    }

    public void setLogTag(String tag) {
        DebugLog.logTag = tag;
    }

    public void onStatusUpdate(String var1, int var2, String var3) {
        DebugLog.log("navsdk", "NavigationManager onStatusUpdate:" + var2);
        if (this.navigationEngine != null) {
            this.navigationEngine.feedString(var1, var2, var3);
        }

    }

    /**
     * Posts only the event ids, as 1044 for the secondary listener. Empty lists and routes without
     * an id are skipped, and the route checked is the engine's route parameters rather than
     * currentRoute.
     */
    public void sendTrafficEvents(List<TrafficEventRoutePoint> trafficEvents) {

        if (trafficEvents == null || trafficEvents.size() <= 0 || getCurrentRoute() == null
                || TextUtils.isEmpty(getCurrentRoute().getRouteId())) {
            return;
        }

        ArrayList<Long> eventIds = new ArrayList<>();

        for (TrafficEventRoutePoint event : trafficEvents) {
            eventIds.add(event.eventId);
        }

        Message message = handler.obtainMessage();
        message.obj = eventIds;
        message.what = 1044;
        handler.sendMessage(message);
    }

    /**
     * Posts the flag as 1042 for the secondary listener's onStateFlag.
     */
    public void postFlag(boolean flag) {
        Message message = handler.obtainMessage();
        message.obj = flag;
        message.what = 1042;
        handler.sendMessage(message);
    }

    public synchronized void feedGpsData(byte[] data, int dataLength, int reserved) {

        if (navigationEngine == null) {
            return;
        }

        navigationEngine.feedGpsData(data, dataLength, reserved);
    }

    /**
     * The route id string is parsed as a long, and a non-numeric id throws NumberFormatException
     * to the caller; without a route or id, only a log line is written.
     */
    public void updateTrafficEtas(int[] etas) {

        if (currentRoute != null && currentRoute.getRouteId() != null) {
            long routeID = Long.valueOf(currentRoute.getRouteId());

            navigationEngine.fillRouteInfo(routeID, etas);
            return;
        }
        HWLog.c(1, "QZR", "updateTrafficEtas=null");
    }

    public byte[] requestTrafficBytes(String routeId, boolean packAnalog) {
        return naviSearcher.requestTrafficBytes(routeId, packAnalog);
    }

    public RGGPSPoint_t getGpsPoint(long routeId) {

        if (navigationEngine != null) {
            return navigationEngine.getGpsPoint(routeId);
        }

        return null;

    }

    public RouteHolder parseRouteBytes(byte[] var1) {
        if (null != naviSearcher) {

            return naviSearcher.parseRouteBytes(var1);
        }

        return null;
    }

    public TrafficData requestTrafficStatus(String trafficStatusReq, boolean isFake) {
        return this.naviSearcher.requestTrafficStatus(trafficStatusReq, isFake);
    }

    public void refreshRoute() {
        // Exceptions from the engine refresh are logged as crashes and not rethrown.
        try {
            if (navigationEngine != null) {
                navigationEngine.refreshRoute();
            }

        } catch (Exception e) {
            NavLog.logCrash(e);
        }
    }

    public void setUpdateInterval(int interval) {
        DebugLog.d("dynamic Navigationer setUpdateInterval");
        DynamicRouteUpdater updater = dynamicUpdater;
        if (updater != null) {
            updater.setUpdateInterval(interval);
        }
    }

    /**
     * The downloader is also handed to the searcher as its primary one, and getActiveRouteData
     * prefers it.
     */
    public void setPreferredRouteDownloader(RouteDownloader downloader) {
        preferredRouteDownloader = downloader;
        OrderRouteRequester searcher = naviSearcher;
        if (searcher != null) {
            searcher.setPrimaryDownloader(downloader);
        }
    }

    public void setSecondaryOverlayCallback(GuideListener funDelayCallback) {
        secondaryOverlayCallback = funDelayCallback;
    }

    public void setSessionTag(String tag) {
        DebugLog.sessionTag = tag;
    }

    public void setViaPoints(List<LatLng> viaPoints) {
        if (naviSearcher != null) {
            naviSearcher.setViaPoints(viaPoints);
        }
    }

    public void setMute(boolean isMuted) {
        if (navigationEngine != null) {
            navigationEngine.setMuted(isMuted);
        }
    }

    public int getDistanceToEvent(long eventId) {
        if (navigationEngine != null) {
            return navigationEngine.getEventType(eventId);
        }

        return -1;

    }

    public void resumeNavi() {
        if (navigationEngine != null) {
            navigationEngine.resumeNav();
        }
    }

    public void setSimMode(int mode) {
        if (navigationEngine != null) {
            navigationEngine.setMode(mode);

        }
    }

    public void setLaneList(List<LocationInfo> locationInfos) {
        if (naviSearcher != null) {
            naviSearcher.setGpsTrace(locationInfos);
        }
    }

    public void setSpeakEnabled(boolean enabled) {
        if (navigationEngine != null) {
            navigationEngine.setSpeakEnabled(enabled);
        }
    }

    /**
     * The raw payload is cached in the static field before parsing, so startNavi can replay it
     * even when it didn't match the route now. After a successful parse, routeCalculator holds the
     * route id and events, which are applied only when that id equals currentRoute's.
     */
    public void setTrafficData(byte[] dataResponse) {

        NavLog.log("NavigationManager.setTrafficData");
        sTrafficData = dataResponse;

        byte[] parsedData = routeCalculator.parse(dataResponse);
        if (parsedData != null) {
            RouteData route = currentRoute;
            if (route != null) {
                String matchedRouteId = routeCalculator.routeId;
                // A parsed payload without a route id is dropped.
                if (matchedRouteId == null) {
                    return;
                }
                if (matchedRouteId.equals(route.getRouteId())) {
                    handleTrafficData(routeCalculator.trafficEvents, parsedData);
                }
            }
        }
    }

    public byte[] getRouteBytes(String routeId, boolean calcSccActivated) {
        return this.naviSearcher.buildTrafficStatusReq(routeId, calcSccActivated);
    }

    public List<RoutePlanDescriptor> getRouteList() {

        if (null != navigationEngine) {
            return navigationEngine.getSegments();
        }

        return null;
    }

    public synchronized void setAccLimit(int value) {
        if (navigationEngine != null) {
            navigationEngine.setAccLimit(value);
        }
    }

    public void setNightMode(boolean mode) {

        if (navigationEngine == null) {
            return;
        }

        navigationEngine.setDayNightMode(mode);
    }

    public boolean isEventPassed(long eventId) {
        if (navigationEngine != null) {
            return navigationEngine.isPassed(eventId);
        }

        return false;
    }

    public NavData.Status getTrafficInfo() {

        return navigationEngine.getStatus();
    }

    public List<NavData.LinkPoint> getRouteEvents(long guideEventMask) {
        if (null != navigationEngine) {
            return navigationEngine.getLinkPoints(guideEventMask);
        }

        return null;
    }

    public synchronized void setOutWayDistance(int outWayDistance) {

        if (navigationEngine != null) {
            navigationEngine.setOutWayDistance(outWayDistance);
        }
    }

    public void setDebugEnabled(boolean on) {

        DebugLog.debugEnabled = on;
    }

    public NavData.Status getNavInfo() {
        return navigationEngine.getFinalStatus();
    }

    public RoutePlanDescriptor getRouteById(long routeHold) {
        if (navigationEngine != null) {
            return navigationEngine.getRouteParam(routeHold);
        }
        return null;
    }

    public void setRouteStyle(int style) {
        if (navigationEngine != null) {
            navigationEngine.setLaneMode(style);
        }
    }

    /**
     * Forwards the value to the engine's setPaused.
     */
    public void setAutoZoom(boolean val) {
        if (navigationEngine != null) {

            navigationEngine.setPaused(val);
        }
    }

    /**
     * Returns the engine's remaining distance for the given id, or 0 without an engine.
     */
    public int getRouteStatus(long var1) {
        if (navigationEngine != null) {
            return navigationEngine.getRemainDistance(var1);
        }

        return 0;

    }

    /**
     * Calls the engine's getOverview and discards its result.
     */
    public void refreshNav() {
        if (navigationEngine != null) {
            navigationEngine.getOverview();
        }
    }

    public void setNaviMode(int mode) {
        if (navigationEngine == null) {
            return;
        }
        navigationEngine.setNaviMode(mode);
    }

    /**
     * This boolean overload sets the engine flag, while the int overload sets the engine mode.
     */
    public void setSimMode(boolean mode) {

        if (navigationEngine != null) {
            navigationEngine.setFlag(mode);

        }

    }

    public List<GeoPoint> getRoutePoints() {
        if (navigationEngine == null) {
            return null;
        }
        return navigationEngine.getPoints();
    }

    /**
     * Forwards the value to the searcher's setDefaultEngine.
     */
    public void setVoiceEnabled(boolean enabled) {
        naviSearcher.setDefaultEngine(enabled);
    }

    /**
     * Marks arrival in the static NaviUtil flag, stops dynamic updating and starts the searcher's
     * refresh thread.
     */
    public void arrive() {

        NavLog.log("navsdk", "set boArrivedDestination=true");

        NaviUtil.arrivedDestination = true;

        stopNavDynamicUpdate();

        if (naviSearcher != null) {
            naviSearcher.startRefreshThread();
        }
    }

    public void setUseComma(boolean useComma) {
        useFullWidthComma = useComma;
    }

    public ArrayList<TrafficEvent> getRouteTrafficList() {
        return routeTrafficList;
    }

    public void setLogEnabled(boolean enabled) {
        if (navigationEngine != null) {
            navigationEngine.setLogEnabled(enabled);
        }
    }

    /**
     * Uses wall-clock milliseconds, unlike lastUpdateTime, which uses uptime; getUpdateTime reads
     * this same static value.
     */
    public void markUpdateTime() {
        DebugLog.updateTime = System.currentTimeMillis();
    }

    /**
     * Unlike setRoute, this nulls both routes and also drops trafficRouteHelper; lastUpdateTime is
     * left as it is.
     */
    public void clearRoute() {
        DebugLog.d("clearRoute");
        NavLog.log("navsdk", "clearRoute naviRouteOrinal=null");
        originalRoute = null;

        currentRoute = null;

        ArrayList<IntPair> eventList = this.routeEventList;
        if (null != eventList) {
            eventList.clear();
        }

        routeIndex = 0;
        routeInfo = null;
        isRerouting = false;
        trafficRouteHelper = null;
    }

    public void resetSearch() {
        // Sets the searcher's in-progress flag to true.
        naviSearcher.setRouteInProgress(true);
    }

    public long getSimTime() {
        if (currentRoute == null) {
            return 0L;
        }

        return simTime;
    }

    /**
     * Cancels only a run in progress and keeps the updater, unlike stopNavDynamicUpdate, which
     * discards it.
     */
    public void cancelDynamicUpdate() {
        DynamicRouteUpdater updater = dynamicUpdater;
        if (updater != null && updater.isInProgress()) {
            DebugLog.d("dynamic Navigationer cancelCurDynamicUpdate");
            dynamicUpdater.cancel();
        }
    }

    /**
     * Returns the engine's isReachedPassPoint result, or false without an engine.
     */
    public boolean isRunningNavi() {
        if (navigationEngine != null) {
            return navigationEngine.isReachedPassPoint();
        }

        return false;
    }

    /**
     * Reads two integer experiment parameters, each defaulting to -1, and applies each only when
     * positive, so a missing or zero value leaves the engine setting unchanged.
     */
    public void loadNavConfig() {

        ConfigEntry group = ToggleManager.getToggle("hw_android_navi_config");
        if (group.isEnabled()) {
            AbTestParams ids = group.getExperiment();

            int a = ids.getParam("NavOutWayDis", Integer.valueOf(-1)).intValue();
            if (a > 0) {
                setOutWayDistance(a);
            }

            a = ids.getParam("NavAccLimit", Integer.valueOf(-1)).intValue();
            if (a > 0) {
                setAccLimit(a);
            }
        }

    }

    /**
     * Returns the engine's route parameters, which may differ from the currentRoute field.
     */
    public RouteData getCurrentRoute() {
        if (null != navigationEngine) {
            return navigationEngine.getRouteParam();
        }

        return null;
    }

    public List<Long> getRouteIds() {
        if (navigationEngine != null) {
            return navigationEngine.getPassedIndices();
        }

        return null;
    }

    /**
     * Parses currentRoute's id as a long, so "12345" gives 12345, while a missing route or a
     * non-numeric id is logged and gives 0.
     */
    public long getCurrentRouteId() {
        RouteData route = currentRoute;
        String message;

        if (null != route) {
            try {
                return Long.valueOf(route.getRouteId());
            } catch (Exception e) {
                message = "getCurrentRouteId exception routeId:" + currentRoute.getRouteId();
            }
        } else {
            message = "getCurrentRouteId null";
        }

        DebugLog.d(message);
        return 0L;
    }

    public NameHolder getCurrentNavInfo() {

        if (navigationEngine == null) {
            return null;
        }

        return navigationEngine.getNaviInfo();
    }

    public final long getUpdateTime() {

        return DebugLog.updateTime;
    }

    public int getDelay() {
        if (navigationEngine != null) {
            // Returns the engine's recently passed index, or -1 without an engine.
            return navigationEngine.getRecentlyPassedIndex();
        }

        return -1;
    }

    public long getRouteCheckTime() {

        if (currentRoute == null) {
            return 0L;
        }

        return routeCheckTime;
    }

    public RouteDownloader getActiveRouteData() {
        RouteDownloader downloader = preferredRouteDownloader;
        if (downloader != null) {
            return downloader;
        }
        return routeDownloader;
    }

    public String getVersion() {
        return "0.0.5";
    }

    /**
     * Milliseconds since boot, not counting deep sleep and not affected by wall-clock changes.
     */
    private long uptime() {

        return SystemClock.uptimeMillis();
    }

    /**
     * Engine-facing callback. Each event is turned into app models and posted to handler with its
     * code, so listeners run on the handler's thread. It also remembers the last map-view state
     * for refreshMapView.
     */
    public class EngineCallback implements NavUiCallback {

        /**
         * Route id, attach point and pass action of the last map-view update that matched
         * currentRoute.
         */
        public String routeId;
        public AttachedPointInfo attachInfo;
        public PassPointAction passPointAction;
        /**
         * Last attach point marked valid; it is cleared when a map-view update fails the route
         * check.
         */
        public AttachedPointInfo validAttachInfo;

        @Override
        public int onNaviInfo(NaviInfo naviInfo) {
            Message message = handler.obtainMessage();
            message.obj = naviInfo;
            message.what = 1024;
            handler.sendMessage(message);
            return 1;
        }

        @Override
        public void onArriveDestination() {
            Message message = handler.obtainMessage();
            message.what = 1002;
            handler.sendMessage(message);
        }

        @Override
        public void onGpsStart(int var1) {
            Message message = handler.obtainMessage(5002);
            message.arg1 = var1;
            handler.sendMessage(message);
        }

        @Override
        public void onTrafficSection(int offset, NavTrafficSection trafficSection) {
            Message message = handler.obtainMessage();
            message.what = 6002;
            message.arg1 = offset;
            message.obj = trafficSection;
            handler.sendMessage(message);
        }

        @Override
        public void onInitResult(int statusCode, String statusMessage) {
            Message message = handler.obtainMessage(5006);
            message.arg1 = statusCode;
            message.obj = statusMessage;
            handler.sendMessage(message);
        }

        @Override
        public void onSpeedInfo(NavSpeedInfo navSpeedInfo) {
            Message message = handler.obtainMessage();
            message.obj = navSpeedInfo;
            message.what = 1039;
            handler.sendMessage(message);
        }

        @Override
        public void onNextRoadName(String var1) {
            Message message = handler.obtainMessage();
            message.obj = var1;
            message.what = 1037;
            handler.sendMessage(message);
        }

        @Override
        public void onUpdateRouteLeftDistance(String var1, int var2) {
            // The remaining distance is also stored in simTime, which getSimTime reports.
            simTime = (long) var2;

            Message message = handler.obtainMessage();
            message.arg1 = var2;
            message.what = 1007;
            handler.sendMessage(message);
            HWLog.a(1, "hw", "GangAoTai onUpdateRouteLeftDistance sendMessageDelayed 1007");

            EventTracker.track("导航引擎回调，更新EDA", "" + var2);
        }

        @Override
        public void onUpdateTurnIcon(String var1, int var2, long[] sections) {

            NavLog.logNavEvent("onUpdateTurnIcon:" + var2);
            if (sections != null && sections.length > 0) {
                NavLog.log("newSections[0]:" + sections[0]);
            }

            // An icon type of 0 is sent as 1; all other values pass through.
            int iconType = var2 == 0 ? 1 : var2;

            Message message = handler.obtainMessage();
            message.arg1 = iconType;

            Bundle bundle = new Bundle();
            bundle.putLongArray("sections", sections);
            message.setData(bundle);

            message.what = 1004;
            handler.sendMessage(message);

        }

        @Override
        public void onShowTurnImage(String var1, Drawable tbtDrawable) {
            Message message = handler.obtainMessage();
            message.obj = tbtDrawable;
            message.what = 1010;
            handler.sendMessage(message);
        }

        @Override
        public void onArrivedEventWithRoute(String var1, NavArrivedEventBackInfo info) {
            Message message = handler.obtainMessage();
            message.obj = info;
            message.what = 1035;
            handler.sendMessage(message);
        }

        @Override
        public void onCarPosition(String id, RoutePointKey key) {
            CarPositionEvent ev = new CarPositionEvent();

            if (key != null) {
                ev.index = key.index;
                // E6 coordinates become degrees, so 39900000 becomes 39.9. With a null key the
                // event keeps its default index and coordinates but is still posted.
                ev.latitude = key.point.getLatitudeE6() / 1000000.0;
                ev.longitude = key.point.getLongitudeE6() / 1000000.0;
            }

            Message ms = handler.obtainMessage();
            ms.obj = ev;
            ms.what = 1029;
            handler.sendMessage(ms);

        }

        /**
         * Only updates whose non-empty route id equals currentRoute's id are remembered and posted
         * as 1001; anything else is logged and clears validAttachInfo.
         */
        @Override
        public void onUpdateMapView(String routeId, AttachedPointInfo attachInfo, PassPointAction action, boolean secondOverlayFlag) {

            RouteData rd = currentRoute;

            if (!StringUtil.isEmpty(routeId)) {
                RouteData current = currentRoute;
                if (current != null && routeId.equals(current.getRouteId())) {

                    this.routeId = routeId;

                    this.attachInfo = attachInfo;
                    this.passPointAction = action;

                    if (attachInfo != null && attachInfo.isValidAttach) {
                        this.validAttachInfo = attachInfo;
                    }

                    NaviEventPayload aw = new NaviEventPayload();

                    // Attach data is mapped field by field: attached to destination, location to
                    // origin, direction to endHeading, speed to startHeading, prePointIndex to
                    // both wayPointCount and routeFlags, and index to mode.
                    if (null != attachInfo) {
                        RouteParams params = new RouteParams();
                        params.destination = NaviUtil.toLatLng(attachInfo.attached);
                        params.endHeading = attachInfo.direction;

                        params.passengerRoute = attachInfo.isValidAttach;

                        params.origin = NaviUtil.toLatLng(attachInfo.location);

                        params.wayPointCount = attachInfo.prePointIndex;

                        params.startHeading = attachInfo.speed;

                        params.routeFlags = params.wayPointCount;
                        params.mode = attachInfo.index;

                        aw.routeParams = params;
                    }

                    if (null != action) {
                        // Action fields map to counters: actionLength to remainingTime, endIndex
                        // to remainingDistance, pointIndex to turnType, startIndex to laneCount
                        // and actionType to segmentIndex.
                        RouteCounters routeCounters = new RouteCounters();
                        routeCounters.remainingTime = action.actionLength;
                        routeCounters.remainingDistance = action.endIndex;
                        routeCounters.turnType = action.pointIndex;
                        routeCounters.laneCount = action.startIndex;
                        routeCounters.segmentIndex = action.actionType;

                        aw.routeCounters = routeCounters;
                    }

                    aw.secondOverlayFlag = secondOverlayFlag;

                    // Checked against rd, read on entry, so the message is posted only if the
                    // route seen on entry matches as well.
                    if (!StringUtil.isEmpty(this.routeId) && null != rd && this.routeId.equals(rd.getRouteId())) {
                        Message msg = handler.obtainMessage();
                        msg.obj = aw;
                        msg.what = 1001;
                        handler.sendMessage(msg);
                        return;
                    }
                    NavLog.log("navsdk", "checkroute-----onUpdateMapView: routeId=StringUtil.isEmpty(mRouteId) || naviRouteCurrent == null || !mRouteId.equals(naviRouteCurrent.getRouteId())");
                    return;
                }
            }

            // Warns when another route's id arrives while a route is set; an empty id is only
            // logged.
            if (currentRoute != null && !StringUtil.isEmpty(routeId) && !routeId.equals(currentRoute.getRouteId())) {
                NavTrace.warn("NavigationManager onUpdateMapView routeId != currentRouteId");
            }
            NavLog.log("navsdk", "checkroute-----onUpdateMapView: routeId=" + routeId + "----currentRouteId=" + (rd == null ? (Object) Integer.valueOf(-1) : (Object) rd.getRouteId()));
            validAttachInfo = null;
        }

        @Override
        public void onUpdateRouteState(String routeId, AttachedPointInfo attachInfo, boolean status) {
        }

        @Override
        public void onUpdateCamera(String var1, EyeInfo eyeInfo) {
            Message message = handler.obtainMessage();

            RoutePoint navStatusPoint = new RoutePoint();
            navStatusPoint.segmentIndex = eyeInfo.segmentIndex;
            navStatusPoint.pointIndex = eyeInfo.pointIndex;
            navStatusPoint.position = NaviUtil.toLatLng(eyeInfo.position);
            navStatusPoint.heading = eyeInfo.heading;
            navStatusPoint.speed = eyeInfo.speed;
            navStatusPoint.distance = eyeInfo.distance;

            message.what = 1015;
            message.obj = navStatusPoint;
            handler.sendMessage(message);
        }

        @Override
        public void onShowLane(String var1, LaneInfo laneInfo) {
            LaneEvent laneEvent = new LaneEvent();
            laneEvent.distance = laneInfo.distance;

            String arrows = laneInfo.arrows;
            laneEvent.arrows = arrows;
            if (arrows != null) {
                // laneCount comes from the length of the arrow string and keeps its default when
                // arrows is null.
                laneEvent.laneCount = arrows.length();
            }

            laneEvent.position = NaviUtil.toLatLng(laneInfo.position);
            laneEvent.laneId = laneInfo.laneId;
            laneEvent.bitmap = buildLaneBitmap(laneInfo);

            Message message = handler.obtainMessage();
            message.obj = laneEvent;
            message.what = 1012;
            handler.sendMessage(message);

        }

        @Override
        public void onUpdateTip(String var1, String var2) {
            Message message = handler.obtainMessage();
            message.obj = var2;
            message.what = 1005;
            handler.sendMessage(message);
        }

        @Override
        public void onUpdateCameras(String routeId, ArrayList<EyeInfo> eyeInfos) {

            ArrayList<RoutePoint> actionList = new ArrayList<RoutePoint>();

            int actionCount = eyeInfos.size();
            for (int n = 0; n < actionCount; ++n) {
                EyeInfo actionPoint = eyeInfos.get(n);

                if (actionPoint != null) {
                    RoutePoint navStatusPoint = new RoutePoint();
                    navStatusPoint.segmentIndex = actionPoint.segmentIndex;
                    navStatusPoint.pointIndex = actionPoint.pointIndex;

                    if (actionPoint.position != null) {
                        navStatusPoint.position = NaviUtil.toLatLng(actionPoint.position);
                    } else {
                        continue;
                    }

                    navStatusPoint.heading = actionPoint.heading;
                    navStatusPoint.speed = actionPoint.speed;
                    navStatusPoint.distance = actionPoint.distance;

                    actionList.add(navStatusPoint);
                }
            }

            Message message = handler.obtainMessage();
            message.obj = actionList;
            message.what = 1014;
            handler.sendMessage(message);

        }

        @Override
        public void onVoiceStateChanged(boolean b) {
            Message message = handler.obtainMessage();
            message.what = 2001;
            message.obj = b;
            handler.sendMessage(message);
        }

        @Override
        public void onParallelRoad(boolean show, int roadType, int confidence) {
            Message message = handler.obtainMessage();
            message.what = 4002;
            ParallelRoadInfo pr = new ParallelRoadInfo();
            pr.setShow(show);
            pr.setRoadType(roadType);
            pr.setConfidence(confidence);
            message.obj = pr;
            handler.sendMessage(message);
        }

        @Override
        public void onPassPoint(boolean isPassed, int limit, EyeInfo info) {

            List<RoutePoint> infoList = new ArrayList<RoutePoint>();

            RoutePoint mPassPoint = new RoutePoint();
            mPassPoint.pointIndex = info.pointIndex;
            mPassPoint.position = NaviUtil.toLatLng(info.position);
            mPassPoint.name = info.name;

            infoList.add(mPassPoint);

            Message msg = handler.obtainMessage();
            msg.what = 6001;
            msg.arg1 = limit;
            msg.arg2 = isPassed ? 1 : 0;
            msg.obj = infoList;

            handler.sendMessage(msg);
        }

        /**
         * Re-sends the last map view update and the last valid attach point for the current route
         */
        public void refreshMapView() {
            // Runs only while the remembered route id still equals currentRoute's id. The resent
            // update goes through onUpdateMapView with secondOverlayFlag false and is posted as a
            // normal 1001.
            RouteData rd = currentRoute;
            if (!StringUtil.isEmpty(routeId) && rd != null && routeId.equals(rd.getRouteId())) {
                AttachedPointInfo lastAttach = attachInfo;
                if (lastAttach != null) {
                    PassPointAction lastAction = passPointAction;
                    if (lastAction != null) {
                        onUpdateMapView(routeId, lastAttach, lastAction, false);
                    }
                }
                AttachedPointInfo currentAttach = attachInfo;
                // If the last attach point is missing or invalid but an earlier valid one exists,
                // that one is posted as 4001 to the internal listener, mapped as in
                // onUpdateMapView except that mode is not set.
                if ((currentAttach == null || !currentAttach.isValidAttach) && validAttachInfo != null) {
                    RouteParams params = new RouteParams();
                    params.destination = NaviUtil.toLatLng(validAttachInfo.attached);
                    AttachedPointInfo valid = validAttachInfo;
                    params.endHeading = valid.direction;
                    params.passengerRoute = valid.isValidAttach;
                    params.origin = NaviUtil.toLatLng(valid.location);
                    AttachedPointInfo validAgain = validAttachInfo;
                    params.wayPointCount = validAgain.prePointIndex;
                    params.startHeading = validAgain.speed;
                    params.routeFlags = params.wayPointCount;
                    if (!StringUtil.isEmpty(routeId) && rd != null && routeId.equals(rd.getRouteId())) {
                        Message message = handler.obtainMessage();
                        message.obj = params;
                        message.what = 4001;
                        handler.sendMessage(message);
                    }
                }
            }
        }

        @Override
        public void onGpsStop(int var1) {
            Message message = handler.obtainMessage(5003);
            message.arg1 = var1;
            handler.sendMessage(message);
        }

        @Override
        public void onCurrentRoadName(String var1) {

            Message message = handler.obtainMessage();
            message.obj = var1;
            message.what = 1038;
            handler.sendMessage(message);
        }

        @Override
        public void onUpdateTurnDistance(String var1, int var2) {
            Message message = handler.obtainMessage();
            message.arg1 = var2;
            message.what = 1006;
            handler.sendMessage(message);
        }

        @Override
        public void onArrivedEvent(String var1, NavArrivedEventBackInfo info) {

            Message message = handler.obtainMessage();
            message.what = 1020;
            message.obj = info;
            handler.sendMessage(message);
        }

        @Override
        public void onShowToast(String var1, String var2) {
            Message message = handler.obtainMessage();
            message.what = 1033;
            message.obj = var2;
            handler.sendMessage(message);
        }

        @Override
        public void onSatelliteChanged(boolean var1) {
            Message message = handler.obtainMessage();
            message.arg1 = var1 ? 1 : 0;
            message.what = 1022;
            handler.sendMessage(message);
        }

        @Override
        public void onNavError(int var1) {
            Message message = handler.obtainMessage(5001);
            message.arg1 = var1;
            handler.sendMessage(message);
        }

        @Override
        public void onRoadSignChanged(String var1) {
        }

        @Override
        public void onTurnTip(String a, int b) {
        }

        @Override
        public void onGpsStatusChanged(boolean var1) {
            Message message = handler.obtainMessage();
            message.arg1 = var1 ? 1 : 0;
            message.what = 1003;
            handler.sendMessage(message);
        }

        @Override
        public void onSpeedLimit(int var1) {
        }

        @Override
        public void onArriveStop(String var1) {
            Message message = handler.obtainMessage();
            message.what = 5004;
            message.obj = var1;
            handler.sendMessage(message);
        }

        @Override
        public void onUpdateRouteLeftTime(String var1, int var2) {
            // Only stored in routeCheckTime; no message is posted.
            routeCheckTime = (long) var2;
        }

        @Override
        public void onTunnelChanged(boolean var1) {
            Message message = handler.obtainMessage();
            message.arg1 = var1 ? 1 : 0;
            message.what = 1021;
            handler.sendMessage(message);
        }

        @Override
        public void onSignalLevel(int var1) {
        }

        @Override
        public void onHideCamera(String var1) {
            Message message = handler.obtainMessage();
            message.what = 1015;
            handler.sendMessage(message);

        }

        @Override
        public void onDeviceShake(boolean var2) {
            Message message = handler.obtainMessage();
            message.what = 2002;
            message.obj = var2;
            handler.sendMessage(message);
        }

        @Override
        public void onHideLane(String var1) {
            Message message = handler.obtainMessage();
            message.what = 1013;
            handler.sendMessage(message);
        }

        @Override
        public void onHighwayExit(String var1) {
            Message message = handler.obtainMessage();
            message.what = 1011;
            handler.sendMessage(message);
        }

        @Override
        public void onLocationLost(String var1) {
            Message message = handler.obtainMessage();
            message.what = 1030;
            handler.sendMessage(message);
        }

        @Override
        public void onPullOver() {
            // Posts 5005 with no arguments for the secondary listener's onPullOver.
            handler.sendEmptyMessage(5005);
        }

        @Override
        public void onSearchFail(String var1) {
        }

        @Override
        public void onSearchEnd(String var1) {
        }

        @Override
        public void onSearchCancel(String var1) {
        }

        @Override
        public void onSearchStart(String var1) {
        }

        @Override
        public void onShowSilentDialog() {
            Message msg = handler.obtainMessage();
            msg.what = 1040;
            handler.sendMessage(msg);
        }

    } // class EngineCallback end
}
