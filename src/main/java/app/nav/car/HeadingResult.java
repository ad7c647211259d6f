/*
 * An immutable pair of a heading and whether it could be computed; check valid before reading
 * heading.
 */
package app.nav.car;

/** The heading the car turns to for a step, in degrees; valid false when none can be told. */
public class HeadingResult {
    public final boolean valid;
    public final double heading;

    public HeadingResult(boolean valid, double heading) {
        this.valid = valid;
        this.heading = heading;
    }
}
