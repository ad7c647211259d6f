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
import app.address.model2.route.price.PriceParam;
import app.address.model2.route.price.PriceResponse;
import app.map.poi.route.result.PoiRequest;
import app.map.poi.route.result.RecommendInfo;
import app.map.poi.route.search.DropOffParams;
import app.map.poi.route.search.DropOffRecResponse;
import app.map.poi.route.share.RecommendResult;
import app.map.poi.route.share.RideTrackParams;
import app.map.poi.route.stop.RegeoParam;
import app.map.poi.route.stop.RegeoResponse;
import app.framework.network.rpc.RemoteService;

/**
 * 请求工具接口类.
 */
public interface RouteUtils {

    /**
     * Most requests come in two overloads, one taking AddressParam and one taking PoiParam. A
     * signature change on one side usually needs the matching change on the other, so both call
     * paths stay available.
     */
    void requestWithParams(AddressParam param,
                           ResultCallback<HttpResultBase> callback);

    void retrySearch(AddressParam param,
                     ResultCallback<PoiSearchResponse> callback);

    /**
     * The final modifier on an interface parameter is not part of the signature. It binds neither
     * implementations nor callers.
     */
    void cancelRequest(AddressParam param,
                       final ResultCallback<PoiSearchResponse> callback);

    /**
     * notifySearch exists only for AddressParam. There is no PoiParam counterpart.
     */
    void notifySearch(AddressParam param,
                      final ResultCallback<PoiSearchResponse> callback);

    void searchWithPoi(AddressParam param, PoiInfo poiInfo,
                       ResultCallback<PoiSearchResponse> callback);

    void requestWithBaseInfo(AddressParam param, BaseInfo baseInfo,
                             ResultCallback<HttpResultBase> callback);

    void requestDropOffRecommend(DropOffParams params,
                                 ResultCallback<DropOffRecResponse> callback);

    void requestEndRecommend(EndRequestParams params,
                             ResultCallback<EndRecResponse> callback);

    void requestGuide(PoiGuideParam param,
                      ResultCallback<GuideResponse> callback);

    void requestParkLine(RequestParam param,
                         ResultCallback<ParkLineInfo> callback);

    void requestRecommend(PoiRequest request,
                          ResultCallback<RecommendInfo> callback);

    /**
     * This overload of requestRecommend also takes a free-form extra string. Otherwise it takes
     * the same request and callback types.
     */
    void requestRecommend(PoiRequest request, String extra,
                          ResultCallback<RecommendInfo> callback);

    void requestRegeo(RegeoParam param,
                      ResultCallback<RegeoResponse> callback);

    /**
     * Only this method delivers its result through RemoteService.Callback instead of
     * ResultCallback. A callback adapter written for the other methods cannot serve this call
     * unchanged.
     */
    void requestPrice(PriceParam param,
                      RemoteService.Callback<PriceResponse> callback);

    void requestRideTrack(RideTrackParams params,
                          ResultCallback<RecommendResult> callback);

    void requestWithParams(PoiParam param,
                           ResultCallback<HttpResultBase> callback);

    void searchWithPoi(PoiParam param, PoiInfo poiInfo,
                       ResultCallback<PoiSearchResponse> callback);

    void requestWithBaseInfo(PoiParam param, BaseInfo baseInfo,
                             ResultCallback<HttpResultBase> callback);

    void requestWithPoi(AddressParam param, PoiInfo poiInfo,
                        ResultCallback<HttpResultBase> callback);

    void submitBaseInfo(AddressParam param, BaseInfo baseInfo,
                        ResultCallback<HttpResultBase> callback);

    void retrySearch(PoiParam param,
                     ResultCallback<PoiSearchResponse> callback);

    void requestWithPoi(PoiParam param, PoiInfo poiInfo,
                        ResultCallback<HttpResultBase> callback);

    void submitBaseInfo(PoiParam param, BaseInfo baseInfo,
                        ResultCallback<HttpResultBase> callback);

    void cancelRequest(PoiParam param,
                       final ResultCallback<PoiSearchResponse> callback);

    /**
     * requestResult and resendSearch exist only for PoiParam, and queryResult only for
     * AddressParam. None of these three has a counterpart overload.
     */
    void requestResult(PoiParam param,
                       ResultCallback<ResultResponse> callback);

    void queryResult(AddressParam param,
                     ResultCallback<ResultResponse> callback);

    void resendSearch(PoiParam param,
                      ResultCallback<PoiSearchResponse> callback);

}
