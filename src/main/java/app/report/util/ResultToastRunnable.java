/*
 * Shows the result toast for AddressReportCallback on the UI thread, reading the activity and the
 * item from that callback.
 */
package app.report.util;

import android.content.ContextWrapper;
import android.text.TextUtils;

import com.didi.sdk.keyreport.R;

import keyreport.map.overlay.CommonToast;

public class ResultToastRunnable implements Runnable{

    public final String message;
    public final boolean success;
    public final AddressReportCallback callback;

    public ResultToastRunnable(AddressReportCallback callback,boolean success,String message){
        this.callback = callback;
        this.success = success;
        this.message = message;
    }

    @Override
    public void run() {
        if (success) {
            ContextWrapper toastContext;
            String toastText;
            // Non-empty server or dialog text is shown with the application context. Otherwise a
            // bundled success string is chosen, using the completion prompt when
            // driverNeedUpdateToast is set, which needs itemContent and its extraInfo to be
            // non-null.
            if (!TextUtils.isEmpty(message)) {
                toastContext = callback.activity.getApplication();
                toastText = message;
            } else {
                boolean needUpdateToast = callback.itemContent.extraInfo.driverNeedUpdateToast;
                toastContext = callback.activity;
                toastText = callback.activity.getString(needUpdateToast
                                                        ? R.string.report_more_address_success_toast_to_complete
                                                        : R.string.report_more_address_success_toast);
            }
            CommonToast.showLongComplete(true, toastContext, toastText);
        } else {
            // Failure ignores message and always shows the fixed fail string.
            CommonToast.showLongInfo(callback.activity, callback.activity.getString(R.string.report_more_address_fail_toast),true);
        }
    }
}
