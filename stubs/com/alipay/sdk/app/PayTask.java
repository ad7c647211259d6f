// Stand-in for the Alipay SDK's PayTask (a payment service; the SDK is not served). It pays
// nothing: payV2 answers as for a user who has not paid ("4000", payment not completed), unless a
// test's own call sets the next answer with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile String nextResultStatus;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next payV2 answers. */
    public static void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    /**
     * Ignores both arguments; unlike Alipay's payV2, the answer carries only resultStatus, no
     * result or memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        String status = nextResultStatus;
        nextResultStatus = null;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status != null ? status : "4000");
        return result;
    }
}
