/*
 * Declares one endpoint that sends report filling data as URL query parameters and hands a
 * ReportedItemDetail to a callback declared for the main thread. Like the other report APIs, it
 * carries the shared SSL provider and request interceptor, and its implementation comes from the
 * networking layer that reads these annotations.
 */
package app.report.util;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.ssl.SslSocketFactoryProvider;
import app.report.event.ReportedItemDetail;
import app.net.core.api.annotation.CallbackOn;
import app.net.core.api.annotation.Converter;
import app.net.core.api.annotation.Query;
import app.net.core.api.annotation.Serializer;
import app.net.core.api.annotation.SslProvider;
import app.net.core.api.annotation.ThreadMode;
import app.net.core.api.annotation.Transform;
import app.net.core.api.annotation.Url;
import app.common.core.api.BaseModel;
import http.json.JsonSerializer;
import http.json.ResponseConverter;

import java.util.HashMap;

@Transform(value = HttpsDowngradeV2Interceptor.class)
@SslProvider(SslSocketFactoryProvider.class)
public interface EventFillingApi extends BaseModel{
    @Url("/event/report/filling")
    @Serializer(JsonSerializer.class)
    @Converter(ResponseConverter.class)
    Object submitFilling( @Query("") HashMap<String, Object> query, @CallbackOn(ThreadMode.MAIN) HttpCallback<ReportedItemDetail> callback);
}
