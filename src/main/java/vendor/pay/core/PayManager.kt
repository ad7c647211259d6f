/*
 * A process-wide holder for two payment callbacks and one shared result handler that payment code
 * posts to.
 */
package vendor.pay.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Holds the payment actions that the app sets at start (Alipay, WeChat) and the handler on which
 * the payment launchers post their result: what = 1 with the ResultCode as obj.
 */
object PayManager {
    /**
     * Both actions are null until set, and each setter replaces any earlier action.
     */
    private var aliPayAction: ((String, Activity) -> Unit)? = null
    private var weChatPayAction: ((Map<String, String>, Context) -> Boolean)? = null

    /**
     * Bound to the main looper, so messages posted from any thread are handled on the main thread.
     */
    private val resultHandler = Handler(Looper.getMainLooper())

    fun setAliPayAction(action: (String, Activity) -> Unit) {
        aliPayAction = action
    }

    fun setWeChatPayAction(action: (Map<String, String>, Context) -> Boolean) {
        weChatPayAction = action
    }

    fun getResultHandler(): Handler = resultHandler
}
