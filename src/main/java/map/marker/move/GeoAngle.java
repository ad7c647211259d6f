package map.marker.move;

import com.didi.map.outer.model.LatLng;

/**
 * 计算角度相关
 *
 */
public class GeoAngle {

    // 计算可置换为顺时针方向的角度
    public static float unwrapAngle(float fromAngle, float toAngle) {
        // Adds a full turn when fromAngle is more than 180° ahead, so 350 to 10 gives 370, and
        // takes one off when it is more than 180° behind, so 10 to 350 gives -10.
        float delta = fromAngle - toAngle;
        if (delta > 180) {
            toAngle += 360;
        } else if (delta < -180) {
            toAngle -= 360;
        }
        return toAngle;
    }

    /**
     * 获取方位角
     */
    public static float bearing(LatLng fromPosition, LatLng toPosition) {
        if (fromPosition == null || toPosition == null) {
            return 0;
        }

        double deltaX = toPosition.longitude - fromPosition.longitude;
        double deltaY = toPosition.latitude - fromPosition.latitude;

        // Treats longitude and latitude as flat x and y. 0° is north and 90° is east, and the
        // result lies in -90..270.
        double degreeAngle = 90 - Math.atan2(deltaY, deltaX) / Math.PI * 180;
        return (float) degreeAngle;
    }

    /**
     * Folds a difference of up to one turn into -180..180, so angleDelta(10, 350) is 20.
     */
    public static float angleDelta(float angle1, float angle2) {
        float delta = angle1 - angle2;

        if (delta < -180) {
            delta += 360;

        }
        if (delta > 180) {
            delta -= 360;
        }

        return delta;
    }

}
