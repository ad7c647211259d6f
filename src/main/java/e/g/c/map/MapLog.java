/*
 * Static logging facade over MapLogger in which the method names do not match the levels. info
 * writes through MapLogger.debug, debug through error, warn with a boolean through verbose, and
 * error with a boolean through warn. Passing line=true also calls warn(module, msg), which reaches
 * the empty three-argument warn and adds nothing.
 */
package e.g.c.map;

import android.os.Handler;
import android.os.Looper;

import app.log.MapLogger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class MapLog {

    public static final boolean DEBUG = false;

    static {
        // With DEBUG false, this turns logcat output off and file output on, once, when the class
        // loads.
        MapLogger.setLogcatEnabled(DEBUG);
        MapLogger.setFileEnabled(!DEBUG);
    }

    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("#HH:mm:ss.sss ", Locale.getDefault());

    public static LogSink logSink;

    public interface LogSink {
        void append(CharSequence line);
    }

    public static void clearLogFiles(File dir) {
        MapLogger.setFileLogDir(dir);
    }

    public static void info(String module, String msg) {
        info(module, msg, false);
    }

    public static void error(String module, String msg, Throwable t) {
        error(module, msg, t, false);
    }

    public static void error(String module, String msg, Throwable t, boolean line) {
        MapLogger.error(module, t, msg);
        if (line) warn(module, msg, t);
    }

    public static void info(String module, String msg, boolean line) {
        MapLogger.debug(module, msg);
        if (line) warn(module, msg);
    }

    public static void debug(String module, String msg) {
        debug(module, msg, false);
    }

    /**
     * Every line=true path ends here, so that flag changes nothing beyond the MapLogger call
     * already made.
     */
    public static void warn(String module, String msg, Throwable t) {
        // Does nothing.
    }

    public static void debug(String module, String msg, boolean line) {
        MapLogger.error(module, msg);
        if (line) warn(module, msg);
    }

    public static void verbose(String module, String msg) {
        // Only this overload appends a fixed suffix to the module tag.
        verbose(module + "AcmeNav--", msg, false);
    }

    public static void verbose(String module, String msg, boolean line) {
        MapLogger.info(module, msg);
        if (line) warn(module, msg);
    }

    public static void warn(String module, String msg) {
        warn(module, msg, null);
    }

    public static void warn(String module, String msg, boolean line) {
        MapLogger.verbose(module, msg);
        if (line) warn(module, msg);
    }

    public static void error(String module, String msg) {
        // Despite its name, this goes to warn(module, msg, false) and so to MapLogger.verbose.
        // error2 is the variant that reaches MapLogger.warn.
        warn(module, msg, false);
    }

    public static void error(String module, String msg, boolean line) {
        MapLogger.warn(module, msg);
        if (line) warn(module, msg);
    }

    public static void error2(String module, String msg) {
        error(module, msg, false);
    }

}
