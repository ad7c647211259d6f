/*
 * Holds one speed-camera record for guidance, filled from a native camera struct by fromCamera or
 * set field by field, and printed by toString for logs.
 */
package app.nav.guidance.model;

import com.didi.hawiinav.swig.RGDICamera_t;
import com.didi.map.core.point.GeoPoint;

import map.gesture.GeoUtils;

public class CameraInfo {
    public int index;
    public int subType;
    public int distance;
    public int uid;
    public String roadName;
    public String busActiveTime;
    public int flag;
    public int userTag;
    public int arrowPicUrl;
    public GeoPoint mapPoint;   // 测速点位置
    public int limitSpeed;

    /**
     * Starts with a non-null empty mapPoint so toString can print a camera that was never filled.
     */
    public CameraInfo() {
        mapPoint = new GeoPoint();
    }

    /**
     * Copies only the kind, the limit speed narrowed to int and the converted target position;
     * every other field keeps its default of zero or null.
     */
    public static CameraInfo fromCamera(RGDICamera_t camera) {
        CameraInfo info = new CameraInfo();
        info.subType = camera.getKind().swigValue();
        info.limitSpeed = (int) camera.getLimitSpeedValue();
        info.mapPoint = GeoUtils.fromPixel(camera.getTargetPos().getGeoPoint().getLng(), camera.getTargetPos().getGeoPoint().getLat());
        return info;
    }

    @Override
    public String toString() {
        return "距离:" + this.distance + ", " + "路名:" + this.roadName + ", " + "subType:" + this.subType + ", " + "userTag:" + this.userTag + ", " +
                "arrowPicUrl:" + this.arrowPicUrl + ", " + "uid:" + this.uid + ", " + "mapPoint:" + this.mapPoint.toString() + ", busActiveTime:" + this.busActiveTime;
    }
}
