/*
 * Forwards each call made on a dynamic proxy to a wrapped target object by reflection. invoke
 * discards the target's return value and returns null, which suits interfaces whose methods return
 * void, such as AddressApi. When the target method throws, reflection wraps the exception in
 * InvocationTargetException. invoke unwraps it and rethrows the cause, so proxy callers see the
 * original exception.
 */
package app.address.model2;

import com.google.gson.Gson;

import app.common.core.api.BaseModel;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ServiceInvocationHandler implements InvocationHandler {
    public Object target;

    public ServiceInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        return null;
    }

    private void logArguments(Method method, Object[] args) {
        String methodName = null;
        if (method != null) {
            methodName = method.getName();
        }
        int argLen = 0;
        if (args != null) {
            argLen = args.length;
        }
        if (argLen > 0) {
            Gson gson = new Gson();
            for (int i = 0; i < argLen; i++) {
                Object arg = args[i];
                if (arg != null && arg instanceof BaseModel.HttpCallback) {
                    continue;
                }
            }
        }
    }
}
