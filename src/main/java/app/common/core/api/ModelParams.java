/*
 * Describes a request made from one interface call, along with the builder that HttpApiBuilder
 * fills anew for each call.
 */
package app.common.core.api;

import java.lang.reflect.Method;

/**
 * A request built from one call of a BaseModel interface.
 */
public interface ModelParams extends Request {

    Object getTag();

    HttpClientApi<?, ?> getClient();

    interface Param {
        String getName();

        Object getValue();
    }

    interface Builder {
        Builder setUrl(String url);

        Builder setTag(Object tag);

        Builder setProtocol(Protocol protocol);

        /**
         * HttpApiBuilder passes the client that will send the request here before calling
         * parseMethod.
         */
        Builder setCallAdapter(HttpClientApi<? extends ModelParams, ? extends ModelCallback> client);

        /**
         * Reads the interface's and the method's annotations and the call's arguments into the
         * request: path, query, fields, method, headers and converters.
         */
        Builder parseMethod(Class<? extends BaseModel> cls, Method method, Object... args);

        ModelParams build();
    }
}
