/*
 * Request parameters for ride start-point tracking, extending BasePoiRequest. buildParams starts
 * from the base map of toParamMap and adds location accuracy, optional strings only when
 * non-empty, the channel id, the current time and a 0/1 start-confirmed flag. buildPreParams
 * builds a separate map of the previously chosen product category and start and destination
 * points, each point sent as a JSON string.
 */
package app.map.poi.route.share;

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

public class RideTrackParams extends BasePoiRequest {

    public String currentPage;
    public boolean confirmed;


    /**
     * A null point yields "{}" and a JSONException yields an empty string. Keys mostly mirror the
     * field names, but searchId goes out as req_search_id; org.json drops a key when put is given
     * a null value.
     */
    @Nullable
    private String pointToJson(BaseInfo point) {
        JSONObject object = new JSONObject();
        try {
            if (point != null) {
                object.put("poi_id", point.poi_id);
                object.put("displayname", point.displayname);
                object.put("address", point.address);
                object.put("addressAll", point.addressAll);
                object.put("lat", point.lat);
                object.put("lng", point.lng);
                object.put("city_id", point.city_id);
                object.put("city_name", point.city_name);
                object.put("srctag", point.srctag);
                object.put("coordinate_type", point.coordinate_type);
                object.put("req_search_id", point.searchId);
                object.put("walk_distance", point.walkDistance);
                object.put("walk_time", point.walkTime);
                object.put("confirm_pop_reason", point.confirmPopReason);
                object.put("confirm_pop", point.confirmPop);
                object.put("text_type", point.textType);
                object.put("count_down_time", point.countDownTime);
            }
            return object.toString();
        } catch (JSONException e) {
            return "";
        }
    }

    public BaseInfo startPoint;

    public BaseInfo destPoint;

    public String productCategory;    //产品线

    public String wifiInfor;

    public String userLocProvider;

    /**
     * Always sent by buildParams, so a never-set value goes out as 0.0.
     */
    public float userLocAccuracy;

    public String networkyType;

    public String passengerId;

    public String carType;

    public String requestSourceType;

    /**
     * 打底公共增强参数
     */
    public Map<String, Object> buildParams(Context context) {
        // Built on the base-class map, so any base key with the same name is overwritten by the
        // puts below.
        Map<String, Object> params = toParamMap(context);

        params.put("user_loc_accuracy", userLocAccuracy);
        if (!TextUtils.isEmpty(userLocProvider)) {
            params.put("user_loc_provider", userLocProvider);
        }

        if (!TextUtils.isEmpty(networkyType)) {
            params.put("networky_type", networkyType);
        }

        if(!TextUtils.isEmpty(passengerId)){
            params.put("passenger_id",passengerId);
        }

        String channel = SystemUtil.getChannelId();
        if (!TextUtils.isEmpty(channel)) {
            params.put("channel", channel);
        }

        // Device clock in epoch milliseconds at build time, so each call sends a new value.
        params.put("local_time", System.currentTimeMillis());

        if(!TextUtils.isEmpty(requestSourceType)) {
            params.put("request_source_type", requestSourceType);
        }
        if(!TextUtils.isEmpty(carType)) {
            params.put("car_type", carType);
        }

        if(!TextUtils.isEmpty(currentPage)) {
            params.put("current_page", currentPage);
        }

        // Always present as an int: 1 when confirmed, 0 otherwise, including when the flag was
        // never set.
        params.put("is_start_point_confirmed", confirmed ? 1 : 0);

        return params;
    }


    public HashMap<String, Object> buildPreParams() {
        HashMap<String, Object> params = new HashMap<>();
        // Unlike the optional fields in buildParams, the category is put even when null.
        params.put("pre_product_category", productCategory);
        // Each point becomes its JSON string, "{}" for a null point.
        params.put("pre_choose_start_point", pointToJson(startPoint));
        params.put("pre_choose_destination_point", pointToJson(destPoint));

        if (!TextUtils.isEmpty(wifiInfor)) {
            params.put("wifi_info", wifiInfor);
        }

        return params;
    }
}
