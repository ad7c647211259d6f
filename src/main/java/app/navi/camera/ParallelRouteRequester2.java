/*
 * Route request task built on RoutePollTask that tags its reports with event type 6. At start it
 * tells the listener a search began, with index 0. It hands every result, routes plus error
 * string, to the listener's onOffRouteFailed. Retries are only logged here, and canRetry decides
 * which error codes may be retried.
 */
package app.navi.camera;

import com.didi.hawaii.log.HWLog;

import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;

import java.util.ArrayList;

/**
 * 并行算路
 */
public class ParallelRouteRequester2 extends RoutePollTask {

    public NaviService.OffRouteListener callback;

    public ParallelRouteRequester2(DriverParams driverParams, NaviParams naviParams, NaviService.OffRouteListener listener) {
        super(driverParams, naviParams);
        reporter.setEventType(6);
        callback = listener;
    }

    /**
     * 算路返回接口
     * @param routes      算路结果
     * @param errorString 错误码
     */
    @Override
    public void onRoutesReceived(ArrayList<NaviRoute> routes, String errorString) {
        HWLog.c(1, "req", "ParallelRouteRequester onStop, errorCode = " + errorString);
        callback.onOffRouteFailed(routes, errorString);
    }

    /**
     * 确定什么样的错误码可以重试
     */
    @Override
    public boolean canRetry(int errorCode) {
        // Listed codes decide first. Any other code of 10000 or more is refused, and only codes
        // below 10000 fall through to true. For example 20003 gives false, 30008 gives true and
        // 500 gives true.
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
        HWLog.c(1, "req", "ParallelRouteRequester onRetry");
    }

    @Override
    public void onStart() {
        HWLog.c(1, "req", "ParallelRouteRequester onStart");
        callback.onBeginToSearch(0);
    }
}
