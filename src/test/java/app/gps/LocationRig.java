/*
 * Test helper for the location tests, all static. reset unwinds the previous test's location state
 * in a set order: first the listeners and providers, then the singleton fields. It runs pending
 * work before the trace singletons are dropped. startAsTheApp repeats the app's start-up calls.
 * idle and advance drive the location thread's looper and then the main looper. fix and simulate
 * build system fixes and deliver them through the shadow LocationManager.
 */
package app.gps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Looper;
import android.os.SystemClock;

import androidx.fragment.app.FragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import location.trace.EnvironmentMonitor;
import location.trace.ExtraLocMonitor;
import location.trace.TraceStore;
import plugin.support.EventDispatcherPlugin;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/**
 * Test helper: puts the location singletons back to their first state (Robolectric keeps statics
 * between tests), runs the location thread, and makes system fixes.
 */
public final class LocationRig {
    /**
     * Static helpers only, never instantiated.
     */
    private LocationRig() {
    }

    public static void reset() throws ReflectiveOperationException {
        // unregisters the previous test's listeners, which stops its engine and polls
        if (LocationManager2.instance != null) {
            // listeners is private, so it is read by reflection. The keys are copied to an array
            // first because removeListener changes that map during the loop.
            Field field = LocationManager2.class.getDeclaredField("listeners");
            field.setAccessible(true);
            for (Object l : ((Map<?, ?>) field.get(LocationManager2.instance)).keySet().toArray()) {
                LocationManager2.instance.removeListener((ReportListener) l);
            }
        }
        GpsProvider.getInstance().stop();
        NetworkLocationProvider.getInstance().stop();
        // Clears the network provider's last fix, so a fix from the previous test cannot be
        // reported in this one.
        Field nlpFix = NetworkLocationProvider.class.getDeclaredField("lastLocation");
        nlpFix.setAccessible(true);
        nlpFix.set(NetworkLocationProvider.getInstance(), null);
        // Nulled singletons are rebuilt on their next getInstance. LocationStorage gets a new
        // instance instead of null.
        LocationManager2.instance = null;
        ScanManager.instance = null;
        LocationCache.latest = null;
        LocationStorage.InstanceHolder.instance = new LocationStorage();
        app.location2.LocationManager2.instance = null;
        app.location.map.LocationManager2.listeners.clear();
        app.location.map.LocationManager2.lastLocation = null;
        EventDispatcherPlugin.INSTANCE.subscriptions.clear();
        // Runs what the stops and removals posted while the trace singletons still exist, and only
        // then drops them.
        idle();
        TraceStore.instance = null;
        ExtraLocMonitor.instance = null;
        EnvironmentMonitor.instance = null;
    }

    /** Starts location as LimoApp.onCreate and then MainActivity.onCreate do. */
    public static void startAsTheApp() {
        // The order matches start-up: the location2 manager, then the map manager, then an
        // activity, then CityService.startLocation with 256 and the key string.
        Application application = RuntimeEnvironment.getApplication();
        app.location2.LocationManager2.getInstance().init(application);
        app.location.map.LocationManager2.init(application);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        app.location.map.CityService.getInstance().startLocation(activity, 256, "YOUR_MAP_KEY");
        idle();
    }

    /** Runs what is due on the location thread, then the callbacks it posted to the main thread. */
    public static void idle() {
        // Config.getLocationThread must already be running. Its looper is drained first, so
        // whatever it posts to the main looper runs in the same call.
        shadowOf(Config.getLocationThread().getLooper()).idle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Moves the clock on and runs what falls due on the location thread. */
    public static void advance(long millis) {
        // The shadow clock moves elapsedRealtime and uptime, so messages delayed by up to this
        // amount fall due and run in idle.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        idle();
    }

    /** A system fix from the provider, made now. */
    public static Location fix(String provider, double lat, double lng, float accuracy) {
        Location location = new Location(provider);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setAccuracy(accuracy);
        // Both stamps are taken from the current clocks, so a fix made after advance carries the
        // later time.
        location.setTime(System.currentTimeMillis() + SystemClock.elapsedRealtime());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return location;
    }

    public static void simulate(String provider, double lat, double lng, float accuracy) {
        simulate(fix(provider, lat, lng, accuracy));
    }

    /** Hands the fix to the system LocationManager's listeners. */
    public static void simulate(Location location) {
        Application app = RuntimeEnvironment.getApplication();
        // The shadow system LocationManager hands the fix to the listeners registered for its
        // provider. idle then lets the pipeline process it.
        shadowOf((android.location.LocationManager) app.getSystemService(Application.LOCATION_SERVICE))
                .simulateLocation(location);
        idle();
    }
}
