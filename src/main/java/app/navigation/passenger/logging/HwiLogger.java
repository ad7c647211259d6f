/*
 * Routes diagnostic text by the host app's package: in the passenger app lines go to the named
 * logger, in the driver app log appends them to a daily text file, and writePassengerFile does the
 * same file write for the passenger app. All file writes run one after another on a single
 * HandlerThread, so init must run first; until then appPackage is empty and every call returns
 * without output. Files are named after sessionTag, and nothing is written while it is empty.
 * release stops the worker, after which init can start a new one.
 */
package app.navigation.passenger.logging;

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
 * 日志类
 * <p>
 * 可以打印到文件
 */
public class HwiLogger {
    public static final String LOGGER_NAME = "Hawaii";

    // 输出的文件名标记
    public static final String HWI_FILE_SUFFIX = "_sctx_hwi_";

    public static final String PASSENGER_FILE_SUFFIX = "_sctx_hwi_passenger_";

    // 司机和乘客的包名（用来分开乘客和司机的文件等）
    public static final String DRIVER_PACKAGE = "com.example.driver";

    public static final String PASSENGER_PACKAGE = "com.example.rider";

    // 订单ID文件名标记
    public static String sessionTag = "";
    public static String appPackage = "";


    // 工作线程
    public static AtomicReference<Handler> workHandler = new AtomicReference<>();

    public static AtomicReference<HandlerThread> workThread = new AtomicReference<>();

    // 上下文
    public static Context appContext;

    // 一般模块的日志类
    public static final Logger logger = LoggerFactory.getLogger(LOGGER_NAME);

    /**
     * 初始化工作线程
     *
     * @param context context
     */
    public static void init(Context context) {
        if (context == null) {
            return;
        }

        // Keeps the application context so this static field does not hold on to an Activity.
        appContext = context.getApplicationContext();
        appPackage = context.getApplicationContext().getPackageName();
        // Only needed if the public fields were set to null from outside.
        if (workHandler == null) {
            workHandler = new AtomicReference<Handler>();
        }
        if (workThread == null) {
            workThread = new AtomicReference<HandlerThread>();
        }
        String msg;
        // A fresh thread is started when either reference is missing, including after release;
        // otherwise repeated init calls keep the running worker.
        if (workHandler.get() == null || workThread.get() == null) {
            workThread.set(new HandlerThread("DataWorkThread"));
            HandlerThread thread = workThread.get();
            // A newly built HandlerThread is never alive, so this always starts it; getLooper then
            // blocks until the thread has prepared its looper.
            if (thread != null && !thread.isAlive()) {
                thread.start();
            }
            workHandler.set(new Handler(workThread.get().getLooper()));
            msg = "init  DataWorkThread";
        } else {
            msg = "DataWorkThread has started already";
        }
        HwiLogger.log(msg);
    }

