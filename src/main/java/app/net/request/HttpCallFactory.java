/*
 * Wraps an HttpRequest-to-HttpResponse interceptor in an HttpTransport.InterceptorCall and returns
 * it; when the first extra argument is a CallOptions, the call's naviLevels is also built from
 * that argument and an optional Context.
 */
package app.net.request;

import android.content.Context;

import app.common.core.api.Interceptor;
import app.net.core.plugin.annotation.Provides;
import app.common.core.util.Factory;
import app.net.request.Call;
import engine.CallOptions;

@Provides(Factory.class)
public class HttpCallFactory extends Factory<Interceptor<HttpRequest, HttpResponse>, Call> {
    @Override
    public Call create(Interceptor<HttpRequest, HttpResponse> interceptor, Object... args) {
        HttpTransport.InterceptorCall call = new HttpTransport.InterceptorCall(interceptor);
        // 第一個參數為呼叫選項時才附加設定，第二個參數可選為 Context
        if (args != null && args.length > 0 && (args[0] instanceof CallOptions)) {
            // The Context slot gets null unless the second argument really is a Context, so
            // (options) and (options, "x") behave the same.
            call.naviLevels = args.length > 1 && (args[1] instanceof Context) ? new NaviLevels((CallOptions) args[0], (Context) args[1]) : new NaviLevels((CallOptions) args[0], null);
        }
        return call;
    }
}
