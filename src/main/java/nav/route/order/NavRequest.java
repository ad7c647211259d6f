/*
 * Holds one immutable set of route-request inputs and turns it into the query string for a
 * route-planning call. Callers fill a Builder, whose setters chain and whose defaults are planType
 * 1 and adsorbLen 40, and build copies every field into final fields. buildUrl uses the same
 * UrlParams helpers as JsonPlanParam, with naviType in the routeType role. It adds reroute context
 * read from static state in NavigationGlobal, NavConfig and NetworkState, so its output depends on
 * when it is called.
 */
package nav.route.order;

import android.graphics.Point;

import com.didi.map.MapApolloHawaii;
import com.didi.map.core.point.GeoPoint;
import com.didi.util.NavLog;

import app.map.marker.watcher.NavConfig;
import app.navi.camera.PassNode;
import app.util.StringUtils;
import nav.route.model.RouteData;
import nav.route.model.RoutePoint;
import map.gesture.GeoUtils;
import map.gesture.NetworkState;
import nav.telemetry.events.NaviFeatureFlags;
import navi.route.dynamic.NavigationGlobal;

import java.util.List;

public class NavRequest {

    public final RouteData fromDevice;
    public final RouteData toDevice;

    public final RoutePoint fromPoint;
    public final RoutePoint toPoint;

    /**
     * Holds the Builder's list reference as is, so changes made to that list after build show up
     * in this request.
     */
    public final List<PassNode> passNodes;

    /**
     * Sent as yawp only when adsorbLen is positive.
     */
    public final int yawPos;
    public final String customCode;
    /**
     * Also acts as the route type: it selects the 20001 pixel form in the helpers, is sent as rt
     * in absolute value, and the values 6 and 8 switch the reroute position source.
     */
    public final int naviType;
    public final int level;

    public final long routeId;
    public final String tag;

    public final String routeName;
    public final String args;

    public final int priority;
    public final boolean autoRoute;
    public final boolean useCache;
    public final boolean silent;

    public final int adsorbLen;
    public final float angle;
    /**
     * Sent as passfork; it is 1 unless the Builder was told otherwise.
     */
    public final int planType;
    public final int status;
    public final float speed;
    /**
     * Sent as routecnt with no range check; it is 0 when never set.
     */
    public final int routeCount;

    /**
     * Copies every Builder field; fields left unset keep Java defaults (0, false, null), except
     * planType and adsorbLen, which keep the Builder's initial values.
     */
    public NavRequest(Builder builder) {
        this.fromDevice = builder.fromDevice;
        this.toDevice = builder.toDevice;

        this.naviType = builder.naviType;
        this.level = builder.level;

        this.routeId = builder.routeId;
        this.tag = builder.tag;

        this.fromPoint = builder.fromPoint;
        this.toPoint = builder.toPoint;
        this.yawPos = builder.yawPos;

        this.passNodes = builder.passNodes;

        this.useCache = builder.useCache;
        this.autoRoute = builder.autoRoute;

        this.priority = builder.priority;

        this.routeName = builder.routeName;
        this.angle = builder.angle;
        this.status = builder.status;
        this.speed = builder.speed;
        this.customCode = builder.customCode;
        this.args = builder.args;
        this.routeCount = builder.routeCount;
        this.planType = builder.planType;
        this.adsorbLen = builder.adsorbLen;
        this.silent = builder.silent;
    }

