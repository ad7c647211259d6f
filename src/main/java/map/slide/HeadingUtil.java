package map.slide;

import com.didi.common.map.model.LatLng;

public class HeadingUtil {
    // 角度转化
    public static float unwrapAngle(float prevEndAngle, float nextEndAngle) {
        // Adds 360 when the previous angle leads by more than 180: 350 then 10 gives 370, a
        // 20-degree turn instead of 340. Takes 360 off when it trails by more than 180.
        float d = prevEndAngle - nextEndAngle;
        if (d > 180) {
            return 360 + nextEndAngle;
        } else if (d < -180) {
            return nextEndAngle - 360;
        } else {
            return nextEndAngle;
        }
    }

    // 两点之间的角度
    public static float bearing(LatLng prev, LatLng next) {
        if(prev == null || next == null) {
            return 0f;
        } else {
            // Flat-plane heading, clockwise from north: a step due east gives 90, due north 0, due
            // south 180.
            return (float) (90 - (Math.atan2(next.latitude - prev.latitude, next.longitude - prev.longitude) / Math.PI * 180));
        }
    }

    // 角度差
    public static float angleDiff(float prevEndAngle, float nextEndAngle) {
        float diff = prevEndAngle - nextEndAngle;
        // adjust diff to [-180, 360]
        if (diff < -180) {
            diff += 360;
        }
        // adjust diff to [-180, 180]
        if (diff > 180) {
            diff -= 360;
        }

        return diff;
    }



}
