/*
 * Carries the inputs of one route-planning request: endpoints, route type, avoidance flags,
 * snapping length, heading, pass nodes and optional sample points. The four constructors differ in
 * which optional values they take and in passNodeFlag, which only the shortest forces to true.
 * Pass-node and point lists are copied into lists this object owns and start non-null. getType,
 * buildUrl and getData give base answers; JsonPlanParam overrides buildUrl.
 */
package nav.route.order;

import app.navi.camera.PassNode;
import app.navi.camera.RouteParamBase;
import com.didi.map.core.point.GeoPoint;

import nav.route.model.RoutePoint;
import navi.route.dynamic.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class PlanParam extends RouteParamBase {
    /**
     * Constructors addAll into this list, so a null or empty argument leaves it empty and later
     * changes to the caller's list are not seen; the PassNode objects themselves are shared.
     */
    public List<PassNode> passNodes = new ArrayList<>();
    public boolean passNodeFlag = false;
    public List<GeoPoint> points = new ArrayList<>();
    public boolean avoidToll;
    public boolean avoidHighway;
    public int adsorbLen;
    public float angle;
    public String args;
    public String clientTag;
    public String traceId;
    public int yawPos;
    public boolean useAdsorb;
    /**
     * Set only by the longest constructor; 0 otherwise.
     */
    public short mode;
    /**
     * No constructor sets it, so it stays null until assigned.
     */
    public List<LocationInfo> stops = null;

    /**
     * from, to, naviType and cParam are fields inherited from RouteParamBase.
     */
    public PlanParam(RoutePoint from, RoutePoint to, int naviType, boolean avoidHighway, boolean avoidToll, int adsorbLen, String cParam, float angle, String args, String traceId, int yawPos, boolean useAdsorb, List<PassNode> passNodeList) {
        this.from = from;
        this.to = to;
        this.naviType = naviType;
        this.avoidHighway = avoidHighway;
        this.avoidToll = avoidToll;
        this.adsorbLen = adsorbLen;
        this.cParam = cParam;
        this.angle = angle;
        this.args = args;
        this.traceId = traceId;
        this.yawPos = yawPos;
        this.useAdsorb = useAdsorb;
        // Only this constructor forces passNodeFlag to true; the others take it as an argument.
        this.passNodeFlag = true;
        if (passNodeList != null && passNodeList.size() > 0) {
            this.passNodes.addAll(passNodeList);
        }

    }

    public PlanParam(RoutePoint from, RoutePoint to, int naviType, boolean avoidHighway, boolean avoidToll, int adsorbLen, String cParam, float angle, String args, String traceId, int yawPos, boolean useAdsorb, List<PassNode> passNodeList, boolean passNodeFlag) {
        this.from = from;
        this.to = to;
        this.naviType = naviType;
        this.avoidHighway = avoidHighway;
        this.avoidToll = avoidToll;
        this.adsorbLen = adsorbLen;
        this.cParam = cParam;
        this.angle = angle;
        this.args = args;
        this.traceId = traceId;
        this.yawPos = yawPos;
        this.useAdsorb = useAdsorb;
        if (passNodeList != null && passNodeList.size() > 0) {
            this.passNodes.addAll(passNodeList);
        }

        this.passNodeFlag = passNodeFlag;
    }

    public PlanParam(RoutePoint from, RoutePoint to, int naviType, boolean avoidHighway, boolean avoidToll, int adsorbLen, String cParam, float angle, String args, String traceId, int yawPos, boolean useAdsorb, List<PassNode> passNodeList, boolean passNodeFlag, String clientTag) {
        this.from = from;
        this.to = to;
        this.naviType = naviType;
        this.avoidHighway = avoidHighway;
        this.avoidToll = avoidToll;
        this.adsorbLen = adsorbLen;
        this.cParam = cParam;
        this.angle = angle;
        this.args = args;
        this.traceId = traceId;
        this.yawPos = yawPos;
        this.useAdsorb = useAdsorb;
        if (passNodeList != null && passNodeList.size() > 0) {
            this.passNodes.addAll(passNodeList);
        }

        this.passNodeFlag = passNodeFlag;
        this.clientTag = clientTag;
    }

    public PlanParam(RoutePoint from, RoutePoint to, int naviType, boolean avoidHighway, boolean avoidToll, int adsorbLen, String cParam, float angle, String args, String traceId, int yawPos, boolean useAdsorb, List<PassNode> passNodeList, boolean passNodeFlag, String clientTag, short mode, List<GeoPoint> pointList) {
        this.from = from;
        this.to = to;
        this.naviType = naviType;
        this.avoidHighway = avoidHighway;
        this.avoidToll = avoidToll;
        this.adsorbLen = adsorbLen;
        this.cParam = cParam;
        this.angle = angle;
        this.args = args;
        this.traceId = traceId;
        this.yawPos = yawPos;
        this.useAdsorb = useAdsorb;
        if (passNodeList != null && passNodeList.size() > 0) {
            this.passNodes.addAll(passNodeList);
        }

        this.passNodeFlag = passNodeFlag;
        this.clientTag = clientTag;
        this.mode = mode;
        // A null or empty pointList leaves points empty.
        if (pointList != null && pointList.size() > 0) {
            this.points.addAll(pointList);
        }

    }

    /**
     * Returns 1 for every PlanParam; none of the subclasses here override it.
     */
    public int getType() {
        return 1;
    }

    /**
     * Returns null here, so a caller must treat null as no URL; JsonPlanParam overrides this to
     * build the query string.
     */
    public String buildUrl(boolean reroute, int routeType) {
        return null;
    }

    /**
     * Returns null; none of the subclasses here supply a body.
     */
    public byte[] getData() {
        return null;
    }
}
