/*
 * Static helpers that write to the share_track logger, skipping null or empty messages.
 */
package app.nav.bestview;

import android.text.TextUtils;

import app.log.Logger;
import app.log.LoggerFactory;

public class ShareTrackLog {

    public final static Logger LOG = LoggerFactory.getLogger("share_track");

    public static void logInfo(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            // Passing the message as an argument to %s keeps percent signs in it from being read
            // as format specifiers.
            LOG.info("%s", tag);
        }
    }

    public static void logFormatted(String format, Object... args) {
        // Formatting runs before the emptiness check, so a bad format string throws here.
        String tag = String.format(format, args);
        if (!TextUtils.isEmpty(tag)) {
            LOG.info("%s", tag);
        }
    }

    public static void logError(String tag, Throwable err) {
        if (!TextUtils.isEmpty(tag)) {
            LOG.error(tag, err);
        }
    }

    public static void logWarn(String tag) {
        if (!TextUtils.isEmpty(tag)) {
            LOG.warn("%s", tag);
        }
    }
}