    /**
     * Returns null when an endpoint is missing or has neither geoPoint nor name, since the helpers
     * would otherwise call replaceAll on a null name.
     */
    public String buildUrl() {
        if (this.fromPoint != null && this.toPoint != null) {
            if (this.fromPoint.geoPoint == null && StringUtils.isEmpty(this.fromPoint.name)) {
                NavLog.log("NavigationPlanParamWrapperJson getUrl from.point == null && StringUtil.isEmpty(from.name)");
                return null;
            } else if (this.toPoint.geoPoint == null && StringUtils.isEmpty(this.toPoint.name)) {
                NavLog.log("NavigationPlanParamWrapperJson getUrl to.point == null && StringUtil.isEmpty(to.name)");
                return null;
            } else {
                StringBuffer buffer = new StringBuffer();
                UrlParams.appendCParam(buffer, this.customCode);
                UrlParams.appendOrigin(buffer, this.fromPoint, this.naviType);
                UrlParams.appendDestination(buffer, this.toPoint, this.naviType);
                UrlParams.appendRouteOptions(buffer);
                UrlParams.appendAdsorb(buffer, this.adsorbLen, this.yawPos);
                UrlParams.appendPassNodes(buffer, this.passNodes, this.naviType);
                UrlParams.appendCarStatus(buffer, this.angle, this.status, this.speed);
                UrlParams.appendArgs(buffer, this.args);
                UrlParams.appendImei(buffer, NavigationGlobal.getDeviceId());
                buffer.append(NaviFeatureFlags.isMultiRouteEnabled() ? "&multi=1" : "&multi=0");
                buffer.append("&protocol=pb&v=13");
                // With naviType -8 this gives rt=8, but the 6/8 test below compares the signed
                // value, so -8 takes the else branch.
                buffer.append("&rt=" + Math.abs(this.naviType));
                buffer.append("&ngFlag=4");
                if (NavigationGlobal.isGangAoTai()) {
                    buffer.append("&onlylite=1");
                    NavLog.log("NavigationPlanParamWrapperJson getUrl gangaotai true");
                } else {
                    NavLog.log("NavigationPlanParamWrapperJson getUrl gangaotai false");
                }

                // Uses isCameraDisplayEnabled, while JsonPlanParam uses isCameraV2Enabled for the
                // same parameter.
                buffer.append(NaviFeatureFlags.isCameraDisplayEnabled() ? "&camera_display=1" : "&camera_display=0");
                if (NaviFeatureFlags.isTrafficEventEnabled()) {
                    buffer.append("&trfcevent=1");
                }

                // time carries three comma-separated values: NavigationGlobal.startTime, the
                // current time in whole seconds (12,345 ms gives 12), and lastUpdateTime.
                buffer.append("&time=" + NavigationGlobal.startTime + "," + System.currentTimeMillis() / 1000L + "," + NavigationGlobal.lastUpdateTime);
                buffer.append("&routecnt=" + this.routeCount);
                buffer.append(MapApolloHawaii.isOpenFbRoadName() ? "&fb_roadname=1" : "&fb_roadname=0");
                // sessionId and seq are written only when NetworkState reports availability;
                // otherwise both keys are absent, not empty.
                if (NetworkState.isAvailable()) {
                    buffer.append("&sessionId=");
                    buffer.append(NetworkState.getSessionId());
                    buffer.append("&seq=");
                    buffer.append(NetworkState.getSeq());
                }

                GeoPoint point;
                Point pixel;
                // lastrouteid is sent on every call and is 0 when the Builder never set a route
                // id.
                buffer.append("&lastrouteid=" + this.routeId);
                // For naviType 6 or 8 the position comes from NavigationGlobal.destPoint with
                // dynamicTime; if that point is null, neither curpoint nor lastbindpos is sent.
                if (this.naviType == 6 || this.naviType == 8) {
                    point = NavigationGlobal.destPoint;
                    if (point != null) {
                        pixel = GeoUtils.toOffsetPixel(point);
                        buffer.append("&curpoint=" + pixel.x + "," + pixel.y + "," + NavigationGlobal.dynamicTime);
                        buffer.append("&lastbindpos=" + pixel.x + "," + pixel.y + "," + NavigationGlobal.dynamicTime + "," + NavigationGlobal.startTime + "," + NavigationGlobal.routeStartTime);
                    }
                } else {
                    // Other types use NavConfig's last bound position, index, timestamp and recalc
                    // time; yawtype is appended even when that position is null.
                    point = NavConfig.lastPosition;
                    if (point != null) {
                        pixel = GeoUtils.toOffsetPixel(point);
                        buffer.append("&lastbindpos=" + pixel.x + "," + pixel.y + "," + NavConfig.lastBindCoorIndex + "," + NavConfig.lastBindTimestamp + "," + NavConfig.lastRecalcTime);
                    }

                    buffer.append("&yawtype=" + NavConfig.lastYawType);
                }

                String url = "?token=YOUR_ROUTE_TOKEN&q=test&strategy=2&fm=1";
                // yaw_v and traceid come from a constant and NavigationGlobal, not from this
                // request's own fields.
                buffer.append("&yaw_v=1");
                buffer.append("&passfork=" + this.planType);
                buffer.append("&traceid=" + NavigationGlobal.getTraceId());
                buffer.append("&dia_upgrade=" + NaviFeatureFlags.getMmDiaVersion());
                url = url + buffer.toString();
                return url;
            }
        } else {
            NavLog.log("NavigationPlanParamWrapperJson getUrl from == null || to == null");
            return null;
        }
    }

