/*
 * Builds the request for drop-off point recommendations. buildParams extends the base map from
 * toParamMap with location, network, passenger, channel and source values, and with the
 * coordinates of a pre-chosen point when there is one. buildPoiMap serialises both the pre-chosen
 * point and the initially clicked point into JSON strings under separate keys. Fields must be set
 * before either call, because both methods read them directly.
 */
package app.map.poi.route.search;

import androidx.annotation.Nullable;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import app.address.model2.BasePoiRequest;
import app.map.poi.route.BaseInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DropOffParams extends BasePoiRequest {
    public long localTime;
    public int departureTime;
    public float userLocAccuracy; // 位置精度
    public String userLocProvider;// 定位provider
    public String networkyType;// 网络类型
    public String passengerId;// 乘客id
    public String channel; // 渠道号
    public String fromSrcTag;
    public String requestSourceType; // 请求来源
    public BaseInfo dropOffInitialPoiInfor;
    public BaseInfo preChoosePoiInfor;


    public Map<String, Object> buildParams(Context context) {
        Map<String, Object> params = toParamMap(context);
        // Only user_loc_accuracy and local_time are put unconditionally; every other value below
        // is added only when non-empty or non-null.
        params.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            params.put("user_loc_provider", userLocProvider);
        }
        if (!TextUtils.isEmpty(networkyType)) {
            params.put("networky_type", networkyType);
        }
        if (!TextUtils.isEmpty(passengerId)) {
            params.put("passenger_id", passengerId);
        }
        // The channel sent is read from SystemUtil at call time.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }

        params.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            params.put("request_source_type", requestSourceType);
        }

        if (!TextUtils.isEmpty(fromSrcTag)) {
            params.put("from_srctag", fromSrcTag);
        }

        // When a point was pre-chosen, its coordinates are sent as select_lat and select_lng; with
        // none, both keys are left out rather than sent as zero.
        if (preChoosePoiInfor != null) {
            params.put("select_lat", preChoosePoiInfor.lat);
            params.put("select_lng", preChoosePoiInfor.lng);
        }
        return params;
    }

    public HashMap<String, Object> buildPoiMap() {
        HashMap<String, Object> params = new HashMap<>();
        // Each value is a JSON string, and a null point yields "{}", so both keys are always
        // present in the map.
        params.put("pre_choose_dropoff_point", poiToJson(preChoosePoiInfor));
        params.put("click_poi_info", poiToJson(dropOffInitialPoiInfor));
        return params;
    }

    /**
     * Writes the point's identity, position, walking distance and time, pop-up fields and
     * countdown. A null poi gives "{}", and a JSONException gives an empty string instead of a
     * partly filled object.
     */
    @Nullable
    private String poiToJson(BaseInfo poi) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (poi != null) {
                jsonObject.put("poi_id", poi.poi_id);
                jsonObject.put("displayname", poi.displayname);
                jsonObject.put("address", poi.address);
                jsonObject.put("addressAll", poi.addressAll);
                jsonObject.put("lat", poi.lat);
                jsonObject.put("lng", poi.lng);
                jsonObject.put("city_id", poi.city_id);
                jsonObject.put("city_name", poi.city_name);
                jsonObject.put("srctag", poi.srctag);
                jsonObject.put("coordinate_type", poi.coordinate_type);
                jsonObject.put("req_search_id ", poi.searchId);
                jsonObject.put("walk_distance", poi.walkDistance);
                jsonObject.put("walk_time", poi.walkTime);
                jsonObject.put("confirm_pop_reason", poi.confirmPopReason);
                jsonObject.put("confirm_pop", poi.confirmPop);
                jsonObject.put("text_type", poi.textType);
                jsonObject.put("req_search_id", poi.searchId);
                jsonObject.put("count_down_time", poi.countDownTime);
                jsonObject.put("special_poi_tag", poi.specialPoiTag);
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }

}
