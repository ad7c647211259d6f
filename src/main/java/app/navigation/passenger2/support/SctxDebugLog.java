/*
 * Writes debug lines for the two packages named by DRIVER_PACKAGE and PASSENGER_PACKAGE. init
 * stores the package name and starts one HandlerThread whose Handler runs each file write off the
 * caller's thread. writeDriverLog and writePassengerLog post tasks that append a timestamped line
 * to a per-user, per-day text file on external storage, and the passenger package also gets Logger
 * output. init and setUserId must come first: without a handler or a user id, lines are dropped.
 * release stops the thread.
 */
package app.navigation.passenger2.support;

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

public class SctxDebugLog {

    public static final String LOG_TAG = "Hawaii";
    /**
     * A file is named userId + suffix + yyyyMMdd + .txt, so user u1 on the driver path writes to
     * u1_sctx_hwi_<yyyyMMdd>.txt.
     */
    public static final String FILE_SUFFIX_HWI = "_sctx_hwi_";
    public static final String FILE_SUFFIX_PASSENGER = "_sctx_hwi_passenger_";
    /**
     * packageName is compared with these two values to pick the driver or passenger path; any
     * other package writes nothing.
     */
    public static final String DRIVER_PACKAGE = "com.example.driverapp";
    public static final String PASSENGER_PACKAGE = "com.example.passengerapp";
    /**
     * Both start empty, so the equals calls on packageName never meet null; a write made while
     * userId is empty is dropped on the worker.
     */
    public static String userId = "";
    public static String packageName = "";

    public static Context appContext;

    /**
     * Set together in init and cleared in release; while the handler is null, every file write is
     * skipped.
     */
    public static AtomicReference<Handler> workHandler = new AtomicReference<Handler>();
    public static AtomicReference<HandlerThread> workThread = new AtomicReference<HandlerThread>();

    public static final Logger logger = LoggerFactory.getLogger(LOG_TAG);

    public static void setUserId(String userId) {
        SctxDebugLog.userId = userId;
    }

    public static String getUserId() {
        return SctxDebugLog.userId;
    }

    /**
     * 按照格式 \d{8}输出日志的文件名（日期戳）
     */
    public static String dateStamp(long ts) {
        return formatDate(ts);
    }

    /**
     * 初始化工作线程
     */
    public static void init(Context context) {
        // With no context nothing starts, so workHandler stays null and later writes are skipped.
        if (context == null) {
            return;
        }

        // Keeps the application context and reads the package name that selects the log path.
        appContext = context.getApplicationContext();
        packageName = context.getApplicationContext().getPackageName();

        // Both references are created at declaration, so these branches matter only if a caller
        // has set the public field to null.
        if (workHandler == null) {
            workHandler = new AtomicReference<Handler>();
        }

        if (workThread == null) {
            workThread = new AtomicReference<HandlerThread>();
        }
        String string;

        // A second init with both references set starts no new thread; it only logs that the
        // thread is already running.
        if ((workHandler.get() != null) && (workThread.get() != null)) {
            string = "DataWorkThread has started already";
        } else {
            workThread.set(new HandlerThread("DataWorkThread"));

            HandlerThread handlerThread = workThread.get();
            // A freshly built thread is never alive, so start always runs here. getLooper then
            // blocks until the thread has prepared its Looper, so the Handler gets a live looper.
            if ((handlerThread != null) && (!handlerThread.isAlive())) {
                handlerThread.start();
            }
            workHandler.set(new Handler(workThread.get().getLooper()));
            string = "init  DataWorkThread";
        }
        writeDriverLog(string);
    }

