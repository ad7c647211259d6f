/*
 * Builds analytics event payloads for map cards, route tips, current location and pickup handoff,
 * and sends each one through Omega.trackEvent under a fixed event name. Every method is static and
 * keeps no state: it fills a fresh HashMap from its arguments and posts it once. The four
 * communicate-card methods share one pattern that pulls search and POI ids from the departure
 * order, the phone from the pin layer and the last known location. Station-based card events go
 * through trackCardEvent or trackCardEventWithStyle, and route-tip events go through
 * trackEventWithRoute. Null inputs mostly just leave keys out, but a few methods skip the event
 * entirely when their main argument is null.
 */
package app.map.card.support;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import app.map.address.PoiInfo;
import app.map.flow.route.RouteData;
import app.map.flow.station.model.StationInfo;
import app.map.poi.route.BaseInfo;
import e.g.v.s.g.departurestate.DepartureState;
import mainpage.scene.impl.SceneParam;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: map 事件埋点
 */
public class MapEventTracker {

    /**
     * 沟通卡片 - 确认点击
     */
    public static void trackCommunicateCardConfirm(String content, int cardType, SceneParam param, DepartureState departureState) {
        // Each key below is added only when its source is non-null, so the event always fires but
        // may carry nothing except content and card_style.
        Map<String, Object> map = new HashMap<>();
        // search_id is sent whenever an order exists, and poi_id only when that order also has
        // base info.
        if (departureState != null && departureState.getOrder() != null) {
            map.put("search_id", departureState.getOrder().searchId);
            if (departureState.getOrder().hasBaseInfo()) {
                map.put("poi_id", departureState.getOrder().base_info.poi_id);
            }
        }
        if (param != null && param.pinLayer != null) {
            map.put("phone", param.pinLayer.getPhoneNum());
        }
        // When there is no last known fix (null), user_lat and user_lng are both left out
        // together.
        if (param != null && param.context != null) {
            LatLng latLng = LocationHelper.getLastKnownLatLng(param.context);
            if (latLng != null) {
                map.put("user_lat", latLng.latitude);
                map.put("user_lng", latLng.longitude);
            }
        }
        // content and card_style are always sent, even when content is null.
        map.put("content", content);
        map.put("card_style", cardType);
        Omega.trackEvent("map_communicate_card_confirm_ck", map);
    }


    /**
     * 沟通卡片 - 被动关闭
     */
    public static void trackCommunicatePassiveClose(String content, int cardType, SceneParam param, DepartureState departureState) {
        // Builds the same payload as trackCommunicateCardConfirm and differs only in the event
        // name.
        Map<String, Object> map = new HashMap<>();
        if (departureState != null && departureState.getOrder() != null) {
            map.put("search_id", departureState.getOrder().searchId);
            if (departureState.getOrder().hasBaseInfo()) {
                map.put("poi_id", departureState.getOrder().base_info.poi_id);
            }
        }
        if (param != null && param.pinLayer != null) {
            map.put("phone", param.pinLayer.getPhoneNum());
        }
        if (param != null && param.context != null) {
            LatLng latLng = LocationHelper.getLastKnownLatLng(param.context);
            if (latLng != null) {
                map.put("user_lat", latLng.latitude);
                map.put("user_lng", latLng.longitude);
            }
        }
        map.put("content", content);
        map.put("card_style", cardType);
        Omega.trackEvent("map_communicate_card_passive_close", map);
    }


    /**
     * 沟通卡片 - 关闭点击
     */
    public static void trackCommunicateCardExit(String content, int cardType, SceneParam param, DepartureState departureState) {
        // Builds the same payload as trackCommunicateCardConfirm and differs only in the event
        // name.
        Map<String, Object> map = new HashMap<>();
        if (departureState != null && departureState.getOrder() != null) {
            map.put("search_id", departureState.getOrder().searchId);
            if (departureState.getOrder().hasBaseInfo()) {
                map.put("poi_id", departureState.getOrder().base_info.poi_id);
            }
        }
        if (param != null && param.pinLayer != null) {
            map.put("phone", param.pinLayer.getPhoneNum());
        }
        if (param != null && param.context != null) {
            LatLng latLng = LocationHelper.getLastKnownLatLng(param.context);
            if (latLng != null) {
                map.put("user_lat", latLng.latitude);
                map.put("user_lng", latLng.longitude);
            }
        }
        map.put("content", content);
        map.put("card_style", cardType);
        Omega.trackEvent("map_communicate_card_exit_ck", map);
    }

