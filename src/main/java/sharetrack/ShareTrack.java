/*
 * Writes timestamped log lines to logcat and appends them to a per-day text file on external
 * storage through a single background HandlerThread. initTrack must run first, because it sets the
 * app name and file tag used in the file name and starts the worker. Before that, or after
 * release, writeLog only reaches logcat. Each write is posted to the worker's Handler, so file
 * appends happen one at a time in posting order. release stops the worker by quitting its looper
 * from within its own thread.
 */
package sharetrack;

import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

public class ShareTrack {
	
	public final static String hawaiiPrefix = "_track_hawaii_";
	public final static String tencentPrefix = "_track_tencent_";
	public final static String googlePrefix = "_track_google_";

	/**
	 * Holds the worker Handler, which is null until initTrack and again after release; writeLog
	 * checks it before posting.
	 */
	public static AtomicReference<Handler> workHandler = new AtomicReference<Handler>();
	public static AtomicReference<HandlerThread> workThread = new AtomicReference<HandlerThread>();

	public static String appName = "";

	public static String trackTag = "_track_";

	public static String getAppName(){
		return ShareTrack.appName;
	}

	public static String dayStamp(long time) {
		return formatDay(time);
	}
	/**
	 * Null arguments leave everything unchanged. The name and tag are replaced even when the
	 * worker already runs, so a second call renames later files without starting a second thread.
	 */
	public static void initTrack(String appName, String postfix) {
		if (appName == null || postfix == null) {
			return;
		}

		ShareTrack.appName = appName;

		ShareTrack.trackTag = postfix;


		if(workHandler==null){
			workHandler = new AtomicReference<Handler>();
		}
		if(workThread==null){
			workThread = new AtomicReference<HandlerThread>();
		}

		if(workHandler.get()!=null && workThread.get()!=null){
			writeLog("DataWorkThread has started already");
			return;
		}

		workThread.set(new HandlerThread("DataWorkThread"));
		HandlerThread dataThread = workThread.get();
		if(dataThread!=null && !dataThread.isAlive()){
			dataThread.start();
		}
		// getLooper waits until the just-started thread has prepared its looper, so the Handler is
		// bound to the worker.
		workHandler.set(new Handler(workThread.get().getLooper()));

		writeLog("init  DataWorkThread");

	}
	
	public static void writeLog(final String format, Object... args) {
		// args are applied with String.format, so a literal percent sign in the format must be
		// written as %%.
		final String message = String.format(format, args);

		if (!TextUtils.isEmpty(message) && workHandler!=null && workThread!=null) {

			Log.e("sharetrack", message);
			final Handler handler = workHandler.get();

			if(handler != null) {

				// The caller's thread id is captured here because inside the Runnable the current
				// thread would be the worker.
				final long tid = Thread.currentThread().getId();
				handler.post(new Runnable() {
					@Override
					public void run() {
						FileOutputStream out = null;
						String path;
						String tm;
						try {
							String appName = getAppName();
							// With no app name set, or with storage not mounted, the line is
							// skipped without error.
							if (TextUtils.isEmpty(appName)) {
								return;
							}
							if (TextUtils.isEmpty(message)) {
								return;
							}
							String sdcardState = Environment.getExternalStorageState();
							if (!sdcardState.equals(Environment.MEDIA_MOUNTED)) {
								return;
							}
							String sdPath = Environment.getExternalStorageDirectory().toString() + "/.WL/";
							File file = new File(sdPath);
							if (!file.exists()) {
								file.mkdirs();
							}

							// The file name is app name, then track tag, then the yyyyMMdd day
							// stamp, then .txt, so a new file starts each day.
							path = sdPath + getAppName() + getTrackTag() +
								dayStamp(System.currentTimeMillis()) +
								".txt";
							tm = timeStamp(System.currentTimeMillis());
							// Each line begins with the millisecond timestamp, a dash, the
							// caller's thread id and a space.
							tm = tm + "-" + tid + " ";
						} catch (Throwable t) {
							// failures while preparing the log file are dropped silently
							return;
						}

						try {
							// Opens in append mode so lines accumulate in the day's file.
							out = new FileOutputStream(new File(path), true);
							OutputStreamWriter writer =
								new OutputStreamWriter(out, "utf-8");
							String line = tm + message;
							writer.write(line);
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
							try {
								if (out != null) {
									out.close();
								}
							} catch (Throwable t) {
							}
						}

					}
				});

			}

		}
	}
	public static String getTrackTag(){
		return trackTag;
	}
	
	public static String timeStamp(long time) {
		return formatDateTime(time);
	}
	
	/**
	 * A new SimpleDateFormat per call keeps one formatter from being shared across threads.
	 */
	public static String formatDateTime(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return format.format(new Date(time));
	}
	
	public static String formatDay(long time) {
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
		return format.format(new Date(time));
	}


	/**
	 * References are cleared before posting, so new writeLog calls stop posting at once, while
	 * writes queued ahead of the quit Runnable still run.
	 */
	public static void release(){
		if(workHandler==null || workThread==null){
			return;
		}

		final Handler handler = workHandler.get();

		if(handler!=null){
			workHandler.set(null);
			workThread.set(null);
			handler.post(new Runnable() {
				@Override
				public void run() {
					handler.removeCallbacksAndMessages(null);
					// This Runnable executes on the worker, so myLooper is the worker's looper,
					// and quitting it ends the thread.
					Looper.myLooper().quit();
				}
			});
		}
	}
}
