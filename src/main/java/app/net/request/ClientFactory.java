/*
 * Service provider for ClientFactoryApi. It reports the HOSTS list for host filtering and builds
 * HttpClientImpl instances on request.
 */
package app.net.request;

import android.content.Context;
import app.common.core.api.ClientFactoryApi;
import http.tls.AbstractHostFilter;
import app.framework.service.loader.annotation.ServiceProvider;

@ServiceProvider(ClientFactoryApi.class)
public class ClientFactory extends AbstractHostFilter implements HostsConfig, ClientFactoryApi {

    @Override
    public String[] getHosts() {
        return HOSTS;
    }

    @Override
    public HttpClient createClient(Context context) {
        // Only the application context is passed on, not the caller's own context.
        return new HttpClientImpl.Builder()
                .appContext(context.getApplicationContext())
                .build();
    }
}
