/*
 * Combines several location sources behind LocationProvider: a continuously updating fix provider,
 * a network provider, a cell provider and, depending on configuration, either an NLP pipeline with
 * a validator or a fused locator. start() creates and starts them, then sets running. stop() tears
 * them down and clears running, after which notifyResult and notifyError drop any late answers.
 * requestLocation either asks the pipeline for an answer and checks it against the current
 * last-known fix, or falls back to locateOnce, which picks the best last-known result in fix,
 * network, cell order. Continuous fixes go to the registered listener, while one-shot answers go
 * to the per-request callback; both paths update LocationCache.
 */
package app.gps;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didichuxing.bigdata.dp.locsdk.R;
import com.didichuxing.omega.sdk.Omega;
import com.didichuxing.omega.sdk.common.record.Event;

import app.gps.LocationOptions.LocationStrategy;
import app.gps.model.source.LocationSource;
import app.gps.ssl.NetworkUtils;
import location.trace.TraceManager;

public class LocationService implements LocationProvider {
    private final Context appContext;
    private LocationListener2 listener;
    private LocationProvider2 gpsLocator;
    private TencentProvider wifiLocator;
    private NetworkLocationProvider cellLocator;
    /**
     * Set only when a googleflp-sourced result is delivered. While it is non-null, pipeline
     * callbacks ignore their answers, so each request delivers at most one pipeline-driven result
     * after such a fix.
     */
    private LocationInfo lastResult;
    private FusionPipeline cacheLocator;
    private NlpLocator nlpLocator;
    private FusedLocator fusedLocator;
    /**
     * Recorded by start so that stop only stops the network locator when start actually created
     * it.
     */
    private boolean wifiDisabled = false;
    /**
     * Volatile so that a change made by start or stop is visible to callbacks that run on other
     * threads.
     */
    private volatile boolean running = false;
    /**
     * Read once when the class loads, so later changes to the track flag do not affect this class.
     */
    private static final int DEFAULT_LOG_FLAG = StatConfig.getInstance().getTrackFlag();

