/*
 * Holds a debug flag fixed to false and a pair of fixed dimension constants.
 */
package app.address.model2;

public class PoiFlags {
    public static final boolean enableDebug;

    static {
        enableDebug = false;
    }

    public class Dimensions {
        public static final int width = 362;
        public static final int height = 310;
    }
}
