/*
 * Declares the form-encoded POST that submits verification events. The annotations give the path,
 * the SSL socket provider, a request interceptor, the body serializer and the response converter,
 * and the networking layer builds the implementation from them. ReportManager.submitReport creates
 * it through HttpApiBuilder, wraps it in a proxy and calls postEvent.
 */
package app.report.util;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.request.FormUrlEncodedSerializer;
import app.net.core.http.client.request.annotation.Post;
import app.net.ssl.SslSocketFactoryProvider;
import app.report.model.MissionResult;
import app.net.core.api.annotation.CallbackOn;
import app.net.core.api.annotation.Converter;
import app.net.core.api.annotation.Part;
import app.net.core.api.annotation.Query;
import app.net.core.api.annotation.Serializer;
import app.net.core.api.annotation.SslProvider;
import app.net.core.api.annotation.ThreadMode;
import app.net.core.api.annotation.Transform;
import app.net.core.api.annotation.Url;
import app.common.core.api.BaseModel;
import http.json.ResponseConverter;

import java.util.Map;

@Url("/mapapi/eventapi")
@SslProvider(SslSocketFactoryProvider.class)
@Transform(value = HttpsDowngradeV2Interceptor.class)
public interface EventApi extends BaseModel {

    /**
     * The query map goes into the URL query and the params map into the form body; ReportManager
     * passes null for params. The converted MissionResult, or the failure, reaches the callback,
     * which is declared to run on the main thread.
     */
    @Post
    @Serializer(FormUrlEncodedSerializer.class)
    @Converter(ResponseConverter.class)
    void postEvent(@Query("") Map<String, Object> query, @Part("") Map<String, Object> params, @CallbackOn(ThreadMode.MAIN) HttpCallback<MissionResult> callback);

}
