/*
 * Formats a message and passes it on as an info line of the address Logger.
 */
package e.u.a.util;

import app.address.model2.Logger;

/**
 * The address pages' log lines, written through the address logger.
 */
public class AddressLog {

    public static void log(String tag, String format, Object... args) {
        // String.format runs even with no args, so a literal percent sign in format must be
        // written as "%%".
        logInfo(tag, String.format(format, args));
    }

    /** The message, then the call stack of where (a Throwable made at the call). */
    public static void log(String tag, Throwable where, String format, Object... args) {
        logInfo(tag, String.format(format, args) + "\n" + android.util.Log.getStackTraceString(where));
    }

    public static void logInfo(String tag, String msg) {
        Logger.logInfo(tag, msg);
    }
}
