/*
 * One check: whether the calling thread runs the main Looper; a thread with no Looper gets false.
 */
package map.gesture;

import android.os.Looper;

/**
 * Start-up helpers of the in-house map engine.
 */
public final class ConfigDirInitializer {
    private ConfigDirInitializer() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
