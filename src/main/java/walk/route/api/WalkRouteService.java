package walk.route.api;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.ssl.SslSocketFactoryProvider;
import app.foundation.rpc.http.BaseModel;
import app.foundation.rpc.http.annotation.BodyParameter;
import app.foundation.rpc.http.annotation.Deserialization;
import app.foundation.rpc.http.annotation.Interception;
import app.foundation.rpc.http.annotation.Path;
import app.foundation.rpc.http.annotation.Serialization;
import app.foundation.rpc.http.annotation.SslProvider;
import app.foundation.rpc.http.annotation.TargetThread;
import app.foundation.rpc.http.annotation.ThreadType;
import app.foundation.rpc.serialization.RequestSerializer;
import app.foundation.rpc.serialization.ResponseDeserializer;
import walk.route.response.WalkRouteResponse;

import java.util.HashMap;

/**
 * These class-level annotations apply to every call in this interface.
 */
@Interception(HttpsDowngradeV2Interceptor.class)
@SslProvider(SslSocketFactoryProvider.class)
public interface WalkRouteService extends BaseModel {

    @Serialization(RequestSerializer.class)
    @Path(value = "/walkingguideline")
    @Deserialization(ResponseDeserializer.class)
    Object requestRoute(@BodyParameter("") HashMap<String, Object> requestParams,
                        @TargetThread(ThreadType.MAIN) HttpCallback<WalkRouteResponse> callback);
}
