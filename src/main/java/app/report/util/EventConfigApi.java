package app.report.util;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.ssl.SslSocketFactoryProvider;
import app.report.model.ReverseResult;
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

@SslProvider(SslSocketFactoryProvider.class)
@Transform(HttpsDowngradeV2Interceptor.class)
public interface EventConfigApi extends BaseModel {
    @Url("/event/report/config")
    @Serializer(JsonSerializer.class)
    @Converter(ResponseConverter.class)
    Object fetchReportConfig(@Query("") HashMap<String, Object> query,
                             @Callback(ThreadMode.MAIN) HttpCallback<ReverseResult> callback);
}
