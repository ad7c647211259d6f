/*
 * Chosen per TrackUpdate, where SLIDE is the default.
 */
package map.marker.track;

/**
 * How a track update moves its markers: SLIDE animates through every point, SKIP jumps to the
 * last one.
 */
public enum UpdateMode {
    SLIDE,
    SKIP
}
