/*
 * Hash key for a route point by index and GeoPoint. Keys are equal only when the indexes match and
 * both points are non-null and equal, so a key with a null point equals nothing, not even itself.
 */
package app.navi.camera;

import com.didi.map.core.point.GeoPoint;

public class RoutePointKey {
    public int index;
    public GeoPoint point;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof RoutePointKey)) {
            return false;
        }
        RoutePointKey key = (RoutePointKey) obj;
        return key != null && this.index == key.index && this.point != null && this.point.equals(key.point);
    }

    @Override
    public int hashCode() {
        return 31 * this.index + (this.point != null ? this.point.hashCode() : 0);
    }
}
