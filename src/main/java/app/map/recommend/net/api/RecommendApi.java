package app.map.recommend.net.api;

import app.map.recommend.model.RecommendResult;
import app.http.transform.HttpsDowngradeV2Interceptor;
import rpc.client.codec.RequestEncoder;
import rpc.client.codec.ResponseDecoder;
import rpc.client.service.BaseModel;
import rpc.client.service.annotation.Decoder;
import rpc.client.service.annotation.Dispatch;
import rpc.client.service.annotation.DispatchMode;
import rpc.client.service.annotation.Encoder;
import rpc.client.service.annotation.Interceptors;
import rpc.client.service.annotation.Param;
import rpc.client.service.annotation.Path;

import java.util.HashMap;

/**
 * 地址推荐接口的api
 */
@Interceptors(HttpsDowngradeV2Interceptor.class)
public interface RecommendApi extends BaseModel {

    /**
     * Every call runs through HttpsDowngradeV2Interceptor and decodes into RecommendResult. The
     * callback is dispatched on the main thread, so handlers must not block.
     */
    @Path("/addrrecommend")
    @Encoder(RequestEncoder.class)
    @Decoder(ResponseDecoder.class)
    void fetchAddressRecommend(@Param("") HashMap<String, Object> params,
            @Dispatch(DispatchMode.MAIN) BaseModel.HttpCallback<RecommendResult> callback);
}
