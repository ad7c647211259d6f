/*
 * Builds HTTP model objects from an HttpApiBuilder backed by a Context, wraps each model in a
 * dynamic proxy, and looks up raw HTTP APIs by URL.
 */
package app.address.model2;

import android.content.Context;
import android.text.TextUtils;

import app.common.core.api.BaseModel;
import app.common.core.api.HttpApiBuilder;
import app.common.core.api.HttpClientApi;
import app.common.core.api.ModelCallback;
import app.common.core.api.ModelParams;

import java.lang.reflect.Proxy;

public class ModelFactory {

    public HttpApiBuilder modelManager = null;

    /**
     * A null context fails fast with IllegalArgumentException, so modelManager starts out
     * non-null.
     */
    public ModelFactory(Context context) {

        if (null == context) {
            throw new IllegalArgumentException("baseModel:" + "context空");
        }
        modelManager = new HttpApiBuilder(context);
    }

    /**
     * The proxy implements only the interfaces that the model's own class declares directly, and
     * every call is routed to ServiceInvocationHandler. The result can be used through those
     * interfaces, but not as the concrete model class.
     */
    public <T extends BaseModel> T createModel(Class<T> modelClass, String fullPath) {
        BaseModel model = modelManager.newModel(modelClass, fullPath);
        ServiceInvocationHandler handler = new ServiceInvocationHandler(model);
        ClassLoader loader = model.getClass().getClassLoader();
        Class<?>[] interfaces = model.getClass().getInterfaces();
        return (T) Proxy.newProxyInstance(loader, interfaces, handler);
    }

    public Context getContext() {
        return modelManager == null ? null : modelManager.getContext();
    }

    public <T extends HttpClientApi<? extends ModelParams, ? extends ModelCallback>> T getDataModel(String url) {
        if (!TextUtils.isEmpty(url) && modelManager != null) {
            return (T) modelManager.getHttpApi(url);
        }
        return null;
    }
}
