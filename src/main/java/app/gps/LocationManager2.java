/*
 * Connects the app's report listeners to one LocationEngine through two handlers: work with the
 * engine runs on the location thread's handler, and every delivery to listeners is posted to the
 * main thread. Fixes arrive both as answers to poll's requests through callback and as pushes
 * through the engine listener, and both paths end in deliver or deliverError. The running flag
 * ties these together: startEngine and stopEngine flip it under the instance lock, poll checks it
 * before each request, and removing a listener stops the engine when the map empties.
 */
package app.gps;

import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import app.services.TimeProvider;
import location.trace.TraceManager;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The engine's entry point, one per process. While any report listener is registered it runs the
 * LocationEngine and asks it for a location once per interval on the location thread; every fix is
 * stored in LocationStorage and, like every error and GPS status change, handed to all listeners
 * on the main thread. GPS fixes also go to the trace recorders, which run with the engine. A
 * listener registered by name is removed after its first location or error. The settings that
 * the facade forwards (app key, user, device, cache dir, debug mode, time service) are kept here.
 */
public class LocationManager2 {
    /**
     * Lets through fixes that the filters would drop.
     */
    public static volatile boolean skipFilter = false;

    /**
     * Set once by getInstance; reading it directly gives null before the first call.
     */
    public static LocationManager2 instance;

    private final Context context;
    private final LocationEngine engine;
    private final Handler handler;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Every registered listener with its latest config; the keys receive all deliveries and the
     * values decide the poll interval.
     */
    private final Map<ReportListener, LocationConfig> listeners = new ConcurrentHashMap<>();
    /**
     * Listeners that are dropped from both collections after their next location or error.
     */
    private final Set<ReportListener> oneShots = ConcurrentHashMap.newKeySet();
    private volatile boolean running;
    private volatile int status;
    private volatile boolean autoStart = true;
    private String appKey;
    private String userId;
    private String deviceId;
    private File cacheDir;
    private boolean debugMode;
    private TimeProvider timeProvider;