    public LocationService(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * Each fix is wrapped as a googleflp result, written to LocationCache and passed to the
     * listener with 0L. If no listener is set, the fix is dropped and the cache is not updated.
     */
    private void startGpsListener() {
        this.gpsLocator = new LocationProvider2(this.appContext);
        this.gpsLocator.setListener(new LocationProvider2.LocationChangeListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (null != LocationService.this.listener) {
                    LocationInfo nowLoc = LocationInfo.create(location, LocationSource.googleflp, 0);
                    LocationCache.update(nowLoc);
                    LocationService.this.listener.onLocation(nowLoc, 0L);
                }

            }
        });
        this.gpsLocator.startUpdates(1000L);
    }

    /**
     * Records one event per pipeline answer. "has_googleflp" shows whether a fix existed when the
     * request started, and "et" is the time since the callback was created.
     */
    private void trackResult(Location location, LocationInfo locInfo, int errCode, boolean notifyResult,
                             long startTime) {
        if (LocationLogger.shouldTrack(DEFAULT_LOG_FLAG)) {
            Event evt = new Event("locsdk_global_didinlp_result");
            evt.putAttr("ab_replace", 1);
            evt.putAttr("err_code", errCode);
            evt.putAttr("notify", notifyResult ? 1 : 0);
            evt.putAttr("provider", locInfo != null ? locInfo.getProvider() : "null");
            evt.putAttr("has_googleflp", location != null ? "1" : "0");
            evt.putAttr("et", SystemClock.elapsedRealtime() - startTime);
            evt.putNetType();
            Omega.trackEvent(evt);
        }
    }

    /**
     * Chooses a code in this order. If permission is missing or location is off, the code is 101.
     * Otherwise, if there is no network, it is 301. Otherwise it is 1000.
     */
    private LocError buildError() {
        LocError error = new LocError();
        if (LocationUtils.hasLocationPermission(this.appContext)
                && ScanManager.getInstance(this.appContext).isLocationEnabled()) {
            if (!NetworkUtils.isNetworkAvailable(this.appContext)) {
                error.setErrNo(301);
                error.setErrMsg(this.appContext.getString(R.string.location_err_network_connection));
            } else {
                error.setErrNo(1000);
                error.setErrMsg(this.appContext.getString(R.string.location_err_others));
            }
        } else {
            error.setErrNo(101);
            error.setErrMsg(this.appContext.getString(R.string.location_err_location_permission));
        }

        return error;
    }

    private void locateOnce(@NonNull final LocationClient.LocationCallback locCB) {
        Location locationGps = null;
        LocationInfo locationWifi = null;
        Location locationCell = null;
        LocationInfo cur = null;
        if (this.gpsLocator != null) {
            locationGps = this.gpsLocator.getLastKnownLocation();
        }

        if (this.wifiLocator != null) {
            // Passes a null error holder, so any failure detail from the network provider is not
            // collected here.
            locationWifi = this.wifiLocator.getLocation((LocError) null);
        }

        if (this.cellLocator != null) {
            locationCell = cellLocator.getLocation();
        }

        // GPS fix first, then the network result (unless it is not GPS and a cell location exists), then cell
        if (locationGps != null) {
            cur = LocationInfo.create(locationGps, LocationSource.googleflp, 0);
        } else if (locationWifi != null) {
            // A network result whose provider is "network" is replaced by the cell location when
            // one exists. A network result whose provider is "gps" is kept even when a cell
            // location exists.
            cur = !"gps".equals(locationWifi.getProvider()) && locationCell != null
                    ? LocationInfo.create(locationCell, LocationSource.nlp, 0) : locationWifi;
        } else if (locationCell != null) {
            cur = LocationInfo.create(locationCell, LocationSource.nlp, 0);
        }

        if (cur != null) {
            this.notifyResult(locCB, cur);
        } else {
            LocError err = this.buildError();
            this.notifyError(locCB, err.getErrNo(), err);
        }

    }

    private void startNetworkLocator() {
        this.wifiLocator = new TencentProvider(this.appContext);
        this.wifiLocator.setMode(0);
        this.wifiLocator.start();
    }

    /**
     * Uses the same event name as trackResult, but sets ab_replace to 0 to mark requests where
     * replacement was disabled.
     */
    private void trackFallbackResult() {
        if (LocationLogger.shouldTrack(DEFAULT_LOG_FLAG)) {
            Event evt = new Event("locsdk_global_didinlp_result");
            evt.putAttr("ab_replace", 0);
            evt.putNetType();
            Omega.trackEvent(evt);
        }
    }

    /**
     * Once stop has cleared running, errors are dropped.
     */
    private void notifyError(@NonNull LocationClient.LocationCallback locCB, int code, LocError err) {
        if (this.running) {
            locCB.onLocationError(code, err);
        }

    }

    private void notifyResult(@NonNull LocationClient.LocationCallback locCB, LocationInfo result) {
        if (this.running) {
            LocationCache.update(result);
            locCB.onLocationUpdate(result);
            // Only googleflp results set lastResult and cancel the pending pipeline request. This
            // is what stops the pipeline callbacks from delivering a second answer.
            if (TextUtils.equals(result.getSource(), LocationSource.googleflp.toString())) {
                this.lastResult = result;
                if (this.cacheLocator != null) {
                    this.cacheLocator.cancelRequest();
                }
            }

        }
    }

    /**
     * Strategy changes are ignored by this provider.
     */
    @Override
    public void setStrategy(LocationStrategy strategy) {
    }

    @Override
    public void setListener(LocationListener2 locLis) {
        this.listener = locLis;
    }

    /**
     * Has no effect before start or when NLP is disabled, because cacheLocator is null in those
     * cases.
     */
    @Override
    public void setInterval(long interval) {
        if (this.cacheLocator != null) {
            this.cacheLocator.setInterval(interval);
        }

    }

    @Override
    public void start() {
        this.startGpsListener();
        this.wifiDisabled = LocationUtils.isNetworkLocatorDisabled();
        if (!this.wifiDisabled) {
            this.startNetworkLocator();
        }

        this.cellLocator = NetworkLocationProvider.getInstance();
        this.cellLocator.init(this.appContext);
        this.cellLocator.start();
        // The NLP pipeline and the fused locator are alternatives. The fused locator is only
        // started when NLP is disabled.
        if (StatConfig.getInstance().isNlpEnabled()) {
            this.cacheLocator = new FusionPipeline(this.appContext);
            this.cacheLocator.start();
            this.nlpLocator = new NlpLocator(this.appContext, true);
            this.nlpLocator.start();
        } else if (TraceManager.getInstance().isEnabled() || StatConfig.getInstance().isFusedEnabled()) {
            this.fusedLocator = FusedLocator.getInstance();
            this.fusedLocator.start(this.appContext);
        }

        GpsProvider.getInstance().start(this.appContext, (LocationStrategy) null);
        // Set last, so notifyResult and notifyError drop any callback that runs while the sources
        // are still starting.
        this.running = true;
    }

    @Override
    public void stop() {
        if (this.gpsLocator != null) {
            this.gpsLocator.stopUpdates();
            this.gpsLocator = null;
        }

        // Relies on the flag recorded in start, so the network locator is only stopped when it was
        // started.
        if (!this.wifiDisabled && this.wifiLocator != null) {
            this.wifiLocator.stop();
            this.wifiLocator = null;
        }

        if (this.cellLocator != null) {
            this.cellLocator.stop();
            this.cellLocator = null;
        }

        if (this.cacheLocator != null) {
            this.cacheLocator.stop();
            this.cacheLocator = null;
        }

        if (this.nlpLocator != null) {
            this.nlpLocator.stop();
            this.nlpLocator = null;
        }

        if (this.fusedLocator != null) {
            this.fusedLocator.stop();
            this.fusedLocator = null;
        }

        // Clearing the listener stops fixes that arrive after stop from reaching the old listener.
        this.listener = null;
        this.lastResult = null;
        GpsProvider.getInstance().stop();
        this.running = false;
    }

    @Override
    public void requestLocation(@NonNull final LocationClient.LocationCallback locCB) {
        Location location = null;
        if (this.gpsLocator != null) {
            location = this.gpsLocator.getLastKnownLocation();
        }

        // Captured in a local variable so the callback can still use it after stop sets nlpLocator
        // to null.
        final NlpLocator validator = this.nlpLocator;
        boolean isFirstSdk = this.cacheLocator != null && this.nlpLocator != null;
        // The pipeline path is taken only when both the pipeline and the validator exist, and the
        // validator has a reference for the current fix, which may be null.
        boolean hasRelativeLocation = this.nlpLocator != null && this.nlpLocator.hasReference(location);
        boolean enable = StatConfig.getInstance().isReplaceEnabled();
        if (isFirstSdk && hasRelativeLocation) {
            if (enable) {
                // Clears lastResult so that a googleflp result from an earlier request does not
                // suppress this request's callbacks.
                this.lastResult = null;
                final Location startLocation = location;
                this.cacheLocator.request(new FusionPipeline.FusionCallback() {
                    private long startTime = SystemClock.elapsedRealtime();

                    @Override
                    public void onLocationResult(LocationInfo locInfo) {
                        if (LocationService.this.lastResult == null) {
                            boolean notifyResult;
                            // An answer the validator rejects is not delivered. The request then
                            // falls back to locateOnce, and notifyResult is logged as false.
                            if (validator.isAcceptable(locInfo, startLocation)) {
                                LocationService.this.notifyResult(locCB, locInfo);
                                notifyResult = true;
                            } else {
                                LocationService.this.locateOnce(locCB);
                                notifyResult = false;
                            }

                            LocationService.this.trackResult(startLocation, locInfo, 0, notifyResult, this
                                    .startTime);
                        }

                    }

                    @Override
                    public void onLocationError(LocError err) {
                        if (LocationService.this.lastResult == null) {
                            // A pipeline failure also falls back to locateOnce, and the pipeline's
                            // error code is logged.
                            LocationService.this.locateOnce(locCB);
                            LocationService.this.trackResult(startLocation, (LocationInfo) null, err.getErrNo(),
                                    false, this.startTime);
                        }

                    }
                });
            } else {
                // Replacement is disabled by configuration, so the request is answered directly
                // and logged with ab_replace set to 0.
                this.locateOnce(locCB);
                this.trackFallbackResult();
            }
        } else {
            // Without a pipeline, a validator or a reference fix, the last-known sources answer
            // directly and nothing is logged.
            this.locateOnce(locCB);
        }

    }

    /**
     * Adds nothing to the debug output.
     */
    @Override
    public void appendDebugInfo(StringBuilder sb) {
    }
}
