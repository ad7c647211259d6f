/*
 * Coordinates several location sources behind one start/stop lifecycle: GPS, a fused provider, a
 * network provider, a third provider created on demand, and a fusion pipeline. start creates the
 * sources in a fixed order and stop releases them, and the started flag makes repeat calls of
 * either one do nothing. requestLocation answers a one-off request. A GPS fix is used directly and
 * fed to the pipeline. Otherwise a boundary check on the fused or network fix chooses between a
 * pipeline-driven network fallback and a roaming chain of fused, third-provider and network fixes.
 * Continuous GPS fixes go separately to the registered listener, and setInterval and setMode apply
 * their changes on the shared executor.
 */
package app.gps;

import android.content.Context;
import android.location.Location;

import androidx.annotation.NonNull;

import app.gps.LocationOptions.LocationStrategy;
import app.gps.source.Sources.LocationSource;
import app.gps.ssl.NetworkChecker;
import app.toggle.ToggleManager;
import com.didichuxing.bigdata.dp.locsdk.R;
import com.didichuxing.omega.sdk.Omega;

public class LocationEngine implements LocationProvider {
    public volatile StringBuilder logBuffer;
    public LocationListener2 listener;
    public Context context;

    /**
     * setInterval writes this on the executor thread and requestLocation reads it, hence volatile.
     * It starts at the NORMAL level and is also pushed to the pipeline and, in SAVE_GPS_POWER
     * mode, to the GPS provider.
     */
    public volatile long interval = LocationConfig.IntervalLevel.NORMAL.getMillis();
    public GpsProvider gpsProvider;
    /**
     * Created at start only under HIGH_ACCURATE. setMode's save-power branch releases it and its
     * high-accuracy branch recreates it.
     */
    public LocationProvider2 flpProvider;
    public FusionPipeline fusionPipeline;
    /**
     * Created on the first roaming request that has no fused fix; stop stops it and clears it.
     */
    public TencentProvider tencentProvider;
    public NetworkLocationProvider nlpProvider;
    public LocationFilter<Location> locationFilter;
    /**
     * Time of the last GPS start or restart. Together with the last GPS fix time, it limits
     * restarts in requestLocation to one per 120000 ms window.
     */
    public long lastGpsRestartTime = 0;
    public long updateInterval = 1000;
    /**
     * Set only at the end of start and cleared at the end of stop. Volatile because setMode's
     * executor task reads it.
     */
    public volatile boolean started = false;

    public boolean locationReady = false;

    /**
     * Last result built from a GPS fix in requestLocation. It is cleared when a request falls back
     * to other sources, and the fallback callbacks deliver only while it is null.
     */
    public LocationInfo lastLocation;

    public LocationEngine(Context context) {
        this.context = context;
    }

    private void releasePipeline() {
        if (null != fusionPipeline) {
            fusionPipeline.stop();
            fusionPipeline = null;
        }
    }

    /**
     * Always stores errno. Only these four codes get a localized message; any other code leaves
     * the message unchanged.
     */
    private void reportError(Context context, int errno, LocError error) {
        error.setErrNo(errno);
        switch (errno) {
            case LocError.ERR_NO_PERMISSION:
                error.setErrMsg(context.getString(R.string.location_err_location_permission));
                break;
            case LocError.ERR_NO_WIFI:
                error.setErrMsg(context.getString(R.string.location_err_no_element));
                break;
            case LocError.ERR_NETWORK_CONNECT:
                error.setErrMsg(context.getString(R.string.location_err_network_connection));
                break;
            case LocError.TIMEOUT_ERR:
                error.setErrMsg(context.getString(R.string.location_err_others));
                break;
            default:
                break;
        }
    }

    // error codes are turned into messages by reportError
    private void checkLocationState(LocError error, ScanResult2 result, Context context) {
        // The checks run in priority order and the first failing one picks the code. A disabled
        // location service or unavailable scanner gives a permission error; a scan with no Wi-Fi,
        // a zero cell id and no neighbour cells gives a no-element error; no network gives a
        // connection error. A null result skips the element check.
        if (!LocationUtils.isLocationServiceEnabled(context) ||
                !ScanManager.getInstance(context).isAvailable()) {
            reportError(context, LocError.ERR_NO_PERMISSION, error);
        } else {
            if (null != result) {
                boolean noElement = result.wifis.size() == 0 && result.cell.cellid_bsid == 0
                        && result.cell.neighcells.size() == 0;
                if (noElement) {
                    reportError(context, LocError.ERR_NO_WIFI, error);
                    return;
                }
            }

            boolean netConnected = NetworkChecker.isNetworkConnected(context);
            if (!netConnected) {
                reportError(context, LocError.ERR_NETWORK_CONNECT, error);
                return;
            }

            // A code already set is kept; only a code that is still zero becomes a timeout.
            if (error.getErrNo() != 0) {
                return;
            } else {
                reportError(context, LocError.TIMEOUT_ERR, error);
                return;
            }
        }
    }