    public static void writeDriverLog(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        // On the passenger package the message goes to the logger synchronously and no file is
        // written here.
        if (packageName.equals(PASSENGER_PACKAGE)) {
            logPassengerMessage(string);
        }
        if (packageName.equals(DRIVER_PACKAGE)) {
            final Handler handler = workHandler.get();
            if (null != handler) {
                // Captured on the calling thread, so the file line shows which thread logged
                // rather than the worker.
                final long n = Thread.currentThread().getId();

                handler.post(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            // Checked when the task runs, not when it is posted, so a user id set
                            // in between still applies.
                            if (TextUtils.isEmpty(getUserId())) {
                                return;
                            }
                            if (TextUtils.isEmpty(string)) {
                                return;
                            }
                            String mounted = Environment.MEDIA_MOUNTED;
                            String state = Environment.getExternalStorageState();
                            if (!state.equals(mounted)) {
                                return;
                            }
                            // Driver files go into a hidden .WL folder at the storage root. The
                            // mkdirs result is not checked, so a failed create shows up as
                            // FileNotFoundException below.
                            String fileSfx = "/.WL/";
                            String externalStorage = Environment.getExternalStorageDirectory().toString();
                            String dir = externalStorage + fileSfx;
                            File file = new File(dir);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            String ds = dateStamp(System.currentTimeMillis());
                            String path = dir + getUserId() + FILE_SUFFIX_HWI + ds + ".txt";
                            // The prefix is HH:mm:ss, a dash, the thread id and a space, e.g.
                            // 09:15:02-1 followed by the message.
                            String ts = timeStamp(System.currentTimeMillis()) + "-" + n + " ";
                            FileOutputStream fos = null;
                            try {
                                // Opened in append mode, so each call adds one line to the day's
                                // file and a new day starts a new file.
                                File outputFile = new File(path);
                                // append
                                fos = new FileOutputStream(outputFile, true);
                                OutputStreamWriter outputWriter;
                                String encoding = "utf-8";
                                outputWriter = new OutputStreamWriter(fos, encoding);
                                outputWriter.write(ts + string);
                                outputWriter.write("\n");
                                outputWriter.flush();
                                outputWriter.close();
                            } catch (FileNotFoundException ex) {
                                ex.printStackTrace();
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                            } catch (Throwable t) {
                                t.printStackTrace();
                            } finally {
                                if (fos != null) {
                                    // An exception from this close escapes to the outer catch,
                                    // which discards it.
                                    fos.close();
                                }
                            }
                        } catch (Throwable t) {

                        }
                    }
                });
            }
        }
    }


    /**
     * 按照格式 HH:mm:ss输出日志的时间戳
     */
    public static String timeStamp(long ts) {
        return formatTime(ts);
    }

    /**
     * 停止工作线程
     */
    public static void release() {
        // Both references are cleared before posting, so writes arriving afterwards find no
        // handler and a later init builds a fresh thread.
        final Handler handler = workHandler.get();
        if (handler != null) {
            workHandler.set(null);
            workThread.set(null);
            // The quit task queues behind the writes already posted, so those still run. It then
            // drops anything left and quits the worker's own Looper, which ends the thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    handler.removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                }
            });
        }
    }

    /**
     * Only the passenger package logs here; the line reads [HWI_P]: followed by the message.
     */
    public static void logPassengerMessage(String s) {
        if (TextUtils.isEmpty(s)) {
            return;
        }
        if (packageName.equals(PASSENGER_PACKAGE)) {
            logger.i("[%s]: %s", "HWI_P", s);
        }
    }

    /**
     * 格式化输出日志的时间戳
     */
    public static String formatTime(long ts) {
        // Each call builds its own SimpleDateFormat, since one instance is not thread-safe and
        // both the caller and the worker threads format times.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        return dateFormat.format(new Date(ts));
    }

    /**
     * 写乘客端的调试日志
     */
    public static void writePassengerLog(final String msg) {
        // Follows the driver write path, but stores files under a hidden .DDMPL folder with
        // FILE_SUFFIX_PASSENGER and does not go through the logger.
        if (!packageName.equals(PASSENGER_PACKAGE)) {
            return;
        }
        final Handler handler = workHandler.get();
        if (null != handler) {
            final long n = Thread.currentThread().getId();

            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(getUserId())) {
                            return;
                        }
                        if (TextUtils.isEmpty(msg)) {
                            return;
                        }
                        String state = Environment.getExternalStorageState();
                        if (!state.equals(Environment.MEDIA_MOUNTED)) {
                            return;
                        }
                        String dir = Environment.getExternalStorageDirectory().toString() + "/.DDMPL/";
                        File file = new File(dir);
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                        String ds = dateStamp(System.currentTimeMillis());
                        String path = dir + getUserId() + FILE_SUFFIX_PASSENGER + ds + ".txt";
                        String ts = timeStamp(System.currentTimeMillis()) + "-" + n + " ";
                        FileOutputStream fos = null;
                        try {
                            File outFile = new File(path);
                            fos = new FileOutputStream(outFile, true); // append
                            OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
                            osw.write(ts + msg);
                            osw.write("\n");
                            osw.flush();
                            osw.close();
                        } catch (FileNotFoundException ex) {
                            ex.printStackTrace();
                        } catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        } finally {
                            if (fos != null) {
                                fos.close();
                            }
                        }
                    } catch (Throwable t) {
                    }
                }
            });
        }
    }

    /**
     * 格式化输出日志的日期戳
     */
    public static String formatDate(long ts) {
        // Eight-digit day stamp in the default time zone; it forms the file name, so each calendar
        // day gets its own file.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        return dateFormat.format(new Date(ts));
    }

}
