/*
 * Static helpers that bridge the maps LatLng and Marker types with Android Location, fit the
 * camera to a set of positions, switch the map type and supply a fixed sample route.
 */
package app.map.geo;

import android.location.Location;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

public class RouteMapUtils {

    /**
     * Only latitude and longitude are set, and the provider string is just a label.
     */
    public static Location toLocation(LatLng pos) {
        Location loc = new Location("someLoc");
        loc.setLatitude(pos.latitude);
        loc.setLongitude(pos.longitude);
        return loc;
    }

    /**
     * Delegates to Location.bearingTo, which gives the initial bearing in degrees east of true
     * north.
     */
    public static float bearingBetween(LatLng start, LatLng end) {
        return toLocation(start).bearingTo(toLocation(end));
    }

    public static String markerPositionString(Marker pos) {
        return pos.getPosition().latitude + "," + pos.getPosition().longitude;
    }

    /**
     * Returns 11 fixed, closely spaced points in a new list on each call.
     */
    public static List<LatLng> getTestRoutePoints() {

        List<LatLng> points = new ArrayList<>();
        points.add(new LatLng(50.961813797827055, 3.5168474167585373));
        points.add(new LatLng(50.96085423274633, 3.517405651509762));
        points.add(new LatLng(50.96020550146382, 3.5177918896079063));
        points.add(new LatLng(50.95936754348453, 3.518972061574459));
        points.add(new LatLng(50.95877285446026, 3.5199161991477013));
        points.add(new LatLng(50.958179213755905, 3.520646095275879));
        points.add(new LatLng(50.95901719316589, 3.5222768783569336));
        points.add(new LatLng(50.95954430150347, 3.523542881011963));
        points.add(new LatLng(50.95873336312275, 3.5244011878967285));
        points.add(new LatLng(50.95955781702322, 3.525688648223877));
        points.add(new LatLng(50.958855004782116, 3.5269761085510254));
        return points;
    }

    /**
     * Any type other than normal, such as hybrid, switches back to normal.
     */
    public static void toggleMapType(GoogleMap map) {
        if (GoogleMap.MAP_TYPE_NORMAL == map.getMapType()) {
            map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else {
            map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    /**
     * Does nothing for a null or empty list. Otherwise it fits the bounds of all points with 50 px
     * padding over a 4000 ms animation with no callback; a single point yields zero-size bounds.
     */
    public static void zoomToPoints(GoogleMap map, List<LatLng> points) {
        if (points != null && points.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (LatLng point : points) {
                builder.include(point);
            }

            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50), 4000, null);
        }
    }

    /**
     * Same as zoomToPoints, using each marker's current position.
     */
    public static void zoomToMarkers(GoogleMap map, List<Marker> markers) {

        if (markers != null && markers.size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (Marker marker : markers) {
                builder.include(marker.getPosition());
            }

            map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 50), 4000, null);
        }
    }

}
