// Stand-in for the in-house map SDK's MapUtil: the LatLng and GeoPoint (millionths of a degree)
// conversions.
package com.didi.map.alpha.adapt;

import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

public class MapUtil {

    public static GeoPoint getGeoPointFromLatLng(LatLng latLng) {
        if (latLng == null) {
            return null;
        }
        return new GeoPoint((int) Math.round(latLng.latitude * 1e6), (int) Math.round(latLng.longitude * 1e6));
    }

    public static LatLng getLatLngFromGeoPoint(GeoPoint point) {
        if (point == null) {
            return null;
        }
        return new LatLng(point.getLatitudeE6() / 1e6, point.getLongitudeE6() / 1e6);
    }
}
