/*
 * Polls the passenger's last known location every 1000 ms on a RepeatTimer and reports it,
 * together with a fixed target LatLng, to the Callback. start() always calls stop() first, so only
 * one timer runs per task object. stop() cancels the timer and calls onStop. Callback methods run
 * on the Timer's background thread, not on the caller's thread.
 */
package walk.line;

import android.content.Context;

import com.didi.common.map.model.LatLng;

import app.gps.LocationInfo;
import app.gps.LocationManager2;

public class WalkLineTask {

    public interface Callback {
        void onLocationChanged(LatLng passengerLatlng, LatLng driveLatlng);

        void onStop();
    }

    public Context context;
    public Callback callback;

    /**
     * 移动轮询定时器
     */
    public RepeatTimer repeatTimer;

    public final int interval = 1000;

    public WalkLineTask(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * onStop fires only when a timer is running, so calling stop twice, or calling start on a
     * fresh task, does not call onStop.
     */
    public void stop() {
        if (repeatTimer != null) {
            repeatTimer.cancel();
            callback.onStop();
            repeatTimer = null;
        }
    }

    public void start(LatLng latLng) {

        stop();
        // A null target leaves the task stopped, and no timer is created.
        if (latLng == null) {
            return;
        }

        repeatTimer = new RepeatTimer();
        // A delay of 0 makes the first report happen right away; later reports follow roughly
        // every interval.
        repeatTimer.scheduleRepeating(interval, 0, new LocationRunnable(latLng));
    }

    public class LocationRunnable implements Runnable {

        public LatLng target = null;

        public LocationRunnable(LatLng latLng) {
            target = latLng;
        }
        @Override
        public void run() {
            if (target == null) {
                stop();
                return;
            }

            // Latitude and longitude come from two separate getLastLocation calls.
            LatLng passengerLatlng = new LatLng(getLatitude(context), getLongitude(context));
            // Both getters return 0 when there is no last location, so a zero in either coordinate
            // counts as no fix and that tick is skipped without calling the callback.
            if (passengerLatlng.latitude == 0 || passengerLatlng.longitude == 0) {
                return;
            }

            callback.onLocationChanged(passengerLatlng, target);
        }
    }

    private double getLongitude(Context context) {
        LocationInfo l = LocationManager2.getInstance(context).getLastLocation();
        return l != null ? l.getLongitude() : 0;
    }

    private double getLatitude(Context context) {
        LocationInfo l = LocationManager2.getInstance(context).getLastLocation();
        return l != null ? l.getLatitude() : 0;
    }
}
