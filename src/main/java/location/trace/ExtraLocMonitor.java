/*
 * Records a thinned-out track from locations that callers push into onLocationChanged. While
 * started, it encodes a location as an ExtraLocInfo message and hands it to TraceStore. It does so
 * only for the first location after creation, or when the new point lies at least 10 m from the
 * last saved one. start() and stop() only toggle the started flag; lastLocation is kept across a
 * stop and a later start.
 */
package location.trace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;

import com.ddtaxi.common.tracesdk.LocInfoProtoBuf.ExtraLocInfo;

public class ExtraLocMonitor {

    public static final int MIN_DISTANCE_METERS = 10;
    @SuppressLint("StaticFieldLeak")
    public static volatile ExtraLocMonitor instance;

    public Context appContext;
    public Location lastLocation;
    public volatile boolean started = false;

    public ExtraLocMonitor(Context context) {
        appContext = context.getApplicationContext();
    }

    public static ExtraLocMonitor getInstance(Context context) {
        if (instance == null) {
            synchronized (ExtraLocMonitor.class) {
                if (instance == null) {
                    instance = new ExtraLocMonitor(context);
                }
            }
        }
        return instance;
    }

    /**
     * Absent altitude, accuracy, speed and bearing are written as -1. time is the moment of
     * encoding, while gps_ts is the location's own timestamp. Returns null if building fails, and
     * TraceStore drops null data.
     */
    private byte[] encodeLocation(Location location) {
        ExtraLocInfo.Builder locBuilder = new ExtraLocInfo.Builder();
        locBuilder.time(System.currentTimeMillis());
        locBuilder.latitude(location.getLatitude());
        locBuilder.longitude(location.getLongitude());
        locBuilder.gps_ts(location.getTime());
        locBuilder.altitude(location.hasAltitude() ? location.getAltitude()
                : -1.0);
        locBuilder.accuracy(location.hasAccuracy() ? location.getAccuracy()
                : -1.0f);
        locBuilder.speed(location.hasSpeed() ? location.getSpeed()
                : -1.0f);
        locBuilder.bearing(location.hasBearing() ? location.getBearing()
                : -1.0f);

        byte[] bytes = null;
        try {
            bytes = locBuilder.build().toByteArray();
        } catch (Throwable th) {
        }
        return bytes;
    }

    private void saveLocation(Location location) {
        DebugLog.d("ExtraLocMonitor#saveLocation");
        byte[] bytes = encodeLocation(location);
        TraceStore.getInstance(appContext).addExtraData(bytes);
    }


    public void start() {
        started = true;
    }

    public void onLocationChanged(Location newLocation) {
        DebugLog.d("ExtraLocMonitor#onLocationChanged");
        if (!started) {
            return;
        }
        if (lastLocation == null) {
            // First location since started
            saveLocation(newLocation);
            lastLocation = newLocation;
        } else {
            // distanceBetween writes the distance in meters to results[0]. The distance is
            // measured from the last saved point, not the last received one. With points arriving
            // 6 m apart in a line, the 6 m point is skipped and the 12 m point is saved.
            float[] results = new float[15];
            Location.distanceBetween(
                    lastLocation.getLatitude(), lastLocation.getLongitude(),
                    newLocation.getLatitude(), newLocation.getLongitude(),
                    results);
            if (results[0] >= MIN_DISTANCE_METERS) {
                saveLocation(newLocation);
                lastLocation = newLocation;
            }
        }
    }

    public void stop() {
        started = false;
    }
}
