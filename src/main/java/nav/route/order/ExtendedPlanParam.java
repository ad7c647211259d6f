/*
 * Adds a RouteParams object to the JSON plan request and keeps it in a public field; the inherited
 * buildUrl does not read it.
 */
package nav.route.order;

import app.navi.camera.PassNode;

import nav.route.model.RoutePoint;
import navi.route.dynamic.RouteParams;

import java.util.List;

public class ExtendedPlanParam extends JsonPlanParam {
    public RouteParams routeOptions;

    /**
     * This uses the clientTag constructor chain, so passNodeFlag ends up false.
     */
    public ExtendedPlanParam(RoutePoint from, RoutePoint to, int naviType, boolean avoidHighway, boolean avoidToll, int adsorbLen, String cParam, float angle, String args, String traceId, int yawPos, boolean useAdsorb, List<PassNode> passNodeList, String clientTag, RouteParams routeOptions) {
        super(from, to, naviType, avoidHighway, avoidToll, adsorbLen, cParam, angle, args, traceId, yawPos, useAdsorb, passNodeList, clientTag);
        this.routeOptions = routeOptions;
    }
}
