/*
 * Declares the interceptor chain: each link gets the request from its Chain and returns the
 * response, calling proceed to reach the next link.
 */
package app.common.core.api;

import java.io.IOException;

/**
 * One link of a call's chain: it may change the request, hand it on with chain.proceed, and change
 * the response that comes back.
 */
public interface Interceptor<Req, Resp> {

    Resp intercept(Chain<Req, Resp> chain) throws IOException;

    interface Chain<Req, Resp> {
        Req request();

        /**
         * Hands the request to the next link. A transport failure comes out as
         * java.io.UncheckedIOException, since interceptors declare no checked exception.
         */
        Resp proceed(Req request);
    }
}
