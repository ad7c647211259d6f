/*
 * Degree arithmetic for marker headings: a bearing between two points, a target wrapped next to
 * the current angle, and a signed turn.
 */
package app.route.anim;

import com.didi.map.outer.model.LatLng;

public class AngleUtils {

    /**
     * E.g. last 350 and target 10 give an offset of 340, which returns 370, so the turn goes the
     * short way.
     */
    public static float wrapAngle(float lastAngle, float target) {

        float offset = lastAngle - target;
        if (offset > 180) {
            target += 360;
        } else if (offset < -180) {
            target -= 360;
        }
        return target;
    }

    public static float bearingBetween(LatLng last, LatLng cur) {
        if (last == null || cur == null) {
            return 0;
        }

        double dy = cur.latitude - last.latitude;
        double dx = cur.longitude - last.longitude;

        // Treats latitude and longitude as flat y and x, with 0 as north and 90 as east, e.g. dx 1
        // and dy 0 give 90.
        return (float) (90.0 - Math.atan2(dy, dx) / Math.PI * 180);
    }

    public static float angleDelta(float from, float to) {

        // E.g. from 10 to 350 gives -340, which is folded to 20.
        float delta = from - to;

        if (delta < -180) {
            delta += 360;
        }

        if (delta > 180) {
            delta -= 360;
        }

        return delta;
    }
}
