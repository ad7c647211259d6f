/*
 * Measures the distance between the two fixes with Location.distanceBetween, which writes metres
 * into result[0], and accepts the move when it reaches minMeters; the first fix always passes.
 */
package app.sliding.strategy;

import android.location.Location;

import app.sliding.model.TrackPoint;

/** Moves the car only when the new fix is at least this many metres away. */
public class DistanceStrategy implements SlideStrategy {
    public final double minMeters;

    public DistanceStrategy(double minMeters) {
        this.minMeters = minMeters;
    }

    @Override
    public boolean accept(TrackPoint from, TrackPoint to) {
        if (from == null) {
            return true;
        }
        float[] result = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
        // Example: with minMeters 10, fixes 8 m apart are refused; minMeters 0 accepts every pair.
        return result[0] >= minMeters;
    }
}
