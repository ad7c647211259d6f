/*
 * Reports user interactions with recommended addresses to Omega. The shown, clicked, dragged and
 * auto-adsorbed events share one attribute map built from an AddressInfo by buildParamMap. The
 * drop-on-map failure and pin-move events build their own maps from coordinates and a Point2. Each
 * tracking method drops the event without sending anything when its address, its point or either
 * of its coordinates is null.
 */
package app.map.recommend.track;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import app.address.model.dto.AddressInfo;
import map.departure.locate.Point2;

import java.util.HashMap;
import java.util.Map;

public class RecommendTracker {

    // omega tracker event ---begin(匹配omega字段)
    public final static String SW_EVENT="map_recommend_sw";
    public final static String AUTO_ADSORB_EVENT="map_recommend_autoAdsorb";
    public final static String DRAG_EVENT="map_recommend_drag";
    public final static String CK_EVENT="map_recommend_ck";
    public final static String REGO_TOP_FAIL_EVENT="com_map_regotop_fail";
    
    public final static String RECOMMEND_LOCATION_KEY="recommend_location";
    public final static String RECOMMEND_LNG_KEY="recommend_lng";
    public final static String RECOMMEND_LAT_KEY="recommend_lat";
    public final static String SRC_TAG_KEY = "srctag";
    public static final int MODE_DEFAULT = 0;
    public static final int MODE_ALTERNATE = 1;
    public static final String PIN_MOVE_EVENT = "pin_move";

    // omega tracker event ---end

    public static void trackSw(AddressInfo addressInfo){
        if (addressInfo==null){
            return;
        }
        Omega.trackEvent(SW_EVENT,"",buildParamMap(addressInfo));
    }

    public static void trackDrag(AddressInfo addressInfo){
        if (addressInfo==null){
            return;
        }
        Omega.trackEvent(DRAG_EVENT,"",buildParamMap(addressInfo));
    }

    public static void trackCk(AddressInfo addressInfo){
        if (addressInfo==null){
            return;
        }
        Omega.trackEvent(CK_EVENT,"",buildParamMap(addressInfo));
    }

    public static void trackAutoAdsorb(AddressInfo addressInfo){
        if (addressInfo == null){
            return;
        }
        Omega.trackEvent(AUTO_ADSORB_EVENT,"",buildParamMap(addressInfo));
    }


    /**
     * 落图失败重置失败事件
     * @param userLatLng 乘客的地址
     * @param currentBubbleLatLng 气泡地址
     * @param phone 乘客的电话号码
     * @param code 失败码
     * @param msg  错误信息
     */
    public static void trackRegoTopFail(LatLng userLatLng, LatLng currentBubbleLatLng, String phone, int code, String msg) {
        // Both locations are required, but phone and msg are not checked, so a null phone or
        // message is still sent under its key.
        if (userLatLng == null || currentBubbleLatLng == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Both locations are sent as text in whatever form LatLng.toString produces, not as
        // separate numbers.
        params.put("user_loc", userLatLng.toString());
        params.put("pin_loc", currentBubbleLatLng.toString());
        params.put("phone_num", phone);
        params.put("errorcode", code);
        params.put("errormessage", msg);
        Omega.trackEvent(REGO_TOP_FAIL_EVENT,"",params);
    }

    /**
     * pin移动的需要上传的参数
     * @param point 需要上传的数据
     */
    public static void trackPinMove(Point2 point) {
        if (point == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // Keys differ from Point2 field names: startIndex goes out as type, endIndex as method and
        // count as if_first.
        params.put("lon", point.longitude);
        params.put("lat", point.latitude);
        params.put("type", point.startIndex);//移动的方式
        params.put("method", point.endIndex);//移动的方式
        params.put("if_first", point.count);//是否是第一次
        //需要上传的数据
        Omega.trackEvent(PIN_MOVE_EVENT, "", params);
    }

    /**
     * Returns null for a null info; the four address trackers test for null before calling, so
     * they never hand Omega a null map. Otherwise each call returns a new HashMap, which a caller
     * may add keys to before sending.
     */
    public static HashMap<String,Object> buildParamMap(AddressInfo info){
        if (info==null) {
            return null;
        }
        HashMap<String,Object> params =new HashMap<>();
        // Stores the display name, longitude, latitude and srcTag under the recommend_location,
        // recommend_lng, recommend_lat and srctag keys declared above.
        params.put(RECOMMEND_LOCATION_KEY,info.getDisplayName());
        params.put(RECOMMEND_LNG_KEY,info.getLongitude());
        params.put(RECOMMEND_LAT_KEY,info.getLatitude());
        params.put(SRC_TAG_KEY, info.srcTag);
        return params;
    }
}
