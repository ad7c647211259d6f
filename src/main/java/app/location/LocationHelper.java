/*
 * Process-wide singleton that fans out location updates and POI lookups to registered listeners.
 * Registering the first LocationListener2 subscribes locationCallback with LocationManager2 and
 * schedules pollRunnable on the main-thread handler. Each location fix reschedules it for another
 * 10 seconds. Removing the last listener, or calling stop, unsubscribes and cancels it. POI
 * results come through locatePoi, whose one-shot listener records a response code and reposts
 * success or error to the PoiListeners on the main thread. Listener lists change under the
 * instance lock and are iterated through copies, so a callback can add or remove listeners while
 * notifications are running.
 */
package app.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.address.model2.Log2;
import app.address.model2.MapPerfTracker;
import app.gps.LocError;
import app.gps.LocationConfig;
import app.gps.LocationInfo;
import app.gps.LocationManager2;
import app.gps.ReportListener;
import app.location.poi.LocationParams;
import app.location.poi.PoiListener;
import app.location.poi.PoiLocator;
import app.map.poi.route.result.RecommendInfo;

import java.util.ArrayList;
import java.util.List;

public class LocationHelper {
    public static final int STATUS_OK = 0;
    public static final int STATUS_WAITING = 1;
    public static final int STATUS_RUNNING = 2;
    public static final int STATUS_UNKNOWN = -1;
    public static final long TIMEOUT_MS = 10000L;
    public static final double DISTANCE_THRESHOLD = 30.0d;
    /**
     * Cleared by locatePoi after it starts a lookup; while it is false, later locatePoi calls do
     * nothing. It is static, so every instance shares it.
     */
    public static volatile boolean canLocate = true;
    public final String tag = "LocationHelper";
    public Context context;
    public Handler handler;
    /**
     * Latest error report from onRecordsReady. It starts as a fresh LocError so pollRunnable can
     * read it before any report arrives.
     */
    public LocError lastResult;
    public List<LocationListener2> listeners = new ArrayList();
    public final PoiLocator locator;
    public List<PoiListener> poiListeners = new ArrayList();
    /**
     * Runs on the main looper when no fix has come in for TIMEOUT_MS after the first registration
     * or after the last fix. Listeners get an interval of 1000 when the last error number is 0,
     * otherwise the error number itself; for example errNo 5 gives onPoll(5, lastResult). It does
     * not reschedule itself.
     */
    public Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            int interval = lastResult.getErrNo() == 0 ? 1000 : lastResult.getErrNo();
            for (LocationListener2 listener : copyListeners()) {
                listener.onPoll(interval, lastResult);
            }
        }
    };

    public interface LocationListener2 {
        void onRegister();

        void onPoll(int interval, LocError locError);

        void onLocation(LocationInfo locationInfo);

        void onStatusUpdate(String provider, int status, String message);
    }

    public static LocationHelper instance;

    /**
     * Creates the single instance lazily on the first call. Later calls ignore their context
     * argument and return the same object.
     */
    public static synchronized LocationHelper getInstance(Context context) {
        LocationHelper helper;
        synchronized (LocationHelper.class) {
            if (instance == null) {
                instance = new LocationHelper(context);
            }
            helper = instance;
        }
        return helper;
    }

    /**
     * Receives callbacks from LocationManager2 while at least one LocationListener2 is registered,
     * and relays them to a snapshot of the listeners.
     */
    public ReportListener locationCallback = new ReportListener() {
        @Override
        public void onStatusUpdate(String provider, int status, String message) {
            for (LocationListener2 listener : copyListeners()) {
                listener.onStatusUpdate(provider, status, message);
            }
        }

        @Override
        public void onRecordsReady(int errNo, LocError locError) {
            lastResult = locError;
        }

        @Override
        public void onLocation(LocationInfo locationInfo) {
            // Removing before posting keeps at most one pollRunnable pending, so it fires only
            // after 10 seconds with no new fix.
            handler.removeCallbacks(pollRunnable);
            handler.postDelayed(pollRunnable, TIMEOUT_MS);
            for (LocationListener2 listener : copyListeners()) {
                listener.onLocation(locationInfo);
            }
        }
    };

    /**
     * Keeps the application context so the singleton does not hold an Activity. The handler
     * targets the main looper, so pollRunnable and POI notifications run on the UI thread.
     */
    public LocationHelper(Context context) {
        this.context = context.getApplicationContext();
        this.handler = new Handler(Looper.getMainLooper());
        this.lastResult = new LocError();
        this.locator = new PoiLocator(this.context);
    }

    /**
     * Returns -1 for null, and 0 for a duplicate or for any listener after the first. For the
     * first listener it returns the result of LocationManager2.register. onRegister is invoked
     * synchronously, under the lock, before the manager registration.
     */
    public synchronized int addListener(LocationListener2 listener) {
        if (listener == null) {
            return -1;
        }
        if (this.listeners.contains(listener)) {
            Log2.logDebug(tag, "listener: %s  has register", Integer.valueOf(listener.hashCode()));
            return 0;
        }
        this.listeners.add(listener);
        listener.onRegister();
        // Only the change from zero to one listener subscribes to the manager, with the page set
        // to home_page, and starts the poll timeout. Later listeners share that subscription.
        if (this.listeners.size() == 1) {
            LocationManager2 manager = LocationManager2.getInstance(this.context);
            LocationConfig config = manager.getConfig();
            config.setPage("home_page");
            int result = manager.register(this.locationCallback, config);
            this.handler.postDelayed(this.pollRunnable, TIMEOUT_MS);
            return result;
        }
        return 0;
    }

    /**
     * Drops every location listener without calling them back, unsubscribes from the manager and
     * cancels any pending poll. POI listeners are left in place.
     */
    public synchronized void stop() {
        this.listeners.clear();
        LocationManager2.getInstance(this.context).unregister(this.locationCallback);
        this.handler.removeCallbacks(this.pollRunnable);
    }

    public LocationInfo getCachedLocation() {
        return LocationManager2.getInstance(this.context).getLastLocation();
    }

    /**
     * Null and unregistered listeners are ignored. Removing the last one does the same as stop, so
     * a later addListener subscribes again.
     */
    public synchronized void removeListener(LocationListener2 listener) {
        if (listener == null) {
            return;
        }
        if (!this.listeners.contains(listener)) {
            Log2.logDebug(tag, "listener: %s not register", Integer.valueOf(listener.hashCode()));
            return;
        }
        this.listeners.remove(listener);
        if (this.listeners.size() == 0) {
            LocationManager2.getInstance(this.context).unregister(this.locationCallback);
            this.handler.removeCallbacks(this.pollRunnable);
        }
    }


    /**
     * A new listener immediately receives the locator's last result. If there is no result, it
     * receives the last error code instead, but only when that code is non-zero. With neither, it
     * waits for the next locatePoi. Adding the same listener twice does nothing.
     */
    public synchronized void addPoiListener(PoiListener listener) {
        if (!this.poiListeners.contains(listener)) {
            RecommendInfo info = getLastKnownLocation();
            if (info != null) {
                listener.onResult(info);
            } else {
                int errCode = this.locator.getLastErrorCode();
                if (errCode != 0) {
                    listener.onError(errCode);
                }
            }
            this.poiListeners.add(listener);
        }
    }

    public synchronized void removePoiListener(PoiListener listener) {
        if (this.poiListeners.contains(listener)) {
            this.poiListeners.remove(listener);
        }
    }

    /**
     * Starts a POI lookup only when running inside one specific application package and canLocate
     * is still true; otherwise it returns silently. The lookup callbacks record the response code
     * with MapPerfTracker (0 on success) before forwarding it.
     */
    public void locatePoi(LocationParams locationParams) {
        if ("com.sdu.didi.psnger".equals(this.context.getPackageName())) {
            Log2.logInfo("LocationDeparture", "start locate poi");
            if (canLocate) {
                PoiListener listener = new PoiListener() {
                    @Override
                    public void onResult(RecommendInfo info) {
                        MapPerfTracker.getInstance().setLocationPoiResponseCode(0);
                        notifySuccess(info);
                    }

                    @Override
                    public void onError(int errorCode) {
                        MapPerfTracker.getInstance().setLocationPoiResponseCode(errorCode);
                        notifyError(errorCode);
                    }
                };
                this.locator.locate(locationParams, listener);
                // Set after locate is called, so later locatePoi calls are skipped until something
                // sets canLocate back to true.
                canLocate = false;
            }
        }
    }

    /**
     * Logs the code, then posts to the main thread, so each PoiListener.onError runs on the UI
     * thread whatever thread the locator reports on.
     */
    private void notifyError(int errorCode) {
        Log2.logInfo("LocationDeparture", "err: " + errorCode);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listeners != null) {
                    for (PoiListener listener : copyPoiListeners()) {
                        listener.onError(errorCode);
                    }
                }
            }
        });
    }

    /**
     * The snapshot of POI listeners is taken when the posted runnable runs, so listeners added
     * between posting and running are included.
     */
    private void notifySuccess(RecommendInfo result) {
        Log2.logInfo("LocationDeparture", "success: " + result);
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (poiListeners != null) {
                    for (PoiListener listener : copyPoiListeners()) {
                        listener.onResult(result);
                    }
                }
            }
        });
    }

    /**
     * True when LocationInfo.distance reports more than DISTANCE_THRESHOLD (30) between the two
     * fixes; exactly 30 returns false.
     */
    public boolean isMovedBeyondThreshold(LocationInfo location1, LocationInfo location2) {
        return LocationInfo.distance(location1, location2) > DISTANCE_THRESHOLD;
    }

    public RecommendInfo getLastKnownLocation() {
        return this.locator.getLastResult();
    }

    /**
     * Copies under the lock so notifications iterate a stable list while other threads add or
     * remove listeners.
     */
    private synchronized List<LocationListener2> copyListeners() {
        return new ArrayList<LocationListener2>(this.listeners);
    }

    private synchronized List<PoiListener> copyPoiListeners() {
        return new ArrayList<PoiListener>(this.poiListeners);
    }

    /**
     * Maps a provider name and an accuracy code to -1, 0, 1 or 2. The provider must be non-null
     * and match gps, cell or wifi exactly, with case; any other name gives -1. Each provider has
     * its own accuracy codes: cell uses 0, 1, 2; wifi uses 0, 16, 32; gps uses 0, 256, 768, 1024.
     * Accuracy 0 maps to 1 for each of the three providers.
     */
    public static int mapProviderType(String provider, int accuracy) {
        int providerType;
        // 102570, 3049826 and 3649301 are the hash codes of "gps", "cell" and "wifi"
        int providerHash = provider.hashCode();
        // The hash test is a quick pre-check. equals then confirms the name, so a different string
        // with the same hash still falls through to -1.
        if (providerHash != 102570) {
            if (providerHash != 3049826) {
                if (providerHash == 3649301 && provider.equals("wifi")) {
                    providerType = 1;
                } else {
                    providerType = -1;
                }
            } else if (provider.equals("cell")) {
                providerType = 0;
            } else {
                providerType = -1;
            }
        } else if (provider.equals("gps")) {
            providerType = 2;
        } else {
            providerType = -1;
        }
        // Traces: ("gps", 768) fails the accuracy != 768 test and returns 1; ("gps", 1024) returns
        // 2; ("wifi", 16) returns 0; ("cell", 16) returns -1 because 16 is not a cell code.
        if (providerType != 0) {
            if (providerType != 1) {
                if (providerType == 2) {
                    if (accuracy != 0) {
                        if (accuracy == 256) {
                            return 0;
                        }
                        if (accuracy != 768) {
                            if (accuracy != 1024) {
                                return -1;
                            }
                            return 2;
                        }
                    }
                    return 1;
                }
            } else {
                if (accuracy == 0) {
                    return 1;
                }
                if (accuracy == 16) {
                    return 0;
                }
                if (accuracy == 32) {
                    return 2;
                }
            }
        } else {
            if (accuracy == 0) {
                return 1;
            }
            if (accuracy == 1) {
                return 0;
            }
            if (accuracy == 2) {
                return 2;
            }
        }
        // Reached for an unknown provider, or for an accuracy code not listed for a known
        // provider.
        return -1;
    }
}
