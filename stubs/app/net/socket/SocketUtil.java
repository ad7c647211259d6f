// Stand-in for the analytics SDK's socket statistics (the maker's, not served): no socket layer counts traffic here, so there are no counters to reset.
package app.net.socket;

public class SocketUtil {

    /** Whether traffic records are to be skipped; the host sets it. */
    public static boolean skipped;

    public static boolean isSkipped() {
        return skipped;
    }

    public static void resetStats() {
    }
}
