/*
 * Declares one endpoint, /general/deleteAddress, which posts its params as a form-encoded body and
 * returns the raw response body as a string on the main thread.
 */
package address.rpc.api;

import app.net.request.FormUrlEncodedSerializer;
import app.net.core.api.annotation.PostRequest;
import http.converter.StringConverter;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.BodyParameter;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.Serialization;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.ThreadType;

import java.util.HashMap;

/**
 * Unlike the favorite and POI APIs, no interceptor is attached here.
 */
@Path("/general")
public interface GeneralAddressApi extends BaseModel {

    /**
     * 删除地址
     */
    @PostRequest
    @Deserialization(StringConverter.class)
    @Path("/deleteAddress")
    @Serialization(FormUrlEncodedSerializer.class)
    void deleteAddress(@BodyParameter("") HashMap<String, Object> params, @TargetThread(ThreadType.MAIN)HttpCallback<String> callback);
}
