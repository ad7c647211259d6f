package address.rpc.api;

import app.net.request.FormUrlEncodedSerializer;
import app.net.request.annotation.PostRequest;
import http.converter.StringConverter;
import http.rpc.BaseModel;
import http.rpc.annotation.BodyParameter;
import http.rpc.annotation.Deserialization;
import http.rpc.annotation.Path;
import http.rpc.annotation.Serialization;
import http.rpc.annotation.TargetThread;
import http.rpc.annotation.ThreadType;

import java.util.HashMap;

/**
 * This API has no interceptor. deleteAddress posts its params form-encoded and hands the raw body
 * back as a string on the main thread.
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
