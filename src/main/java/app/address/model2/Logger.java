/*
 * Thin front end over PoiBaseLog that can also mirror lines to an on-screen LogSink on the main
 * thread. Loading the class sets PoiBaseLog's debug flag from PoiFlags and its enabled flag from
 * the poibase_log_enable_switch toggle. Each level helper forwards to one PoiBaseLog method. When
 * persist is true, it also hands the title and message to appendToSink, which acts only when
 * PoiFlags.enableDebug is set and a sink is installed.
 */
package app.address.model2;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.toggle.ToggleManager;

public class Logger {

    public interface LogSink {

        void append(CharSequence text);
    }

    /**
     * Sink appends always run on the main thread through this handler.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    public static LogSink sink;
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("#HH:mm:ss.SSS ", Locale.getDefault());

    static {
        // 开启日志输出调试
        PoiBaseLog.setDebugEnabled(PoiFlags.enableDebug);
        // Runs once, the first time this class is used, so later toggle changes are not picked up
        // here.
        PoiBaseLog.setEnabled(ToggleManager.getToggle("poibase_log_enable_switch").isAllowed());
    }

    public static LogSink getSink() {
        return sink;
    }

    /**
     * PoiBaseLog switches to a FileLogger only when this exists and is a directory; otherwise the
     * call has no effect.
     */
    public static void setLogFile(File file) {
        PoiBaseLog.setLogDirectory(file);
    }

    public static void logInfo(String tag, String msg) {
        logInfoAndPersist(tag, msg, false);
    }

    public static void logError(String title, String msg, Throwable throwable) {
        logErrorAndPersist(title, msg, throwable, false);
    }

    public static void appendToSink(final String title, final String msg, final Throwable throwable) {
        if (!PoiFlags.enableDebug) {
            return;
        }

        if (sink == null) {
            return;
        }

        final String timestamp = timeFormat.format(new Date());
        final String line = "[" + title + "] " + msg + "\n";
        // The text is assembled on the calling thread, so the time reflects the call rather than
        // when the main thread runs it, as in "#12:30:05.042 [Title] message\n".
        final String throwableText = throwable != null ? ("Throwable=" + Log.getStackTraceString(throwable) + "\n") : "";

        mainHandler.post(
            new Runnable() {
                @Override
                public void run() {
                    // The sink is read again because it may have been cleared between posting and
                    // running.
                    if (sink != null && getSink() != null) {
                        sink.append(timestamp + line + throwableText);
                    }
                }
            });
    }

    public static void logErrorAndPersist(String title, String msg, Throwable throwable, boolean persist) {
        // Only this path hands a throwable to the sink; persist passes none.
        PoiBaseLog.logErrorWithMessage(title,throwable,msg);
        if(persist) {
            appendToSink(title, msg, throwable);
        }
    }

    public static void logInfoAndPersist(String tag,String msg,boolean persist) {
        // Sent at DEBUG, so PoiBaseLog shows it only in logcat, never in its logger. msg is used
        // as a format string with no arguments, so a literal '%' can make formatting throw, and
        // PoiBaseLog's safe wrapper then drops the line.
        PoiBaseLog.logDebug(tag, msg);
        if (persist) {
            persist(tag, msg);
        }

    }

    public static void logDebug(String title, String msg){
        logDebugAndPersist(title,msg,false);
    }

    public static void logDebugAndPersist(String title, String msg,boolean persist) {
        // Sent at ERROR, so when PoiBaseLog is enabled it also reaches PoiBaseLog's logger.
        PoiBaseLog.logError(title, msg);
        if(persist) {
            persist(title, msg);
        }
    }

    public static void logWarn(String title, String msg) {
        logWarnAndPersist(title,msg,false);
    }

    public static void logWarnAndPersist(String title, String msg,boolean persist) {
        // Sent at INFO, the lowest level PoiBaseLog passes to its logger.
        PoiBaseLog.logInfo(title, msg);
        if(persist) {
            persist(title, msg);
        }
    }

    public static void persist(String title,String msg) {
        Logger.appendToSink(title, msg, null);
    }


    public static void logVerboseAndPersist(String tag,String msg,boolean persist) {
        PoiBaseLog.logVerbose(tag, msg);
        if(persist) {
            persist(tag, msg);
        }
    }

    public static void logWarnLevel(String tag,String msg) {
        logWarnLevelAndPersist(tag,msg,false);
    }


    public static void logWarnLevelAndPersist(String tag,String msg,boolean persist) {
        // Sent at WARN.
        PoiBaseLog.logWarn(tag, msg);
        if(persist) {
            persist(tag, msg);
        }
    }

    public static void logDefault(String tag,String msg){
        // Sent at VERBOSE, so at most it appears in logcat.
        logVerboseAndPersist(tag,msg,false);
    }

}
