/*
 * Lane guidance record built from a native lane struct: the route index and position where it
 * applies plus flag, arrow and property strings, with toLogString and toString giving two log
 * layouts.
 */
package app.nav.guidance.model;

import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.map.core.point.GeoPoint;

import map.gesture.GeoUtils;

public class LaneInfo {
    public int startIndex;           // 起始点
    public int reserved;

    public String flag;              // 车道线标志
    public String newFlag;           // 车道线标志
    public String arrow;
    public String property;

    public int spare;
    public GeoPoint point;           // 车道线位置

    public LaneInfo() {
        point = new GeoPoint();
    }

    /**
     * newFlag comes from the same getFlag call as flag, so the two always match after conversion;
     * reserved and spare are fixed at zero.
     */
    public static LaneInfo fromLane(RGDILane_t lane) {
        LaneInfo info = new LaneInfo();
        info.startIndex = (int) lane.getTargetPos().getCoorIdx();
        info.reserved = 0;
        // The target pixel coordinates become a GeoPoint via GeoUtils.fromPixel, replacing the
        // constructor's empty point.
        info.point = GeoUtils.fromPixel(lane.getTargetPos().getGeoPoint().getLng(), lane.getTargetPos().getGeoPoint().getLat());
        info.flag = lane.getFlag();
        info.newFlag = lane.getFlag();
        info.arrow = lane.getArrow();
        info.property = lane.getProperty();
        info.spare = 0;
        return info;
    }

    public String toLogString() {
        StringBuilder sb = new StringBuilder();
        sb.append("flag=").append(flag).append("||");
        sb.append("newFlag=").append(newFlag).append("||");
        sb.append("lane=").append(arrow).append("||");
        sb.append("property=").append(property);
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("startIndex").append(":").append(startIndex).append(", ");
        sb.append("flag").append(":").append(flag).append(", ");
        sb.append("arrow").append(":").append(arrow);
        return sb.toString();
    }
}
