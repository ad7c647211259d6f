/*
 * Static helpers that turn address-page user actions into analytics events sent through
 * Omega.trackEvent. Most methods take the page's AddressParam and return at once when it is null.
 * They fill a fresh map with the product id, the user's phone and id from getUserInfoCallback, the
 * coordinates of currentAddress and details of the clicked item. They then pick an event name from
 * addressType (origin or destination) and from whether a query string is empty (recommend page
 * versus suggestion page). addressTypeName maps the type code to the label sent as type_od, and no
 * state is kept between calls.
 */
package app.address.result;

import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import app.address.model2.AddressParam;
import e.u.a.view.ListUtils;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.model.City;
import e.u.b.g0.fav.CommonAddress;
import app.map.poi.route.option.PoiSearchResponse;
import app.map.poi.route.share.StartBottomCardInfo;

import java.util.HashMap;
import java.util.Map;

public class AddressTracker {
    /**
     * 行为数据收集
     */

    /**
     * 推荐页城市搜索列表点击
     */
    public static void trackCitySearchResultClick(AddressParam addressParam, City city, String tabPage, String city_q) {
        // A null param drops the event entirely; city and city_q may be null.
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("productid", addressParam.productid);
        // Phone is added only when the callback exists and returns non-empty text, so the key may
        // be absent.
        if (addressParam.getUserInfoCallback != null) {
            String phone = addressParam.getUserInfoCallback.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                map.put("phone", phone);
            }
        }
        map.put("type_od", addressTypeName(addressParam.addressType));
        // An empty or null tabPage marks the recommend list (rec); any other text marks the
        // suggestion list (sug).
        map.put("type_page", TextUtils.isEmpty(tabPage) ? "rec" : "sug");
        if (city != null) {
            map.put("content", city.name);
            map.put("city_id", city.cityId);
        }
        // city_q decides both the event name and whether a query key is added; for example, null
        // gives the cityreclst event with no query.
        if (TextUtils.isEmpty(city_q)) {
            //推荐页城市列表点击
            trackEvent("tone_p_x_adrs_cityreclst_ck", map);
        } else {
            //搜索结果页城市列表点击
            map.put("query", city_q);
            trackEvent("tone_p_x_adrs_citysuglst_ck", map);
        }
    }

    /**
     * 地址列表点击
     */
    public static void trackSearchResultClick(AddressParam addressParam, BaseInfo address, String q, String rank, String rank_sub, PoiSearchResponse.QueryInfo queryInfo) {
        // Both the param and the clicked address are required, because the address supplies
        // content, uid, address text, POI coordinates and srctag.
        if (addressParam == null || address == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("productid", addressParam.productid);
        if (addressParam.getUserInfoCallback != null) {
            String phone = addressParam.getUserInfoCallback.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                map.put("phone", phone);
            }
            // passenger_id is put whatever its value, unlike phone, which is filtered for
            // emptiness.
            map.put("passenger_id", addressParam.getUserInfoCallback.getUserId());
        }
        map.put("content", address.displayname);
        map.put("rank", rank);
        map.put("rank_sub", rank_sub);
        map.put("uid", address.poi_id);
        map.put("address", address.address);
        map.put("poi_lng", address.lng);
        map.put("poi_lat", address.lat);
        if (addressParam.currentAddress != null) {
            // The current location is stored as strings, while the POI coordinates above keep
            // their own types.
            map.put("lng", String.valueOf(addressParam.currentAddress.lng));
            map.put("lat", String.valueOf(addressParam.currentAddress.lat));
        }
        map.put("srctag", address.srctag);
        // searchid and searchname come from the query info of the response behind the list, when
        // one is given.
        if (queryInfo != null) {
            map.put("searchid", queryInfo.searchId);
            map.put("searchname", queryInfo.searchName);
        }
        // 1: 出发地, 2: 目的地
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_FROM) {
            // An empty q means the click came from the recommend list, and query is added only for
            // suggestion clicks. Address types other than from and to match neither branch, so the
            // map is built but no event is sent.
            if (TextUtils.isEmpty(q)) {
                //推荐页点击
                trackEvent("tone_p_x_adrs_fromrecomlst_ck", map);
            } else {
                //搜索页点击
                map.put("query", q);
                trackEvent("tone_p_x_sug_fromsuglst_ck", map);
            }
        } else if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
            if (TextUtils.isEmpty(q)) {
                //推荐页点击
                trackEvent("tone_p_x_adrs_torecomlst_ck", map);
            } else {
                //搜索结果点击
                map.put("query", q);
                // Only destination suggestion clicks carry tag_name, taken from the first POI tag
                // when the list is non-empty and that tag's name is set.
                if (!ListUtils.isEmpty(address.poi_tag) && !TextUtils.isEmpty(address.poi_tag.get(0).name)) {
                    map.put("tag_name", address.poi_tag.get(0).name);
                }
                trackEvent("tone_p_x_sug_tosuglst_ck", map);
            }
        }
    }

    /**
     * 常用地址点击
     */
    public static void trackHomeAddressClick(AddressParam addressParam, CommonAddress commonAddress) {
        // Sends the saved common address via poiToMap. commonAddress must be non-null because
        // poiToMap reads its fields directly, and types other than from or to send nothing.
        if (addressParam == null) {
            return;
        }
        HashMap<String, Object> map = poiToMap(commonAddress);
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_FROM) {
            trackEvent("tone_p_x_adrs_fromhmaddr_ck", map);
        } else if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
            trackEvent("tone_p_x_adrs_tohmaddr_ck", map);
        }
    }

    /**
     * 公司地址点击
     */
    public static void trackWorkAddressClick(AddressParam addressParam, CommonAddress commonAddress) {
        // Same flow as the home-address click, using the work event names.
        if (addressParam == null) {
            return;
        }
        HashMap<String, Object> map = poiToMap(commonAddress);
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_FROM) {
            trackEvent("tone_p_x_adrs_fromwkaddr_ck", map);
        } else if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
            trackEvent("tone_p_x_adrs_towkaddr_ck", map);
        }
    }

    /**
     * Builds a new map of uid, content, address and POI coordinates from a common address; callers
     * may add keys to the returned map.
     */
    public static HashMap<String, Object> poiToMap(CommonAddress poiInfo) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", poiInfo.poi_id);
        map.put("content", poiInfo.displayName);
        map.put("address", poiInfo.address);
        map.put("poi_lng", poiInfo.longitude);
        map.put("poi_lat", poiInfo.latitude);
        return map;
    }

    /**
     * 切换城市按钮点击
     */
    public static void trackSwitchCity(AddressParam addressParam, String q) {
        // Unlike the click handlers, only type_od and type_page are sent, with q deciding rec
        // versus sug.
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type_od", addressTypeName(addressParam.addressType));
        map.put("type_page", TextUtils.isEmpty(q) ? "rec" : "sug");
        //切换城市按钮点击
        trackEvent("tone_p_x_adrs_swtcity_ck", map);
    }

    /**
     * 切换城市按钮点击
     */
    public static void trackSwitchCityClick() {
        // First-page variant that needs no AddressParam: type_od is fixed to first_page and
        // type_page resolves to rec, under the same event name as trackSwitchCity.
        Map<String, Object> map = new HashMap<>();
        map.put("type_od", "first_page");
        map.put("type_page", TextUtils.isEmpty("") ? "rec" : "sug");
        //切换城市按钮点击
        trackEvent("tone_p_x_adrs_swtcity_ck", map);
    }

    /**
     * 地址输入框点击, 输入框获得焦点
     */
    public static void trackRecommendInputShown(AddressParam addressParam, PoiSearchResponse backData, String resp_time) {
        // backData must be non-null, since its search id and name are read directly.
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("searchid", backData.search_id);
        map.put("searchname", backData.search_name);
        if (addressParam.currentAddress != null) {
            map.put("lng", String.valueOf(addressParam.currentAddress.lng));
            map.put("lat", String.valueOf(addressParam.currentAddress.lat));
        }
        // resp_time is recorded exactly as the caller's string, without parsing.
        map.put("resp_time", resp_time);
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_FROM) {
            trackEvent("tone_p_x_adrs_fromrecominput_ck", map);
        } else if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
            trackEvent("tone_p_x_adrs_torecominput_ck", map);
        }
    }


    /**
     * 地址输入框点击, 输入框获得焦点
     */
    public static void trackQueryInputShown(AddressParam addressParam, PoiSearchResponse backData, String query, String resp_time) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Adds productid and the query text to the fields the recommend variant sends.
        map.put("productid", addressParam.productid);
        map.put("query", query);
        map.put("searchid", backData.search_id);
        map.put("searchname", backData.search_name);
        if (addressParam.currentAddress != null) {
            map.put("lng", String.valueOf(addressParam.currentAddress.lng));
            map.put("lat", String.valueOf(addressParam.currentAddress.lat));
        }
        map.put("resp_time", resp_time);
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_FROM) {
            trackEvent("tone_p_x_adrs_fromqryinput_ck", map);
        } else if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
            trackEvent("tone_p_x_adrs_toqryinput_ck", map);
        }
    }


    /**
     * 取消输入按钮点击
     */
    public static void trackCancelAddressClick(AddressParam addressParam, String q) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("productid", addressParam.productid);
        if (addressParam.getUserInfoCallback != null) {
            String phone = addressParam.getUserInfoCallback.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                map.put("phone", phone);
            }
        }
        // The four cancel events differ only by name, chosen by the end (from or to) and the page
        // (empty q for recommend, otherwise suggestion); the query text itself is never sent.
        if (addressParam.addressType == AddressParam.ADDRESS_TYPE_FROM) {
            if (TextUtils.isEmpty(q)) {
                //默认推荐页点击
                trackEvent("tone_p_x_adrs_fromaddrcancl_ck", map);
            } else {
                //搜索结果页点击
                trackEvent("tone_p_x_sug_fromaddrcancl_ck", map);
            }
        } else if (addressParam.addressType == AddressParam.ADDRESS_TYPE_TO) {
            if (TextUtils.isEmpty(q)) {
                //默认推荐页点击
                trackEvent("tone_p_x_adrs_toaddrcancl_ck", map);
            } else {
                //搜索结果页点击
                trackEvent("tone_p_x_sug_toaddrcancl_ck", map);
            }
        }
    }

    /**
     * 搜索输入框点击
     */
    public static void trackCityQueryInput(AddressParam addressParam, String tabPage, String query) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type_od", addressTypeName(addressParam.addressType));
        // tabPage chooses rec or sug, and the query is stored even when it is empty or null.
        map.put("type_page", TextUtils.isEmpty(tabPage) ? "rec" : "sug");
        map.put("query", query);
        trackEvent("tone_p_x_adrs_cityqryinput_ck", map);
    }

    /**
     * 搜索框清空按钮点击
     */
    public static void trackClearQueryClick(AddressParam addressParam) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        // Every address type uses the same event name; only type_od tells them apart.
        map.put("type_od", addressTypeName(addressParam.addressType));
        trackEvent("tone_p_x_adrs_toclearquery_ck", map);
    }

    /**
     * Sends phone and passenger_id without filtering, plus the given side description.
     */
    public static void trackDropOffUpSideSwitch(AddressParam addressParam, String description) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (addressParam != null && addressParam.getUserInfoCallback != null) {
            map.put("phone", addressParam.getUserInfoCallback.getPhone());
            map.put("passenger_id", addressParam.getUserInfoCallback.getUserId());
        }
        map.put("dropoff_up_side_desc", description);
        trackEvent("dropoff_up_side_sw", map);
    }

    /**
     * rego coordinates are added only when a point is given; a null point still sends the failure
     * event.
     */
    public static void trackDropOffRegoFailed(AddressParam addressParam, LatLng lp) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (addressParam.getUserInfoCallback != null) {
            map.put("phone", addressParam.getUserInfoCallback.getPhone());
            map.put("passenger_id", addressParam.getUserInfoCallback.getUserId());
        }
        if (lp != null) {
            map.put("rego_lat", lp.latitude);
            map.put("rego_lng", lp.longitude);
        }

        trackEvent("drop_off_rego_failed", map);
    }

    /**
     * Unlike most helpers here, a null param still sends the event, just without the user fields.
     */
    public static void trackDropOffConfirmClick(AddressParam addressParam, PoiInfo poiInfo, PoiInfo addrParams) {
        Map<String, Object> map = new HashMap<>();
        if (addressParam != null && addressParam.getUserInfoCallback != null) {
            map.put("phone", addressParam.getUserInfoCallback.getPhone());
            map.put("passenger_id", addressParam.getUserInfoCallback.getUserId());
        }
        // The confirmed POI id and name are read from base_info only when isValid holds. The card
        // texts need extend_info, its drop-off card and each card part to be present.
        if (poiInfo != null && poiInfo.isValid()) {
            map.put("poiid_confirm", poiInfo.base_info.poi_id);
            map.put("poi_display_name_confirm", poiInfo.base_info.displayname);
        }
        if (poiInfo != null && poiInfo.extend_info != null && poiInfo.extend_info.dropOffCardInfo != null) {
            StartBottomCardInfo dropOffCardInfo = poiInfo.extend_info.dropOffCardInfo;
            if (dropOffCardInfo.cardTop != null) {
                map.put("card_top_text", dropOffCardInfo.cardTop.content);
            }
            if (dropOffCardInfo.cardBottom != null) {
                map.put("card_bottom_text", dropOffCardInfo.cardBottom.content);
            }
        }
        // addrParams adds its own display name as poi_display_name, separate from the confirmed
        // name above.
        if (addrParams != null && addrParams.isValid()) {
            map.put("poi_display_name", addrParams.base_info.displayname);
        }

        trackEvent("dropoff_confirm_button_ck", map);
    }

    /**
     * Sends even for a null param, with the user fields left out.
     */
    public static void trackDropOffConfirmBack(AddressParam addressParam) {
        Map<String, Object> map = new HashMap<>();
        if (addressParam != null && addressParam.getUserInfoCallback != null) {
            map.put("phone", addressParam.getUserInfoCallback.getPhone());
            map.put("passenger_id", addressParam.getUserInfoCallback.getUserId());
        }
        trackEvent("dropoff_confirm_back_ck", map);
    }

    public static void trackDropOffConfirmSwitch(AddressParam addressParam, boolean isOn) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (addressParam != null && addressParam.getUserInfoCallback != null) {
            map.put("phone", addressParam.getUserInfoCallback.getPhone());
            map.put("passenger_id", addressParam.getUserInfoCallback.getUserId());
        }
        // isOn picks the enter or quit event, and both carry the same user fields.
        trackEvent(isOn ? "pas_dropoff_confirm_sw" : "pas_dropoff_confirm_quit", map);
    }

    public static void trackDestinationSwitch(AddressParam addressParam, boolean isOn) {
        if (addressParam == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        if (addressParam != null && addressParam.getUserInfoCallback != null) {
            map.put("phone", addressParam.getUserInfoCallback.getPhone());
            map.put("passenger_id", addressParam.getUserInfoCallback.getUserId());
        }
        // Only the quit event carries the param's current query.
        if (!isOn) {
            map.put("query", addressParam.query);
        }
        trackEvent(isOn ? "pas_destination_sw" : "pas_destination_quit", map);
    }

    /**
     * Maps a type code to its label: 1 gives origin, 2 dest, 3 home and 4 company, while anything
     * else, for example 0, gives first_page.
     */
    public static String addressTypeName(int type) {
        if (type == 3) {
            return "home";
        } else if (type == 4) {
            return "company";
        } else {
            return type == 1 ? "origin" : type == 2 ? "dest" : "first_page";
        }
    }

    public static void trackNoResult() {
        trackEvent("click_no_result");
    }

    public static void trackHaveResult() {
        trackEvent("click_have_result");
    }

    public static void trackReportPoi(String poiid) {
        Map<String, Object> map = new HashMap<>();
        map.put("poi_id", poiid);
        trackEvent("choose_report_poi", map);
    }

    public static void trackWaypointAddClick() {
        trackEvent("gp_waypoint_add_ck");
    }

    public static void trackWaypointDelete() {
        trackEvent("gp_waypoint_delete_ck");
    }

    public static void trackWaypointSubmit() {
        trackEvent("gp_waypoint_submit_ck");
    }

    public static void trackReportType(int type) {
        // Sized for its single entry.
        Map<String, Object> map = new HashMap<>(1);
        map.put("report_type", type);
        trackEvent("choose_report_type", map);
    }

    public static void trackWaypointAdd() {
        trackEvent("gp_waypoint_add_sw");
    }


    /**
     * errorType must be non-null because its name becomes type_error; isSuggest picks the
     * suggestion or the recommend error event.
     */
    public static void trackErrorShown(AddressParam addressParam, boolean isSuggest, ErrorType errorType) {
        if (addressParam == null) {
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("type_od", addressTypeName(addressParam.addressType));
        // The enum constant's name is sent as is; for example, network_abnormal is sent as that
        // exact text.
        map.put("type_error", errorType.toString());

        trackEvent(isSuggest ? "tone_p_sug_error" : "tone_p_rec_error", map);
    }

    /**
     * Constant names are sent verbatim as type_error values, so renaming one changes the reported
     * data.
     */
    public enum ErrorType {
        no_result,
        network_abnormal,
        service_abnormal,
    }

    /**
     * Events without properties pass a null map.
     */
    public static void trackEvent(String eventName) {
        trackEvent(eventName, null);
    }

    /**
     * Single exit point for every helper here; each event goes to Omega.trackEvent unchanged.
     */
    public static void trackEvent(String eventName, Map<String, Object> map) {
        Omega.trackEvent(eventName, map);
    }
}
