/*
 * Accepts the first fix and any fix not older than the last; equal timestamps pass, so only a step
 * back in time is refused.
 */
package app.sliding.strategy;

import app.sliding.model.TrackPoint;

/** Lets every newer fix move the car. */
public class DefaultStrategy implements SlideStrategy {
    @Override
    public boolean accept(TrackPoint from, TrackPoint to) {
        return from == null || to.timestamp >= from.timestamp;
    }
}
