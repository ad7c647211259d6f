/*
 * Writes log lines to a per-day text file, using one background HandlerThread so that disk writes
 * happen off the caller's thread. The directory and the handler are static fields, so all
 * instances share them. The constructor records the directory and starts the thread. Five
 * overloads (the error and warn overloads taking varargs or a Throwable, and info with varargs)
 * check that both the handler and the directory are set, build a line with formatLine and queue it
 * with writeLine. That queued task picks today's file name and appends the line. The remaining
 * logging overloads are empty, and stopHandler discards queued writes and ends the thread until
 * startHandler runs again.
 */
package app.address.model2;

import android.os.Handler;
import android.os.HandlerThread;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

import app.log.Logger;
import app.sdk.util.logging.MapHolder;
import app.log.LoggerConfig;

/**
 * 日志到文件
 */
public class FileLogger implements Logger {

    /**
     * Shared by every instance, so the last constructor call decides where every instance writes.
     * While it is null, the writing overloads return without logging.
     */
    public static File logDir;

    /**
     * Handler on the background writer thread. It is null before startHandler and after
     * stopHandler, and writeLine dereferences it without a check, so callers test it first, as the
     * overloads below do.
     */
    public static Handler handler;

    /**
     * Shared across threads, which is why formatLine formats inside a synchronized block on it.
     */
    public static final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Eight-digit year-month-day stamp used in the file name, so a new file starts each calendar
     * day.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Starting the handler here keeps the existing writer thread if an earlier instance already
     * started one.
     */
    public FileLogger(File logdir) {
        FileLogger.logDir = logdir;
        startHandler();
    }

    public static File getLogFile() {
        return buildLogFileName();
    }

    /**
     * Queues the append so the call returns at once and lines reach the file in posting order. The
     * file is chosen when the task runs, so a line queued just before midnight can land in the
     * next day's file.
     */
    public static void writeLine(final String line) {
        handler.post(
                new Runnable() {
                    @Override
                    public void run() {
                        FileOutputStream fos = null;
                        try {
                            // Append mode keeps earlier lines, and opening the file per line means
                            // no stream stays open between writes. A null line makes writer.write
                            // throw; the catch swallows it, so nothing is written.
                            fos = new FileOutputStream(getLogFile(), true);
                            OutputStreamWriter writer = new OutputStreamWriter(fos, "utf-8");
                            writer.write(line);
                            writer.write("\n");
                            writer.flush();

                            // Closing the writer also closes fos. The finally block still closes
                            // fos when an exception skipped this line.
                            writer.close();
                        } catch (Exception ignored) {

                        } finally {
                            try {
                                if (fos != null) {
                                    fos.close();
                                }
                            } catch (Exception ignored) {
                            }
                        }
                    }
                });
    }

    /**
     * Returns null for a null level or message, or when formatting throws, for example on a '%'
     * conversion with no matching argument.
     */
    public static String formatLine(MapHolder level, String message, Object... args) {
        if (level == null) {
            return null;
        }
        if (message == null) {
            return null;
        }
        try {
            String time;
            synchronized (timeFormat) {
                time = timeFormat.format(new Date());
            }
            message = String.format(Locale.getDefault(), message, args);
            // Yields lines such as "12:30:05.042 W/disk full" when the level's name starts with W.
            return time + ' ' + level.name().charAt(0) + '/' + message;
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * Drops queued writes that have not run yet and stops the looper. Later writes need
     * startHandler to run first.
     */
    public static void stopHandler() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler.getLooper().quit();
            handler = null;
        }
    }

    public static void startHandler() {
        // At most one writer thread is created through this method; repeated calls keep the
        // current one.
        if (handler == null) {
            HandlerThread mInnerHandlerThread = new HandlerThread("PoiBaseFileLoggerThread");
            mInnerHandlerThread.start();

            handler = new Handler(mInnerHandlerThread.getLooper());
        }
    }

    /**
     * 日志文件命名格式: _poibase_日期.txt
     *
     * @return
     */
    public static File buildLogFileName() {
        // When called from writeLine's task, this runs on the writer thread, which is the only
        // place the unsynchronized dateFormat is used in that path.
        String fileName = "_poibase_" + dateFormat.format(new Date()) + ".txt";
        return new File(logDir, fileName);
    }

    @Override
    public void setConfig(LoggerConfig config) {

    }

    @Override
    public void error(String s, Throwable throwable) {
        // The throwable is not written. Only the message is formatted, with no arguments.
        if (null == handler) {
            return;
        }

        if (null == logDir) {
            return;
        }

        final String line = formatLine(MapHolder.ERROR, s);
        writeLine(line);
    }

    @Override
    public void error(String s, Map<?, ?> map) {

    }

    @Override
    public void debug(String s, Object... objects) {

    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public void debug(String s, Throwable throwable) {

    }

    @Override
    public void debug(String s, Map<?, ?> map) {

    }

    @Override
    public void warn(String s, Object... objects) {
        if (null == handler) {
            return;
        }

        if (null == logDir) {
            return;
        }

        final String line = formatLine(MapHolder.WARN, s, objects);
        writeLine(line);
    }

    @Override
    public boolean isDebugEnabled() {
        // Consistent with the debug overloads, which write nothing.
        return false;
    }

    @Override
    public void warn(String s, Throwable throwable) {
        if (null == handler) {
            return;
        }

        if (null == logDir) {
            return;
        }
        final String line = formatLine(MapHolder.WARN, s);
        writeLine(line);
    }

    @Override
    public void warn(String s, Map<?, ?> map) {

    }

    @Override
    public void error(String s, Object... objects) {
        if (null == handler) {
            return;
        }

        if (null == logDir) {
            return;
        }

        final String line = formatLine(MapHolder.ERROR, s, objects);
        writeLine(line);
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public void info(String s, Throwable throwable) {

    }

    @Override
    public void info(String s, Map<?, ?> map) {

    }

    @Override
    public void trace(String s, Object... objects) {

    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public void trace(String s, Throwable throwable) {

    }

    @Override
    public void trace(String s, Map<?, ?> map) {

    }

    @Override
    public void errorEvent(String s, Object... objects) {

    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public LoggerConfig getConfig() {
        return null;
    }

    @Override
    public void warnEvent(String s, Object... objects) {

    }

    @Override
    public void infoEvent(String s, Object... objects) {

    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }

    @Override
    public void debugEvent(String s, Object... objects) {

    }

    @Override
    public void info(String s, Object... objects) {
        if (null == handler) {
            return;
        }

        if (null == logDir) {
            return;
        }

        final String line = formatLine(MapHolder.INFO, s, objects);
        writeLine(line);
    }

    @Override
    public void traceEvent(String s, Object... objects) {

    }
}
