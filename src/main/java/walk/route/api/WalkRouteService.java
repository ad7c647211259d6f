/*
 * Declares the walking-guideline HTTP endpoint for the app's annotation-driven network layer, with
 * an interceptor and an SSL socket provider applied to the whole interface. The request is built
 * from a key-value map by RequestSerializer. The reply is turned into a WalkRouteResponse by
 * ResponseDeserializer before it reaches the callback.
 */
package walk.route.api;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.ssl.SslSocketFactoryProvider;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.BodyParameter;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Interception;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.Serialization;
import app.net.core.api.annotation.SslProvider;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.ThreadType;
import http.codec.RequestSerializer;
import http.codec.ResponseDeserializer;
import walk.route.response.WalkRouteResponse;

import java.util.HashMap;

@Interception(HttpsDowngradeV2Interceptor.class)
@SslProvider(SslSocketFactoryProvider.class)
public interface WalkRouteService extends BaseModel {

    /**
     * The path is appended to the base URL given to createService, and the callback parameter is
     * marked for delivery on the main thread.
     */
    @Serialization(RequestSerializer.class)
    @Path(value = "/walkingguideline")
    @Deserialization(ResponseDeserializer.class)
    Object requestRoute(@BodyParameter("") HashMap<String, Object> requestParams,
                        @TargetThread(ThreadType.MAIN) HttpCallback<WalkRouteResponse> callback);
}
