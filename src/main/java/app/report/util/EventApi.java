package app.report.util;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.request.FormUrlEncodedSerializer;
import app.net.request.method.Post;
import app.net.ssl.SslSocketFactoryProvider;
import app.report.model.MissionResult;
import http.annotation.Callback;
import http.annotation.Converter;
import http.annotation.Part;
import http.annotation.Query;
import http.annotation.Serializer;
import http.annotation.SslProvider;
import http.annotation.ThreadMode;
import http.annotation.Transform;
import http.annotation.Url;
import http.core.BaseModel;
import http.json.ResponseConverter;

import java.util.Map;

@Url("/mapapi/eventapi")
@SslProvider(SslSocketFactoryProvider.class)
@Transform(value = HttpsDowngradeV2Interceptor.class)
public interface EventApi extends BaseModel {

    @Post
    @Serializer(FormUrlEncodedSerializer.class)
    @Converter(ResponseConverter.class)
    void postEvent(@Query("") Map<String, Object> query, @Part("") Map<String, Object> params, @Callback(ThreadMode.MAIN) HttpCallback<MissionResult> callback);

}
