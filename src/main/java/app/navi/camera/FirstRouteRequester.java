/*
 * Runs a route request through RoutePollTask and reports its progress to an ExtraRouteListener.
 * onStart notifies the listener and records a request event, and each retry records another
 * request. onRoutesReceived hands the routes and error code to the listener, then records success
 * or failure. canRetry decides from the numeric error code whether the poll task tries again.
 */
package app.navi.camera;

import com.didi.hawaii.log.HWLog;

import app.navi.params.DriverParams;
import app.navi.params.NaviParams;
import navi.route.dynamic.NavigationGlobal;
import navi.route.dynamic.NaviRoute;
import navi.route.dynamic.NaviService;

import java.util.ArrayList;

public class FirstRouteRequester extends RoutePollTask {

    public NaviService.ExtraRouteListener callback;
    public FirstRouteRequester(DriverParams params, NaviParams naviParams, NaviService.ExtraRouteListener extraRouteProcessor) {
        super(params, naviParams);
        // Event type 0 tags these requests in the reporter; ParallelRouteRequester uses 8.
        this.reporter.setEventType(0);
        this.callback = extraRouteProcessor;
    }

    /**
     * 首次路线请求返回结果判断
     * @param routeArrayList 数据成功时返回
     * @param errCode 结果返回
     */
    @Override
    public void onRoutesReceived(ArrayList<NaviRoute> routeArrayList, String errCode) {
        HWLog.c(1, "req", "FirstRouteRequester onStop, errorCode = " + errCode);
        // The listener gets the result first, even when the list is null or empty.
        this.callback.onExtraSearchResult(routeArrayList,errCode);
        // A non-empty list is tracked as success with the returned code; a null or empty list is
        // tracked as failure.
        if (routeArrayList != null && routeArrayList.size() > 0)
            NavigationGlobal.NavOmegaTracker.trackRouteSuccess(errCode);
        else
            NavigationGlobal.NavOmegaTracker.trackRouteFail();
    }

    /**
     * 是否重试 errorCode 错误码,根据不同的错误判断是否进行重试
     */
    @Override
    public boolean canRetry(int errorCode) {
        switch (errorCode) {
            // These six codes never retry, while 40001 always does.
            case 30011:
            case 30012:
            case 30009:
            case 30014:
            case 31005:
            case 40000:
                return false;
            case 40001: {
                return true;
            }
            default: {
                // Any other code from 20000 to 29999 stops retrying, and everything else retries:
                // 25000 returns false, while 30500 and 100 return true.
                if (errorCode >= 20000) {
                    if (errorCode < 30000) {
                        return false;
                    }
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
        HWLog.c(1, "req", "FirstRouteRequester onRetry");
        NavigationGlobal.NavOmegaTracker.trackRouteRequest();
    }

    /**
     * 请求开始前回調
     */
    @Override
    public void onStart() {
        HWLog.c(1, "req", "FirstRouteRequester onStart");
        this.callback.onExtraSearchStart();
        NavigationGlobal.NavOmegaTracker.trackRouteRequest();
    }

}
