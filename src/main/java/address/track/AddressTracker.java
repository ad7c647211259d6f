/*
 * Sends analytics events for the address screen through Omega.trackEvent; each static method fills
 * a parameter map and picks an event name. Most methods choose the event from the address type and
 * from whether the query text is empty, which separates recommendation-list events from
 * suggestion-list events. Every tracking method does nothing when the AddressParam is null. Those
 * that switch on the type also send nothing for types other than TYPE_FROM and TYPE_TO.
 * getTypeName turns the type into the type_od label that several events share.
 */
package address.track;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import address.rpc.model.AddressSearchResponse;
import app.address.model.AddressParam;
import app.address.model.dto.AddressInfo;
import address.city.model.CityInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 地址界面埋点
 */
public class AddressTracker {

    /**
     * Sends only the type label; for an unknown type that label is empty.
     */
    public static void trackClearQuery(AddressParam param) {
        if (param == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getTypeName(param.addressType));
        Omega.trackEvent("tone_p_x_adrs_toclearquery_ck", params);
    }

    /**
     * info must be non-null, since its name, uid, srcTag and searchId are read without a check.
     * rank and rankSub go into the event as given.
     */
    public static void trackRecommendClick(AddressParam param, AddressInfo info, String lastQuery, String rank, String rankSub) {
        if (param == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("content", info.getName());//用户点击的内容
        params.put("rank", rank);
        params.put("rank_sub", rankSub);
        params.put("uid", info.uid);
        AddressInfo currAddr = param.currentAddress;
        // Location is added only when a current address exists.
        if (currAddr != null) {
            params.put("lng", String.valueOf(currAddr.longitude));//用户定位经度
            params.put("lat", String.valueOf(param.currentAddress.latitude));//用户定位纬度
        }
        params.put("srctag", info.srcTag);
        params.put("searchID", info.searchId);

        // A non-empty lastQuery picks the sug event and adds last_qur; an empty or null one picks
        // the recommendation event. For example, TYPE_TO with lastQuery "ab" sends
        // tone_p_x_sug_tosuglst_ck.
        String name = null;
        // 1: 起点, 2: 终点
        switch (param.addressType) {
            case AddressParam.TYPE_FROM:
                if (TextUtils.isEmpty(lastQuery)) {
                    name = "tone_p_x_adrs_fromrecomlst_ck";
                }
                else {
                    params.put("last_qur", lastQuery);
                    name = "tone_p_x_sug_fromsuglst_ck";
                }
                break;
            case AddressParam.TYPE_TO:
                if (TextUtils.isEmpty(lastQuery)) {
                    name = "tone_p_x_adrs_torecomlst_ck";
                }
                else {
                    params.put("last_qur", lastQuery);
                    name = "tone_p_x_sug_tosuglst_ck";
                }
                break;
            // Any other type returns before anything is sent.
            default:
                return;
        }
        Omega.trackEvent(name, params);
    }

    /**
     * response must be non-null because its searchId is read. searchTime goes into resp_time as
     * given.
     */
    public static void trackQueryInput(AddressParam param, AddressSearchResponse response, String input, String searchTime) {
        if (param == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("content", input);//用户输入内容
        params.put("searchID", response.searchId);
        AddressInfo currAddr = param.currentAddress;
        if (currAddr != null) {
            params.put("lng", String.valueOf(currAddr.longitude));//用户定位经度
            params.put("lat", String.valueOf(param.currentAddress.latitude));//用户定位纬度
        }
        params.put("resp_time", searchTime);//拉取到数据的时间

        String name = null;
        switch (param.addressType) {
            case AddressParam.TYPE_FROM:
                name = "tone_p_x_adrs_fromqryinput_ck";
                break;
            case AddressParam.TYPE_TO:
                name = "tone_p_x_adrs_toqryinput_ck";
                break;
            default:
                return;
        }

        Omega.trackEvent(name, params);
    }

    /**
     * type_page depends on whether name is empty, but the event name depends on cityQuery. content
     * is added only when info is non-null.
     */
    public static void trackCityList(AddressParam param, CityInfo info, String name, String cityQuery) {
        if (param == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getTypeName(param.addressType));
        params.put("type_page", TextUtils.isEmpty(name) ? "rec" : "sug");
        if (info != null) {
            params.put("content", info.name);
        }

        String tag = null;
        if (TextUtils.isEmpty(cityQuery)) {
            tag = "tone_p_x_adrs_cityreclst_ck"; //城市列表页-推荐列表城市点击
        }
        else {
            tag = "tone_p_x_adrs_citysuglst_ck"; //城市列表页-搜索列表城市点击
        }
        Omega.trackEvent(tag, params);
    }

    /**
     * Sends no parameters. An empty query picks the adrs cancel event and a non-empty one picks
     * the sug event, separately for origin and destination.
     */
    public static void trackCancel(AddressParam param, String query) {
        if (param == null) {
            return;
        }

        String tag = null;
        switch (param.addressType) {
            case AddressParam.TYPE_FROM:
                if (TextUtils.isEmpty(query)) {
                    tag = "tone_p_x_adrs_fromaddrcancl_ck";
                }
                else {
                    tag = "tone_p_x_sug_fromaddrcancl_ck";
                }
                break;
            case AddressParam.TYPE_TO:
                if (TextUtils.isEmpty(query)) {
                    tag = "tone_p_x_adrs_toaddrcancl_ck";
                }
                else {
                    tag = "tone_p_x_sug_toaddrcancl_ck";
                }
                break;
            default:
                return;
        }
        Omega.trackEvent(tag);
    }


    /**
     * There is one event name for every type; type_page is rec when type is empty and sug
     * otherwise.
     */
    public static void trackCityQueryInput(AddressParam param, String type, String input) {
        if (param == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getTypeName(param.addressType));
        params.put("type_page", TextUtils.isEmpty(type) ? "rec" : "sug");
        params.put("query", input);

        String name = "tone_p_x_adrs_cityqryinput_ck";
        Omega.trackEvent(name, params);
    }

    /**
     * type_page is rec when name is empty and sug otherwise.
     */
    public static void trackSwitchCity(AddressParam param, String name) {
        if (param == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getTypeName(param.addressType));
        params.put("type_page", TextUtils.isEmpty(name) ? "rec" : "sug");

        String tag = "tone_p_x_adrs_swtcity_ck";
        Omega.trackEvent(tag, params);
    }

    /**
     * addrStatus goes into content; only origin and destination types send the event.
     */
    public static void trackWorkAddressClick(AddressParam param, String addrStatus) {
        if (param == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("content", addrStatus);
        String name = null;
        switch (param.addressType) {
            case AddressParam.TYPE_FROM:
                name = "tone_p_x_adrs_fromwkaddr_ck";
                break;
            case AddressParam.TYPE_TO:
                name = "tone_p_x_adrs_towkaddr_ck";
                break;
            default:
                return;
        }

        Omega.trackEvent(name, params);
    }

    /**
     * Same as the work-address event, with home-address event names.
     */
    public static void trackHomeAddressClick(AddressParam param, String addrStatus) {
        if (param == null) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("content", addrStatus);
        String name = null;
        switch (param.addressType) {
            case AddressParam.TYPE_FROM:
                name = "tone_p_x_adrs_fromhmaddr_ck";
                break;
            case AddressParam.TYPE_TO:
                name = "tone_p_x_adrs_tohmaddr_ck";
                break;
            default:
                return;
        }

        Omega.trackEvent(name, params);
    }

    /**
     * Maps the four known types to labels and any other value to an empty string, which callers
     * still send as type_od.
     */
    public static String getTypeName(int addrType) {
        if (addrType == AddressParam.TYPE_COMPANY) {
            return "company";
        }
        else if (addrType == AddressParam.TYPE_HOME) {
            return "home";
        }
        else if (addrType == AddressParam.TYPE_FROM) {
            return "origin";
        }
        else if (addrType == AddressParam.TYPE_TO) {
            return "dest";
        }
        else {
            return "";
        }
    }
}