    private void releaseNlp() {
        if (nlpProvider != null) {
            nlpProvider.stop();
            nlpProvider = null;
        }
    }

    private void releaseFlp() {
        if (null != flpProvider) {
            flpProvider.stop();
            flpProvider = null;
        }
    }

    private void releaseGps() {
        if (null != gpsProvider) {
            // The provider comes from GpsProvider.getInstance, so this engine's listener and
            // filter are detached before stopping it.
            gpsProvider.setListener(null);
            gpsProvider.removeFilter(locationFilter);
            gpsProvider.stop();
            gpsProvider = null;
        }
    }

    private void initFlp() {
        flpProvider = new LocationProvider2(context);
        flpProvider.start(updateInterval);
    }

    private void initGps() {
        gpsProvider = GpsProvider.getInstance();
        locationFilter = FilterFactory.createFilter(context);
        // The filter is installed before the provider starts. The start time is stamped for the
        // restart rule in requestLocation.
        gpsProvider.addFilter(locationFilter);

        gpsProvider.start(context, LocationOptions.defaultStrategy);
        this.lastGpsRestartTime = LocationUtils.currentTimeMillis();
        gpsProvider.setListener(new GpsProvider.GpsListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Without a registered listener the fix is dropped, not even cached. With one, the
                // fix is cached and delivered with timestamp 0.
                if (listener != null) {
                    LocationInfo loc = LocationInfo.fromLocation(location,
                            LocationSource.gps, 1);
                    LocationCache.store(loc);
                    listener.onLocation(loc, 0);
                }
            }
        });
    }

    private void initPipeline() {
        fusionPipeline = new FusionPipeline(context);
        fusionPipeline.start();
    }

    private void initNlp() {
        nlpProvider = NetworkLocationProvider.getInstance();
        nlpProvider.initialize(context);
        nlpProvider.start();
    }

    private boolean isOutOfBoundary(Location googleFlpLoc, Location nlpLoc) {
        // The fused fix takes precedence: the network fix is checked only when the fused one is
        // null. So a fused fix inside the boundary returns false even if the network fix lies
        // outside, and two null fixes also return false.
        boolean ret = false;
        String log = "";
        if (googleFlpLoc != null) {
            if (GeoUtils.isOutsideChina(googleFlpLoc.getLongitude(), googleFlpLoc.getLatitude())) {
                ret = true;
                log = String.format("boundary flp: %.6f, %.6f, %d", googleFlpLoc.getLongitude(),
                        googleFlpLoc.getLatitude(), googleFlpLoc.getTime());
            }
        } else if (nlpLoc != null) {
            if (GeoUtils.isOutsideChina(nlpLoc.getLongitude(), nlpLoc.getLatitude())) {
                ret = true;
                log = String.format("boundary nlp: %.6f, %.6f, %d", nlpLoc.getLongitude(),
                        nlpLoc.getLatitude(), nlpLoc.getTime());
            }
        }

        if (ret) {
            LogUtil.debug(log);
        }
        return ret;
    }

    private void startTencent() {
        // Does nothing unless the engine is started and the provider exists.
        if (started) {
            if (tencentProvider != null) {
                tencentProvider.start();
            }
        }
    }

    /**
     * Seeds the pipeline with the network provider's current fix and installs the callback that
     * answers the caller. requestLocation returns right after calling this, so the caller hears
     * back only when the pipeline invokes netLocCallback.
     */
    private void requestNlpFallback(final LocationCallbacks.LocationCallback callback) {
        FusionPipeline.FusionCallback netLocCallback = new FusionPipeline.FusionCallback() {
            @Override
            public void onLocation(LocationInfo location) {
                // Results are ignored once a GPS-based result has been recorded in lastLocation.
                if (lastLocation == null) {
                    callback.onLocation(location);
                }
            }

            @Override
            public void onError(LocError error) {
                // On a pipeline error, the network provider's latest fix answers instead and is
                // fed back into the pipeline. Only when that fix is missing does the caller get
                // the pipeline's error.
                if (lastLocation == null) {
                    if (nlpProvider != null) {
                        Location newNLPLocation = nlpProvider.getLocation();
                        if (newNLPLocation != null) {
                            LocationInfo nlpLocInfo = LocationInfo.fromLocation(newNLPLocation,
                                    LocationSource.nlp, 1);
                            callback.onLocation(nlpLocInfo);
                            Omega.trackEvent("nlp_backup_outer_loop");
                            LogUtil.debug("[network locate]: use nlp as backup");
                            fusionPipeline.feed(nlpLocInfo);
                        } else {
                            callback.onError(error.getErrNo(), error);
                        }
                    } else {
                        callback.onError(error.getErrNo(), error);
                    }
                }
            }
        };
        Location flpLastLoc = nlpProvider.getLocation();
        LocationInfo result = LocationInfo.fromLocation(flpLastLoc, LocationSource.nlp,
                1);
        fusionPipeline.seed(result);
        fusionPipeline.setCallback(netLocCallback);
    }

    @Override
    public void setInterval(final long interval) {
        // The field and the pipeline are both updated on the executor, so a requestLocation that
        // runs before this task still sees the old interval.
        Config.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                LocationEngine.this.interval = interval;
                if (LocationEngine.this.fusionPipeline != null) {
                    LocationEngine.this.fusionPipeline.setInterval(interval);
                }
            }
        });
    }

    @Override
    public synchronized void setMode(final LocationStrategy strategy) {
        Config.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                if (gpsProvider != null) {
                    gpsProvider.restart(context, strategy);
                }

                if (strategy == LocationStrategy.SAVE_GPS_POWER) {
                    switchToSavePower();
                } else if (strategy == LocationStrategy.HIGH_ACCURATE) {
                    switchToHighAccuracy();
                }
            }

            private void switchToSavePower() {
                releaseFlp();
            }

            private void switchToHighAccuracy() {
                // The fused provider is recreated only while the engine is started and the
                // provider is absent. Repeated HIGH_ACCURATE calls therefore don't stack
                // providers, and a stopped engine gets none.
                if (started && flpProvider == null) {
                    initFlp();
                }
            }
        });
    }

    @Override
    public void setLogBuffer(StringBuilder buffer) {
    }

    @Override
    public void requestLocation(@NonNull final LocationCallbacks.LocationCallback callback) {
        LocError error = new LocError();
        // Without permission the request fails at once with the permission message, before any
        // provider is touched.
        if (!LocationUtils.hasLocationPermission(context)) {
            reportError(context, LocError.ERR_NO_PERMISSION, error);
            callback.onError(error.getErrNo(), error);
            return;
        }

        LocationInfo result = null;
        // The mode comes from LocationOptions.defaultStrategy, not from the strategy passed to
        // setMode.
        final int mode = LocationOptions.defaultStrategy.ordinal();
        boolean gpsSucc = false;
        LocationResult r = null;
        // Prefers the provider's current fix and falls back to its cached one; either one counts
        // as a GPS success.
        if (gpsProvider.hasLastLocation()) {
            r = gpsProvider.getCurrentLocation();
            gpsSucc = true;
        } else {
            r = gpsProvider.getCachedLocation();
            if (r != null) {
                LogUtil.debug("loop: getLastKnownLocation success");
                gpsSucc = true;
            }
        }

        if (gpsSucc && r != null) {
            LocationSource source = LocationSource.gps;
            Location getLastLocation = r.getLocation();
            // last argument: 0 when the fix lies outside the boundary, 1 otherwise
            result = LocationInfo.fromResult(r, source,
                    GeoUtils.isOutsideChina(getLastLocation.getLongitude(), getLastLocation.getLatitude())
                            ? 0 : 1);

            // Recording the GPS result makes any installed fallback callback ignore later network
            // results.
            lastLocation = result;
            LogUtil.debug("loop gps valid!");
            fusionPipeline.feed(result);
        } else {
            long now = LocationUtils.currentTimeMillis();
            // GPS restarts only when all of these hold: more than 120000 ms since the last GPS fix
            // and since the last restart, high-accuracy mode, no Wi-Fi, and scanning available.
            // Example: a restart at 30000 with now at 140000 gives 110000, which is not over the
            // limit, so there is no restart.
            if (now - gpsProvider.getLastGpsTime() > 120000 &&
                    now - lastGpsRestartTime > 120000 &&
                    mode == LocationStrategy.HIGH_ACCURATE.ordinal() &&
                    !LocationUtils.isWifiAvailable(context) &&
                    ScanManager.getInstance(context).isAvailable()) {
                LogUtil.debug("restart gps");
                gpsProvider.restart(context, LocationStrategy.HIGH_ACCURATE);
                lastGpsRestartTime = now;
            }
            Location flpLocation = null;
            Location nlpLocation = null;
            // Clearing this lets the fallback callbacks deliver network results.
            lastLocation = null;

            if (flpProvider != null) {
                flpLocation = flpProvider.getLastKnownLocation();
            }

            if (nlpProvider != null) {
                nlpLocation = nlpProvider.getLocation();
            }

            // Queried before any roaming decision. On the first roaming request without a fused
            // fix the provider does not exist yet, so result stays null and the chain below moves
            // on to the network fix.
            if (tencentProvider != null) {
                result = tencentProvider.locate(null);
            }

            // Inside the boundary, or with neither fix, the request goes to the pipeline fallback
            // and this method returns without calling back directly.
            if (!isOutOfBoundary(flpLocation, nlpLocation)) {
                requestNlpFallback(callback);
                return;
            }

            // Outside the boundary a fused fix wins. Like the other roaming results, it is tagged
            // with 0.
            if (null != flpLocation) {
                result = LocationInfo.fromLocation(flpLocation, LocationSource.googleflp,
                        0);
                fusionPipeline.feed(result);
                LogUtil.info(String.format("[roam loc]flp: %.6f, %.6f, %.6f, %d",
                        flpLocation.getLongitude(), flpLocation.getLatitude(), flpLocation.getAccuracy(),
                        flpLocation.getTime()));
            } else {
                boolean useDidiNlp = ToggleManager.get("locsdk_use_didi_nlp_taiwan").isOn();
                LogUtil.info("[apollo]APOLLO_USE_DIDI_NLP_TAIWAN:" + useDidiNlp);
                // With the toggle on, roaming without a fused fix also goes through the pipeline
                // fallback.
                if (useDidiNlp) {
                    requestNlpFallback(callback);
                    return;
                }

                if (tencentProvider == null) {
                    tencentProvider = new TencentProvider(context);
                    startTencent();
                }
                // A third-provider result counts only with error code 0. Otherwise the network fix
                // is used, and with neither one the request ends in an error.
                if (result != null && result.getErrCode() == 0) {
                    fusionPipeline.feed(result);
                    LogUtil.info(String.format("[roam loc]tencent: %.6f, %.6f, %.6f, %d",
                            result.getLongitude(), result.getLatitude(), result.getAccuracy(),
                            result.getTime()));
                } else if (null != nlpLocation) {
                    result = LocationInfo.fromLocation(nlpLocation, LocationSource.nlp,
                            0);
                    fusionPipeline.feed(result);
                    LogUtil.info(String.format("[roam loc]nlp: %.6f, %.6f, %.6f, %d",
                            nlpLocation.getLongitude(), nlpLocation.getLatitude(), nlpLocation.getAccuracy(),
                            nlpLocation.getTime()));
                } else {
                    result = null;
                }
            }
        }

        // In SAVE_GPS_POWER mode every request reapplies the current interval to the GPS provider.
        if (mode == LocationStrategy.SAVE_GPS_POWER.ordinal()) {
            if (gpsProvider != null) {
                gpsProvider.setInterval(interval);
            }
        }

        // An error is derived only when none is set yet. The permission failure returned earlier,
        // so checkLocationState picks the code, and its null result skips the no-element check.
        if (result == null && error.getErrNo() == 0) {
            checkLocationState(error, null, context);
        }

        if (null != result) {
            callback.onLocation(result);
        } else {
            callback.onError(error.getErrNo(), error);
        }
    }

    @Override
    public void setListener(LocationListener2 listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Repeated starts are ignored until stop clears the flag.
        if (started) {
            return;
        }

        initGps();
        // The fused provider is created only under HIGH_ACCURATE. started is set only after every
        // source and the scanner are running.
        if (LocationOptions.defaultStrategy == LocationOptions.LocationStrategy.HIGH_ACCURATE) {
            initFlp();
        }
        initPipeline();
        initNlp();

        ScanManager.getInstance(context).start();
        started = true;
        LogUtil.debug("loc type didi, nlp is google: " + LocationUtils.isNlpGoogle(context));
    }

    @Override
    public void stop() {
        // Stopping an engine that is not started does nothing.
        if (!started) {
            return;
        }
        // Releases the sources that start created, then clears lastLocation and started last, so a
        // later start rebuilds everything.
        releaseGps();
        releaseFlp();
        releasePipeline();
        releaseNlp();
        locationReady = false;

        if (tencentProvider != null) {
            tencentProvider.stop();
            tencentProvider = null;
        }

        ScanManager.getInstance(context).stop();
        lastLocation = null;
        started = false;
    }
}
