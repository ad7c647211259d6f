/*
 * Immutable move description for the sliding car. Every value is fixed in the constructor, and the
 * blocker list is held as given, not copied.
 */
package mapbusiness.slidingmarker;

import java.util.List;

import app.sdk.map.mapbusiness.service.sliding.blocker.PathBlocker;
import app.sdk.map.mapbusiness.service.sliding.model.CarPoint;

/**
 * One move of the sliding car: the point it goes to, in what time (ms), whether it turns to the
 * point's heading, and the blockers that may forbid the move.
 */
public class DepartureManager {
    private final CarPoint point;
    private final int duration;
    private final boolean rotate;
    private final List<PathBlocker> blockers;

    public DepartureManager(CarPoint point, int duration, boolean rotate, List<PathBlocker> blockers) {
        this.point = point;
        this.duration = duration;
        this.rotate = rotate;
        this.blockers = blockers;
    }

    public CarPoint getPoint() {
        return point;
    }

    public int getDuration() {
        return duration;
    }

    public boolean isRotate() {
        return rotate;
    }

    /** The point's heading. */
    public float getHeading() {
        // Read from the point on each call, so it returns whatever the CarPoint gives now, and it
        // throws NullPointerException when the point is null.
        return point.getHeading();
    }

    public List<PathBlocker> getBlockers() {
        return blockers;
    }
}
