/*
 * A mutable holder for the direction and size of one car turn.
 */
package app.nav.car;

/**
 * A turn of the car: finished true when the angle increases, false when it decreases; progress
 * is the size of the turn in degrees.
 */
public class RotationState {
    public boolean finished;
    public float progress;
}
