/*
 * For a sampled share of GPS fixes, pairs the fix with NetworkLocationProvider's current network
 * location and sends both in a statistics request. start and stop register with GpsProvider and
 * run the shared worker only when the sample percent is positive. Each callback builds the info
 * from the previous fix, posts the work to the worker thread, then stores the new fix as the
 * previous one.
 */
package app.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

public class NlpStatRequester implements GpsProvider.GpsListener {

	/**
	 * Read once when the class loads; a value of 0 or less turns start and stop into no-ops.
	 */
	private static final int samplePercent = StatConfig.getInstance().getSamplePercent();

	private volatile Location previousLocation = null;
	private volatile long previousFixTime = 0;
	private Context context;

	public NlpStatRequester(Context c) {
		context = c.getApplicationContext();
	}

	private void sendStat(Location current, LocationInfo currentInfo, Location prevNetworkLoc) {
		StatRequest req = new StatRequest(context);
		if (currentInfo != null) {
			req.setLocationInfo(currentInfo, currentInfo.getTime() / 1000L);
		}
		req.collect();
		// Only send when the collected result is valid
		if (req.getResult().valid_flag != StatState.invalid.ordinal()) {
			if (prevNetworkLoc != null) {
				req.setNetworkLocation(prevNetworkLoc);
			}
			req.setGpsLocation(current);
			req.send(new LocError());
		}
	}

	public void start() {
		// Start GPS listener
		LogUtil.debug("DIDINLPStatRequester start percent=" + samplePercent);
		if (samplePercent > 0) {
			Config.getWorker().start();
			GpsProvider.getInstance().addListener(context, this);
		}
	}

	public void stop() {
		// Stop GPS listener
		LogUtil.debug("DIDINLPStatRequester stop percent=" + samplePercent);
		if (samplePercent > 0) {
			Config.getWorker().stop();
			GpsProvider.getInstance().removeListener(context, this);
		}
	}

	@Override
	public void onLocationChanged(Location newLocation) {
		// Received GPS fix, now get current network location
		if (LocationLogger.shouldSample(samplePercent)) {
			final LocationInfo current = LocationInfo.create(previousLocation,
					LocationManager.GPS_PROVIDER, LocationUtils.getTimestamp(),
					previousFixTime);
			Config.getWorker().post(new Runnable() {
				@Override
				public void run() {
					// Runs on the worker thread; a null result means no network location is
					// attached.
					Location prevNetworkLoc = NetworkLocationProvider.getInstance().getLocation();
					sendStat(newLocation, current, prevNetworkLoc);
				}
			});
		}
		// Updated for every fix, whether or not it was sampled.
		previousLocation = newLocation;
		previousFixTime = System.currentTimeMillis();
	}
}
