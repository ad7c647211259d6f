/*
 * Compass math for the sliding car's heading.
 */
package mapbusiness.slidingmarker;

import com.didi.common.map.model.LatLng;

/**
 * Angles of the sliding car, in degrees clockwise from north.
 */
public final class AngleUtil {
    private AngleUtil() {
    }

    /** The way from one point to the other; 0 for equal points. */
    public static float bearingBetween(LatLng from, LatLng to) {
        // The longitude difference is scaled by cos(latitude), so a step east counts for less
        // nearer the poles. atan2(dx, dy) then measures clockwise from north, so a point due east
        // gives 90.
        double dx = (to.longitude - from.longitude) * Math.cos(Math.toRadians(from.latitude));
        double dy = to.latitude - from.latitude;
        if (dx == 0 && dy == 0) {
            return 0f;
        }
        return (float) ((Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360);
    }

    /** The angle equal to target (modulo 360) nearest heading: a turn never exceeds 180. */
    public static float shortestDelta(float heading, float target) {
        return heading + angleDistance(heading, target);
    }

    /** The signed turn from heading to target, folded into -180..180. */
    public static float angleDistance(float heading, float target) {
        // Heading 350, target 10: (10 - 350) % 360 = -340, + 540 = 200, % 360 = 200, - 180 = 20.
        // So shortestDelta returns 370.
        return ((target - heading) % 360f + 540f) % 360f - 180f;
    }
}
