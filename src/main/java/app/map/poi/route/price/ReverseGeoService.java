package app.map.poi.route.price;

import app.net.ssl.SslSocketFactoryProvider;
import app.http.transform.HttpsDowngradeV2Interceptor;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.BodyParameter;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Interception;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.Serialization;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.ThreadType;
import http.codec.RequestSerializer;
import http.codec.ResponseDeserializer;
import app.framework.service.loader.annotation.ServiceProvider;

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
    Object  reverseGeoTop(@BodyParameter("") HashMap<String, Object> postParams, @TargetThread(ThreadType.MAIN) HttpCallback<PriceResponse> callback);
}
