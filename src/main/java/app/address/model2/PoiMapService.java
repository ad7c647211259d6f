/*
 * Builds request parameter maps for point-of-interest address operations and sends each one
 * through one of two AddressApi clients, which the constructor creates for a domestic and a global
 * host. A single shared instance comes from getInstance, and every call to it also overwrites the
 * static useGlobalEndpoint flag, which most request methods read when they pick a client. Each
 * request method wraps the caller's ResultCallback in an HttpCallback. The wrapper forwards
 * success to onSuccess and an IOException to onError, and the search responses have their country
 * id and code handed to PoiRequestConverter first. priceRequest differs from the others: it builds
 * a flat map itself and hands the caller's HttpCallback straight to a ReverseGeoService model.
 */
package app.address.model2;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import app.util.AckKeyUtils;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.ResultCallback;
import app.map.poi.route.search.DropOffParams;
import app.map.poi.route.search.DropOffRecResponse;
import app.map.poi.route.guide.EndRecResponse;
import app.map.poi.route.guide.EndRequestParams;
import app.map.poi.route.plan.GuideResponse;
import app.map.poi.route.plan.PoiGuideParam;
import app.map.poi.route.detail.ParkLineInfo;
import app.map.poi.route.detail.RequestParam;
import app.map.poi.route.result.PoiRequest;
import app.map.poi.route.result.RecommendInfo;
import app.map.poi.route.error.ResultResponse;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.stop.RegeoParam;
import app.map.poi.route.stop.RegeoResponse;
import app.map.poi.route.price.PriceRequestParam;
import app.map.poi.route.price.PriceResponse;
import app.map.poi.route.price.ReverseGeoService;
import app.map.poi.route.share.RecommendResult;
import app.map.poi.route.share.RideTrackParams;
import app.common.core.api.BaseModel.HttpCallback;

/**
 * POI network service; requests go to the global endpoint when {@code useGlobalEndpoint} is set,
 * otherwise to the domestic one.
 */
public class PoiMapService extends ModelFactory implements RouteUtils {

    /**
     * Shared instance created lazily by getInstance. It is volatile so that the double-checked
     * locking there publishes a fully constructed object to other threads.
     */
    public static volatile PoiMapService instance;
    /**
     * Context passed to the constructor. The parameter builders (buildCommonParams,
     * buildRequestParams, buildParams and similar) receive it on every request, so it stays tied
     * to the first getInstance caller for the life of the singleton.
     */
    public Context context;
    /**
     * Client bound to the domestic host. routeRequestWithParams, cancelRequestWithParams and
     * guideInfoRequest call it directly, without consulting useGlobalEndpoint.
     */
    public AddressApi domesticClient;
    /**
     * Client bound to the global host, picked whenever useGlobalEndpoint is true at the moment a
     * request method runs.
     */
    public AddressApi globalClient;
    public AddressApi fallbackClient;
    /**
     * Static and shared by all callers. It is read once per request, so a later getInstance call
     * with a different value changes the routing of every request issued after it.
     */
    public static boolean useGlobalEndpoint;

    /**
     * Creates both clients up front through ModelFactory.createModel, so choosing an endpoint
     * later costs only a field read.
     */
    public PoiMapService(Context context) {
        super(context);
        this.context = context;
        domesticClient = createModel(AddressApi.class, "https://poi.map.example");
        globalClient = createModel(AddressApi.class, "https://poimap.intl.example");
    }

    /**
     * Turns the boolean fields of PriceRequestParam into the 1 or 0 the price query expects. For
     * example, isFence = true becomes is_fence = 1.
     */
    private int boolToInt(boolean value) {
        return value ? 1 : 0;
    }