    /**
     * Mutable builder with public fields. Requests already built are not affected when the Builder
     * is reused or changed later, except through a shared passNodes list.
     */
    public static final class Builder {
        public RouteData fromDevice;
        public RouteData toDevice;
        public RoutePoint fromPoint;
        public RoutePoint toPoint;
        public List<PassNode> passNodes;
        public int yawPos;
        public String customCode;
        public int naviType;
        public int level;
        public long routeId;
        /**
         * tag has no setter; it can only be assigned through this public field.
         */
        public String tag;
        public boolean useCache;
        public boolean autoRoute;
        public String routeName;
        public String args;
        public float angle;
        public float speed;
        /**
         * planType 1 yields passfork=1, and adsorbLen 40 makes appendAdsorb emit mt=0 with
         * adsorb_len=40 unless it is set to 0 or less.
         */
        public int planType = 1;
        public int adsorbLen = 40;
        public int status;
        public int routeCount;
        public boolean silent = false;
        public int priority = 0;

        public Builder() {
        }

        public Builder setAngle(float angle) {
            this.angle = angle;
            return this;
        }

        public Builder setPlanType(int planType) {
            this.planType = planType;
            return this;
        }

        public Builder setRouteId(long routeId) {
            this.routeId = routeId;
            return this;
        }

        public Builder setFromPoint(RoutePoint fromPoint) {
            this.fromPoint = fromPoint;
            return this;
        }

        public Builder setFromDevice(RouteData fromDevice) {
            this.fromDevice = fromDevice;
            return this;
        }

        public Builder setRouteName(String routeName) {
            this.routeName = routeName;
            return this;
        }

        public Builder setPassNodes(List<PassNode> passNodes) {
            this.passNodes = passNodes;
            return this;
        }

        public Builder setSilent(boolean silent) {
            this.silent = silent;
            return this;
        }

        /**
         * Validates nothing, so a missing endpoint only shows up later as a null from buildUrl.
         */
        public NavRequest build() {
            return new NavRequest(this);
        }

        public Builder setSpeed(float speed) {
            this.speed = speed;
            return this;
        }

        public Builder setToPoint(RoutePoint toPoint) {
            this.toPoint = toPoint;
            return this;
        }

        public Builder setToDevice(RouteData toDevice) {
            this.toDevice = toDevice;
            return this;
        }

        public Builder setCustomCode(String customCode) {
            this.customCode = customCode;
            return this;
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setYawPos(int yawPos) {
            this.yawPos = yawPos;
            return this;
        }

        public Builder setArgs(String args) {
            this.args = args;
            return this;
        }

        public Builder setAutoRoute(boolean autoRoute) {
            this.autoRoute = autoRoute;
            return this;
        }

        public Builder setAdsorbLen(int adsorbLen) {
            this.adsorbLen = adsorbLen;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setStatus(int status) {
            this.status = status;
            return this;
        }

        public Builder setRouteCount(int routeCount) {
            this.routeCount = routeCount;
            return this;
        }

        public Builder setNaviType(int naviType) {
            this.naviType = naviType;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }
    }
}
