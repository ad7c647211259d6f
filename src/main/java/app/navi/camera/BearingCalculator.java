/*
 * Gives a flat bearing in degrees, clockwise from north, from a to b; a null point gives 0.
 */
package app.navi.camera;

import com.didi.map.outer.model.LatLng;

public class BearingCalculator {
    public static float bearing(LatLng a, LatLng b) {
        if (a != null && b != null) {
            double dx = b.longitude - a.longitude;
            double dy = b.latitude - a.latitude;
            double distance = Math.atan2(dy, dx) / Math.PI * 180.0D;
            // A point due north gives 0 and one due east gives 90; results fall in [-90, 270).
            return (float)(90.0D - distance);
        } else {
            return 0.0F;
        }
    }
}
