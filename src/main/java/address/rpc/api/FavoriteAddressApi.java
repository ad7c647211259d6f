/*
 * Declares the favorite-address HTTP endpoints: list, delete and update. The annotations have each
 * call posted as a form-encoded body and its callback delivered on the main thread. List and
 * delete responses are parsed with Gson, while update returns the raw body as a string.
 */
package address.rpc.api;

import address.rpc.model.CommonAddressResponse;
import app.address.model.dto.ResultStatus;
import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.request.FormUrlEncodedSerializer;
import app.net.core.api.annotation.PostRequest;
import http.codec.GsonDeserializer;
import http.converter.StringConverter;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.BodyParameter;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Interception;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.QueryParameter;
import app.net.core.api.annotation.Serialization;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.ThreadType;

import java.util.HashMap;

/**
 * Set on the interface, so all three endpoints share the interceptor and the /fav prefix. For
 * example, getFavorites is posted to /fav/gets, with the header map sent as query parameters and
 * the params map as the form body.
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
