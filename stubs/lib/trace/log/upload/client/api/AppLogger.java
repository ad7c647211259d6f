// Stand-in for the log-upload client (its upload server is outside): each line is written to the
// app's log under its tag; nothing is uploaded.
package lib.trace.log.upload.client.api;

import app.log.LoggerFactory;

public class AppLogger {
    public static void log(String tag, String format, Object... args) {
        LoggerFactory.getLogger(tag).info(format, args);
    }
}
