/*
 * Immutable description of one step, built whole in the constructor; the point is held by
 * reference, not copied.
 */
package map.marker.move;

import map.marker.track.TrackPoint;

/**
 * One step of a marker's move: the point to reach, over how many ms, and whether the marker turns
 * to the point's heading.
 */
public class DepartureManager {

    private final TrackPoint point;
    /**
     * hasAngle reports this flag, so it tells whether the marker turns, not whether an angle value
     * was given.
     */
    private final boolean rotatable;
    private final float angle;
    private final long duration;

    public DepartureManager(TrackPoint point, boolean rotatable, float angle, long duration) {
        this.point = point;
        this.rotatable = rotatable;
        this.angle = angle;
        this.duration = duration;
    }

    public TrackPoint getPoint() {
        return point;
    }

    public boolean hasAngle() {
        return rotatable;
    }

    public long getDuration() {
        return duration;
    }
}
