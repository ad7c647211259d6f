/*
 * Mutable point on a route carrying indices, position, heading, speed, distance, camera data and
 * timing. Equality and hashing use only segmentIndex, pointIndex, heading and position. Two points
 * that differ only in name, speed or eta therefore compare equal and hash alike.
 */
package navi.route.dynamic;

import androidx.annotation.NonNull;

import com.didi.map.outer.model.LatLng;

public class RoutePoint {
    public int segmentIndex;
    public int pointIndex;

    @NonNull
    public LatLng position;
    public String name;
    public String remark = "";
    public int heading;
    public int speed;
    public int distance;
    /** A camera's kind and speed limit (km/h). */
    public int type;
    public int limit;

    public int eta;
    public int duration;

    public boolean isValid;
    public static final int STATUS_PENDING = 0;
    public static final int STATUS_ACTIVE = 1;
    public static final int STATUS_DONE = 2;
    public static final int DIRECTION_FORWARD = 0;
    public static final int DIRECTION_BACKWARD = 1;

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else if (!(object instanceof RoutePoint)) {
            return false;
        } else {
            RoutePoint other = (RoutePoint)object;
            if (other == null) {
                return false;
            } else if (this.position != null && other.position != null) {
                return this.segmentIndex != other.segmentIndex ? false : (this.pointIndex != other.pointIndex ? false : (this.heading != other.heading ? false : this.position.equals(other.position)));
            } else {
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        int result = this.segmentIndex;
        result = 31 * result + this.pointIndex;
        result = 31 * result + this.heading;
        // A null position contributes 0, which keeps hashCode defined for points that equals
        // treats as unequal to all others.
        result = 31 * result + (this.position != null ? this.position.hashCode() : 0);
        return result;
    }
}
