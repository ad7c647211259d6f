/*
 * Holds one electronic-eye record as public fields, with equality based on its type, speed, rank,
 * level and map point.
 */
package app.navi.camera;

import com.didi.map.core.point.GeoPoint;

/**
 * 电子眼信息
 */
public class EyeInfo {

    public int eyeType;
    public int weight;
    public int speed;
    public int rank;
    public int level;
    public GeoPoint mapPoint;
    public String tag = "";

    @Override
    public boolean equals(Object targetObject) {
        if (!(targetObject instanceof EyeInfo)) {
            return false;
        } else {
            EyeInfo other = (EyeInfo) targetObject;
            // weight and tag are not compared, so two records that differ only in those fields are
            // equal; mapPoint is compared through GeoPoint.equals.
            if (!(this.rank == other.rank && this.level == other.level && this.eyeType == other.eyeType && this.speed == other.speed)) {
                return false;
            } else if (!this.mapPoint.equals(other.mapPoint)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public String toString() {
        // Prints only eyeType, speed, mapPoint and weight.
        return "eyeType: " + this.eyeType + " speed: " + this.speed + " mapPoint: " + this.mapPoint + " weight: " + this.weight;
    }

}
