/*
 * Data holder for a navigation mode: an int mode plus descriptive strings, with getModeName
 * turning the mode into a short label.
 */
package navigation.model;

public class NaviMode {
    public static final int FLAG_NONE = 0;
    public static final int FLAG_HEAT = 1;
    public static final int FLAG_H5 = 2;
    public static final int FLAG_DEMO = 4;
    public static final int FLAG_OTHER = 8;

    public int mode;
    public String name;
    public int level;
    public String label;
    public String tag;
    public String url;
    public String code;

    public NaviMode() {
        this.mode = 0;
    }

    /**
     * Matches exact values only, so 1, 2 and 4 get their own names while 0, 8 and combinations
     * such as 3 (heat plus h5) all return other.
     */
    public String getModeName() {
        switch (this.mode) {
            case FLAG_H5:
                return "h5";
            case FLAG_HEAT:
                return "heat";
            case FLAG_DEMO:
                return "demo";
            default:
                return "other";
        }
    }
}
