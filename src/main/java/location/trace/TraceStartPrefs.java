/*
 * Stores the first trace record's timestamp in the private "loc_trace" preferences file.
 */
package location.trace;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the time of the first trace record; 0 while none was stored.
 */
public class TraceStartPrefs {
    private static volatile TraceStartPrefs instance;
    private final SharedPreferences prefs;

    private TraceStartPrefs(Context context) {
        // Uses the application context because the singleton outlives any single caller.
        prefs = context.getApplicationContext().getSharedPreferences("loc_trace", Context.MODE_PRIVATE);
    }

    /**
     * Synchronized creation means only one instance exists; the context is used only on the first
     * call.
     */
    public static synchronized TraceStartPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new TraceStartPrefs(context);
        }
        return instance;
    }

    public long getFirstStartTime() {
        return prefs.getLong("first_start_time", 0L);
    }

    public void setFirstStartTime(long time) {
        // apply writes to disk asynchronously, while reads in this process see the new value at
        // once.
        prefs.edit().putLong("first_start_time", time).apply();
    }
}
