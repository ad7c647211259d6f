/*
 * Single switch that starts and stops the trace recorders together. start binds TraceStore to the
 * caller's looper and opens it asynchronously, then starts both monitors. Location updates are
 * passed to ExtraLocMonitor only while the switch is on. start and stop are synchronized and each
 * returns early if already in the requested state, so repeated calls do nothing.
 */
package location.trace;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

/**
 * Runs the trace recorders while the location engine runs: the SQLite store on the engine's
 * thread, ExtraLocMonitor (a record each 10 m moved) and EnvironmentMonitor (a sample each 20 s).
 */
public class TraceManager {
    private static final TraceManager instance = new TraceManager();
    /**
     * Volatile so that onLocationChanged can read it from another thread without taking the lock.
     */
    private volatile boolean enabled;
    /**
     * Application context, captured at start, so that the singletons it creates do not hold an
     * activity.
     */
    private Context appContext;

    public static TraceManager getInstance() {
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Call on the thread whose looper the store and the environment samples use.
     */
    public synchronized void start(Context context) {
        if (enabled) {
            return;
        }
        appContext = context.getApplicationContext();
        TraceStore store = TraceStore.getInstance(appContext);
        // Looper.myLooper is null on a thread without a looper, so start must run on a looper
        // thread.
        store.setHandler(new Handler(Looper.myLooper()));
        store.openAsync();
        ExtraLocMonitor.getInstance(appContext).start();
        EnvironmentMonitor.getInstance(appContext).start();
        // Set only after both monitors have started, so updates are forwarded only once the
        // monitors are running.
        enabled = true;
    }

    public synchronized void stop() {
        if (!enabled) {
            return;
        }
        // stop halts the two monitors but leaves the store as it is.
        ExtraLocMonitor.getInstance(appContext).stop();
        EnvironmentMonitor.getInstance(appContext).stop();
        enabled = false;
    }

    public void onLocationChanged(Location location) {
        if (enabled) {
            ExtraLocMonitor.getInstance(appContext).onLocationChanged(location);
        }
    }
}
