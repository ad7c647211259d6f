/*
 * Small heading helpers for map angles.
 */
package app.navi.camera;

import com.didi.map.outer.model.LatLng;

public class GeoMath {
    public static float normalizeAngleDiff(float from, float to) {
        float delta = from - to;
        float result = delta;
        // Wraps the difference toward [-180, 180]: from 10 and to 350 give -340, which becomes 20.
        if (delta < -180.0f) {
            result = delta + 360.0f;
        }
        if (result > 180.0f) {
            return result - 360.0f;
        }
        return result;
    }

    public static float bearingBetween(LatLng from, LatLng to) {
        if (from == null || to == null) {
            return 0.0f;
        }
        // Treats latitude and longitude deltas as plane coordinates to give degrees clockwise from
        // north: due east gives 90 - 0 = 90, and due north gives 0.
        return (float) (90.0d - ((Math.atan2(to.latitude - from.latitude, to.longitude - from.longitude) / Math.PI) * 180.0d));
    }
}
