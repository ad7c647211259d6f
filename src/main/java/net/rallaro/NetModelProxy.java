/*
 * Creates models through an HttpApiBuilder bound to a Context, wraps each in a dynamic proxy that
 * logs its requests, and hands out tasks by business type.
 */
package net.rallaro;

import android.content.Context;
import android.text.TextUtils;

import app.common.core.api.BaseModel;
import app.common.core.api.HttpApiBuilder;
import app.common.core.api.HttpClientApi;
import app.common.core.api.ModelCallback;
import app.common.core.api.ModelParams;

import java.lang.reflect.Proxy;

public class NetModelProxy implements ModelMarker {
    public HttpApiBuilder modelFactory;
    public NetModelProxy(Context context) {
        modelFactory = null;
        // A null context is rejected before any factory is built.
        if (context == null) {
            throw new IllegalArgumentException("baseModel:context空");
        }
        modelFactory = new HttpApiBuilder(context);
    }


    public <T extends BaseModel> T createModel(Class<T> clazz, String businessType) {
        BaseModel baseModel = modelFactory.createModel(clazz,businessType);
        LoggingInvocationHandler handler = new LoggingInvocationHandler(baseModel);
        // The proxy implements only the interfaces the concrete model class declares directly,
        // since getInterfaces leaves out those of superclasses, so the cast holds only when T is
        // one of them; a class type T fails with ClassCastException.
        return (T) Proxy.newProxyInstance(baseModel.getClass().getClassLoader(),
                baseModel.getClass().getInterfaces(), handler);
    }


    public <T extends HttpClientApi<? extends ModelParams, ? extends ModelCallback>> T getTask(String businessType) {
        T result = null;
        // A null or empty businessType returns null without asking the factory.
        if (!TextUtils.isEmpty(businessType) && modelFactory != null) {
            result = (T) modelFactory.getTask(businessType);
        }
        return result;
    }

    public Context getContext() {
        if(modelFactory == null)
            return null;
        return modelFactory.getContext();
    }
}
