/*
 * An immutable snapshot of where the car is, passed to the car animators and compared by its place
 * on the route.
 */
package app.nav.car;

import com.didi.common.map.model.LatLng;

/**
 * A place of the car: its position, the route segment it is on (-1 off the route) and its
 * distance in metres from that segment's start; routeUpdated is the flag its callers pass with it
 * (true where the route line has been brought up to it).
 */
public class PathNode {
    public final LatLng position;
    public final int index;
    public final int offset;
    public final boolean routeUpdated;

    public PathNode(LatLng position, int index, int offset, boolean routeUpdated) {
        this.position = position;
        this.index = index;
        this.offset = offset;
        this.routeUpdated = routeUpdated;
    }

    /** The same position on the same segment at the same offset. */
    public boolean isSameAs(PathNode other) {
        // Two nodes that differ only in routeUpdated count as the same, and two null positions
        // match each other.
        return other != null && index == other.index && offset == other.offset
                && (position == null ? other.position == null : position.equals(other.position));
    }

    @Override
    public String toString() {
        return "PathNode{" + position + ", index=" + index + ", offset=" + offset + "}";
    }
}
