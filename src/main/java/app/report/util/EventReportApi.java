/*
 * Declares three event endpoints on one interface: voting on an event, querying an event's vote
 * details, and uploading an event with attachments. Vote and query send only a query map and use
 * the JSON serializer, while the upload is a multipart POST. Each call hands its converted result
 * or failure to a callback declared for the main thread.
 */
package app.report.util;

import app.http.entity.MultipartSerializer;
import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.core.http.client.request.annotation.Post;
import app.net.ssl.SslSocketFactoryProvider;
import app.report.event.EventUpdateResult;
import app.report.event.EventVoteDetail;
import app.report.event.EventVoteResult;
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

@Transform(HttpsDowngradeV2Interceptor.class)
@SslProvider(SslSocketFactoryProvider.class)
public interface EventReportApi extends BaseModel{
    @Url("/mapapi/eventvote")
    @Serializer(JsonSerializer.class)
    @Converter(ResponseConverter.class)
    Object voteEvent(@Query("") HashMap<String, Object> map, @CallbackOn(ThreadMode.MAIN) BaseModel.HttpCallback<EventVoteResult> httpCallback);

    @Url("/mapapi/eventquery")
    @Serializer(JsonSerializer.class)
    @Converter(ResponseConverter.class)
    Object queryEvent(@Query("") HashMap<String, Object> map, @CallbackOn(ThreadMode.MAIN) BaseModel.HttpCallback<EventVoteDetail> httpCallback);

    /**
     * The three files go into parts named piccontent, photocontent and audiocontent, and the
     * events string goes into an unnamed part. The query map stays on the URL. The content type is
     * fixed to multipart/form-data to match MultipartSerializer.
     */
    @Post(contentType = "multipart/form-data")
    @Url("/mapapi/eventupdate")
    @Serializer(MultipartSerializer.class)
    @Converter(ResponseConverter.class)
    Object uploadEvent(@Query("") HashMap<String, Object> query,
                                     @Part("") String events,
                                     @Part("piccontent") File picContent,
                                     @Part("photocontent") File photoContent,
                                     @Part("audiocontent") File audioContent,
                                     @CallbackOn(ThreadMode.MAIN) BaseModel.HttpCallback<EventUpdateResult> callback);
}
