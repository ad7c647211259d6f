/*
 * Route stop with a name, position, angle and icon. It offers a shallow copy, a validity check and
 * two kinds of sameness: equals compares position alone, and isSameAs compares the angle and the
 * icon bitmap.
 */
package e.g.j.k.h.e.route.model;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.marker.BitmapDescriptor2;

public class RouteStop {
    public String name;
    public LatLng position;
    public int angle;
    public BitmapDescriptor2 marker;

    public RouteStop() {}

    public RouteStop(RouteStop other) {
        name = other.name;
        position = other.position;
        angle = other.angle;
        marker = other.marker;
    }

    private boolean sameMarkerId(BitmapDescriptor2 a, BitmapDescriptor2 b) {
        // Bitmaps are compared by reference, and a null descriptor counts as a null bitmap, so it
        // matches a descriptor whose bitmap is null.
        return (a == null ? null : a.getBitmap()) == (b == null ? null : b.getBitmap());
    }

    public boolean isValid() {
        // The angle must lie in 0 to 360 inclusive, so 360 passes and 361 fails.
        return !TextUtils.isEmpty(name)
                && position != null
                && angle >= 0 && angle <= 360
                && marker != null && marker.getBitmap() != null;
    }

    public boolean isSameAs(Object other) {
        if (!(other instanceof RouteStop)) {
            return false;
        }
        RouteStop m = (RouteStop)other;
        if (angle != m.angle) {
            return false;
        }
        if (!sameMarkerId(marker, m.marker)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof RouteStop) {
            RouteStop m = (RouteStop)other;
            if (position.equals(m.position)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