    /**
     * 沟通卡片 - 展示
     */
    public static void trackCommunicateCardSwitch(String content, int cardType, SceneParam param, DepartureState departureState) {
        // Builds the same payload as trackCommunicateCardConfirm and differs only in the event
        // name.
        Map<String, Object> map = new HashMap<>();
        if (departureState != null && departureState.getOrder() != null) {
            map.put("search_id", departureState.getOrder().searchId);
            if (departureState.getOrder().hasBaseInfo()) {
                map.put("poi_id", departureState.getOrder().base_info.poi_id);
            }
        }
        if (param != null && param.pinLayer != null) {
            map.put("phone", param.pinLayer.getPhoneNum());
        }
        if (param != null && param.context != null) {
            LatLng latLng = LocationHelper.getLastKnownLatLng(param.context);
            if (latLng != null) {
                map.put("user_lat", latLng.latitude);
                map.put("user_lng", latLng.longitude);
            }
        }
        map.put("content", content);
        map.put("card_style", cardType);
        Omega.trackEvent("map_communicate_card_sw", map);
    }


    /**
     * 功能卡片 - 展示
     *
     * @param station
     */
    public static void trackFunctionCardSwitch(StationInfo station, int cardType) {
        // Delegates to trackCardEventWithStyle, which adds the station fields, a timestamp and the
        // card style.
        trackCardEventWithStyle("map_function_card_sw",station,cardType);
    }

    /**
     * 功能卡片 - 关闭点击
     *
     * @param station
     */
    public static void trackFunctionCardExit(StationInfo station, int cardType) {
        // Builds the same payload as the function-card show event, under the exit event name.
        trackCardEventWithStyle("map_function_card_exit_ck", station, cardType);
    }

    /**
     * 功能卡片 - 确认点击
     *
     * @param station
     */
    public static void trackFunctionCardConfirm(StationInfo station, boolean isChanged, int cardType) {
        // Sends the same station fields, timestamp and style as trackCardEventWithStyle, plus
        // is_change as the string "1" or "0" rather than a boolean.
        Map<String, Object> map = new HashMap<>();
        if (station != null) {
            map.put("phone", station.name);
            map.put("search_id", station.address);
            map.put("city_id", station.type);
            map.put("poi_id", station.code);
        }
        map.put("is_change", isChanged ? "1" : "0");
        // time_mark is the wall-clock time in milliseconds at the moment of the call.
        map.put("time_mark", System.currentTimeMillis());
        map.put("card_style", cardType);
        Omega.trackEvent("map_function_card_confirm_ck", map);
    }



    /**
     * 功能卡片 - 返回点击
     *
     * @param station
     */
    public static void trackFunctionCardBack(StationInfo station, int cardType) {
        // Builds the same payload as the function-card show event, under the back event name.
        trackCardEventWithStyle("map_function_card_back_ck", station, cardType);
    }

    /**
     * 欢迎卡片 - 展示
     *
     * @param station
     */

    public static void trackWelcomeCardSwitch(StationInfo station) {
        // Welcome-card events carry no card_style, so they use trackCardEvent instead of the
        // styled variant.
        trackCardEvent("map_welcome_card_sw", station);
    }

    /**
     * 欢迎卡片 - 确认点击
     *
     * @param station
     */
    public static void trackWelcomeCardConfirm(StationInfo station) {
        trackCardEvent("map_welcome_card_confirm_ck", station);
    }

    /**
     * 欢迎卡片 - 关闭点击
     *
     * @param station
     */
    public static void trackWelcomeCardExit(StationInfo station) {
        trackCardEvent("map_welcome_card_exit_ck", station);
    }

    /**
     *  map_base_back
     * @param param
     */
    public static void trackBaseBack(SceneParam param) {
        // Only a null param suppresses the event. A non-null param must have a non-null pinLayer
        // and bizInfo, because both are read directly.
        if (param != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("passenger_id", param.pinLayer.getPassengerId());
            map.put("phone", param.pinLayer.getPhoneNum());
            map.put("product", param.bizInfo.getBizType());
            Omega.trackEvent("map_base_back", map);
        }
    }

    /**
     * Shared builder for station card events. It copies four station fields under fixed keys when
     * a station is given, always adds time_mark, and then posts under the given event name.
     */
    public static void trackCardEvent(String event , StationInfo station) {
        Map<String, Object> map = new HashMap<>();
        if (station != null) {
            map.put("phone", station.name);
            map.put("search_id", station.address);
            map.put("city_id", station.type);
            map.put("poi_id", station.code);
        }
        map.put("time_mark", System.currentTimeMillis());
        Omega.trackEvent(event, map);
    }

    /**
     * Works like trackCardEvent but also sends card_style.
     */
    public static void trackCardEventWithStyle(String key, StationInfo station , int cardType) {
        Map<String, Object> map = new HashMap<>();
        if (station != null) {
            map.put("phone", station.name);
            map.put("search_id", station.address);
            map.put("city_id", station.type);
            map.put("poi_id", station.code);
        }
        map.put("time_mark", System.currentTimeMillis());
        map.put("card_style", cardType);
        Omega.trackEvent(key, map);
    }

