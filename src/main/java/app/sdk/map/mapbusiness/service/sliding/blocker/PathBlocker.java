/*
 * Takes the current and the candidate track point and answers true to block the move between them.
 */
package app.sdk.map.mapbusiness.service.sliding.blocker;

import app.sdk.map.mapbusiness.service.sliding.model.CarPoint;

/**
 * Tells whether the sliding car may not move from one point straight to the next; a blocked
 * point is skipped.
 */
public interface PathBlocker {
    boolean isBlocking(CarPoint from, CarPoint to);
}
