/*
 * Builds request parameters for a POI route call. getCommonParams extends the inherited base map
 * with location, network, passenger and channel entries, while getStartPointParams packs the
 * address into a JSON string under start_point. The two maps are built independently of each
 * other.
 */
package app.map.poi.route.detail;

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

public class RequestParam extends BasePoiRequest {

    public long localTime;

    public String passengerId;

    public String userLocProvider;

    public String networkyType;

    public float userLocAccuracy;

    public String channel;

    public BaseInfo address;

    public int departureTime;

    /**
     * Starts from the map produced by the inherited toParamMap and adds to it. Optional strings
     * are added only when non-empty, so an empty or null provider, network type or passenger id
     * leaves its key absent rather than blank.
     */
    public Map<String, Object> getCommonParams(Context context) {
        Map<String, Object> map = toParamMap(context);
        // This entry is always written, even when the accuracy is 0.
        map.put("user_loc_accuracy", userLocAccuracy);

        if (!TextUtils.isEmpty(userLocProvider)) {
            map.put("user_loc_provider", userLocProvider);
        }

        if (!TextUtils.isEmpty(networkyType)) {
            map.put("networky_type", networkyType);
        }

        if (!TextUtils.isEmpty(passengerId)) {
            map.put("passenger_id", passengerId);
        }

        // The channel comes from SystemUtil, not from the channel field, which this method does
        // not read.
        String channelId = SystemUtil.getChannelId();

        if (!TextUtils.isEmpty(channelId)) {
            map.put("channel", channelId);
        }

        // This is the epoch milliseconds at call time; the localTime field is not used.
        map.put("local_time", System.currentTimeMillis());

        return map;
    }



    public HashMap<String, Object> getStartPointParams() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("start_point", toAddressJson(address));
        return map;
    }

    /**
     * Returns an empty string if any put throws JSONException. Returns an empty JSON object when
     * baseInfo is null.
     */
    @Nullable
    private String toAddressJson(BaseInfo baseInfo) {

        JSONObject obj = new JSONObject();
        try {
            if (baseInfo != null) {
                obj.put("poi_id", baseInfo.poi_id);
                obj.put("displayname", baseInfo.displayname);
                obj.put("address", baseInfo.address);
                obj.put("addressAll", baseInfo.addressAll);
                obj.put("lat", baseInfo.lat);
                obj.put("lng", baseInfo.lng);
                obj.put("city_id", baseInfo.city_id);
                obj.put("city_name", baseInfo.city_name);
                obj.put("srctag", baseInfo.srctag);
                obj.put("coordinate_type", baseInfo.coordinate_type);
                obj.put("req_search_id ", baseInfo.searchId);
                obj.put("walk_distance", baseInfo.walkDistance);
                obj.put("walk_time", baseInfo.walkTime);
                obj.put("confirm_pop_reason", baseInfo.confirmPopReason);
                obj.put("confirm_pop", baseInfo.confirmPop);
                obj.put("req_search_id", baseInfo.searchId);
                obj.put("text_type", baseInfo.textType);
                obj.put("count_down_time", baseInfo.countDownTime);
                obj.put("special_poi_tag", baseInfo.specialPoiTag);
            }
        } catch (JSONException e) {
            return "";
        }
        return obj.toString();
    }
}
