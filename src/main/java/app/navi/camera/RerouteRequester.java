/*
 * Off-route rerouting task on RoutePollTask that reports event type 1. When the feature flag
 * allows, retryTask tells the listener onOffRouteStart. It fires either after a configured delay
 * from onStart or once the retry count reaches a configured limit. A received result cancels any
 * still-pending retryTask before being passed on with the retrying state.
 */
package app.navi.camera;

import com.didi.hawaii.log.HWLog;

import app.map.marker.watcher.NavConfig;
import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import nav.telemetry.events.NaviFeatureFlags;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;

import java.util.ArrayList;

/**
 * 偏航算路
 */
public class RerouteRequester extends RoutePollTask {

    public NaviService.OffRouteListener callback;

    public RerouteRequester(DriverParams driverParams, NaviParams naviParams, NaviService.OffRouteListener listener) {
        super(driverParams, naviParams);
        reporter.setEventType(1);
        callback = listener;
    }


    /**
     * Posted through mainHandler; removeCallbacks in onRoutesReceived only cancels a post that has
     * not run yet.
     */
    public Runnable retryTask = new Runnable() {
        @Override
        public void run() {
            callback.onOffRouteStart();
        }
    };

    /**
     * 算路返回接口
     *
     * @param routes      算路结果
     * @param errorString 错误码
     */
    @Override
    public void onRoutesReceived(ArrayList<NaviRoute> routes, String errorString) {
        HWLog.c(1, "req", "RerouteRequester onStop, errorCode = " + errorString);
        mainHandler.removeCallbacks(retryTask);
        callback.onOffRouteResultFlag(routes, errorString, isRetrying());
    }

    /**
     * 确定什么样的错误码可以重试
     */
    @Override
    public boolean canRetry(int errorCode) {
        // Listed codes decide first; any other code of 10000 or more is refused and lower codes
        // are retried. For example 31000 gives false and 30000 gives true.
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
            default:
                if (errorCode >= 10000 && errorCode <= 29999) {
                    return false;
                } else if (errorCode >= 30000) {
                    return false;
                }
                return true;
        }
    }

    @Override
    public void onRetryCount(int retryCount) {
        HWLog.c(1, "req", "RerouteRequester onRetry");
        // With a limit of 3, counts 3, 4 and onward each post the task again right away.
        if (NaviFeatureFlags.isOffRouteTimeOutEnabled() && retryCount >= NaviFeatureFlags.getOffRouteRetry()) {
            mainHandler.post(retryTask);
        }
    }

    @Override
    public void onStart() {
        HWLog.c(1, "req", "RerouteRequester onStart");
        if (NaviFeatureFlags.isOffRouteTimeOutEnabled()) {
            // The configured time is multiplied by 1000 to get milliseconds, so a value of 5 waits
            // 5000 ms.
            mainHandler.postDelayed(retryTask, NaviFeatureFlags.getOffRouteTime() * 1000);
        }
        callback.onBeginToSearch(NavConfig.lastIndex);
    }
}
