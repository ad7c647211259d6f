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
    /**
     * Defaults to an empty string rather than null.
     */
    public String tag = "";

    /**
     * Compares rank, level, eyeType, speed and mapPoint; weight and tag are ignored. mapPoint must
     * be non-null on this object.
     */
    @Override
    public boolean equals(Object targetObject) {
        if (!(targetObject instanceof EyeInfo)) {
            return false;
        } else {
            EyeInfo targetObject2 = (EyeInfo) targetObject;
            if (!(this.rank == targetObject2.rank && this.level == targetObject2.level && this.eyeType == targetObject2.eyeType && this.speed == targetObject2.speed)) {
                return false;
            } else if (!this.mapPoint.equals(targetObject2.mapPoint)) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public String toString() {
        return "eyeType: " + this.eyeType + " speed: " + this.speed + " mapPoint: " + this.mapPoint + " weight: " + this.weight;
    }

}
