// Stand-in for the navigation SDK's geometry helpers (not served by any registry): great-circle
// distance in metres and a point part of the way between two others.
package core.sdk.nav.route.engine.util;

import com.didi.common.map.model.LatLng;

import app.map.recommend.geo.GeoUtils;

public final class GeoMath {
    private GeoMath() {
    }

    public static double distance(LatLng a, LatLng b) {
        return GeoUtils.distanceMeters(a.longitude, a.latitude, b.longitude, b.latitude);
    }

    /** The point at this fraction (0 to 1) of the way from a to b. */
    public static LatLng interpolate(LatLng a, LatLng b, double fraction) {
        return new LatLng(a.latitude + (b.latitude - a.latitude) * fraction,
                a.longitude + (b.longitude - a.longitude) * fraction);
    }
}
