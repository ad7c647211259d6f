/*
 * Runs a route request through RoutePollTask and reports to an OffRouteListener. onStart announces
 * a search, retries are only logged, and onRoutesReceived passes routes and error code to the
 * listener's onOffRouteFailed in every case. canRetry checks an explicit list of retryable and
 * non-retryable codes and falls back on ranges.
 */
package app.navi.camera;

import com.didi.hawaii.log.HWLog;

import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;

import java.util.ArrayList;

public class ParallelRouteRequester extends RoutePollTask {

    public NaviService.OffRouteListener callback;
    public ParallelRouteRequester(DriverParams params, NaviParams naviParams, NaviService.OffRouteListener offRouteListener) {
        super(params, naviParams);
        // Event type 8 marks these requests in the reporter, as against 0 in FirstRouteRequester.
        this.reporter.setEventType(8);
        this.callback = offRouteListener;
    }

    /**
     * 请求数据回调判断
     * @param routeArrayList 数据成功时返回
     * @param errCode 结果返回
     */
    @Override
    public void onRoutesReceived(ArrayList<NaviRoute> routeArrayList, String errCode) {
        HWLog.c(1, "req", "ParallelRouteRequester onStop, errorCode = " + errCode);
        // This callback fires whatever the list holds, so the listener has to judge the outcome
        // from the list and the code itself.
        this.callback.onOffRouteFailed(routeArrayList, errCode);
    }

    /**
     * 是否重试 errorCode 错误码,根据不同的错误判断是否进行重试
     */
    @Override
    public boolean canRetry(int errorCode) {
        switch (errorCode) {
            // These codes retry even though they fall inside ranges the default branch rejects:
            // 20001 retries while 20003 does not.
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
            default: {
                // Together these two checks reject every unlisted code from 10000 up, so only
                // codes below 10000 retry: 9999 returns true and 31000 returns false.
                if (errorCode >= 10000 && errorCode <= 29999) {
                    return false;
                }
                if (errorCode >= 30000) {
                    return false;
                }
                return true;
            }
        }
    }

    /**
     * 重试次数回调
     * @param retryCount retryCount
     */
    @Override
    public void onRetryCount(int retryCount) {
        HWLog.c(1, "req", "ParallelRouteRequester onRetry");
    }


    /**
     * 请求开始前回調
     */
    @Override
    public void onStart() {
        HWLog.c(1, "req", "ParallelRouteRequester onStart");
        // Unlike FirstRouteRequester, no request event is tracked on start or on retry.
        callback.onBeginToSearch(0);
    }

}
