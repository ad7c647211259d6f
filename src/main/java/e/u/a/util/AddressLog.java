package e.u.a.util;

import app.address.model2.Logger;

/**
 * The address pages' log lines, written through the address logger.
 */
public class AddressLog {

    public static void log(String tag, String format, Object... args) {
        logInfo(tag, String.format(format, args));
    }

    public static void logInfo(String tag, String msg) {
        Logger.logInfo(tag, msg);
    }
}
