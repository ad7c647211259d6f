/*
 * Static conversions between Google Maps model types and com.didi LatLng. It also makes
 * field-by-field copies into marker options, LocationInfo and RouteHint, and maps provider text
 * onto RouteProvider constants. toListener forwards route status events to a MapCallback. Every
 * method except toListener returns null for a null input.
 */
package app.route.data.convert;

import com.didi.common.map.model.LatLng;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import app.map.callback.MapCallback;
import app.map.geo.RouteStatusListener;
import app.marker.BitmapDescriptor2;
import app.marker.MarkerOptions3;
import map.driver.route.model.LocationInfo;
import map.driver.route.model.RouteHint;
import map.driver.route.model.RouteProvider;
import navigation.model.LineInfo;
import navigation.model.MapProvider;
import navigation.model.RouteSummary;

import java.util.ArrayList;
import java.util.List;

public class MapModelConverter {

    public static com.google.android.gms.maps.model.LatLng toGoogleLatLng(LatLng src) {
        if (src == null) {
            return null;
        }
        // Only latitude and longitude are copied, into a new Google LatLng.
        return new com.google.android.gms.maps.model.LatLng(src.latitude, src.longitude);
    }

    public static LatLng toDidiLatLng(com.google.android.gms.maps.model.LatLng src) {
        if (src == null) {
            return null;
        }
        return new LatLng(src.latitude, src.longitude);
    }

    public static List<LatLng> toDidiLatLngList(List<com.google.android.gms.maps.model.LatLng> list) {
        if (list == null) {
            return null;
        }
        // A new list is built even for an empty input; order is kept, and a null element becomes a
        // null entry because the single-point converter maps null to null.
        List<LatLng> dstList = new ArrayList<>();
        for (com.google.android.gms.maps.model.LatLng o : list) {
            dstList.add(toDidiLatLng(o));
        }
        return dstList;
    }

    public static List<com.google.android.gms.maps.model.LatLng> toGoogleLatLngList(List<LatLng> list) {
        if (list == null) {
            return null;
        }
        List<com.google.android.gms.maps.model.LatLng> dstList = new ArrayList<>();
        for (LatLng o : list) {
            dstList.add(toGoogleLatLng(o));
        }
        return dstList;
    }

    public static BitmapDescriptor toBitmapDescriptor(BitmapDescriptor2 bd) {
        if (bd == null) {
            return null;
        }
        // Wraps the descriptor's bitmap through the Google Maps BitmapDescriptorFactory; a null bd
        // gives null.
        return BitmapDescriptorFactory.fromBitmap(bd.getBitmap());
    }

    public static MarkerOptions3 toMarker(MarkerOptions mo, BitmapDescriptor2 bd) {
        if (mo == null) {
            return null;
        }
        MarkerOptions3 markerOptions = new MarkerOptions3();
        // Carries over only alpha, anchor, draggable, flat and position, converting the position
        // to com.didi LatLng; bd goes to setAnimation as given, null included.
        markerOptions
                .setAnimation(bd)
                .setAlpha(mo.getAlpha())
                .setAnchor(mo.getAnchorU(), mo.getAnchorV())
                .setDraggable(mo.isDraggable())
                .setFlat(mo.isFlat())
                .setPosition(toDidiLatLng(mo.getPosition()));
        return markerOptions;
    }

    public static RouteProvider toRouteProvider(MapProvider mp) {
        if (mp == null) {
            return null;
        }
        // Matching compares toString text rather than identity, so a MapProvider whose text equals
        // RouteProvider.AMAP_NATIVE.toString() yields AMAP_NATIVE; the branches are tested in
        // order and the first match wins.
        if (mp.toString().equals(RouteProvider.AMAP_NATIVE.toString())) {
            return RouteProvider.AMAP_NATIVE;
        } else if (mp.toString().equals(RouteProvider.AMAP_THIRD.toString())) {
            return RouteProvider.AMAP_THIRD;
        } else if(mp.toString().equals(RouteProvider.BAIDU_THIRD.toString())) {
            return RouteProvider.BAIDU_THIRD;
        } else if(mp.toString().equals(RouteProvider.SOSO_NATIVE.toString())) {
            return RouteProvider.SOSO_NATIVE;
        } else if(mp.toString().equals(RouteProvider.SOSO_THIRD.toString())) {
            return RouteProvider.SOSO_THIRD;
        } else if(mp.toString().equals(RouteProvider.GOOGLE_NATIVE.toString())) {
            return RouteProvider.SOSO_NATIVE;
        } else if(mp.toString().equals(RouteProvider.GOOGLE_THIRD.toString())) {
            return RouteProvider.SOSO_THIRD;
        }
        // Text that matches none of the names gives null.
        return null;
    }

    public static LocationInfo toRouteOption(RouteSummary p) {
        if (p == null) {
            return null;
        }
        // A new LocationInfo per call; each of the eight fields below is assigned directly, with
        // no unit conversion.
        LocationInfo o = new LocationInfo();
        o.latitude = p.latitude;
        o.longitude = p.longitude;
        o.accuracy = p.speed;
        o.satellites = p.routeType;
        o.altitude = p.bearing;
        o.bearing = p.heading;
        o.time = p.timestamp;
        o.provider = p.description;
        return o;
    }

    public static RouteHint toMapConfig(LineInfo p) {
        if (p == null) {
            return null;
        }
        // A new RouteHint per call, filled from four LineInfo fields by direct assignment.
        RouteHint o = new RouteHint();
        o.timestamp = p.timestamp;
        o.title = p.lineId;
        o.description = p.lineName;
        o.iconUrl = p.lineDesc;
        return o;
    }

    public static RouteStatusListener toListener(MapCallback callback) {
        // Each call returns a new listener that captures callback; status passes through as the
        // result code and msg is unchanged.
        return new RouteStatusListener() {
            @Override
            public void onRouteStatusChanged(int status, String msg) {
                // A null callback is allowed: status changes are then dropped rather than
                // throwing.
                if (callback != null) {
                    callback.onResult(status, msg);
                }
            }
        };
    }
}
