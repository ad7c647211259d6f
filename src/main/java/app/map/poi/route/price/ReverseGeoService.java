package app.map.poi.route.price;

import app.net.ssl.SslSocketFactoryProvider;
import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.rpc.api.BaseModel;
import app.net.rpc.api.annotation.BodyParameter;
import app.net.rpc.api.annotation.Deserialization;
import app.net.rpc.api.annotation.Interception;
import app.net.rpc.api.annotation.Path;
import app.net.rpc.api.annotation.Serialization;
import app.framework.service.loader.annotation.ServiceProvider;
import app.net.rpc.api.annotation.TargetThread;
import app.net.rpc.api.annotation.ThreadType;
import app.net.rpc.codec.RequestSerializer;
import app.net.rpc.codec.ResponseDeserializer;

import java.util.HashMap;

/**
 * 逆地址有关请求
 *
 */
@Interception(HttpsDowngradeV2Interceptor.class)
@ServiceProvider(SslSocketFactoryProvider.class)
public interface ReverseGeoService extends BaseModel {
    /**
     * 逆地址请求
     *
     * @param postParams 参数
     * @param callback   回调
     */
    @Serialization(RequestSerializer.class)
    @Path("/reversegeotop")
    @Deserialization(ResponseDeserializer.class)
    Object  reverseGeoTop(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) HttpCallback<ReverseGeoTopResponse> callback);
}
