package address.rpc.api;

import address.rpc.model.CommonAddressResponse;
import app.address.model.dto.ResultStatus;
import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.request.FormUrlEncodedSerializer;
import app.net.request.annotation.PostRequest;
import http.codec.GsonDeserializer;
import http.converter.StringConverter;
import http.rpc.BaseModel;
import http.rpc.annotation.BodyParameter;
import http.rpc.annotation.Deserialization;
import http.rpc.annotation.Interception;
import http.rpc.annotation.Path;
import http.rpc.annotation.QueryParameter;
import http.rpc.annotation.Serialization;
import http.rpc.annotation.TargetThread;
import http.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * Paths sit under /fav behind HttpsDowngradeV2Interceptor. Every call is a POST with a
 * form-encoded body. getFavorites also puts its header map into the query string. update returns
 * the raw body as a string; gets and delete are parsed with Gson.
 */
@Interception(HttpsDowngradeV2Interceptor.class)
@Path("/fav")
public interface FavoriteAddressApi extends BaseModel {

    /**
     * 获取常用地址列表
     */
    @PostRequest
    @Deserialization(GsonDeserializer.class)
    @Path("/gets")
    @Serialization(FormUrlEncodedSerializer.class)
    void getFavorites(@QueryParameter("") HashMap<String, Object> header, @BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN)HttpCallback<CommonAddressResponse> callback);

    /**
     * 删除常用地址
     */
    @PostRequest
    @Deserialization(GsonDeserializer.class)
    @Path("/delete")
    @Serialization(FormUrlEncodedSerializer.class)
    void deleteFavorite(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN)HttpCallback<ResultStatus> callback);

    /**
     * 更新常用地址
     */
    @PostRequest
    @Deserialization(StringConverter.class)
    @Path("/update")
    @Serialization(FormUrlEncodedSerializer.class)
    void updateFavorite(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN)HttpCallback<String> callback);
}
