package nav.route.order;

import app.navi.camera.PassNode;

import nav.route.model.RoutePoint;

import java.util.List;

/**
 * mode2 is separate from the inherited short field mode. setMode writes only mode2, and the
 * inherited buildUrl reads neither.
 */
public class ModePlanParam extends JsonPlanParam {
    public int mode2 = 0;

    public ModePlanParam(RoutePoint from, RoutePoint to, int naviType, boolean avoidHighway, boolean avoidToll, int adsorbLen, String cParam, float angle, String args, String traceId, int yawPos, boolean useAdsorb, List<PassNode> passNodeList, String clientTag) {
        super(from, to, naviType, avoidHighway, avoidToll, adsorbLen, cParam, angle, args, traceId, yawPos, useAdsorb, passNodeList, clientTag);
    }

    public void setMode(int mode) {
        this.mode2 = mode;
    }
}
