/*
 * Declares the map address HTTP endpoints as annotated interface methods under the /mapapi path,
 * with one interceptor class and one SSL socket factory provider set for the whole interface. Each
 * method returns void and receives its response through a typed HttpCallback marked for the main
 * thread, and every endpoint names JsonConverter for the response. Two request shapes appear: nine
 * endpoints take only a query map and name JsonSerializer, while seven also take a field map and
 * are marked FormUrlEncoded with FormUrlEncodedSerializer.
 */
package app.address.model2;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.map.poi.route.HttpResultBase;
import app.map.poi.route.detail.ParkLineInfo;
import app.map.poi.route.error.ResultResponse;
import app.map.poi.route.guide.EndRecResponse;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.plan.GuideResponse;
import app.map.poi.route.result.RecommendInfo;
import app.map.poi.route.search.DropOffRecResponse;
import app.map.poi.route.share.RecommendResult;
import app.map.poi.route.stop.RegeoResponse;
import http.json.JsonConverter;
import http.json.JsonSerializer;
import app.net.request.FormUrlEncodedSerializer;
import app.net.core.api.annotation.FormUrlEncoded;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.CallbackOn;
import app.net.core.api.annotation.Converter;
import app.net.core.api.annotation.FieldMap;
import app.net.core.api.annotation.Interceptors;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.QueryMap;
import app.net.core.api.annotation.Serializer;
import app.net.core.api.annotation.SslProvider;
import app.net.core.api.annotation.ThreadMode;
import app.net.ssl.SslSocketFactoryProvider;

import java.util.Map;

@Path("/mapapi")
@Interceptors(value = {HttpsDowngradeV2Interceptor.class})
@SslProvider(SslSocketFactoryProvider.class)
public interface AddressApi extends BaseModel {

    // Query-only request with JSON serialization, answered with a RegeoResponse.
    @Path("/reversegeo")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void reverseGeocode(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<RegeoResponse> callback
    );

    // textSearch, recommend, geocode and getHomeAndCompany all deliver PoiSearchResponse, so one
    // handler type can serve all four callbacks.
    @Path("/textsearch")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void textSearch(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<PoiSearchResponse> callback
    );

    // First form-encoded endpoint. Besides the query map it takes a field map, which is why
    // FormUrlEncodedSerializer replaces JsonSerializer here.
    @Path("/recommend")
    @FormUrlEncoded
    @Converter(JsonConverter.class)
    @Serializer(FormUrlEncodedSerializer.class)
    void recommend(
            @QueryMap("") Map<String, Object> queryMap,
            @FieldMap("") Map<String, Object> fieldMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<PoiSearchResponse> recommendCallBack
    );

    // Reporting call whose reply is only the generic HttpResultBase, as with updateHomeAndCompany,
    // sendAddressHistory and deleteHomeAndCompany.
    @Path("/recordclickpoi")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void recordClickPoi(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<HttpResultBase> callback
    );

    // Same query-plus-field shape as recommend, but with a result type, DropOffRecResponse, that
    // only this endpoint uses.
    @Path("/getdropoffinfo")
    @FormUrlEncoded
    @Converter(JsonConverter.class)
    @Serializer(FormUrlEncodedSerializer.class)
    void getDropoffInfo(
            @QueryMap("") Map<String, Object> queryMap,
            @FieldMap("") Map<String, Object> fieldMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<DropOffRecResponse> callback
    );

    // Form-encoded lookup whose result arrives as RecommendInfo rather than a search response.
    @Path("/poiinfo")
    @FormUrlEncoded
    @Converter(JsonConverter.class)
    @Serializer(FormUrlEncodedSerializer.class)
    void getPoiInfo(
            @QueryMap("") Map<String, Object> queryMap,
            @FieldMap("") Map<String, Object> fieldMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<RecommendInfo> callback
    );

    @Path("/geocode")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void geocode(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<PoiSearchResponse> callback
    );

    // Unlike the other reporting calls, this one answers with ResultResponse instead of
    // HttpResultBase.
    @Path("/recpoioperation")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void recordPoiOperation(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<ResultResponse> callback
    );

    // getStartPoint, getGuideInfo, getParkLine and getEndPoint share the query-plus-field shape,
    // each with its own result type: RecommendResult, GuideResponse, ParkLineInfo and
    // EndRecResponse.
    @Path("/getstartpoint")
    @FormUrlEncoded
    @Converter(JsonConverter.class)
    @Serializer(FormUrlEncodedSerializer.class)
    void getStartPoint(
            @QueryMap("") Map<String, Object> queryMap,
            @FieldMap("") Map<String, Object> fieldMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<RecommendResult> callback
    );

    @Path("/getguideinfo")
    @FormUrlEncoded
    @Converter(JsonConverter.class)
    @Serializer(FormUrlEncodedSerializer.class)
    void getGuideInfo(
            @QueryMap("") Map<String, Object> queryMap,
            @FieldMap("") Map<String, Object> fieldMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<GuideResponse> callback
    );

    @Path("/getparkline")
    @FormUrlEncoded
    @Converter(JsonConverter.class)
    @Serializer(FormUrlEncodedSerializer.class)
    void getParkLine(
            @QueryMap("") Map<String, Object> queryMap,
            @FieldMap("") Map<String, Object> fieldMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<ParkLineInfo> callback
    );

    @Path("/getendpoint")
    @FormUrlEncoded
    @Converter(JsonConverter.class)
    @Serializer(FormUrlEncodedSerializer.class)
    void getEndPoint(
            @QueryMap("") Map<String, Object> queryMap,
            @FieldMap("") Map<String, Object> fieldMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<EndRecResponse> callback
    );

    // The write operations on home and company entries take only a query map; no field map is
    // declared for them.
    @Path("/updatehomeandcompany")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void updateHomeAndCompany(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<HttpResultBase> callback
    );

    // Read counterpart of updateHomeAndCompany. Its result comes back as a PoiSearchResponse, not
    // as a dedicated type.
    @Path("/gethomeandcompany")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void getHomeAndCompany(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<PoiSearchResponse> callback
    );

    @Path("/sendaddresshistory")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void sendAddressHistory(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<HttpResultBase> callback
    );

    // Like the update, the delete gets only the generic HttpResultBase back.
    @Path("/deletehomeandcompany")
    @Converter(JsonConverter.class)
    @Serializer(JsonSerializer.class)
    void deleteHomeAndCompany(
            @QueryMap("") Map<String, Object> queryMap,
            @CallbackOn(ThreadMode.MAIN) HttpCallback<HttpResultBase> callback
    );

}
