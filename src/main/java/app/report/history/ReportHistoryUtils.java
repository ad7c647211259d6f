/*
 * Offers static helpers for report history. Both public entry points validate a
 * ReportHistoryParameter with checkParameter before doing anything else. queryOrderInfo fetches
 * the saved-report count for an order through an asynchronous request and hands the outcome to a
 * HistoryCallback. openReportList starts the reported-list screen, passing the same parameter
 * along as an intent extra.
 */
package app.report.history;

import android.content.Intent;

import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.ui.historylist.ReportedListActivity;

import app.common.core.api.BaseModel;
import app.report.event.HistoryCountResult;
import app.report.onekey.ReportConstants;
import app.report.onekey.ReportException;
import app.report.onekey.ReportParams;
import app.report.util.ReportConfigUtil;
import app.report.util.ReportLog;
import app.report.util.ReportUtils;
import app.report.util.ReverseGeoApi;

import java.io.IOException;

public class ReportHistoryUtils {
    /**
     * Intent extra key under which openReportList stores the whole parameter object for
     * ReportedListActivity.
     */
    public static final String HISTORY_PARAMETER_KEY = "historyParameter";

    /**
     * Throws ReportException when the parameter or its context is null, so both entry points fail
     * fast before any network or activity work.
     */
    public static void checkParameter(ReportHistoryParameter data) {
        if (data == null || data.context == null) {
            throw new ReportException("ReportHistoryParameter empty.");
        }

        ReportLog.debug("ReportJoey", "checkReportHistoryParameter parameter:%s", new Object[]{data});
    }

    public static void queryOrderInfo(final ReportHistoryParameter parameter, final HistoryCallback callback) {
        checkParameter(parameter);

        // A null callback is only logged, and the method returns without sending any request,
        // since there would be nowhere to deliver the result.
        if (callback == null) {
            ReportLog.error("ReportJoey", "Callback empty.");
            return;
        }

        ReverseGeoApi mapProxy = ReportParams.createMapProxy(parameter.context, ReportConstants.POI_SERVICE_URL);
        BaseModel.HttpCallback<HistoryCountResult> cb = new BaseModel.HttpCallback<HistoryCountResult>() {
            @Override
            public void onSuccess(HistoryCountResult result) {
                ReportLog.debug("ReportJoey", "getSimpleOrderInfo result:%s", new Object[]{result});
                // Success needs a non-null result, a positive count and an errno other than
                // STATE_RUNNING. For example, count 3 with errno 0 yields a SimpleOrderInfo
                // holding 3, while count 0 falls through to the "Server return empty." failure.
                if (result != null &&
                        result.count > 0 && result.errno != ReportConstants.STATE_RUNNING) {
                    if (result.errno == 0) {
                        // The addresses and url come from the request parameter, not from the
                        // server result; only the count is taken from the response.
                        callback.onSuccess(new SimpleOrderInfo(parameter.orderAddressStart, parameter.orderAddressEnd, result.count, parameter.getUrl()));
                        return;
                    } else {
                        callback.onFailure(new ReportException("Server error with:" + result.errno));
                        return;
                    }
                }

                callback.onFailure(new ReportException("Server return empty."));
            }

            @Override
            public void onFailure(IOException e) {
                ReportLog.errorWithThrowable("ReportJoey", e, "Response failure.");
                // The network IOException is passed on to the caller unchanged, so onFailure
                // receives either this or a ReportException.
                callback.onFailure(e);
            }
        };

        mapProxy.reverseGeoAsync(ReportParams.buildReportNumberParams(parameter), "", cb);
    }

    public static void openReportList(ReportHistoryParameter parameter) {
        checkParameter(parameter);
        // On the new API version the list opens only when the dispatch type parsed from
        // extendValue is 1; otherwise the method returns silently.
        if (ReportUtils.isNewApiVersion(parameter) &&
                ReportUtils.parseDispatchType(parameter.extendValue) != 1) {
            return;
        }
        Intent intent = new Intent(parameter.context, ReportedListActivity.class);
        intent.putExtra(HISTORY_PARAMETER_KEY, parameter);
        // Required because parameter.context may not be an Activity, and starting an activity from
        // a non-Activity context needs a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        String apolloKey = parameter.apolloKey;
        // The dialog configuration extra is attached only for the one-key report app or when the
        // flag for apolloKey is ready.
        if(ReportUtils.isOneKeyReportApp(parameter.context) ||
                ReportUtils.isApolloFlagReady(apolloKey, parameter.isDriverClient)) {
            intent.putExtra("pass_to_report_list_dialog_info_key",
                    ReportConfigUtil.loadConfigWithFallback(parameter.context, apolloKey, parameter.isDriverClient, false, false));
        }
        parameter.context.startActivity(intent);
    }
}
