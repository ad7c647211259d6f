// Stand-in for the in-house map SDK's thread check: a call off the main thread is reported under
// the caller's tag.
package com.didi.map.outer.model;

import android.os.Looper;
import android.util.Log;

public final class MainThreadChecker {
    private MainThreadChecker() {
    }

    public static void checkMainThread(String tag) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            Log.w(tag, "map call off the main thread", new Throwable());
        }
    }
}
