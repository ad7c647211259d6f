/*
 * Checks the two payment launchers on LimoApp: the Alipay launcher, whose result is read off
 * PayManager's result handler, and the WeChat Pay launcher, which must refuse an order it cannot
 * send. aliPay optionally queues a PayTask status, launches, polls the handler for message 1, and
 * always removes that message so results never carry over between calls.
 */
package com.didiglobal.limo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Handler;

import com.alipay.sdk.app.PayTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.checkout.result.ResultCode;
import testsupport.AppProcess;
import vendor.pay.core.PayManager;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PaymentLaunchersTest {

    /** Pays through LimoApp's Alipay launcher and reads the result it posts on PayManager's handler. */
    private static ResultCode aliPay(String answeredStatus) throws Exception {
        // Null queues no status, so PayTask answers with its default.
        if (answeredStatus != null) {
            PayTask.setNextResultStatus(answeredStatus);
        }
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler handler = PayManager.INSTANCE.getResultHandler();
        LimoApp.PayLauncher.INSTANCE.launchPay("order=1", activity);
        // Polls up to 200 times at 10 ms, about two seconds, because the result reaches the
        // handler asynchronously.
        for (int i = 0; i < 200 && !handler.hasMessages(1); i++) {
            Thread.sleep(10);
        }
        try {
            // The result is posted as message 1 with a ResultCode as its object. Probing each
            // value with hasMessages(what, object) finds the one posted, or null if none arrived.
            for (ResultCode code : ResultCode.values()) {
                if (handler.hasMessages(1, code)) {
                    return code;
                }
            }
            return null;
        } finally {
            // Removing the message in finally keeps one call's result from being read by the next
            // aliPay call.
            handler.removeMessages(1);
        }
    }

    @Test
    public void alipayStatusMapsToTheResultCodeOnPayManagersHandler() throws Exception {
        AppProcess.startAgreed();
        assertEquals(ResultCode.ResultCodeSuccess, aliPay("9000"));
        assertEquals(ResultCode.ResultCodeCancel, aliPay("6001"));
        // The stand-in answers as for a user who has not paid.
        assertEquals(ResultCode.ResultCodeError, aliPay(null));
    }

    @Test
    public void weChatPayAnswersFalseWithoutAppIdOrWithoutWeChat() {
        Map<String, String> order = new HashMap<>();
        // Every field except appId gets a non-empty value, so only the appId or the WeChat check
        // decides the result.
        for (String key : new String[]{"partnerId", "prepayId", "package", "nonceStr", "timestamp", "sign"}) {
            order.put(key, key + "-1");
        }
        order.put("appId", "");
        assertFalse(LimoApp.WeChatPayLauncher.INSTANCE.payWithWeChat(order, RuntimeEnvironment.getApplication()));
        // Even with a non-empty appId the call fails, since the WeChat check also has to pass.
        order.put("appId", "wx-app");
        assertFalse(LimoApp.WeChatPayLauncher.INSTANCE.payWithWeChat(order, RuntimeEnvironment.getApplication()));
    }
}
