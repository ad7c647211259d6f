/*
 * Wraps android.util.Log with printf-style messages, offering a plain method and a Throwable
 * method for each level. Each method first asks isLoggable and only then formats and writes. It
 * returns the byte count from Log, or 0 when nothing was written. Since isLoggable returns false,
 * every call returns 0 without formatting its arguments.
 */
package app.report.util;

import android.util.Log;

import java.util.MissingFormatArgumentException;
import java.util.UnknownFormatConversionException;

public class ReportLog {

    /**
     * ReportManager passes this tag for all its messages.
     */
    public static final String TAG = "ReportJoey";
    /**
     * The level constants reuse the android.util.Log priority values, so they can be passed
     * straight to isLoggable.
     */
    public static final int LEVEL_INFO = Log.INFO;
    public static final int LEVEL_WARN = Log.WARN;
    public static final int LEVEL_ERROR = Log.ERROR;
    public static final int LEVEL_VERBOSE = Log.VERBOSE;
    public static final int LEVEL_DEBUG = Log.DEBUG;

    /**
     * String.format runs only inside the level check, so suppressed messages never pay for
     * formatting.
     */
    public static int debug(String tag, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_DEBUG)) {
            result = Log.d(tag, format(msg, args));
        }
        return result;
    }

    /**
     * Same as debug, except that the Throwable is passed to Log so its stack trace follows the
     * message.
     */
    public static int debugWithThrowable(String tag, Throwable tr, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_DEBUG)) {
            result = Log.d(tag, format(msg, args), tr);
        }
        return result;
    }

    /**
     * String.format("%b and %b", true) lacks a second argument, so it throws
     * MissingFormatArgumentException and this method returns the fixed text instead. Other format
     * errors, such as a type mismatch, are not caught and reach the caller.
     */
    public static String format(String msg, Object... args) {
        String res;
        try {
            res = String.format(msg, args);
        } catch (MissingFormatArgumentException e) {
            res = "An error occurred when formatting log : MissingFormatArgumentException";
        } catch (UnknownFormatConversionException e) {
            res = "An error occurred when formatting log : UnknownFormatConversionException";
        }
        return res;
    }

    public static int error(String tag, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_ERROR)) {
            result = Log.e(tag, format(msg, args));
        }
        return result;
    }

    public static int errorWithThrowable(String tag, Throwable tr, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_ERROR)) {
            result = Log.e(tag, format(msg, args), tr);
        }
        return result;
    }

    public static int info(String tag, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_INFO)) {
            result = Log.i(tag, format(msg, args));
        }
        return result;
    }

    public static int infoWithThrowable(String tag, Throwable tr, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_INFO)) {
            result = Log.i(tag, format(msg, args), tr);
        }
        return result;
    }

    public static int verbose(String tag, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_VERBOSE)) {
            result = Log.v(tag, format(msg, args));
        }
        return result;
    }

    public static int verboseWithThrowable(String tag, Throwable tr, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_VERBOSE)) {
            result = Log.v(tag, format(msg, args), tr);
        }
        return result;
    }

    public static int warn(String tag, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_WARN)) {
            result = Log.w(tag, format(msg, args));
        }
        return result;
    }

    public static int warnWithThrowable(String tag, Throwable tr, String msg, Object... args) {
        int result = 0;
        if (isLoggable(tag, LEVEL_WARN)) {
            result = Log.w(tag, format(msg, args), tr);
        }
        return result;
    }

    // logging is switched off for every tag and level
    public static boolean isLoggable(String tag, int level) {
        return false;
    }
}
