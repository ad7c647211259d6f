/*
 * Keeps one shared instance; isAvailable stays false until init runs, and init keeps the
 * application context so no activity is held.
 */
package agent.system;

import android.content.Context;

/**
 * The device side of the tracking agent: available once init has given it the app's context.
 */
public class SystemInfo {
    private static final SystemInfo INSTANCE = new SystemInfo();
    private Context context;

    public static SystemInfo getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isAvailable() {
        return context != null;
    }
}