    // 结束时候调用
    public static void release() {
        // Clears both references before posting, so writes requested afterwards find no handler
        // and are dropped instead of queued.
        final Handler handler = workHandler.get();
        if (handler != null) {
            workHandler.set(null);
            workThread.set(null);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs on the worker after the writes queued earlier, so those finish;
                    // anything queued behind it is discarded, and myLooper here is the worker's
                    // own looper, so quitting it ends the thread.
                    handler.removeCallbacksAndMessages(null);
                    Looper.myLooper().quit();
                }
            });
        }
    }

    /**
     * 需要查看的文件信息，线程内发起，会在一个线程内依次写入文件里面
     *
     * @param info 需要写入文件的信息
     */
    public static void log(final String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }
        // Passenger text only goes to the logger; the next check then returns for every package
        // except the driver one, so only driver text reaches a file here.
        if (appPackage.equals(PASSENGER_PACKAGE)) {
            // 乘客日志输出
            logPassenger(info);
        }
        if (!appPackage.equals(DRIVER_PACKAGE)) {
            return;
        }


        final Handler handler = workHandler.get();
        if (handler != null) {
            // Captured on the calling thread, since inside run it would give the worker's id.
            final long threadId = Thread.currentThread().getId();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The tag is read when the write runs, not when it was posted, so a tag
                        // changed in between decides the file name.
                        if (TextUtils.isEmpty(getSessionTag())) {
                            return;
                        }

                        if (TextUtils.isEmpty(info)) {
                            return;
                        }

                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            return;
                        }


                        String path = Environment.getExternalStorageDirectory().toString()
                                + "/.WL/";

                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        String fileName = path + getSessionTag() + HWI_FILE_SUFFIX +
                                dayStamp(System.currentTimeMillis()) + ".txt";

                        // Each line is prefixed with HH:mm:ss, a dash, the caller's thread id and
                        // a space.
                        String tagId =
                                HwiLogger.timeStamp(System.currentTimeMillis())
                                        + "-" + threadId + " ";

                        FileOutputStream fos = null;
                        try {
                            // The file is opened in append mode and closed on every call, so each
                            // line is a separate open, write and close.
                            fos = new FileOutputStream(new File(fileName),
                                    true); // 这里的第二个参数代表追加还是覆盖，true为追加，false为覆盖
                            OutputStreamWriter osw = new OutputStreamWriter(fos,
                                    "utf-8");

                            osw.write(tagId + info);
                            osw.write("\n");
                            osw.flush();
                            // Closing the writer also closes fos; the second close in finally is
                            // then a no-op.
                            osw.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Throwable t) {
                                }
                            }
                        }

                    } catch (Throwable t) {
                    }

                }
            });
        }
    }


    /**
     * 乘客端打点
     *
     * @param info 日志信息
     */
    public static void logPassenger(String info) {
        // Checks the package itself as well, so direct callers outside the passenger app get no
        // output; lines are formatted as [HWI_P]: text.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if (!appPackage.equals(PASSENGER_PACKAGE)) {
            return;
        }
        logger.i("[%s]: %s", "HWI_P", info);
    }

    /**
     * 乘客端写文件 写入的是/sdcard/.DDMPL/$sessionTag_sctx_hwi_passenger_yyyyMMdd.txt
     *
     * @param info 日志信息
     */
    public static void writePassengerFile(final String info) {
        // Same pipeline as the driver branch of log, but under /.DDMPL/ with the passenger suffix;
        // empty text is only filtered on the worker.
        if (!appPackage.equals(PASSENGER_PACKAGE)) {
            return;
        }
        final Handler handler = workHandler.get();
        if (handler != null) {
            final long threadId = Thread.currentThread().getId();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (TextUtils.isEmpty(getSessionTag())) {
                            return;
                        }

                        if (TextUtils.isEmpty(info)) {
                            return;
                        }

                        if (!Environment.getExternalStorageState().equals(
                                Environment.MEDIA_MOUNTED)) {
                            return;
                        }


                        String path = Environment.getExternalStorageDirectory().toString()
                                + "/.DDMPL/";

                        File file = new File(path);
                        if (!file.exists()) {
                            file.mkdirs();
                        }

                        String fileName = path + getSessionTag() + PASSENGER_FILE_SUFFIX +
                                dayStamp(System.currentTimeMillis()) + ".txt";

                        String tagId =
                                HwiLogger.timeStamp(System.currentTimeMillis())
                                        + "-" + threadId + " ";

                        FileOutputStream fos = null;
                        try {
                            fos = new FileOutputStream(new File(fileName),
                                    true); // 这里的第二个参数代表追加还是覆盖，true为追加，false为覆盖
                            OutputStreamWriter osw = new OutputStreamWriter(fos,
                                    "utf-8");

                            osw.write(tagId + info);
                            osw.write("\n");
                            osw.flush();
                            osw.close();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        } catch (Throwable t) {
                            t.printStackTrace();
                        } finally {
                            if (fos != null) {
                                try {
                                    fos.close();
                                } catch (Throwable t) {
                                }
                            }
                        }

                    } catch (Throwable t) {
                    }

                }
            });
        }
    }


    /**
     * 设置本次日志打点的tag(订单号)
     *
     * @param sessionTag 文件名标记
     */
    public static void setSessionTag(String sessionTag) {
        // A null tag disables file writes the same way an empty one does, because
        // TextUtils.isEmpty treats null as empty.
        HwiLogger.sessionTag = sessionTag;
    }

    public static String getSessionTag() {
        return sessionTag;
    }

    public static String dayStamp(long timestamp) {
        return formatDay(timestamp);
    }

    public static String timeStamp(long timestamp) {
        return formatTime(timestamp);
    }

    public static String formatDay(long time) {
        // A new formatter per call, since SimpleDateFormat is not thread-safe and these are public
        // static helpers; it uses the default time zone.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }


    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss").format(new Date(time));
    }
}
