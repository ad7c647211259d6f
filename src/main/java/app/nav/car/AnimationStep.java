/*
 * An immutable record of one animation move, with all fields fixed in the constructor and read
 * directly. It does no checks, so a null position or status is stored as given.
 */
package app.nav.car;

import com.didi.common.map.model.LatLng;

/**
 * One move of the car animation: to a position (route segment index and offset as in PathNode)
 * in a time, whether the route line is updated as the move starts and when it ends, whether the
 * car jumps there at once instead of being animated, and how the move stands to the road.
 */
public class AnimationStep {
    public final long duration;
    public final LatLng position;
    public final int index;
    public final int offset;
    public final boolean updateRouteAtStart;
    public final boolean updateRouteAtEnd;
    public final boolean rotateFirst;
    public final RoadStatus status;

    /**
     * The three booleans sit side by side in the order updateRouteAtStart, updateRouteAtEnd,
     * rotateFirst, so swapped arguments compile without error.
     */
    public AnimationStep(long duration, LatLng position, int index, int offset, boolean updateRouteAtStart,
            boolean updateRouteAtEnd, boolean rotateFirst, RoadStatus status) {
        this.duration = duration;
        this.position = position;
        this.index = index;
        this.offset = offset;
        this.updateRouteAtStart = updateRouteAtStart;
        this.updateRouteAtEnd = updateRouteAtEnd;
        this.rotateFirst = rotateFirst;
        this.status = status;
    }

    @Override
    public String toString() {
        // Prints the status, then the position, index and offset, and last the duration marked as
        // milliseconds.
        return "AnimationStep{" + status + " to " + position + ", index=" + index + ", offset=" + offset
                + ", " + duration + " ms}";
    }
}
