/*
 * Builds the query string for a route-planning request from a PlanParam's endpoints, pass nodes
 * and car state. buildUrl checks both endpoints, calls the UrlParams helpers and then adds
 * protocol, feature-flag and region parameters before prefixing a fixed query head. status, speed
 * and args2 are extra request state, set through setters before buildUrl runs; args2 takes the
 * place of the inherited args in the output.
 */
package nav.route.order;

import app.navi.camera.PassNode;
import com.didi.util.NavLog;

import app.util.StringUtils;
import nav.route.model.RoutePoint;
import nav.telemetry.events.NaviFeatureFlags;
import navi.route.dynamic.NavigationGlobal;

import java.util.List;

public class JsonPlanParam extends PlanParam {
    /**
     * Holds the same value as the literal ngFlag=4 that buildUrl writes; buildUrl writes the
     * literal and does not read this constant.
     */
    public static final int NG_FLAG = 4;
    public int status = 0;
    public float speed = 0.0F;
    /**
     * Starts empty in both constructors and is what buildUrl sends as args; the args passed to a
     * constructor only reach the inherited field.
     */
    public String args2;

    /**
     * Goes through the PlanParam constructor that forces passNodeFlag to true.
     */
    public JsonPlanParam(RoutePoint from, RoutePoint to, int naviType, boolean avoidHighway, boolean avoidToll, int adsorbLen, String cParam, float angle, String args, String traceId, int yawPos, boolean useAdsorb, List<PassNode> passNodeList) {
        super(from, to, naviType, avoidHighway, avoidToll, adsorbLen, cParam, angle, args, traceId, yawPos, useAdsorb, passNodeList);
        this.args2 = "";
    }

    /**
     * Passes passNodeFlag false explicitly and records clientTag.
     */
    public JsonPlanParam(RoutePoint from, RoutePoint to, int naviType, boolean avoidHighway, boolean avoidToll, int adsorbLen, String cParam, float angle, String args, String traceId, int yawPos, boolean useAdsorb, List<PassNode> passNodeList, String clientTag) {
        super(from, to, naviType, avoidHighway, avoidToll, adsorbLen, cParam, angle, args, traceId, yawPos, useAdsorb, passNodeList, false, clientTag);
        this.args2 = "";
    }

    @Override
    public String buildUrl(boolean flag, int routeType) {
        // Returns null instead of a URL when an endpoint is missing or has neither a point nor a
        // name; the UrlParams append methods need one of the two, because they call
        // name.replaceAll when geoPoint is null.
        if (this.from != null && this.to != null) {
            if (this.from.geoPoint == null && StringUtils.isEmpty(this.from.name)) {
                NavLog.log("NavigationPlanParamWrapperJson getUrl from.point == null && StringUtil.isEmpty(from.name)");
                return null;
            } else if (this.to.geoPoint == null && StringUtils.isEmpty(this.to.name)) {
                NavLog.log("NavigationPlanParamWrapperJson getUrl to.point == null && StringUtil.isEmpty(to.name)");
                return null;
            } else {
                // routeType, not naviType, is what the helpers compare with 20001 to choose the
                // pixel-only src/dst form.
                StringBuffer buffer = new StringBuffer();
                UrlParams.appendCParam(buffer, this.cParam);
                UrlParams.appendOrigin(buffer, this.from, routeType);
                UrlParams.appendDestination(buffer, this.to, routeType);
                UrlParams.appendRouteOptions(buffer);
                UrlParams.appendAdsorb(buffer, this.adsorbLen, this.yawPos);
                UrlParams.appendPassNodes(buffer, this.passNodes, routeType);
                UrlParams.appendCarStatus(buffer, this.angle, this.status, this.speed);
                UrlParams.appendArgs(buffer, this.args2);
                UrlParams.appendImei(buffer, NavigationGlobal.getDeviceId());
                buffer.append(NaviFeatureFlags.isMultiRouteEnabled() ? "&multi=1" : "&multi=0");
                buffer.append("&protocol=pb&v=13");
                // The absolute value is sent, so a routeType of -3 gives rt=3.
                buffer.append("&rt=" + Math.abs(routeType));
                buffer.append("&ngFlag=4");
                // In this region mode appendRouteOptions has already written traffic=0, and
                // onlylite=1 is added here.
                if (NavigationGlobal.isGangAoTai()) {
                    buffer.append("&onlylite=1");
                    NavLog.log("NavigationPlanParamWrapperJson getUrl gangaotai true");
                } else {
                    NavLog.log("NavigationPlanParamWrapperJson getUrl gangaotai false");
                }

                // The fixed head starts with '?', and every appended parameter starts with '&', so
                // concatenation yields one query string.
                String url = "?token=YOUR_ROUTE_TOKEN&q=test&strategy=2&fm=1";
                buffer.append(NaviFeatureFlags.isCameraV2Enabled() ? "&camera_display=1" : "&camera_display=0");
                url = url + buffer.toString();
                return url;
            }
        } else {
            NavLog.log("NavigationPlanParamWrapperJson getUrl from == null || to == null");
            return null;
        }
    }

    /**
     * buildUrl reads status and speed through appendCarStatus, so set them before building.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Sets args2, not the inherited args field.
     */
    public void setArgs(String args) {
        this.args2 = args;
    }

    public int getStatus() {
        return this.status;
    }

    public float getSpeed() {
        return this.speed;
    }
}
