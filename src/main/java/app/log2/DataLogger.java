/*
 * Appends timestamped debug lines to files on external storage for one host package, and sends
 * them to the logger for another, choosing by the package name that init captures. init must run
 * first: it stores the application context and package name and starts one background
 * HandlerThread whose Handler performs the file writes, so callers never wait on disk I/O. A write
 * is dropped if the session id is empty, the text is empty, storage is not mounted or no handler
 * exists. release clears the handler and thread references and then quits the looper from inside
 * its own thread.
 */
package app.log2;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;

import app.log.Logger;
import app.log.LoggerFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Debug logger that appends messages to per-session files on external storage
 * or forwards them to the logger, depending on the host application.
 */
public class DataLogger {
    /**
     * Name under which the shared logger below is obtained.
     */
    public static final String LOG_NAME = "Hawaii";
    /**
     * Sits between the session id and the day stamp in driver file names, e.g. session abc gives
     * abc_sctx_hwi_ followed by the yyyyMMdd day and .txt.
     */
    public static final String DRIVER_FILE_SUFFIX = "_sctx_hwi_";
    public static final String PASSENGER_FILE_SUFFIX = "_sctx_hwi_passenger_";
    /**
     * The two package names are compared with packageName to pick the output path, and any other
     * package gets nothing written.
     */
    public static final String DRIVER_PACKAGE = "com.sdu.didi.gsui";
    public static final String PASSENGER_PACKAGE = "com.sdu.didi.psnger";

    /**
     * Empty until init, and while it is empty neither package constant matches, so every write
     * method returns early.
     */
    public static String packageName = "";

    // Application context.
    public static Context appContext;
    // handler for work thread
    public static AtomicReference<Handler> workHandler = new AtomicReference<>();
    /**
     * init sets both references together and release clears both together, and init treats a
     * non-null pair as a thread that is already running.
     */
    public static AtomicReference<HandlerThread> workThread = new AtomicReference<>();
    // Logger
    public static final Logger logger = LoggerFactory.getLogger(LOG_NAME);
    // current session
    public static String sessionId = "";

    /**
     * Get current debug session id.
     *
     * @return Session id.
     */
    public static String getSessionId() {
        return sessionId;
    }

    /**
     * Set debug session id.
     *
     * @param sessionId Session id.
     */
    public static void setSessionId(String sessionId) {
        // The id is read when each queued write runs, so a change also applies to writes already
        // posted but not yet run.
        DataLogger.sessionId = sessionId;
    }

