/*
 * Lets an implementor write intercept against the narrower Chain. The default method wraps the
 * generic chain in an anonymous Chain whose two methods forward to it, then calls the abstract
 * overload.
 */
package http;

import app.common.core.api.Interceptor;
import app.net.request.HttpRequest;
import app.net.request.HttpResponse;

/**
 * An interceptor of the HTTP client written against a chain of plain HttpRequest and HttpResponse.
 */
public interface HttpInterceptor extends Interceptor<HttpRequest, HttpResponse> {

    HttpResponse intercept(Chain chain);

    @Override
    default HttpResponse intercept(final Interceptor.Chain<HttpRequest, HttpResponse> chain) {
        // A new wrapper is made on each call and holds no state of its own; proceed passes the
        // request back into the original chain.
        return intercept(new Chain() {
            @Override
            public HttpRequest request() {
                return chain.request();
            }

            @Override
            public HttpResponse proceed(HttpRequest request) {
                return chain.proceed(request);
            }
        });
    }

    interface Chain extends Interceptor.Chain<HttpRequest, HttpResponse> {
    }
}
