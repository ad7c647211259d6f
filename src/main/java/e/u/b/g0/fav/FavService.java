/*
 * Declares the favourites endpoints under the /fav path as an annotated interface; the networking
 * layer builds the calls and dispatches each callback on the main thread. All three send
 * form-encoded bodies from caller-supplied maps. Fetch and delete replies are parsed as JSON into
 * CommonAddressResponse and DeleteResponse, while the update reply reaches the callback as a raw
 * string.
 */
package e.u.b.g0.fav;

import app.http.transform.HttpsDowngradeV2Interceptor;
import app.net.request.FormUrlEncodedSerializer;
import app.net.core.api.annotation.FormEncoded;
import app.net.ssl.SslSocketFactoryProvider;
import http.converter.StringConverter;
import http.json.JsonConverter;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.Body;
import app.net.core.api.annotation.BodyArgs;
import app.net.core.api.annotation.CallbackDispatcher;
import app.net.core.api.annotation.Contentype;
import app.net.core.api.annotation.Domain;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.SSL;
import app.net.core.api.annotation.ThreadMode;
import app.net.core.api.annotation.TransType;

import java.util.Map;

@Domain(HttpsDowngradeV2Interceptor.class)
@Path("/fav")
@SSL(SslSocketFactoryProvider.class)
public interface FavService extends BaseModel {
    /**
     * Unlike the other two calls, fetching takes two maps, one bound through Body and one through
     * BodyArgs, so callers must supply both.
     */
    @FormEncoded
    @TransType(JsonConverter.class)
    @Path("/gets")
    @Contentype(FormUrlEncodedSerializer.class)
    void getFavorites(@Body("") Map<String, Object> params, @BodyArgs("") Map<String, Object> args,
            @CallbackDispatcher(ThreadMode.MAIN) HttpCallback<CommonAddressResponse> callback);

    @FormEncoded
    @TransType(JsonConverter.class)
    @Path("/delete")
    @Contentype(FormUrlEncodedSerializer.class)
    void deleteFavorite(@BodyArgs("") Map<String, Object> params,
            @CallbackDispatcher(ThreadMode.MAIN) HttpCallback<DeleteResponse> callback);

    @FormEncoded
    @TransType(StringConverter.class)
    @Path("/update")
    @Contentype(FormUrlEncodedSerializer.class)
    void updateFavorite(@BodyArgs("") Map<String, Object> params,
            @CallbackDispatcher(ThreadMode.MAIN) HttpCallback<String> callback);
}
