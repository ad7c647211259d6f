/*
 * Routes Runnables to the main thread through one shared Handler bound to the main looper, created
 * when the class loads. runOnMainThread and its alias run inline when already on that thread.
 * Every other method always queues, with or without a delay, and remove cancels queued copies.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread through one main-looper Handler.
 */
public class ThreadUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        // Compares loopers, so a background thread without a looper gets null and counts as off
        // the main thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Runs at once when called on the main thread, else posts. */
    public static void runOnMainThread(Runnable task) {
        if (isMainThread()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        runOnMainThread(task);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }

    public static void runOnMainThreadDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void runDelayed(Runnable task, long delayMillis) {
        postDelayed(task, delayMillis);
    }

    public static void remove(Runnable task) {
        // Cancels only pending posts of this same Runnable instance; a task already running is not
        // stopped.
        MAIN.removeCallbacks(task);
    }
}