    /**
     * 当前位置埋点
     */
    public static void trackCurrentLocation(PoiInfo address) {
        // A null address sends nothing at all.
        if (address == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", address.uid);
        map.put("srcTag", address.srcTag);
        map.put("lat", address.latitude);
        map.put("lng", address.longitude);
        // Three source tags mark a default current-location result: for those, iscurrentLocation
        // is 1 and source echoes the tag. Any other tag, including null, gives 0 and source
        // "normal". For example, srcTag "mapapi_default" gives 1 and "mapapi_default".
        if ("android_default".equals(address.srcTag) || "mapapi_default".equals(address.srcTag) || "didi_rgeo_default".equals(address.srcTag)) {
            map.put("iscurrentLocation", 1);
            map.put("source", address.srcTag);
        } else {
            map.put("iscurrentLocation", 0);
            map.put("source", "normal");
        }
        Omega.trackEvent("ev_current_location", map);
    }

    /**
     * map_vision_hk_test 埋点
     */
    public static void trackVisionHkTest(String passengerId, String passengerPhone) {
        // Both ids are sent as given, and nulls are put into the map unchanged.
        HashMap<String, Object> map = new HashMap<>();
        map.put("passenger_id", passengerId);
        map.put("phone_number", passengerPhone);
        Omega.trackEvent("map_vision_hk_test", map);
    }

    /**
     * 避堵提示展示
     */
    public static void trackAvoidingBlockageTipsSwitch(String passengerId, long routeId) {
        // All route-tip methods below delegate to trackEventWithRoute and differ only in the event
        // name.
        trackEventWithRoute("map_AvoidingBlockage_tips_sw", passengerId, routeId);
    }

    /**
     * 避堵提示中，“原路线”按钮被点击
     */
    public static void trackAvoidingBlockageOriginalRoute(String passengerId, long routeId) {
        trackEventWithRoute("map_AvoidingBlockage_OriginalRoute_ck", passengerId, routeId);
    }

    /**
     * 避堵提示，关闭按钮被点击
     */
    public static void trackCloseAvoidingBlockageTips(String passengerId, long routeId) {
        trackEventWithRoute("map_close_AvoidingBlockage_tips_ck", passengerId, routeId);
    }

    /**
     * 异常路线提示展示
     */
    public static void trackExtraordinaryRouteTipsSwitch(String passengerId, long routeId) {
        trackEventWithRoute("map_ExtraordinaryRoute_tips_sw", passengerId, routeId);
    }

    /**
     * 异常路线提示-原路线按钮点击
     */
    public static void trackExtraordinaryRouteOriginalRoute(String passengerId, long routeId) {
        trackEventWithRoute("map_ExtraordinaryRoute_OriginalRoute_ck", passengerId, routeId);
    }

    /**
     * 异常路线提示关闭按钮点击
     */
    public static void trackCloseExtraordinaryRouteTips(String passengerId, long routeId) {
        trackEventWithRoute("map_close_ExtraordinaryRoute_tips_ck", passengerId, routeId);
    }


    /**
     * 备选路线被选择
     */
    public static void trackAlternativeRouteSelected(String passengerId, long routeId) {
        // Sends the same two-field payload as the tip events, under a different event name.
        trackEventWithRoute("mxy_number_of_alternative_routes_selected", passengerId, routeId);
    }

    /**
     * 成功展示的功能数量
     */
    public static void trackFunctionsDisplayed(String passengerId, List<RouteData> list) {
        // passenger_id is always sent, and route keys follow only for a non-empty list.
        Map<String, Object> map = new HashMap<>();
        map.put("passenger_id", passengerId);

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                RouteData data = list.get(i);
                // The key repeats the index after each label; for example, i = 1 gives
                // "route_id1_rank1_etd1_price1_distance1_eta1". Its value is only the route's
                // timestamp.
                String functionTag = "route_id" + i +
                        "_rank" + i +
                        "_etd" + i +
                        "_price" + i +
                        "_distance" + i +
                        "_eta" + i;
                // A null entry adds no key but still uses up its index, so the numbers in the keys
                // can have gaps.
                if (data != null) {
                    map.put(functionTag, data.getTimestamp());
                }

            }
        }
        // The event fires even for a null or empty list, and then holds only passenger_id.
        Omega.trackEvent("mxy_amount_of_functions_successfully_displayed", map);
    }

    /**
     * Shared builder for route events that sends only passenger_id and route_id, with routeId
     * boxed as a Long.
     */
    public static void trackEventWithRoute(String key, String passengerId, long routeId) {
        Map<String, Object> map = new HashMap<>();
        map.put("passenger_id", passengerId);
        map.put("route_id", routeId);
        Omega.trackEvent(key, map);
    }


    /**
     * 上车点信息发送给业务方埋点
     */
    public static void trackDepartureSendToBiz(String way, String searchId, BaseInfo baseInfo) {
        // Without base info nothing is tracked; way and searchId may still be null inside the
        // payload.
        if (baseInfo == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("way", way);
        map.put("poiid", baseInfo.poi_id);
        map.put("srctag", baseInfo.srctag);
        map.put("lat", baseInfo.lat);
        map.put("lng", baseInfo.lng);
        map.put("searchid", searchId);
        Omega.trackEvent("android_departure_send_to_biz", map);
    }

}
