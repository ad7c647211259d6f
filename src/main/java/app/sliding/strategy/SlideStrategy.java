/*
 * from may be null for a car's first fix, and both implementations accept that case.
 */
package app.sliding.strategy;

import app.sliding.model.TrackPoint;

/** Decides whether a car slides from one fix to the next. */
public interface SlideStrategy {
    boolean accept(TrackPoint from, TrackPoint to);
}
