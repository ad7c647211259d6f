/*
 * Rewrites the CityId and Flowtag headers of each outgoing request from the connect state that the
 * ConfigManager singleton's state provider reports, then passes the request down the chain. If no
 * provider is registered, or the provider returns no state, the original request goes on
 * unchanged.
 */
package app.netconfig;

import http.HttpInterceptor;
import app.net.request.HttpRequest;
import app.net.request.HttpResponse;

public class CityHeaderInterceptor implements HttpInterceptor {
    public static final String CITY_ID_HEADER = "CityId";
    public static final String FLOWTAG_HEADER = "Flowtag";

    public CityHeaderInterceptor() {
    }

    @Override
    public HttpResponse intercept(HttpInterceptor.Chain chain) {
        HttpRequest request = chain.request();
        // The provider is looked up on every request, so a later setStateProvider call takes
        // effect from the next request on.
        ConfigManager.StateProvider stateProvider = ConfigManager.getInstance().getStateProvider();
        if (stateProvider == null) {
            return chain.proceed(request);
        } else {
            HttpRequest.Builder builder = request.newBuilder();
            ConfigManager.ConnectState connectState = stateProvider.getConnectState();
            if (connectState == null) {
                return chain.proceed(request);
            } else {
                // A value of -1 means unset, so that field's header is left as it came. Removing
                // before adding leaves exactly one header value instead of a duplicate; for
                // example, a cell state of 310 yields a single "CityId: 310".
                if (connectState.hasCellState()) {
                    builder.removeHeader(CITY_ID_HEADER);
                    builder.addHeader(CITY_ID_HEADER, String.valueOf(connectState.getCellState()));
                }

                if (connectState.hasWifiState()) {
                    builder.removeHeader(FLOWTAG_HEADER);
                    builder.addHeader(FLOWTAG_HEADER, String.valueOf(connectState.getWifiState()));
                }

                // A rebuilt request is sent even when neither header changed.
                return chain.proceed(builder.build());
            }
        }
    }
}
