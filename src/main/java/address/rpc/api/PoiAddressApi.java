/*
 * Declares the POI endpoints for recommendations, keyword suggestions, history recording and
 * reverse geocoding by coordinates. Each method puts its map into the query string through
 * QuerySerializer and receives its callback on the main thread. Suggestions and reverse geocoding
 * both return AddressSearchResponse, recommendations return RecommendAddressResponse, and history
 * returns the raw body as a string.
 */
package address.rpc.api;

import address.rpc.model.AddressSearchResponse;
import address.rpc.model.RecommendAddressResponse;
import app.http.transform.HttpsDowngradeV2Interceptor;
import http.codec.GsonDeserializer;
import http.codec.QuerySerializer;
import http.converter.StringConverter;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Interception;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.QueryParameter;
import app.net.core.api.annotation.Serialization;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.ThreadType;

import java.util.HashMap;

/**
 * The interceptor and prefix apply to all four methods, so recommendAddress resolves to
 * /poiservice/addrrecommend; unlike the favorite and general APIs, none of these methods carries a
 * POST annotation.
 */
@Interception(HttpsDowngradeV2Interceptor.class)
@Path("/poiservice")
public interface PoiAddressApi extends BaseModel {


    /**
     * 获取推荐地址
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/addrrecommend")
    @Serialization(QuerySerializer.class)
    void recommendAddress(@QueryParameter("")HashMap<String, Object> params, @TargetThread(ThreadType.MAIN)HttpCallback<RecommendAddressResponse> callback);

    /**
     * 地址补全
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/suggestion")
    @Serialization(QuerySerializer.class)
    void suggestAddress(@QueryParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN)HttpCallback<AddressSearchResponse> callback);

    /**
     * 往历史记录里添加一个地址
     */
    @Deserialization(StringConverter.class)
    @Path("/sendaddresshistory")
    @Serialization(QuerySerializer.class)
    void sendAddressHistory(@QueryParameter("") HashMap<String, Object> param, @TargetThread(ThreadType.MAIN)HttpCallback<String> callback);

    /**
     * 根据坐标获取地址列表
     */
    @Deserialization(GsonDeserializer.class)
    @Path("/reversegeolist")
    @Serialization(QuerySerializer.class)
    void listReverseGeo(@QueryParameter("") HashMap<String, Object> param, @TargetThread(ThreadType.MAIN) HttpCallback<AddressSearchResponse> callback);
}