    /**
     * Sets the endpoint flag before anything else and then returns the singleton. The flag is
     * therefore updated even when the instance already exists, while the context argument is used
     * only by the first call that actually constructs it.
     */
    public static PoiMapService getInstance(Context context, boolean isGlobal) {
        useGlobalEndpoint = isGlobal;
        // The first check skips locking once the instance exists. The second check inside the lock
        // stops two threads that both saw null from each building their own instance.
        if (instance == null) {
            synchronized (PoiMapService.class) {
                if (instance == null) {
                    instance = new PoiMapService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Sends the common address parameters plus a common_type derived from the AddressParam,
     * through the client's deleteHomeAndCompany call, and reports the plain HttpResultBase back.
     */
    @Override
    public void guideRequest(final AddressParam addressParam, final ResultCallback<HttpResultBase> callback) {
        // The AddressParam builder supplies the base map, and this method then adds its own keys
        // on top. A key the builder also sets is replaced by the value put here.
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);
        protocol.put("common_type", PoiRequestConverter.mapSearchAddressType(addressParam));

        // Adapts the network callback to the caller's ResultCallback. A null callback still lets
        // the request run; the response or error is then simply dropped.
        HttpCallback<HttpResultBase> shadowCallback = new HttpCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        // Reads the static flag at call time, so the endpoint is whichever was chosen by the most
        // recent getInstance call.
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.deleteHomeAndCompany(protocol, shadowCallback);
    }

    /**
     * Sends a geocode request for the given POI and passes country info from the response to
     * PoiRequestConverter before handing the response to the caller.
     */
    @Override
    public void requestWithOptions(final AddressParam addressParam, final PoiInfo poi, final ResultCallback<PoiSearchResponse> callback) {
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);

        // poi itself must be non-null. When its base_info is null, only the common parameters are
        // sent, with no poi_id, displayname or address.
        if (poi.base_info != null) {
            BaseInfo base = poi.base_info;
            protocol.put("poi_id", base.poi_id);
            protocol.put("displayname", poi.base_info.displayname);
            protocol.put("address", poi.base_info.address);
        }

        HttpCallback<PoiSearchResponse> shadowCallback = new HttpCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse message) {
                // Runs before the caller's callback, so the converter has been given countryId,
                // countryCode and both result lists by the time the caller sees the response. A
                // null response skips this step but is still passed on.
                if (message != null) {
                    PoiRequestConverter.setCountryInfo(message.countryId, message.countryCode, message.rec_poi_list, message.result);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.geocode(protocol, shadowCallback);
    }

    /**
     * Records a click on a POI via recordClickPoi. If either argument is null the method returns
     * without sending anything and without invoking the callback.
     */
    @Override
    public void requestWithParams(final AddressParam addressParam, final BaseInfo poi, final ResultCallback<HttpResultBase> callback) {
        if (addressParam == null || poi == null) {
            return;
        }
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);
        protocol.put("place_type", addressParam.addressType);
        protocol.put("poi_displayname", poi.displayname);
        protocol.put("poi_address", poi.address);
        protocol.put("poi_id", poi.poi_id);
        protocol.put("poi_lng", poi.lng);
        protocol.put("poi_lat", poi.lat);
        protocol.put("poi_city_id", poi.city_id);
        // click_time is the current epoch time in milliseconds, taken when the map is built rather
        // than when the request completes.
        protocol.put("click_time", System.currentTimeMillis());
        UserInfo2 userInfo = addressParam.getUserInfoCallback;
        // passenger_id is added only when user info exists and its user id is non-empty. A null or
        // "" id leaves the key out entirely rather than sending an empty value.
        if (userInfo != null) {
            String passenger = userInfo.getUserId();
            if (!TextUtils.isEmpty(passenger)) {
                protocol.put("passenger_id", passenger);
            }
        }

        HttpCallback<HttpResultBase> shadowCallback = new HttpCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.recordClickPoi(protocol, shadowCallback);
    }

    /**
     * Fetches drop-off recommendations. The DropOffParams object builds both the common map, using
     * the context, and the POI map that go to getDropoffInfo.
     */
    @Override
    public void dropOffRequest(final DropOffParams dropOffParams, final ResultCallback<DropOffRecResponse> callback) {
        HttpCallback<DropOffRecResponse> shadowCallback = new HttpCallback<DropOffRecResponse>() {
            @Override
            public void onSuccess(DropOffRecResponse message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.getDropoffInfo(
                        dropOffParams.buildParams(context),
                        dropOffParams.buildPoiMap(),
                        shadowCallback
                );
    }

    /**
     * Fetches end-point recommendations via getEndPoint, using two maps built by EndRequestParams
     * in the same way as the drop-off request.
     */
    @Override
    public void endRecRequest(final EndRequestParams requestParams, final ResultCallback<EndRecResponse> callback) {
        HttpCallback<EndRecResponse> shadowCallback = new HttpCallback<EndRecResponse>() {
            @Override
            public void onSuccess(EndRecResponse message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.getEndPoint(requestParams.buildParams(context), requestParams.buildPoiMap(), shadowCallback);
    }

    /**
     * Requests guide information from the domestic client only.
     */
    @Override
    public void guideInfoRequest(final PoiGuideParam guideParam, final ResultCallback<GuideResponse> callback) {
        HttpCallback<GuideResponse> shadowCallback = new HttpCallback<GuideResponse>() {
            @Override
            public void onSuccess(GuideResponse message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        // only available on the domestic endpoint
        if (!useGlobalEndpoint) {
            // When useGlobalEndpoint is true, nothing is sent, and the callback gets neither
            // onSuccess nor onError, so a caller waiting on it is never notified.
            domesticClient.getGuideInfo(
                    guideParam.toRequestMap(),
                    guideParam.toArGuideMap(),
                    shadowCallback
            );
        }
    }

    /**
     * Requests park-line details through getParkLine. RequestParam supplies the common map (built
     * from the context) and the start-point map.
     */
    @Override
    public void detailRequest(final RequestParam requestParam, final ResultCallback<ParkLineInfo> callback) {
        HttpCallback<ParkLineInfo> shadowCallback = new HttpCallback<ParkLineInfo>() {
            @Override
            public void onSuccess(ParkLineInfo message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.getParkLine(
                        requestParam.getCommonParams(context),
                        requestParam.getStartPointParams(),
                        shadowCallback
                );
    }

    /**
     * Convenience form of resultRequestByKey without a key.
     */
    @Override
    public void resultRequest(final PoiRequest poiRequest, final ResultCallback<RecommendInfo> callback) {
        // Passes null as the key, so toParamMapByKey receives null and whatever map it builds for
        // that case is sent.
        resultRequestByKey(poiRequest, null, callback);
    }

    /**
     * Fetches POI recommendation info with getPoiInfo. The second map is built from the optional
     * key, and on success the country data goes to the converter along with result, recStartPoints
     * and recDestination.
     */
    @Override
    public void resultRequestByKey(final PoiRequest poiRequest, final String key, final ResultCallback<RecommendInfo> callback) {
        HttpCallback<RecommendInfo> shadowCallback = new HttpCallback<RecommendInfo>() {
            @Override
            public void onSuccess(RecommendInfo message) {
                if (message != null) {
                    PoiRequestConverter.setCountryInfo(message.countryId, message.countryCode, message.result, message.recStartPoints, message.recDestination);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.getPoiInfo(poiRequest.toParamMap(context), poiRequest.toParamMapByKey(key), shadowCallback);
    }

    /**
     * Sends a reverse-geocode request for a stop point. The request map is built once, up front,
     * by the static RegeoParam builder.
     */
    @Override
    public void stopRequest(RegeoParam regeoParam, final ResultCallback<RegeoResponse> callback) {
        Map<String, Object> requestParams = RegeoParam.buildRequestParams(context, regeoParam);
        HttpCallback<RegeoResponse> shadowCallback = new HttpCallback<RegeoResponse>() {
            @Override
            public void onSuccess(RegeoResponse message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.reverseGeocode(requestParams, shadowCallback);
    }

    /**
     * Requests start-point recommendations for ride sharing via getStartPoint, using the common
     * and pre-parameter maps built by RideTrackParams.
     */
    @Override
    public void shareRequest(final RideTrackParams params, final ResultCallback<RecommendResult> callback) {
        HttpCallback<RecommendResult> shadowCallback = new HttpCallback<RecommendResult>() {
            @Override
            public void onSuccess(RecommendResult message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.getStartPoint(
                        params.buildParams(context),
                        params.buildPreParams(),
                        shadowCallback
                );
    }

    /**
     * Counterpart of guideRequest for AddressParam2. The overlay builds its own base map, and
     * common_type comes from mapRouteAddressType instead of mapSearchAddressType.
     */
    @Override
    public void routeRequest(final AddressParam2 overlay, final ResultCallback<HttpResultBase> callback) {
        Map<String, Object> protocol = overlay.buildRequestParams(context);
        protocol.put("common_type", PoiRequestConverter.mapRouteAddressType(overlay));

        HttpCallback<HttpResultBase> shadowCallback = new HttpCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.deleteHomeAndCompany(protocol, shadowCallback);
    }

    /**
     * Counterpart of requestWithOptions for AddressParam2, with the same geocode call and the same
     * country-info step on success.
     */
    @Override
    public void routeRequestWithOptions(final AddressParam2 overlay, final PoiInfo poi, final ResultCallback<PoiSearchResponse> callback) {
        Map<String, Object> protocol = overlay.buildRequestParams(context);

        // As in requestWithOptions, POI fields are added only when base_info is present. poi
        // itself must be non-null.
        if (poi.base_info != null) {
            BaseInfo base = poi.base_info;
            protocol.put("poi_id", base.poi_id);
            protocol.put("displayname", poi.base_info.displayname);
            protocol.put("address", poi.base_info.address);
        }

        HttpCallback<PoiSearchResponse> shadowCallback = new HttpCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse message) {
                if (message != null) {
                    PoiRequestConverter.setCountryInfo(message.countryId, message.countryCode, message.rec_poi_list, message.result);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.geocode(protocol, shadowCallback);
    }

    /**
     * Records an address-history entry from the overlay's start POI to the given destination. It
     * always uses domesticClient, whatever the endpoint flag says.
     */
    @Override
    public void routeRequestWithParams(final AddressParam2 overlay, final BaseInfo poi, final ResultCallback<HttpResultBase> callback) {
        Map<String, Object> protocol = overlay.buildRequestParams(context);
        // overlay and poi must both be non-null, since there is no guard before the first read of
        // poi.city_id.
        protocol.put("city_id", poi.city_id);
        PoiSelectPointPair startPoiPair = overlay.startPoiAddressPair;
        // The from_* keys are sent only when a start pair exists and reports a valid RPC POI.
        // Without one, the history entry carries destination fields only.
        if (startPoiPair != null && startPoiPair.isRpcPoiValid()) {
            protocol.put("from_displayname", overlay.startPoiAddressPair.rpcPoi.base_info.displayname);
            protocol.put("from_address", overlay.startPoiAddressPair.rpcPoi.base_info.address);
            protocol.put("from_poiid", overlay.startPoiAddressPair.rpcPoi.base_info.poi_id);
        }
        protocol.put("to_displayname", poi.displayname);
        protocol.put("to_address", poi.address);
        protocol.put("to_lat", poi.lat);
        protocol.put("to_lng", poi.lng);
        UserInfo2 userInfo = overlay.getUserInfoCallback;
        if (userInfo != null) {
            String passenger = userInfo.getUserId();
            if (!TextUtils.isEmpty(passenger)) {
                protocol.put("passenger_id", passenger);
            }
        }
        // A constant version value of 1 is sent with every history entry. The same constant
        // appears in cancelRequestWithParams and priceRequest.
        protocol.put("if_version", 1);
        protocol.put("to_poiid", poi.poi_id);
        protocol.put("order_type", overlay.order_type);
        protocol.put("input_time", overlay.departure_time);

        HttpCallback<HttpResultBase> shadowCallback = new HttpCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        // Sent to the domestic client directly, bypassing the endpoint flag.
        domesticClient.sendAddressHistory(protocol, shadowCallback);
    }

    /**
     * Runs a text search via textSearch, carrying the query and search switches from the
     * AddressParam together with the app channel id.
     */
    @Override
    public void cancelRequest(final AddressParam addressParam, final ResultCallback<PoiSearchResponse> callback) {
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);

        int cityId = addressParam.city_id;
        // Only non-negative city ids are sent. For example, city_id -1 omits the key, while 0 is
        // sent as 0.
        if (cityId > -1) {
            protocol.put("city_id", cityId);
        }
        protocol.put("place_type", addressParam.addressType);
        protocol.put("query", addressParam.query);
        protocol.put("order_type", addressParam.order_type);
        protocol.put("assist", addressParam.assist);
        protocol.put("mansearch", addressParam.mansearch);
        protocol.put("is_no_cache", addressParam.is_no_cache);
        protocol.put("is_test", addressParam.is_test);
        // The channel id is read from SystemUtil at call time rather than from the request
        // parameters.
        protocol.put("channel", SystemUtil.getChannelId());

        HttpCallback<PoiSearchResponse> shadowCallback = new HttpCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse message) {
                if (message != null) {
                    PoiRequestConverter.setCountryInfo(message.countryId, message.countryCode, message.rec_poi_list, message.result);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.textSearch(protocol, shadowCallback);
    }

    /**
     * Updates a saved address through updateHomeAndCompany, sending the full location of the
     * chosen POI, including country id and code.
     */
    @Override
    public void cancelRequestWithOptions(final AddressParam addressParam, final PoiInfo poi, final ResultCallback<HttpResultBase> callback) {
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);

        protocol.put("common_type", PoiRequestConverter.mapSearchAddressType(addressParam));
        // base_info is read here without a null check, so poi and its base_info must both be
        // non-null before this method is called.
        protocol.put("displayname", poi.base_info.displayname);
        protocol.put("address", poi.base_info.address);
        protocol.put("lng", poi.base_info.lng);
        protocol.put("lat", poi.base_info.lat);
        protocol.put("city_id", poi.base_info.city_id);
        protocol.put("poi_id", poi.base_info.poi_id);
        protocol.put("country_id", poi.base_info.countryId);
        protocol.put("country_code", poi.base_info.countryCode);

        HttpCallback<HttpResultBase> shadowCallback = new HttpCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.updateHomeAndCompany(protocol, shadowCallback);
    }

    /**
     * Records an address-history entry from addressParam.targetAddress to the given POI, always
     * through domesticClient.
     */
    @Override
    public void cancelRequestWithParams(final AddressParam addressParam, final BaseInfo poi, final ResultCallback<HttpResultBase> callback) {
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);

        protocol.put("city_id", poi.city_id);
        // targetAddress must be non-null. Its displayname, address and poi_id fill the from_*
        // keys.
        protocol.put("from_displayname", addressParam.targetAddress.displayname);
        protocol.put("from_address", addressParam.targetAddress.address);
        protocol.put("to_displayname", poi.displayname);
        protocol.put("to_address", poi.address);
        protocol.put("to_lat", poi.lat);
        protocol.put("to_lng", poi.lng);
        UserInfo2 userInfo = addressParam.getUserInfoCallback;
        if (userInfo != null) {
            String passenger = userInfo.getUserId();
            if (!TextUtils.isEmpty(passenger)) {
                protocol.put("passenger_id", passenger);
            }
        }
        protocol.put("if_version", 1);
        protocol.put("from_poiid", addressParam.targetAddress.poi_id);
        protocol.put("to_poiid", poi.poi_id);
        protocol.put("order_type", addressParam.order_type);
        protocol.put("input_time", addressParam.departure_time);

        HttpCallback<HttpResultBase> shadowCallback = new HttpCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        // Like routeRequestWithParams, this ignores useGlobalEndpoint and always uses the domestic
        // client.
        domesticClient.sendAddressHistory(protocol, shadowCallback);
    }

    /**
     * Requests recommendations through recommend, sending the overlay's map together with the map
     * from getWifiInfoMap, plus departure time and channel.
     */
    @Override
    public void cancelRouteRequest(final AddressParam2 overlay, final ResultCallback<PoiSearchResponse> callback) {
        Map<String, Object> protocol = overlay.buildRequestParams(context);

        protocol.put("city_id", overlay.city_id);
        protocol.put("place_type", overlay.addressType);

        UserInfo2 userInfo = overlay.getUserInfoCallback;
        if (userInfo != null) {
            String passenger = userInfo.getUserId();
            if (!TextUtils.isEmpty(passenger)) {
                protocol.put("passenger_id", passenger);
            }
        }
        protocol.put("departure_time", overlay.departure_time);
        protocol.put("channel", SystemUtil.getChannelId());

        HttpCallback<PoiSearchResponse> shadowCallback = new HttpCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse message) {
                if (message != null) {
                    PoiRequestConverter.setCountryInfo(message.countryId, message.countryCode, message.rec_poi_list, message.result);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                // The wifi map travels as a second argument beside the main protocol map rather
                // than being merged into it.
                selectedClient.recommend(protocol, overlay.getWifiInfoMap(), shadowCallback);
    }

    /**
     * Counterpart of cancelRequestWithOptions for AddressParam2. It updates a saved address from
     * poi.base_info, which must be non-null.
     */
    @Override
    public void cancelRouteRequestWithOptions(final AddressParam2 overlay, final PoiInfo poi, final ResultCallback<HttpResultBase> callback) {
        Map<String, Object> protocol = overlay.buildRequestParams(context);

        protocol.put("common_type", PoiRequestConverter.mapRouteAddressType(overlay));
        protocol.put("displayname", poi.base_info.displayname);
        protocol.put("address", poi.base_info.address);
        protocol.put("lng", poi.base_info.lng);
        protocol.put("lat", poi.base_info.lat);
        protocol.put("city_id", poi.base_info.city_id);
        protocol.put("poi_id", poi.base_info.poi_id);
        protocol.put("country_id", poi.base_info.countryId);
        protocol.put("country_code", poi.base_info.countryCode);

        HttpCallback<HttpResultBase> shadowCallback = new HttpCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.updateHomeAndCompany(protocol, shadowCallback);
    }

    /**
     * Counterpart of requestWithParams for AddressParam2. It records a POI click through
     * recordClickPoi.
     */
    @Override
    public void cancelRouteRequestWithParams(final AddressParam2 overlay, final BaseInfo poi, final ResultCallback<HttpResultBase> callback) {
        // A null overlay or poi ends the call silently, and the callback is never invoked.
        if (overlay == null || poi == null) {
            return;
        }
        Map<String, Object> protocol = overlay.buildRequestParams(context);

        protocol.put("poi_city_id", poi.city_id);
        protocol.put("place_type", overlay.addressType);

        UserInfo2 userInfo = overlay.getUserInfoCallback;
        if (userInfo != null) {
            String passenger = userInfo.getUserId();
            if (!TextUtils.isEmpty(passenger)) {
                protocol.put("passenger_id", passenger);
            }
        }
        // Click time in epoch milliseconds, taken while the map is being built.
        protocol.put("click_time", System.currentTimeMillis());
        protocol.put("poi_displayname", poi.displayname);
        protocol.put("poi_address", poi.address);
        protocol.put("poi_id", poi.poi_id);
        protocol.put("poi_lng", poi.lng);
        protocol.put("poi_lat", poi.lat);

        HttpCallback<HttpResultBase> shadowCallback = new HttpCallback<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.recordClickPoi(protocol, shadowCallback);
    }

    /**
     * Requests recommendations with AddressParam data. The second argument comes from
     * getWifiParams, and city_id is sent even when it is negative, unlike in cancelRequest.
     */
    @Override
    public void retrySearch(final AddressParam addressParam, final ResultCallback<PoiSearchResponse> callback) {
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);

        // There is no filtering here, so a city_id of -1 is sent as -1.
        protocol.put("city_id", addressParam.city_id);
        protocol.put("place_type", addressParam.addressType);

        UserInfo2 userInfo = addressParam.getUserInfoCallback;
        if (userInfo != null) {
            String passenger = userInfo.getUserId();
            if (!TextUtils.isEmpty(passenger)) {
                protocol.put("passenger_id", passenger);
            }
        }
        protocol.put("departure_time", addressParam.departure_time);
        protocol.put("channel", SystemUtil.getChannelId());

        HttpCallback<PoiSearchResponse> shadowCallback = new HttpCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse message) {
                if (message != null) {
                    PoiRequestConverter.setCountryInfo(message.countryId, message.countryCode, message.rec_poi_list, message.result);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                // The same recommend call as cancelRouteRequest, but the wifi map is built from
                // the AddressParam.
                selectedClient.recommend(
                        protocol,
                        addressParam.getWifiParams(),
                        shadowCallback
                );
    }

    /**
     * Text search for AddressParam2. It sends the same search switches as cancelRequest plus a
     * text-search session id taken from the overlay.
     */
    @Override
    public void retryRouteSearch(final AddressParam2 overlay, final ResultCallback<PoiSearchResponse> callback) {
        Map<String, Object> protocol = overlay.buildRequestParams(context);

        protocol.put("city_id", overlay.city_id);
        protocol.put("place_type", overlay.addressType);
        protocol.put("query", overlay.query);
        protocol.put("order_type", overlay.order_type);
        protocol.put("assist", overlay.assist);
        protocol.put("mansearch", overlay.mansearch);
        protocol.put("is_no_cache", overlay.is_no_cache);
        protocol.put("is_test", overlay.is_test);
        protocol.put("channel", SystemUtil.getChannelId());
        // The session id is put into the map even when it is null.
        protocol.put("didi_textsearch_sessionid", overlay.textSearchSessionID);

        HttpCallback<PoiSearchResponse> shadowCallback = new HttpCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse message) {
                if (message != null) {
                    PoiRequestConverter.setCountryInfo(message.countryId, message.countryCode, message.rec_poi_list, message.result);
                }
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.textSearch(protocol, shadowCallback);
    }

    /**
     * Fetches saved addresses through getHomeAndCompany. On success the response goes straight to
     * the caller, without the country-info step the search responses get.
     */
    @Override
    public void notifySearch(final AddressParam addressParam, final ResultCallback<PoiSearchResponse> callback) {
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);
        // Sets place_type to the fixed value 8, replacing any place_type the common builder may
        // have put.
        protocol.put("place_type", 8);

        HttpCallback<PoiSearchResponse> shadowCallback = new HttpCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.getHomeAndCompany(protocol, shadowCallback);
    }

    /**
     * Records a POI operation via recordPoiOperation using only the overlay's built map, and
     * reports back a ResultResponse.
     */
    @Override
    public void notifyRouteRequest(final AddressParam2 overlay, final ResultCallback<ResultResponse> callback) {
        Map<String, Object> protocol = overlay.buildRequestParams(context);

        HttpCallback<ResultResponse> shadowCallback = new HttpCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.recordPoiOperation(protocol, shadowCallback);
    }

    /**
     * Same recordPoiOperation call as notifyRouteRequest, but the map comes from the common
     * AddressParam builder.
     */
    @Override
    public void abortSearch(final AddressParam addressParam, final ResultCallback<ResultResponse> callback) {
        Map<String, Object> protocol = AddressParam.buildCommonParams(context, addressParam);

        HttpCallback<ResultResponse> shadowCallback = new HttpCallback<ResultResponse>() {
            @Override
            public void onSuccess(ResultResponse message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.recordPoiOperation(protocol, shadowCallback);
    }

    /**
     * Counterpart of notifySearch for AddressParam2. It fetches saved addresses with the same
     * fixed place_type of 8.
     */
    @Override
    public void abortRouteSearch(final AddressParam2 overlay, final ResultCallback<PoiSearchResponse> callback) {
        Map<String, Object> protocol = overlay.buildRequestParams(context);
        protocol.put("place_type", 8);

        HttpCallback<PoiSearchResponse> shadowCallback = new HttpCallback<PoiSearchResponse>() {
            @Override
            public void onSuccess(PoiSearchResponse message) {
                if (callback != null) {
                    callback.onSuccess(message);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (callback != null) {
                    callback.onError(e);
                }
            }
        };
        AddressApi selectedClient = useGlobalEndpoint ? globalClient : domesticClient;
                selectedClient.getHomeAndCompany(protocol, shadowCallback);
    }


    /**
     * Queries reverse-geocode top results for pricing. It fills a fresh map from PriceRequestParam
     * and device data, and the caller's HttpCallback receives the result directly, with no
     * ResultCallback wrapper.
     */
    @Override
    public void priceRequest(final PriceRequestParam priceRequestParams, final HttpCallback<PriceResponse> httpCallback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("if_version", 1);
        params.put("productid", priceRequestParams.productid);
        params.put("datatype", priceRequestParams.isPassenger);
        params.put("maptype", priceRequestParams.mapType);
        params.put("from_lng", priceRequestParams.reverseLng);
        params.put("from_lat", priceRequestParams.reverseLat);
        params.put("plng", priceRequestParams.userLng);
        params.put("plat", priceRequestParams.userLat);
        // Boolean flags are sent as 1 or 0 through boolToInt.
        params.put("is_history", boolToInt(priceRequestParams.isHistory));
        params.put("is_filter_recom", boolToInt(priceRequestParams.isFilterRecom));
        params.put("is_fence", boolToInt(priceRequestParams.isFence));
        params.put("phone", priceRequestParams.phoneNum);
        params.put("passengerid", priceRequestParams.passengerId);
        params.put("strategy", priceRequestParams.strategy);
        params.put("sdkmaptype", priceRequestParams.mapSdkType);
        params.put("appversion", SystemUtil.getVersionName());
        params.put("imei", SystemUtil.getIMEI());
        params.put("channel", SystemUtil.getChannelId());
        // The access key is looked up by product id, so it changes along with productid.
        params.put("acckey", AckKeyUtils.getAccKey(priceRequestParams.productid));
        params.put("loc_accuracy", priceRequestParams.accuracy);
        params.put("loc_provider", priceRequestParams.provider);
        params.put("datatype", "1");
        params.put("android_id", SystemUtil.getAndroidID());
        params.put("model", SystemUtil.getModel());
        params.put("passenger_type", priceRequestParams.passengerType);
        // maplevel, caller_id and extend_param are optional. Each one is added only when it is
        // non-empty, so a null or "" value omits the key.
        String mapLevel = priceRequestParams.maplevel;
        if (mapLevel != null && !TextUtils.isEmpty(mapLevel)){
            params.put("maplevel", priceRequestParams.maplevel);
        }
        if (!TextUtils.isEmpty(priceRequestParams.callerId)) {
            params.put("caller_id", priceRequestParams.callerId);
        }
        if (!TextUtils.isEmpty(priceRequestParams.extendParam)) {
            params.put("extend_param", priceRequestParams.extendParam);
        }

        // A ReverseGeoService model is created for the price host on each call; it does not use
        // domesticClient or globalClient, so useGlobalEndpoint has no effect on this request.
        createModel(ReverseGeoService.class, "https://poi.map.example/poiservice").reverseGeoTop(params, httpCallback);
    }
}