    /**
     * Receives the answers to poll's requests and passes them into the same delivery path as
     * pushed fixes.
     */
    private final LocationCallbacks.LocationCallback callback = new LocationCallbacks.LocationCallback() {
        @Override
        public void onLocation(LocationInfo location) {
            deliver(location);
        }

        @Override
        public void onError(int errNo, LocError error) {
            deliverError(errNo, error);
        }
    };

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            // Once stopEngine has cleared running, a poll already queued ends here without asking
            // or rescheduling.
            if (!running) {
                return;
            }
            engine.requestLocation(callback);
            // Rescheduled after each request with the engine's interval at that moment, so a new
            // interval from requestLocation or setInterval applies from the next poll on.
            handler.postDelayed(this, engine.interval);
        }
    };

    private LocationManager2(Context context) {
        this.context = context.getApplicationContext();
        this.engine = new LocationEngine(this.context);
        // The location thread's looper runs engine start, engine stop and every poll.
        this.handler = new Handler(Config.getLocationThread().getLooper());
        LocationStorage.getInstance().setContext(this.context);
        WifiScanner.getInstance().setContext(this.context);
        engine.setListener(new LocationListener2() {
            @Override
            public void onLocation(LocationInfo location, long timestamp) {
                deliver(location);
            }

            @Override
            public void onError(LocError error, long timestamp) {
                deliverError(error.getErrNo(), error);
            }

            @Override
            public void onStatus(final String provider, final int event) {
                // Status changes are posted to the main thread like fixes; AVAILABLE is reported
                // as enabled and any other event as disabled.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (ReportListener l : listeners.keySet()) {
                            l.onStatusUpdate(provider, event, event == android.location.LocationProvider.AVAILABLE
                                    ? "enabled" : "disabled");
                        }
                    }
                });
            }
        });
        // The listener just set on the engine is read back, so GPS status changes reach listeners
        // through the same onStatus path.
        final LocationListener2 engineListener = engine.listener;
        GpsProvider.getInstance().addListener(this.context, new GpsProvider.GpsListener() {
            @Override
            public void onLocationChanged(android.location.Location location) {
                // This path sends GPS fixes from GpsProvider straight to the trace recorder and
                // does not deliver them to listeners.
                TraceManager.getInstance().onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status) {
                engineListener.onStatus(provider, status);
            }
        });
    }

    /**
     * Synchronized so that concurrent first calls build only one manager; the context of the first
     * call is the one used.
     */
    public static synchronized LocationManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new LocationManager2(context);
        }
        return instance;
    }

    private void deliver(final LocationInfo location) {
        if (location == null) {
            return;
        }
        // The status is reset and the fix stored on the calling thread before listeners see it, so
        // getLastLocation and getStatus already reflect it when onLocation runs.
        status = 0;
        LocationStorage.getInstance().updateLocation(location, LocationOptions.defaultStrategy.name());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Removing one-shot listeners while iterating the concurrent map's keys is
                // allowed; a one-shot listener still gets this fix before it goes, and when the
                // last one goes the engine stops.
                for (ReportListener l : listeners.keySet()) {
                    l.onLocation(location);
                    if (oneShots.remove(l)) {
                        listeners.remove(l);
                        if (listeners.isEmpty()) {
                            stopEngine();
                        }
                    }
                }
            }
        });
    }

    private void deliverError(final int errNo, final LocError error) {
        // An error does not touch the stored fix, so getLastLocation still gives the last good
        // one.
        status = errNo;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ReportListener l : listeners.keySet()) {
                    l.onRecordsReady(errNo, error);
                    if (oneShots.remove(l)) {
                        listeners.remove(l);
                        if (listeners.isEmpty()) {
                            stopEngine();
                        }
                    }
                }
            }
        });
    }

    /**
     * Registers or updates a listener and starts the engine. The poll interval is the shortest
     * that the listeners ask for. Returns 0, or -1 for a null listener.
     */
    public int requestLocation(ReportListener listener, LocationConfig config) {
        if (listener == null) {
            return -1;
        }
        // A null config registers the defaults with the NORMAL interval; registering the same
        // listener again replaces its config.
        listeners.put(listener, config == null ? new LocationConfig() : config);
        // The shortest interval over all listeners wins; NORMAL 3000 and LOW_FREQUENCY 9000 give
        // 3000.
        long interval = Long.MAX_VALUE;
        for (LocationConfig c : listeners.values()) {
            interval = Math.min(interval, c.getIntervalLevel().getMillis());
        }
        engine.setInterval(interval);
        // startEngine returns at once when the engine is already running, so a second registration
        // only changes the interval.
        if (autoStart) {
            startEngine();
        }
        return 0;
    }

    /**
     * One answer for the named requester: the listener is dropped after its first location or error.
     */
    public int requestLocation(ReportListener listener, String bizName) {
        if (listener == null) {
            return -1;
        }
        LocationConfig config = new LocationConfig();
        config.setTag(bizName);
        // The listener is marked before it is registered, so the first delivery after registration
        // already treats it as one-shot.
        oneShots.add(listener);
        return requestLocation(listener, config);
    }

    public int register(ReportListener listener, LocationConfig config) {
        return requestLocation(listener, config);
    }

    public int startReport(ReportListener listener, LocationConfig config) {
        return requestLocation(listener, config);
    }

    /**
     * Returns 0 when the listener was registered, -1 otherwise. The engine stops with the last
     * listener.
     */
    public int removeListener(ReportListener listener) {
        if (listener == null) {
            return -1;
        }
        oneShots.remove(listener);
        // The engine stops whenever the map is empty after this call, even when the listener was
        // not registered.
        boolean removed = listeners.remove(listener) != null;
        if (listeners.isEmpty()) {
            stopEngine();
        }
        return removed ? 0 : -1;
    }

    public int unregister(ReportListener listener) {
        return removeListener(listener);
    }

    /**
     * running is set before the start task is queued, so a second call before that task runs
     * returns here; the task starts the engine, the cache and the trace recorder, then polls at
     * once.
     */
    private synchronized void startEngine() {
        if (running) {
            return;
        }
        running = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                engine.start();
                LocationCache2.getInstance().start(context);
                TraceManager.getInstance().start(context);
                poll.run();
            }
        });
    }

    private synchronized void stopEngine() {
        if (!running) {
            return;
        }
        running = false;
        // Pending polls are dropped; stopping runs on the location thread after any task already
        // queued there, such as a pending start.
        handler.removeCallbacks(poll);
        handler.post(new Runnable() {
            @Override
            public void run() {
                engine.stop();
                LocationCache2.getInstance().stop();
                TraceManager.getInstance().stop();
            }
        });
    }

    /**
     * The last fix handed to the listeners.
     */
    public LocationInfo getLastLocation() {
        return LocationStorage.getInstance().getCurrentLocation();
    }

    public LocationInfo getLocation() {
        return getLastLocation();
    }

    public LocationInfo getLocationInfo() {
        return getLastLocation();
    }

    /**
     * The newest fix any provider recorded, whether or not it was handed on.
     */
    public LocationInfo getLastKnownLocation() {
        LocationInfo latest = LocationCache.getLatest();
        // Falls back to the stored delivered fix when no provider fix has been cached.
        return latest != null ? latest : getLastLocation();
    }

    /**
     * Fresh defaults for a new request.
     */
    public LocationConfig getConfig() {
        return new LocationConfig();
    }

    public void setInterval(int interval) {
        // Applies until the next requestLocation, which sets the interval from the listeners
        // again.
        engine.setInterval(interval);
    }

    public void setStrategy(LocationOptions.LocationStrategy strategy) {
        // getPriority and the strategy name stored with each fix come from
        // LocationOptions.defaultStrategy, not from this call.
        engine.setMode(strategy);
    }

    public void setTimeServiceImpl(TimeProvider provider) {
        this.timeProvider = provider;
    }

    public void setCacheDir(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * With auto start off, registering keeps the listener but does not start the engine.
     */
    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * A fix has been handed on.
     */
    public boolean isReady() {
        return getLastLocation() != null;
    }

    /**
     * 1 while the engine runs, else 0.
     */
    public int getState() {
        return running ? 1 : 0;
    }

    /**
     * The device has a GPS or network provider.
     */
    public boolean isSupported() {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // True when either GPS or network is listed among all providers, whether enabled or not.
        return lm != null && (lm.getAllProviders().contains(LocationManager.GPS_PROVIDER)
                || lm.getAllProviders().contains(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * The error code of the last answer, 0 after a fix.
     */
    public int getStatus() {
        return status;
    }

    public String getVersion() {
        return "1.0";
    }

    /**
     * The id of the strategy the engine reads.
     */
    public int getPriority() {
        return LocationOptions.defaultStrategy.getId();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Some listener is registered and the engine runs.
     */
    public boolean isForeground() {
        return running && !listeners.isEmpty();
    }
}
