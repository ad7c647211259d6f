/*
 * Wraps the system GPS provider as a singleton. start registers systemListener on the location
 * thread's looper. Each fix must pass every added filter; it is then stored with its wall-clock
 * and elapsed times and handed to the single listener and to the added ones. hasLastLocation
 * judges freshness by elapsed time and also triggers a rate-limited restart after a permission
 * denial, while getCachedLocation asks the system for its last known fix. The lists are
 * copy-on-write, so filters and listeners can change while a fix is being delivered.
 */
package app.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;
import android.os.SystemClock;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The system GPS provider, shared by the engine and LocationCache2. Each fix passes the added
 * filters, then goes to the listener set with setListener and to the added ones. A fix counts as
 * current for 20 s after it arrived.
 */
public class GpsProvider {
    /**
     * In milliseconds; getCachedLocation scales it to 20,000,000,000 ns to compare with
     * elapsedRealtimeNanos.
     */
    public static final long VALID_MS = 20000L;

    /**
     * onStatusChanged reports the GPS switch: LocationProvider.AVAILABLE when turned on,
     * OUT_OF_SERVICE when turned off.
     */
    public interface GpsListener {
        void onLocationChanged(Location location);

        /**
         * The default does nothing, so listeners that only want fixes need not override it.
         */
        default void onStatusChanged(String provider, int status) {
        }
    }

    private static final GpsProvider instance = new GpsProvider();

    private final List<LocationFilter<Location>> filters = new CopyOnWriteArrayList<>();
    private final List<GpsListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * These volatile fields are written on the location thread and read from callers' threads
     * without taking the lock.
     */
    private volatile GpsListener listener;
    private volatile Location lastLocation;
    private volatile long lastGpsTime;
    private volatile long lastFixElapsed;
    /**
     * Takes effect at the next registration; setInterval re-registers at once only while running.
     */
    private long interval = 1000L;
    private LocationManager locationManager;
    private Context context;
    private boolean running;
    private boolean permissionDenied;
    private long lastRetryTime;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            for (LocationFilter<Location> filter : filters) {
                // A single rejecting filter drops the fix entirely: it is not stored, and no
                // listener hears of it.
                if (filter != null && !filter.accept(location)) {
                    return;
                }
            }
            lastLocation = location;
            // Wall-clock time for getLastGpsTime; freshness is measured against the elapsed time
            // on the next line.
            lastGpsTime = LocationUtils.currentTimeMillis();
            lastFixElapsed = LocationUtils.now();
            GpsListener l = listener;
            if (l != null) {
                l.onLocationChanged(location);
            }
            for (GpsListener other : listeners) {
                other.onLocationChanged(location);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            notifyStatus(provider, LocationProvider.AVAILABLE);
        }

        @Override
        public void onProviderDisabled(String provider) {
            notifyStatus(provider, LocationProvider.OUT_OF_SERVICE);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    public static GpsProvider getInstance() {
        return instance;
    }

    private void notifyStatus(String provider, int status) {
        GpsListener l = listener;
        if (l != null) {
            l.onStatusChanged(provider, status);
        }
        for (GpsListener other : listeners) {
            other.onStatusChanged(provider, status);
        }
    }

    public void addFilter(LocationFilter<Location> filter) {
        filters.add(filter);
    }

    public void removeFilter(LocationFilter<Location> filter) {
        filters.remove(filter);
    }

    public void setListener(GpsListener listener) {
        this.listener = listener;
    }

    public void addListener(Context context, GpsListener l) {
        listeners.add(l);
    }

    public void removeListener(Context context, GpsListener l) {
        listeners.remove(l);
    }

    /**
     * Registers for GPS updates on the location thread. Without the permission nothing is
     * registered; as the network provider does, it tries again at most once per 15 s when asked
     * for a fix and the permission is there.
     */
    public synchronized void start(Context context, LocationOptions.LocationStrategy strategy) {
        // A second start while registered is ignored, so the first call's context stays in effect;
        // restart stops first so that a new start registers again.
        if (running) {
            return;
        }
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0,
                    systemListener, Config.getLocationThread().getLooper());
            running = true;
            permissionDenied = false;
        } catch (SecurityException e) {
            // running stays false, so a later start or retryIfDenied can register again.
            permissionDenied = true;
            LogUtil.warn("gps start: " + e.getMessage());
        } catch (IllegalArgumentException e) {
            // requestLocationUpdates throws this when the GPS provider does not exist;
            // permissionDenied is left as it was, so this failure does not trigger retries.
            LogUtil.warn("gps start: " + e.getMessage());
        }
    }

    private synchronized void retryIfDenied() {
        if (permissionDenied && context != null
                && SystemClock.elapsedRealtime() - lastRetryTime > 15000L) {
            lastRetryTime = SystemClock.elapsedRealtime();
            if (LocationUtils.hasLocationPermission(context)) {
                start(context, null);
            }
        }
    }

    public synchronized void stop() {
        if (locationManager != null) {
            locationManager.removeUpdates(systemListener);
        }
        // Clearing permissionDenied ends retries. Clearing lastLocation makes hasLastLocation
        // false and getCurrentLocation null until a new fix arrives.
        running = false;
        permissionDenied = false;
        lastLocation = null;
    }

    public synchronized void restart(Context context, LocationOptions.LocationStrategy strategy) {
        stop();
        start(context, strategy);
    }

    /**
     * Re-registers with the new interval when it changed.
     */
    public synchronized void setInterval(long interval) {
        if (this.interval != interval) {
            this.interval = interval;
            if (running && locationManager != null) {
                locationManager.removeUpdates(systemListener);
                // Marked not running first, so if the new registration throws, a later start can
                // register again.
                running = false;
                try {
                    locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0,
                            systemListener, Config.getLocationThread().getLooper());
                    running = true;
                } catch (SecurityException | IllegalArgumentException e) {
                    LogUtil.warn("gps interval: " + e.getMessage());
                }
            }
        }
    }

    public boolean hasLastLocation() {
        retryIfDenied();
        // For example, a fix stored at elapsed time 100,000 ms counts until 120,000 ms and no
        // longer at 120,001 ms.
        return lastLocation != null && LocationUtils.now() - lastFixElapsed <= VALID_MS;
    }

    public LocationResult getCurrentLocation() {
        Location location = lastLocation;
        // There is no age check here: a fix older than VALID_MS is still returned until stop
        // clears it.
        return location == null ? null : new LocationResult(location, false);
    }

    /**
     * The system's last known GPS fix when it is younger than 20 s and passes the filters.
     */
    public LocationResult getCachedLocation() {
        if (locationManager == null) {
            return null;
        }
        Location location;
        try {
            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        } catch (SecurityException e) {
            return null;
        }
        if (location == null
                || SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos() > VALID_MS * 1000000L) {
            return null;
        }
        // Applies the same filters as live fixes, so a cached fix passes the checks a live one
        // would.
        for (LocationFilter<Location> filter : filters) {
            if (filter != null && !filter.accept(location)) {
                return null;
            }
        }
        return new LocationResult(location, true);
    }

    public long getLastGpsTime() {
        return lastGpsTime;
    }
}
