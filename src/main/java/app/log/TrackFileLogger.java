/*
 * Writes INFO, WARN and ERROR lines to one text file per day, doing all disk work on a single
 * background HandlerThread. Each writing method checks that the handler and directory exist,
 * builds a line with formatLine, and hands it to writeLine. writeLine posts a task that opens the
 * day's file in append mode, writes the line in UTF-8 and closes the file again. logDir and
 * handler are static, so all instances share one directory and one writer thread. The constructor
 * sets the directory and calls startThread, and stopThread drops queued writes and ends the
 * thread.
 */
package app.log;

import android.os.Handler;
import android.os.HandlerThread;

import app.log.Logger;
import app.sdk.util.logging.MapHolder;
import app.sdk.util.logging.OnMapReadyListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class TrackFileLogger implements Logger {

    /**
     * Read inside the posted write task, so the day stamp comes from when the write runs: a line
     * queued just before midnight can land in the next day's file.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
    /**
     * Shared by every thread that logs, so formatLine locks it while formatting.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());

    /**
     * Static even though the constructor assigns it, so the most recently built instance decides
     * the directory for all of them.
     */
    public static File logDir;

    /**
     * Null before startThread and again after stopThread; the writing methods return early while
     * it is null.
     */
    public static Handler handler;

    public TrackFileLogger(File logDir) {
        this.logDir = logDir;
        startThread();
    }

    /**
     * Returns null when level or format is null or when formatting throws. Example: at
     * 09:05:03.120 with level INFO, format "%s %s" and args "Net", "ok", the line is "09:05:03.120
     * I/Net ok"; the letter is the first character of level.name().
     */
    public static String formatLine(MapHolder level, String format, Object... args) {
        if (null == level || null == format) return null;

        try {
            String time;
            synchronized (timeFormat) {
                time = timeFormat.format(new Date());
            }
            StringBuilder formatBuilder = new StringBuilder()
                    .append(time)
                    .append(" ")
                    .append(level.name().charAt(0))
                    .append("/")
                    .append(String.format(Locale.getDefault(), format, args));
            return formatBuilder.toString();
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Requires startThread to have run, since handler is used directly. A null line is still
     * posted; write(null) then throws inside the task and the catch drops it, so nothing is
     * written.
     */
    public static void writeLine(final String line) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OutputStreamWriter writer = null;
                FileOutputStream fos = null;

                try {
                    // A new append-mode stream is opened for each line, so no file stays open
                    // between writes and output moves to a new file when the day changes.
                    fos = new FileOutputStream(getLogFile(), true);
                    writer = new OutputStreamWriter(fos, "utf-8");
                    writer.write(line);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                } finally {
                    // Closing the writer above also closes fos; this second close covers the paths
                    // where the writer was never made or a write threw.
                    if (null != fos) {
                        try {
                            fos.close();
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    public static File getLogFile() {
        return getDailyLogFile();
    }

    public static void startThread() {
        if (null == handler) {
            // Created only when no handler exists, so constructing several loggers still leaves
            // one thread.
            HandlerThread handlerThread = new HandlerThread("PoiBaseFileLoggerThread");
            handlerThread.start();
            handler = new Handler(handlerThread.getLooper());
        }
    }

    public static void stopThread() {
        if (null != handler) {
            // Queued lines are discarded, not written, before the looper quits.
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    public static File getDailyLogFile() {
        // The name is "_poibase_" plus the yyyyMMdd stamp in the default time zone plus ".txt",
        // giving one file per calendar day inside logDir.
        String fileName = "_poibase_" + dateFormat.format(new Date()) + ".txt";
        return new File(logDir, fileName);
    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public void log(String format, Object... args) {
    }

    @Override
    public void notice(String format, Object... args) {
    }

    @Override
    public void fatal(String format, Object... args) {
    }

    @Override
    public void print(String format, Object... args) {
    }

    @Override
    public void info(String format, Object... args) {
        // Returns without writing before startThread, after stopThread, or while no directory is
        // set.
        if (handler == null || logDir == null) {
            return;
        }
        writeLine(formatLine(MapHolder.INFO, format, args));
    }

    @Override
    public void warn(String format, Object... args) {
        if (handler == null || logDir == null) {
            return;
        }
        writeLine(formatLine(MapHolder.WARN, format, args));
    }

    @Override
    public void error(String format, Object... args) {
        if (handler == null || logDir == null) {
            return;
        }
        writeLine(formatLine(MapHolder.ERROR, format, args));
    }

    @Override
    public void error(String errorInfo, Throwable throwable) {
        if (handler == null || logDir == null) {
            return;
        }
        // Only errorInfo is written, used as a format with no arguments; the throwable's stack
        // trace does not reach the file.
        writeLine(formatLine(MapHolder.ERROR, errorInfo));
    }

    @Override
    public void info(String errorInfo, Throwable throwable) {
        // no op
    }

    @Override
    public void warn(String errorInfo, Throwable throwable) {
        if (handler == null || logDir == null) {
            return;
        }
        writeLine(formatLine(MapHolder.WARN, errorInfo));
    }

    @Override
    public void debug(String errorInfo, Throwable throwable) {
        // no op
    }

    @Override
    public void trace(String errorInfo, Throwable throwable) {
        // no op
    }

    @Override
    public OnMapReadyListener getOnMapReadyListener() {
        return null;
    }

    @Override
    public void verbose(String text, Object... args) {
        // no op
    }

    @Override
    public void trace(String text, Object... args) {
        // no op
    }

    @Override
    public void debug(String format, Object... args) {
        // no op
    }

    @Override
    public void write(String text) {
        // no op
    }

    @Override
    public void setOnMapReadyListener(OnMapReadyListener listener) {
        // no op
    }

    @Override
    public void errorEvent(String enterName, Map<?, ?> extInfo) {
        // no op
    }

    @Override
    public void infoEvent(String enterName, Map<?, ?> extInfo) {
        // no op
    }

    @Override
    public void warnEvent(String enterName, Map<?, ?> extInfo) {
        // no op
    }

    @Override
    public void debugEvent(String enterName, Map<?, ?> extInfo) {
        // no op
    }

    @Override
    public void traceEvent(String enterName, Map<?, ?> extInfo) {
        // no op
    }
}
