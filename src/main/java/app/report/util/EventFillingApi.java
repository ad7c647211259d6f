package app.report.util;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.ssl.SslSocketFactoryProvider;
import app.report.event.ReportedItemDetail;
import http.annotation.Callback;
import http.annotation.Converter;
import http.annotation.Query;
import http.annotation.Serializer;
import http.annotation.SslProvider;
import http.annotation.ThreadMode;
import http.annotation.Transform;
import http.annotation.Url;
import http.core.BaseModel;
import http.json.JsonSerializer;
import http.json.ResponseConverter;

import java.util.HashMap;

@Transform(value = HttpsDowngradeV2Interceptor.class)
@SslProvider(SslSocketFactoryProvider.class)
public interface EventFillingApi extends BaseModel{
    @Url("/event/report/filling")
    @Serializer(JsonSerializer.class)
    @Converter(ResponseConverter.class)
    Object submitFilling( @Query("") HashMap<String, Object> query, @Callback(ThreadMode.MAIN) HttpCallback<ReportedItemDetail> callback);
}
