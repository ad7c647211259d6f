/*
 * Upcoming-manoeuvre state that update refreshes in place from a native guidance info struct, and
 * that copy or clone duplicates as a shallow field-by-field copy.
 */
package app.nav.guidance.model;

import com.didi.hawiinav.swig.RGDIInfo_t;

public class RouteEvent implements Cloneable {
    public int type;                  // 转向类型
    public int distance;
    public int intersection;
    public int coorIdx;
    public int totalDistanceLeft;
    public int userTag;

    public int spare1;
    public int spare2;

    public int turnType;

    public String roadName;           // 路名
    public String alternateRoadName;
    public String outRoadName;       // 出口路名
    public String alternateOutRoadName;       // 出口路名

    public int actionLength;
    public int connectLength;

    /**
     * Delegates to copy, which uses Object.clone; since the class is Cloneable the declared
     * exception is not thrown there, and the String fields are shared, being immutable.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    /**
     * type is always set to 1, and turnType gets the same intersection value as intersection; each
     * alternate name is read from the same source as its primary one, capped at 64 characters.
     * totalDistanceLeft, userTag and the spare fields are left alone and keep earlier values.
     */
    public void update(RGDIInfo_t info) {

        type = 1;
        intersection = (int) info.getInfoDIIntersection().getIntersection();
        coorIdx = (int) info.getInfoDIIntersection().getTargetPos().getCoorIdx();
        roadName = RouteGuidanceJniWrapper.readWideString(info.getInfoDIIntersection().getRoadName(), 64);
        alternateRoadName = RouteGuidanceJniWrapper.readWideString(info.getInfoDIIntersection().getRoadName(), 64);
        turnType = (int) info.getInfoDIIntersection().getIntersection();
        distance = info.getDistanceOfVehicleToTarget();

        outRoadName = RouteGuidanceJniWrapper.readWideString(info.getInfoDIIntersection().getOutRoadName(), 64);
        alternateOutRoadName = RouteGuidanceJniWrapper.readWideString(info.getInfoDIIntersection().getOutRoadName(), 64);
        actionLength = (int) info.getInfoDIIntersection().getActionLength();
        connectLength = (int) info.getInfoDIIntersection().getConnectLength();
    }

    public RouteEvent copy() throws CloneNotSupportedException {
        return (RouteEvent) super.clone();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("RouteGuidanceEventPoint:");
        sb.append("userTag:").append(userTag).append(" ");
        sb.append("arrowPicUrl:").append(coorIdx).append(" ");
        sb.append("intersection:").append(intersection).append(" ");
        sb.append("distance:").append(distance).append(" ");
        sb.append("type:").append(type).append(" ");
        sb.append("totalDistanceLeft:").append(totalDistanceLeft);
        return sb.toString();
    }
}
