/*
 * Describes the endpoint declaratively: annotations give the request path, the encoder and decoder
 * classes, an HTTPS downgrade interceptor for the whole interface, and the main dispatch mode for
 * the callback.
 */
package app.map.recommend.net.api;

import app.map.recommend.model.RecommendResult;
import app.http.transform.HttpsDowngradeV2Interceptor;
import http.codec.RequestEncoder;
import http.codec.ResponseDecoder;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.Decoder;
import app.net.core.api.annotation.Dispatch;
import app.net.core.api.annotation.DispatchMode;
import app.net.core.api.annotation.Encoder;
import app.net.core.api.annotation.Interceptors;
import app.net.core.api.annotation.Param;
import app.net.core.api.annotation.Path;

import java.util.HashMap;

/**
 * 地址推荐接口的api
 */
@Interceptors(HttpsDowngradeV2Interceptor.class)
public interface RecommendApi extends BaseModel {

    /**
     * The whole parameter map is the request's only data argument, and the decoded RecommendResult
     * or error reaches the callback through DispatchMode.MAIN.
     */
    @Path("/addrrecommend")
    @Encoder(RequestEncoder.class)
    @Decoder(ResponseDecoder.class)
    void fetchAddressRecommend(@Param("") HashMap<String, Object> params,
            @Dispatch(DispatchMode.MAIN) BaseModel.HttpCallback<RecommendResult> callback);
}
