/*
 * Defines the contract for sending one recommendation request, with the result or error delivered
 * through the given HTTP callback.
 */
package app.map.recommend.net;

import app.map.recommend.model.RecommendParam;
import app.map.recommend.model.RecommendResult;
import app.common.core.api.BaseModel;

/**
 * 请求地址推荐接口的模型类
 */
public interface RecommendRequestApi {

    void request(RecommendParam addressRecommendRequest, BaseModel.HttpCallback<RecommendResult> callback);
}
