/*
 * Gathers the inputs of one pick-up point request and turns them into the two maps the call sends:
 * toParamMap gives the query parameters and toParamMapByKey gives the form body. Numbers are
 * always put, booleans become 1 or 0, and optional strings are left out when they are null or
 * empty.
 */
package app.map.poi.route.result;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A pick-up point request (/mapapi/poiinfo): the picked point, the user's fix and who asks.
 */
public class PoiRequest implements Serializable {
    public int productid;
    public String acckey;
    public double reverseLng;
    public double reverseLat;
    public double userLng;
    public double userLat;
    public float accuracy;
    public String provider;
    public String callerId;
    public String extendParams;
    public boolean isPassenger;
    public boolean isFirstLaunch;
    public boolean isFence;
    public boolean isFilterRecom;
    public String coordinateType;
    public String token;
    public String phoneNum;
    public String passengerId;
    public long departureTime;
    public String mapSdkType;
    public int filterRec;
    public String lang;
    public String requsterType;
    public String wifiInfor;
    /** Where the request comes from (the page's source type), for the fail-reason tracking. */
    public String requestSrcType;

    public Map<String, Object> toParamMap(Context context) {
        // A new map is built on every call; the reverse point goes out as from_lng and from_lat,
        // and the user's fix as plng and plat.
        Map<String, Object> map = new HashMap<>();
        map.put("productid", productid);
        // Strings put directly, such as acckey or coordinate_type, are added even when null, since
        // HashMap accepts null values.
        map.put("acckey", acckey);
        map.put("from_lng", reverseLng);
        map.put("from_lat", reverseLat);
        map.put("plng", userLng);
        map.put("plat", userLat);
        map.put("loc_accuracy", accuracy);
        map.put("loc_provider", provider);
        // Booleans become ints: isPassenger true sends datatype 1, and false sends 0.
        map.put("datatype", isPassenger ? 1 : 0);
        map.put("is_first_launch", isFirstLaunch ? 1 : 0);
        map.put("is_fence", isFence ? 1 : 0);
        map.put("is_filter_recom", isFilterRecom ? 1 : 0);
        map.put("filter_rec", filterRec);
        map.put("coordinate_type", coordinateType);
        map.put("departure_time", departureTime);
        map.put("sdkmaptype", mapSdkType);
        map.put("requester_type", requsterType);
        // The app version and the IMEI are read fresh on each call and are not stored on the
        // request.
        map.put("appversion", SystemUtil.getVersionName(context));
        map.put("imei", SystemUtil.getIMEI());
        // These keys are left out entirely when their value is null or empty, instead of being
        // sent blank.
        putIfSet(map, "token", token);
        putIfSet(map, "phone", phoneNum);
        putIfSet(map, "passengerid", passengerId);
        putIfSet(map, "lang", lang);
        putIfSet(map, "caller_id", callerId);
        putIfSet(map, "extend_param", extendParams);
        return map;
    }

    /**
     * The form body: the connected Wi-Fi and the caller's free-form extra parameters (a JSON
     * text, none when null or empty).
     */
    public HashMap<String, Object> toParamMapByKey(String extra) {
        HashMap<String, Object> map = new HashMap<>();
        // Both keys are optional, so with no Wi-Fi info and an empty extra the body map stays
        // empty.
        putIfSet(map, "wifi_info", wifiInfor);
        putIfSet(map, "params", extra);
        return map;
    }

    private static void putIfSet(Map<String, Object> map, String key, String value) {
        // TextUtils.isEmpty treats null and "" alike, so neither is ever put.
        if (!TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }
}
