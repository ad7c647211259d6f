/*
 * Declares the map-side endpoints: two GET calls for history results, a multipart POST that
 * uploads a report with its attachments, and a JSON call for the top reverse-geocode result.
 * Neither the interface nor the upload method carries a @Url. ReportManager obtains an instance
 * through ReportParams.createMapProxy with the POI service URL and calls uploadContent from a
 * background thread. Every callback is declared for the main thread.
 */
package app.report.util;

import app.http.entity.MultipartSerializer;
import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.core.http.client.request.annotation.Get;
import app.net.core.http.client.request.annotation.Post;
import app.net.ssl.SslSocketFactoryProvider;
import app.report.event.HistoryCountResult;
import app.report.event.HistoryOrderResult;
import app.report.event.ReportResult;
import app.report.model.ReverseResult;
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
import http.json.JsonSerializer;
import http.json.ResponseConverter;

import java.io.File;
import java.util.HashMap;

@SslProvider(value = SslSocketFactoryProvider.class)
@Transform(value = HttpsDowngradeV2Interceptor.class)
public interface ReverseGeoApi extends BaseModel {

    /**
     * The two GET methods take the same parameters and differ only in their result type:
     * reverseGeoAsync yields HistoryCountResult, and reverseGeo yields HistoryOrderResult.
     */
    @Get
    @Serializer(MultipartSerializer.class)
    @Converter(ResponseConverter.class)
    Object reverseGeoAsync(@Query("") HashMap<String, Object> query,
                           @Part("") String params,
                           @CallbackOn(ThreadMode.MAIN) HttpCallback<HistoryCountResult> callback);

    @Get
    @Serializer(MultipartSerializer.class)
    @Converter(ResponseConverter.class)
    Object reverseGeo(@Query("") HashMap<String, Object> query,
                      @Part("") String params,
                      @CallbackOn(ThreadMode.MAIN) HttpCallback<HistoryOrderResult> callback);

    /**
     * Besides the three file parts, this upload carries the spoken text in a speechcontent part.
     * Although ReportManager starts it off the main thread, the result is declared to come back on
     * the main thread.
     */
    @Post(contentType = "multipart/form-data")
    @Serializer(MultipartSerializer.class)
    @Converter(ResponseConverter.class)
    Object uploadContent(@Query("") HashMap<String, Object> query,
                         @Part("") String events,
                         @Part("piccontent") File picContent,
                         @Part("photocontent") File photoContent,
                         @Part("audiocontent") File audioContent,
                         @Part("speechcontent") String speechContent,
                         @CallbackOn(ThreadMode.MAIN) HttpCallback<ReportResult> callback);

    @Url("/reversegeotop")
    @Serializer(JsonSerializer.class)
    @Converter(ResponseConverter.class)
    Object reverseGeoTop(@Query("") HashMap<String, Object> query,
                         @CallbackOn(ThreadMode.MAIN) HttpCallback<ReverseResult> callback);
}
