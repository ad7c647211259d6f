/*
 * Abstract entry point that starts a call from binding info and passed-through call data.
 */
package app.call.dial;

import android.content.Context;

import app.call.model.BindData;
import app.call.model.CallData;

/**
 * 根据绑定信息和通话数据发起通话
 */
public abstract class CallLauncher {
    public abstract void launch(Context context, BindData bindData, CallData callData);
}
