package app.map.config;

/**
 * Whether the in-house map runs in the driver app, and the steepest camera tilt it allows.
 */
public final class DriverFlavor {
    /** The map starts in driver mode; a rider host switches it off. */
    public static boolean isDriver = true;
    /** The steepest camera tilt, in degrees. */
    public static int limit = 45;

    private DriverFlavor() {
    }

    public static void setDriverMode(boolean driver) {
        isDriver = driver;
    }
}
