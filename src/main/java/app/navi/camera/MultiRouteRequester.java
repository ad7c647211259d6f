/*
 * Route poll task that requests extra routes and forwards its start and its results, with the
 * error string, to an ExtraRouteListener. It allows no retries through getMaxRetry and sorts
 * integer error codes into retryable and final ones in canRetry. The callback is used without a
 * null check, so it must be non-null before the task starts or finishes.
 */
package app.navi.camera;

import com.didi.hawaii.log.HWLog;

import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;

import java.util.ArrayList;

public class MultiRouteRequester extends RoutePollTask {

    public NaviService.ExtraRouteListener callback;

    public MultiRouteRequester(DriverParams driverParams, NaviParams params, NaviService.ExtraRouteListener callback) {
        super(driverParams, params);
        reporter.setEventType(5);
        this.callback = callback;
    }


    @Override
    public void onRoutesReceived(ArrayList<NaviRoute> received, String error) {
        HWLog.c(1, "req", "MultiRouteRequester onStop, errorCode = " + error);
        // Passes the received routes and error straight to the listener with no filtering.
        callback.onExtraSearchResult(received, error);
    }

    @Override
    public boolean canRetry(int errorCode) {
        // Listed codes decide at once; any other code from 10000 up returns false, and any code
        // below 10000, negatives included, returns true. For example 30008 is retryable, 25000 is
        // not, and 500 is.
        switch (errorCode) {
            case 10000:
            case 10001:
            case 10003:
            case 20001:
            case 20002:
            case 20004:
            case 20005:
            case 20009:
            case 20010:
            case 20022:
            case 30000:
            case 30008:
            case 40001:
                return true;
            case 30007:
            case 30009:
            case 30011:
            case 30012:
            case 30014:
            case 30030:
            case 30040:
            case 31005:
            case 40000:
                return false;
        }

        if (errorCode >= 10000 && errorCode <= 29999) {
            return false;
        }

        return !(errorCode >= 30000);
    }

    @Override
    public int getMaxRetry() {
        return 0;
    }

    @Override
    public void onRetryCount(int count) {
        HWLog.c(1, "req", "MultiRouteRequester onRetry");
    }

    @Override
    public void onStart() {
        HWLog.c(1, "req", "MultiRouteRequester onStart");
        // Logs, then tells the listener the extra search has begun.
        callback.onExtraSearchStart();
    }
}
