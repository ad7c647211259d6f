/*
 * Rotation helpers: the bearing between two points, a target moved to the near side of the current
 * angle, and the signed turn between two angles.
 */
package app.map.geo;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.SphericalUtil;

/**
 * Marker rotation helpers: angles in degrees clockwise from north.
 */
public final class AngleUtils {

    /** The heading from one point to the other, in [-180, 180). */
    public static float heading(LatLng from, LatLng to) {
        return (float) SphericalUtil.computeHeading(from, to);
    }

    /**
     * The target moved by whole turns to lie within half a turn of the original, so a rotation
     * from the original to it takes the short way: 350 to 10 gives 370.
     */
    public static float adjustAngle(float original, float target) {
        float adjusted = target;
        // Example: original 10 and target 350 gives 350 - 360 = -10, a 20-degree turn instead of
        // 340.
        while (adjusted - original > 180) {
            adjusted -= 360;
        }
        while (original - adjusted > 180) {
            adjusted += 360;
        }
        return adjusted;
    }

    /** How far a rotation from start to end turns. */
    public static float angleDelta(float start, float end) {
        // Nothing is wrapped: 350 to 10 gives -340, while an end taken from adjustAngle keeps the
        // result within [-180, 180].
        return end - start;
    }
}
