/*
 * Value for a route stop: id, position, bearing and icon descriptor. equals compares the uid
 * alone, while isSameStop compares bearing and icon id, and isValid checks that every field is
 * usable.
 */
package app.map.route.model;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;

public class RouteStop {
    public String uid;
    public LatLng location;
    public int bearing;
    public BitmapDescriptor2 pointInfo;

    public RouteStop() {
    }

    /**
     * Position is copied into a new LatLng but the descriptor is shared; route.location must be
     * non-null.
     */
    public RouteStop(RouteStop route) {
        this.uid = route.uid;
        this.location = new LatLng(route.location.latitude, route.location.longitude);
        this.bearing = route.bearing;
        this.pointInfo = route.pointInfo;
    }

    private boolean isSameInfo(BitmapDescriptor2 left, BitmapDescriptor2 right) {
        String idA = left != null ? left.getId() : null;
        String idB = right != null ? right.getId() : null;
        return idA == idB;
    }

    /**
     * Bearing must lie in 0 to 360 inclusive, so 360 passes and 361 or -1 fail.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(this.uid)
                && this.location != null
                && this.bearing >= 0
                && this.bearing <= 360
                && this.pointInfo != null
                && this.pointInfo.getId() != null;
    }

    public boolean isSameStop(Object o) {
        if (o instanceof RouteStop) {
            RouteStop routeStop = (RouteStop) o;
            return this.bearing == routeStop.bearing && isSameInfo(this.pointInfo, routeStop.pointInfo);
        } else {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RouteStop) {
            RouteStop routeStop = (RouteStop) o;
            // Two stops with null uids count as equal.
            return TextUtils.equals(this.uid, routeStop.uid);
        } else {
            return false;
        }
    }
}
