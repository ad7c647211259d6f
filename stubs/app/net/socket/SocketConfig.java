// Stand-in for the analytics SDK's socket-traffic switches (the maker's, not served): both off until the host turns them on.
package app.net.socket;

public class SocketConfig {

    /** Whether socket traffic is reported at all. */
    public static boolean enabled;

    /** Whether a report is uploaded as soon as it is tracked. */
    public static boolean immediateUpload;
}
