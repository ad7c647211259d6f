/*
 * Keeps the latest network-provider location as one shared instance. Its listener drops fixes that
 * are invalid, filtered, at 0,0 or without positive accuracy. initialize must run before start,
 * since start registers the listener on the location thread's looper and stop removes it.
 * getLocation hands out the cached fix only while it is valid and under 20 seconds old. When it
 * has no fix and an earlier registration failed with a SecurityException, it re-checks permission
 * at most once per 15 seconds and registers again.
 */
package app.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.SystemClock;

public class NetworkLocationProvider {

	/**
	 * Minimum gap between permission re-checks in restartIfStale, measured with
	 * SystemClock.elapsedRealtime.
	 */
	private static final long RETRY_INTERVAL_MS = 15000;

	private volatile long lastFixTime = 0;
	private volatile Location lastLocation = null;
	private LocationListener networkListener;
	private volatile boolean running = false;
	/**
	 * Set only when requestLocationUpdates throws SecurityException, and restartIfStale retries
	 * only while it is true.
	 */
	private boolean permissionDenied = false;
	private long lastRetryTime;
	private LocationManager locationManager;
	private Context context;

	private NetworkLocationProvider() {
		networkListener = new LocationListener() {

			@Override
			public void onLocationChanged(Location location) {
				if (!LocationUtils.isValid(location)) {
					return;
				}

				// Drop the location if any filter rejects it, unless filtering is skipped
				if (!LocationManager2.skipFilter && (LocationUtils.isFilteredByContext(context)
						|| LocationUtils.isFilterActive() || LocationUtils.isFilteredLocation(location))) {
					return;
				}

				// A fix at exactly 0,0 or with non-positive accuracy is logged and dropped before
				// it reaches the cache or lastLocation.
				if ((location.getLatitude() == 0 && location.getLongitude() == 0)
						|| location.getAccuracy() <= 0) {
					LogUtil.warn("zero nlp location: " + location);
					return;
				}

				LocationCache.update(location);

				lastLocation = location;
				lastFixTime = LocationUtils.now();
			}

			@Override
			public void onProviderDisabled(String provider) {
			}

			@Override
			public void onProviderEnabled(String provider) {
			}

			@Override
			public void onStatusChanged(String provider, int status, Bundle extras) {
			}
		};
	}

	public static NetworkLocationProvider getInstance() {
		return NetworkLocationProvider.Holder.getInstance();
	}

	/**
	 * The instance is created when Holder is first loaded, which is the first getInstance call.
	 */
	private static class Holder {
		private static NetworkLocationProvider instance = new NetworkLocationProvider();

		static NetworkLocationProvider getInstance() {
			return instance;
		}
	}

	private synchronized void restartIfStale() {
		if (!running) {
			return;
		}
		if (permissionDenied && locationManager != null && context != null) {
			// Because lastRetryTime starts at 0, the first stale read checks permission at once; a
			// second read within 15000 ms skips the check.
			if ((SystemClock.elapsedRealtime() - lastRetryTime) > RETRY_INTERVAL_MS) {
				lastRetryTime = SystemClock.elapsedRealtime();
				if (LocationUtils.hasLocationPermission(context)) {
					// Passing true bypasses the running check, since running stays true after a
					// failed registration.
					startUpdates(true);
				}
			}
		}
	}

	public Location getLocation() {
		if (!LocationUtils.isValid(lastLocation)) {
			lastLocation = null;
		} else if ((LocationUtils.now() - lastFixTime) > 20 * 1000L) {
			lastLocation = null;
		}
		if (lastLocation == null) {
			restartIfStale();
		}
		return lastLocation;
	}

	/**
	 * Must run before start, because startUpdates and stop use the stored LocationManager, and
	 * restartIfStale does nothing while either field is null.
	 */
	public void initialize(Context c) {
		context = c;
		locationManager = (LocationManager) c.getSystemService(Context.LOCATION_SERVICE);
	}

	private synchronized void startUpdates(boolean okToCheckPermission) {
		if (!running || okToCheckPermission) {
			// running becomes true even if registration throws, so a later start() does nothing;
			// only restartIfStale registers again.
			running = true;
			try {
				locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0,
						networkListener, Config.getLocationThread().getLooper());
				permissionDenied = false;
			} catch (SecurityException e) {
				permissionDenied = true;
				LogUtil.warn("mOSNLPManager#start: exception:" + e.getMessage());
			} catch (Exception e) {
				// Other failures are not treated as permission problems, so no retry follows.
				permissionDenied = false;
				LogUtil.warn("mOSNLPManager#start: exception:" + e.getMessage());
			}
		}
	}

	public synchronized void start() {
		startUpdates(false);
	}

	public synchronized void stop() {

		if (!running) {
			return;
		}
		try {
			locationManager.removeUpdates(networkListener);
		} catch (SecurityException e) {
			LogUtil.warn("mOSNLPManager#stop: exception:" + e.getMessage());
		} catch (Exception e) {
			LogUtil.warn("mOSNLPManager#stop: exception:" + e.getMessage());
		}
		// Cleared even when removeUpdates threw, so a later start registers again.
		running = false;
	}
}
