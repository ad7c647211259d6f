/*
 * Service provider that builds an HttpClientImpl from a ClientConfig, attaching an Android context
 * when one is given.
 */
package app.net.request;

import android.content.Context;
import app.framework.service.loader.annotation.ServiceProvider;
import app.common.core.util.AbstractProvider;
import config.ClientConfig;

@ServiceProvider(AbstractProvider.class)
public class OkHttpClientProvider extends AbstractProvider<ClientConfig, HttpClientImpl> {

    @Override
    public HttpClientImpl create(final ClientConfig config, Object... args) {
        HttpClientImpl.Builder builder = new HttpClientImpl.Builder(config);
        // Only the first extra argument is checked, and it is used only when it is a Context.
        // Otherwise the client is built without one.
        if(args != null && args.length > 0 && args[0] instanceof Context) {
            builder.appContext((Context)args[0]);
        }
        return builder.build();
    }
}
