/*
 * Blends latitude and longitude linearly and separately by fraction; 0.5 between (0,0) and (10,20)
 * gives (5,10).
 */
package app.navi.camera;

import com.didi.map.outer.model.LatLng;

public final class LatLngInterpolator {

    public LatLng interpolate(float fraction, LatLng from, LatLng to) {
        double d = (double) fraction;
        double fromLat = from.latitude;
        double deltaLat = d * (to.latitude - fromLat);
        double fromLng = from.longitude;
        return new LatLng(fromLat + deltaLat, fromLng + (d * (to.longitude - fromLng)));
    }
}