    /**
     * Until this runs packageName is empty and no handler exists, so writes are silently dropped.
     * A second call while the thread is still running only logs that fact.
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }
        String txt = "";
        // Keeps the application context rather than the caller's, since a static field holds it
        // for the life of the process.
        DataLogger.appContext = context.getApplicationContext();
        packageName = context.getApplicationContext().getPackageName();
        if (workHandler == null) {
            workHandler = new AtomicReference<Handler>();
        }
        if (workThread == null) {
            workThread = new AtomicReference<HandlerThread>();
        }
        // After release both references are null, so a later init builds a fresh thread.
        if (workHandler.get() != null && workThread.get() != null) {
            txt = "DataWorkThread has started already";
        } else {
            workThread.set(new HandlerThread("DataWorkThread"));
            HandlerThread tempWorkThread = workThread.get();
            // A newly constructed HandlerThread is not alive, so it is started here, and getLooper
            // below blocks until the thread has prepared its looper.
            if (tempWorkThread != null && !tempWorkThread.isAlive()) {
                tempWorkThread.start();
            }
            workHandler.set(new Handler(workThread.get().getLooper()));
            txt = "init  DataWorkThread";
        }
        // The status line goes through the normal write path, so it reaches a file only for the
        // driver package and only if a session id is set when the task runs.
        writeDriverLog(txt);
    }

    /**
     * Clearing both references first makes later writes find no handler and drop. The posted task
     * runs after writes already queued, removes anything queued behind it, then quits the looper,
     * which ends the thread.
     */
    public static void release() {
        Handler tempWorkHandler = workHandler.get();
        if (tempWorkHandler != null) {
            final Handler finalHandler = tempWorkHandler;
            workHandler.set(null);
            workThread.set(null);
            tempWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    finalHandler.removeCallbacksAndMessages(null);
                    // Looper.myLooper() is the work thread's looper here, because the runnable
                    // executes on that thread.
                    Looper.myLooper().quit();
                }
            });
        }
    }

    /**
     * For the passenger package the text goes to the logger, for the driver package it is appended
     * to a file on the work thread, and for any other package nothing happens.
     */
    public static void writeDriverLog(String txt) {
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        // There is no return in this branch, so passenger calls go on to the driver check below,
        // which stops them.
        if (packageName.equals(PASSENGER_PACKAGE)) {
            logPassenger(txt);
        }
        if (!packageName.equals(DRIVER_PACKAGE)) {
            return;
        }
        Handler tempWorkHandler = workHandler.get();
        if (tempWorkHandler != null) {
            final String message = txt;
            // Captured on the caller's thread, because inside run() the current thread is always
            // the work thread.
            final long tid = Thread.currentThread().getId();
            tempWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(getSessionId())) {
                            return;
                        }
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }

                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            return;
                        }

                        // The directory is created on demand and the mkdirs result is not checked,
                        // so a failure shows up as the FileNotFoundException that is caught below.
                        String rootDir = Environment.getExternalStorageDirectory().toString();
                        File rootDirFile = new File(rootDir + "/.WL/");
                        if (!rootDirFile.exists()) {
                            rootDirFile.mkdirs();
                        }

                        // One file per session per calendar day, e.g. session abc writes to
                        // rootDir/.WL/abc_sctx_hwi_ plus the yyyyMMdd day plus .txt, so a new day
                        // starts a new file.
                        String strFullName = rootDir + "/.WL/" + getSessionId() +
                                DRIVER_FILE_SUFFIX + dayStamp(System.currentTimeMillis()) + ".txt";

                        // Each line starts with the local time, a dash and the caller's thread id,
                        // e.g. 14:03:07-12, followed by a space and the message.
                        String info = DataLogger.timeStamp(System.currentTimeMillis()) + "-" +
                                tid + " ";
                        FileOutputStream passengerOut = null;
                        try {
                            // Append mode keeps earlier lines, and each task opens and closes the
                            // file, so nothing stays open between writes.
                            passengerOut = new FileOutputStream(new File(strFullName), true);
                            OutputStreamWriter writer = new OutputStreamWriter(passengerOut,
                                    "utf-8");
                            writer.write(info + message);
                            writer.write("\n");
                            writer.flush();
                            writer.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            // Closes the stream even when the writer was never built or a write
                            // threw, and any error from this close is ignored.
                            if (passengerOut != null) {
                                try {
                                    passengerOut.close();
                                } catch (Throwable e) {
                                }
                            }
                        }
                    } catch (Throwable e) {

                    }
                }
            });
        }
    }

    /**
     * Write passenger debug data.
     *
     * @param txt Debug data.
     */
    public static void logPassenger(String txt) {
        // Only the passenger package logs here, and the text goes out as [HWI_P]: followed by the
        // text.
        if (TextUtils.isEmpty(txt)) {
            return;
        }
        if (!packageName.equals(PASSENGER_PACKAGE)) {
            return;
        }
        logger.i("[%s]: %s", "HWI_P", txt);
    }

    /**
     * Write passenger data to file.
     *
     * @param txt Debug data.
     */
    public static void writePassengerLog(String txt) {
        // Queues the same kind of append as writeDriverLog, but for the passenger package, into
        // the .DDMPL directory with PASSENGER_FILE_SUFFIX. Empty text is checked only on the work
        // thread, and nothing goes to the logger.
        if (!packageName.equals(PASSENGER_PACKAGE)) {
            return;
        }
        Handler tempWorkHandler = workHandler.get();
        if (tempWorkHandler != null) {
            final String message = txt;
            final long tid = Thread.currentThread().getId();
            tempWorkHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(getSessionId())) {
                            return;
                        }
                        if (TextUtils.isEmpty(message)) {
                            return;
                        }

                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            return;
                        }

                        String rootDir = Environment.getExternalStorageDirectory().toString();
                        File rootDirFile = new File(rootDir + "/.DDMPL/");
                        if (!rootDirFile.exists()) {
                            rootDirFile.mkdirs();
                        }

                        // E.g. session abc writes to rootDir/.DDMPL/abc_sctx_hwi_passenger_ plus
                        // the yyyyMMdd day plus .txt.
                        String strFullName = rootDir + "/.DDMPL/" + getSessionId() +
                                PASSENGER_FILE_SUFFIX + dayStamp(System.currentTimeMillis()) +
                                ".txt";

                        String info = DataLogger.timeStamp(System.currentTimeMillis()) + "-" +
                                tid + " ";
                        FileOutputStream passengerOut = null;
                        try {
                            passengerOut = new FileOutputStream(new File(strFullName), true);
                            OutputStreamWriter writer = new OutputStreamWriter(passengerOut,
                                    "utf-8");
                            writer.write(info + message);
                            writer.write("\n");
                            writer.flush();
                            writer.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();

                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Throwable e) {
                            e.printStackTrace();
                        } finally {
                            if (passengerOut != null) {
                                try {
                                    passengerOut.close();
                                } catch (Throwable e) {
                                }
                            }
                        }
                    } catch (Throwable e) {

                    }
                }
            });
        }
    }

    /**
     * Format time stamp
     *
     * @param time Input time.
     * @return Formatted time stamp.
     */
    public static String timeStamp(long time) {
        // Clock time only, with no date, e.g. 14:03:07.
        return formatTime(time);
    }

    /**
     * Convert time to day stamp
     *
     * @param time Input time.
     * @return Formatted time stamp.
     */
    public static String dayStamp(long time) {
        return formatDay(time);
    }

    /**
     * Format time stamp
     *
     * @param time Input time.
     * @return Formatted time stamp.
     */
    public static String formatTime(long time) {
        Date curDate = new Date(time);
        // A new formatter is built on every call, so no formatter state is shared between calls or
        // threads.
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss");
        return format.format(curDate);
    }

    /**
     * Format day stamp.
     *
     * @param time Input time.
     * @return Formatted time stamp.
     */
    public static String formatDay(long time) {
        Date curDate = new Date(time);
        // Eight digits in the default time zone, used as the day part of log file names.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        return format.format(curDate);
    }


}
