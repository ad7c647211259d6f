/*
 * Builds the request for destination recommendations. buildParams extends the base map from
 * toParamMap with location, network, passenger, channel and timing values, and buildPoiMap
 * serialises the destination point to a JSON string. Callers set the public fields first. fenceId
 * is read only inside the JSON built for destPoint.
 */
package app.map.poi.route.guide;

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

public class EndRequestParams extends BasePoiRequest {

    public float userLocAccuracy; // 位置精度
    public String userLocProvider;// 定位provider
    public String networkyType;// 网络类型
    public String passengerId;// 乘客id

    public long departureTime;
    public String fromSrcTag;
    public String requestSourceType; // 请求来源
    public BaseInfo startPoint;
    public String fenceId;
    public BaseInfo destPoint;

    public Map<String, Object> buildParams(Context context) {
        Map<String, Object> params = toParamMap(context);
        // Accuracy, departure_time, local_time and from_srctag are always put, even when zero or
        // null; the string fields below are added only when non-empty.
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
        // The channel comes from SystemUtil at call time, not from any field of this object.
        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }

        params.put("departure_time", departureTime);
        // Stamped with the device clock at build time, in milliseconds since the epoch, so
        // rebuilding the map later gives a new value.
        params.put("local_time", System.currentTimeMillis());
        if (!TextUtils.isEmpty(requestSourceType)) {
            params.put("request_source_type", requestSourceType);
        }

        params.put("from_srctag", fromSrcTag);

        return params;
    }

    public HashMap<String, Object> buildPoiMap() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("poi_info", poiToJson(destPoint));
        return params;
    }

    /**
     * Returns "{}" when poi is null. If any put throws JSONException, it returns an empty string,
     * so a partly filled object is never returned.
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
                jsonObject.put("req_search_id", poi.searchId);
                // fence_id is written only for a non-empty fenceId; an empty or null value leaves
                // the key out entirely.
                if (!TextUtils.isEmpty(fenceId)) {
                    jsonObject.put("fence_id", fenceId);
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            return "";
        }
    }
}
