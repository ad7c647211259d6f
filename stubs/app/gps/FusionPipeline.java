// Stand-in for the maker's network-location pipeline and its server (not available): instead of
// sending scans to the server it fuses locally. Each setCallback answers once, on the location
// thread, with the newest fix (by fix time) it was seeded or fed, if it got it at most 20 s ago; without one it
// answers an error that says why: no permission or location off (101), no network (301), or no
// fix (1000), with the SDK's messages.
package app.gps;

import android.content.Context;
import android.os.Handler;

import app.gps.ssl.NetworkChecker;
import com.didichuxing.bigdata.dp.locsdk.R;

public class FusionPipeline {
    public interface FusionCallback {
        void onLocation(LocationInfo location);

        void onError(LocError error);
    }

    private final Context context;
    private Handler handler;
    private volatile LocationInfo newest;
    private volatile FusionCallback callback;

    public FusionPipeline(Context context) {
        this.context = context;
    }

    public void start() {
        handler = new Handler(Config.getLocationThread().getLooper());
    }

    public void stop() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
        callback = null;
    }

    /**
     * Answers follow each setCallback, so the interval needs no timer here.
     */
    public void setInterval(long interval) {
    }

    public void seed(LocationInfo location) {
        keep(location);
    }

    public void feed(LocationInfo location) {
        keep(location);
    }

    private void keep(LocationInfo location) {
        LocationInfo current = newest;
        if (location != null && (current == null || location.getTime() >= current.getTime())) {
            newest = location;
        }
    }

    public void setCallback(FusionCallback callback) {
        this.callback = callback;
        Handler h = handler;
        if (h != null) {
            h.post(new Runnable() {
                @Override
                public void run() {
                    answer();
                }
            });
        }
    }

    private void answer() {
        FusionCallback cb = callback;
        if (cb == null) {
            return;
        }
        LocationInfo location = newest;
        if (location != null && System.currentTimeMillis() - location.getLocalTime() <= 20000L) {
            cb.onLocation(location);
            return;
        }
        LocError error = new LocError();
        if (!ScanManager.getInstance(context).isAvailable()) {
            error.setErrNo(LocError.ERR_NO_PERMISSION);
            error.setErrMsg(context.getString(R.string.location_err_location_permission));
        } else if (!NetworkChecker.isNetworkConnected(context)) {
            error.setErrNo(LocError.ERR_NETWORK_CONNECT);
            error.setErrMsg(context.getString(R.string.location_err_network_connection));
        } else {
            error.setErrNo(LocError.TIMEOUT_ERR);
            error.setErrMsg(context.getString(R.string.location_err_others));
        }
        cb.onError(error);
    }
}
