/*
 * Its only constant is the default that SlideRequest.Builder starts with.
 */
package app.sliding.model;

/** How the cars move to their new fixes: sliding along the track. */
public enum SlideMode {
    SLIDE
}
