/*
 * Handles the server reply to one report upload: it chooses the toast text, shows it, logs an
 * analytics event and tells the rest of the app that the request has ended. The constructor seeds
 * a failure message, which onSuccess may replace with text from the reply or from the dialog tips.
 * Success and failure finish the same way, in this order: the toast plus tracking in
 * showResultToast, a finish broadcast, dismissal of the shared ReportDialog, and then a local
 * notify that carries the reply, or null on failure.
 */
package app.report.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.keyreport.R;

import app.common.core.api.BaseModel;
import app.report.dialog.ReportDialog;
import app.report.model.ItemContent;
import app.report.onekey.ReportConstants;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.event.ReportResult;
import report.dialog.model.DialogInfo;
import keyreport.map.overlay.CommonToast;

import java.io.IOException;

public final class AddressReportCallback implements BaseModel.HttpCallback<ReportResult> {

    public final DialogInfo dialogInfo;
    public final Activity activity;
    public final FixInfo fixInfo;
    public final OrderInfo2 orderInfo;
    public final ItemContent reportItem;

    public final ItemContent itemContent;
    public String toastMessage;
    public boolean isSuccess;

    public AddressReportCallback(DialogInfo dialogInfo, Activity activity , ItemContent itemContent, FixInfo fixInfo, OrderInfo2 orderInfo) {
        this.dialogInfo = dialogInfo;
        this.activity = activity;
        this.itemContent = itemContent;
        this.fixInfo = fixInfo;
        this.orderInfo = orderInfo;
        isSuccess = false;
        // A non-null dialogInfo supplies report_failed_tips as it is, even when that text is
        // empty.
        toastMessage = dialogInfo != null ? dialogInfo.report_failed_tips :  activity.getString(R.string.report_more_address_fail_toast);
        reportItem = itemContent;
    }

    @Override
    public void onSuccess(ReportResult reportResult) {
        ReportLog.error("ReportTrace",
                "Response success to item:%s, result:%s",
                reportItem,
                reportResult);
        // A null reply skips this block, so the constructor text and isSuccess false are kept.
        if (reportResult != null) {
            toastMessage = reportResult.toast_message;

            // Only errno 0 counts as success; non-empty dialog tips then override the server text
            // in either branch.
            if (reportResult.errno == 0) {
                isSuccess = true;
                if( dialogInfo != null && !TextUtils.isEmpty(dialogInfo.report_success_tips)) {
                    toastMessage = dialogInfo.report_success_tips;
                }
                // Clears the item's cached media files; the returned flag is ignored.
                ReportUtils.isExtraInfoComplete(reportItem);
            } else {
                toastMessage = reportResult.errmsg;
                if(dialogInfo != null && !TextUtils.isEmpty(dialogInfo.report_failed_tips)) {
                    toastMessage = dialogInfo.report_failed_tips;
                }
                ReportLog.error("ReportTrace", "errno:%d, return:%s.", reportResult.errno, reportResult);
            }
        }
        showResultToast(toastMessage, isSuccess);
        activity.sendBroadcast(new Intent(ReportConstants.ONE_KEY_RESPONSE_FINISH_ACTION));
        // The dialog is a shared static and is null-checked because no dialog may be open.
        Dialog dialog = ReportDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        ReportUtils.notifyOneKeyReport(activity, itemContent, reportResult);
    }

    @Override
    public void onFailure(IOException e) {
        ReportLog.errorWithThrowable("ReportTrace", e, "Response failure.");
        showResultToast(toastMessage, false);
        // Cached media are cleared on a transport failure too, but not after a reply with a
        // non-zero errno.
        ReportUtils.isExtraInfoComplete(reportItem);
        activity.sendBroadcast(new Intent(ReportConstants.ONE_KEY_RESPONSE_FINISH_ACTION));
        Dialog dialog = ReportDialog.instance;
        if (dialog != null) {
            dialog.dismiss();
        }
        ReportUtils.notifyOneKeyReport(activity, itemContent, null);
    }

    /**
     * On failure both branches show the fixed fail string, so message only reaches the screen on
     * success. fixInfo must be non-null here because getProductid is called on it, even though
     * isBusinessStatusActive accepts null.
     */
    private void showResultToast(String message, boolean success) {
        if (ReportUtils.isBusinessStatusActive(fixInfo)) {
            activity.runOnUiThread(new ResultToastRunnable(this, success, message));
        } else {
            if (success) {
                CommonToast.showLongComplete(false, activity, message);
            } else {
                CommonToast.showLongInfo(activity, activity.getString(R.string.report_more_address_fail_toast),false);
            }
        }
        String enterId = fixInfo.getProductid();
        ReportUtils.trackReportEvent(success ? "map_report_succeed" : "map_report_failed",
                ReportUtils.getBusinessStatus(fixInfo), enterId, orderInfo, fixInfo);
    }

}
