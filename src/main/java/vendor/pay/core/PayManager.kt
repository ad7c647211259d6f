package vendor.pay.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.checkout.result.ResultCode

/**
 * Holds the payment actions that the app sets at start (Alipay, WeChat) and the handler on which
 * the payment launchers post their result: what = 1 with the ResultCode as obj. The checkout
 * side starts a payment through aliPay/weChatPay and hears the result through its listener.
 */
object PayManager {
    const val MSG_PAY_RESULT = 1

    private var aliPayAction: ((String, Activity) -> Unit)? = null
    private var weChatPayAction: ((Map<String, String>, Context) -> Boolean)? = null
    private var resultListener: ((ResultCode) -> Unit)? = null

    private val resultHandler = Handler(Looper.getMainLooper()) { msg ->
        if (msg.what == MSG_PAY_RESULT) {
            resultListener?.invoke(msg.obj as ResultCode)
        }
        true
    }

    fun setAliPayAction(action: (String, Activity) -> Unit) {
        aliPayAction = action
    }

    fun setWeChatPayAction(action: (Map<String, String>, Context) -> Boolean) {
        weChatPayAction = action
    }

    fun setResultListener(listener: ((ResultCode) -> Unit)?) {
        resultListener = listener
    }

    fun getResultHandler(): Handler = resultHandler

    /** Starts an Alipay payment with the action set at start; false when none is set. */
    fun aliPay(payString: String, activity: Activity): Boolean {
        val action = aliPayAction ?: return false
        action(payString, activity)
        return true
    }

    /** Whether the WeChat request was sent; false when no action is set. */
    fun weChatPay(parameter: Map<String, String>, context: Context): Boolean {
        return weChatPayAction?.invoke(parameter, context) ?: false
    }
}
