/*
 * Shares one Handler bound to the main Looper so other code can post, delay, cancel or debounce
 * work on the main thread; each helper returns false or does nothing if mainHandler is null.
 */
package e.g.v.log.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * 主线程对象
 */
public class MainThreadHandler {

    public static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static Object lock = new Object();

    /**
     * 获取主线程的 Handler
     */
    public static Handler getHandler() {
        return mainHandler;
    }

    /**
     * 在主线程执行
     */
    public static boolean post(Runnable r) {
        return mainHandler == null ? false : mainHandler.post(r);
    }

    /**
     * postDelayed for the handler, return true if success
     */
    public static boolean postDelayed(Runnable runnable, long delay) {
        return mainHandler == null ? false : mainHandler.postDelayed(runnable, delay);

    }

    /**
     * removeCallbacks for the handler
     */
    public static void removeCallbacks(Runnable r) {
        if (mainHandler == null) {
            return;
        }
        mainHandler.removeCallbacks(r);
    }

    /**
     * 替换等待执行时间的方法
     * 如果在 delay 时间内一直调用，将会一直得不到执行
     */
    public static boolean replacePending(final Runnable r, long delay) {
        if (mainHandler == null) {
            return false;
        }
        // Only removes posts of r tagged with lock, so copies of r posted through post or
        // postDelayed are left in place.
        mainHandler.removeCallbacks(r, lock);

        // 以 lock 为标记投递, 下次调用时才能被移除
        return mainHandler.postAtTime(r, lock, SystemClock.uptimeMillis() + delay);
    }
}
