/*
 * Folds rotation angles into one half-open range.
 */
package map.gesture;

/** Angle arithmetic for map rotations, in degrees. */
public final class AngleMath {
    private AngleMath() {
    }

    /** The same turn as the given angle, brought into (-180, 180]: 350 becomes -10. */
    public static double normalize(double degrees) {
        // Java's % keeps the sign of the dividend. So -190 stays -190 here and the branch below
        // adds 360 to give 170, while 540 gives 180 and is kept as is.
        double a = degrees % 360.0;
        if (a > 180.0) {
            a -= 360.0;
        } else if (a <= -180.0) {
            a += 360.0;
        }
        return a;
    }
}
