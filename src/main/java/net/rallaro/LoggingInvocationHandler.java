/*
 * Proxy handler that logs a call's arguments at debug level and then forwards the call to target.
 * NetModelProxy wraps each model it creates with this handler.
 */
package net.rallaro;

import android.util.Log;

import com.google.gson.Gson;

import e.u.a.view.ListUtils;
import app.common.core.api.BaseModel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LoggingInvocationHandler implements InvocationHandler {

    public Object target;

    public LoggingInvocationHandler(Object target) {
        this.target = target;
    }

    /**
     * Each non-null argument that is not an HttpCallback is logged as Gson JSON under the tag
     * "ProxyLogService", one line per argument. For example, load(params, callback) logs
     * "request:load--{...}" once, for params only. A null method is logged with an empty name.
     */
    private void logRequest(Method method, Object[] args) {
        String tag = "ProxyLogService";
        String methodName = method == null ? "" : method.getName();
        int count = ListUtils.size(args);
        if (count > 0) {
            Gson gson = new Gson();
            for (int i = 0; i < count; i++) {
                Object arg = args[i];
                if (arg == null) {
                    continue;
                }
                if (!(arg instanceof BaseModel.HttpCallback)) {
                    Log.d(tag, "request:" + methodName + "--" + gson.toJson(arg));
                }
            }
        }
    }

    /**
     * Calls the real model directly. An exception from the target arrives wrapped in
     * InvocationTargetException and is unwrapped, so the original exception reaches the caller.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        logRequest(method, args);
        try {
            // An IllegalAccessException is not caught here and reaches the caller as thrown.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
