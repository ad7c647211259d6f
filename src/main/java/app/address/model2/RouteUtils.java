/*
 * Declares the callback-based request operations of the client that
 * HttpService.createClientWithMode returns. Each call takes a request parameter object and a
 * callback typed to the response it delivers. priceRequest is the only one using HttpCallback
 * instead of ResultCallback. Nine operations come in matching pairs, one taking AddressParam and
 * one taking AddressParam2, alongside single-form requests with their own parameter types.
 */
package app.address.model2;

import app.map.poi.route.BaseInfo;
import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.ResultCallback;
import app.map.poi.route.detail.ParkLineInfo;
import app.map.poi.route.detail.RequestParam;
import app.map.poi.route.error.ResultResponse;
import app.map.poi.route.guide.EndRecResponse;
import app.map.poi.route.guide.EndRequestParams;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.plan.GuideResponse;
import app.map.poi.route.plan.PoiGuideParam;
import app.map.poi.route.price.PriceRequestParam;
import app.map.poi.route.price.PriceResponse;
import app.map.poi.route.result.PoiRequest;
import app.map.poi.route.result.RecommendInfo;
import app.map.poi.route.search.DropOffParams;
import app.map.poi.route.search.DropOffRecResponse;
import app.map.poi.route.share.RecommendResult;
import app.map.poi.route.share.RideTrackParams;
import app.map.poi.route.stop.RegeoParam;
import app.map.poi.route.stop.RegeoResponse;
import app.common.core.api.BaseModel.HttpCallback;

/**
 * 请求工具接口类.
 */
public interface RouteUtils {

    /**
     * Most requests come in two forms, one taking AddressParam and one taking the route request
     * AddressParam2. A signature change on one side usually needs the matching change on the
     * other, so both call paths stay available.
     */
    void guideRequest(AddressParam addressParam, ResultCallback<HttpResultBase> callback);

    /**
     * Pairs with routeRequestWithOptions; both take a PoiInfo and deliver PoiSearchResponse.
     */
    void requestWithOptions(AddressParam addressParam, PoiInfo poi, ResultCallback<PoiSearchResponse> callback);

    /**
     * Pairs with routeRequestWithParams; both take a BaseInfo and deliver HttpResultBase.
     */
    void requestWithParams(AddressParam addressParam, BaseInfo poi, ResultCallback<HttpResultBase> callback);

    void dropOffRequest(DropOffParams dropOffParams, ResultCallback<DropOffRecResponse> callback);

    void endRecRequest(EndRequestParams requestParams, ResultCallback<EndRecResponse> callback);

    void guideInfoRequest(PoiGuideParam guideParam, ResultCallback<GuideResponse> callback);

    void detailRequest(RequestParam requestParam, ResultCallback<ParkLineInfo> callback);

    void resultRequest(PoiRequest poiRequest, ResultCallback<RecommendInfo> callback);

    /**
     * Same request and result type as resultRequest, plus a String key.
     */
    void resultRequestByKey(PoiRequest poiRequest, String key, ResultCallback<RecommendInfo> callback);

    void stopRequest(RegeoParam regeoParam, ResultCallback<RegeoResponse> callback);

    void shareRequest(RideTrackParams params, ResultCallback<RecommendResult> callback);

    void routeRequest(AddressParam2 overlay, ResultCallback<HttpResultBase> callback);

    void routeRequestWithOptions(AddressParam2 overlay, PoiInfo poi, ResultCallback<PoiSearchResponse> callback);

    void routeRequestWithParams(AddressParam2 overlay, BaseInfo poi, ResultCallback<HttpResultBase> callback);

    /**
     * In both forms, the plain cancel delivers PoiSearchResponse, while the Options and Params
     * variants deliver HttpResultBase.
     */
    void cancelRequest(AddressParam addressParam, ResultCallback<PoiSearchResponse> callback);

    void cancelRequestWithOptions(AddressParam addressParam, PoiInfo poi, ResultCallback<HttpResultBase> callback);

    void cancelRequestWithParams(AddressParam addressParam, BaseInfo poi, ResultCallback<HttpResultBase> callback);

    void cancelRouteRequest(AddressParam2 overlay, ResultCallback<PoiSearchResponse> callback);

    void cancelRouteRequestWithOptions(AddressParam2 overlay, PoiInfo poi, ResultCallback<HttpResultBase> callback);

    void cancelRouteRequestWithParams(AddressParam2 overlay, BaseInfo poi, ResultCallback<HttpResultBase> callback);

    /**
     * The retry pair delivers PoiSearchResponse in both forms.
     */
    void retrySearch(AddressParam addressParam, ResultCallback<PoiSearchResponse> callback);

    void retryRouteSearch(AddressParam2 overlay, ResultCallback<PoiSearchResponse> callback);

    /**
     * Here the pair differs: notifySearch delivers PoiSearchResponse, while notifyRouteRequest
     * delivers ResultResponse.
     */
    void notifySearch(AddressParam addressParam, ResultCallback<PoiSearchResponse> callback);

    void notifyRouteRequest(AddressParam2 overlay, ResultCallback<ResultResponse> callback);

    /**
     * The abort pair is reversed: abortSearch delivers ResultResponse and abortRouteSearch
     * delivers PoiSearchResponse, so one callback object cannot serve both forms.
     */
    void abortSearch(AddressParam addressParam, ResultCallback<ResultResponse> callback);

    void abortRouteSearch(AddressParam2 overlay, ResultCallback<PoiSearchResponse> callback);

    void priceRequest(PriceRequestParam priceRequestParams, HttpCallback<PriceResponse> httpCallback);
}
