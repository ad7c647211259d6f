/*
 * Static wrappers around a single Logger named "sync_trip". Each one drops null or empty messages
 * before logging. debug and info pass the text as the argument to a "%s" pattern, and error passes
 * the Throwable through. infoFormat formats first, then applies the same empty check.
 */
package sync.trip.log;

import android.text.TextUtils;

import app.log.Logger;
import app.log.LoggerFactory;

public class TaldaToLog {

    public static final Logger LOGGER = LoggerFactory.getLogger("sync_trip");

    public static void debug(String log) {
        if (!TextUtils.isEmpty(log)) {
            LOGGER.debug("%s", log);
        }
    }

    public static void info(String log) {
        if (!TextUtils.isEmpty(log)) {
            LOGGER.info("%s", log);
        }
    }

    public static void error(String msg, Throwable throwable) {
        if (!TextUtils.isEmpty(msg)) {
            LOGGER.error(msg, throwable);
        }
    }

    public static void infoFormat(String format, Object... args) {
        // String.format runs before the empty check, so a null or mismatched format throws here
        // instead of being skipped.
        String log = String.format(format, args);
        if (!TextUtils.isEmpty(log)) {
            LOGGER.info("%s", log);
        }
    }
}
