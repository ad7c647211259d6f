/*
 * Receives either a parsed recommendation result or the failure that stopped one.
 */
package app.map.recommend.model;

/**
 * 模型层回调
 */
public interface RecommendCallback{
    void onSuccess(RecommendResult addressRecommendResult);

    void onFailure(Throwable ex);
}
