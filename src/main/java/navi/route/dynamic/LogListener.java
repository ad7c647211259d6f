/*
 * Implementers supply only onLog; log hands the same level and text to it unchanged, so both names
 * reach one place.
 */
package navi.route.dynamic;

/** Takes the navigation's log lines (level, text). */
public interface LogListener {
    void onLog(int level, String message);

    /** The same line under the name some callers use. */
    default void log(int level, String message) {
        onLog(level, message);
    }
}
