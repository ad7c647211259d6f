/*
 * Joins its arguments with no separator, so format("id=", 5) gives "id=5"; a null part appears as
 * "null".
 */
package im.util;

/**
 * Builds a log line from its parts, each in its string form.
 */
public class LogFormatter {
    public static String format(Object... parts) {
        StringBuilder line = new StringBuilder();
        for (Object part : parts) {
            line.append(part);
        }
        return line.toString();
    }
}
