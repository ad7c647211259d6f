/*
 * Sends Omega analytics events when a city is tapped or a city query is typed, giving each event
 * the same type_od field.
 */
package address.search.tracking;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import address.city.model.CityInfo;

import java.util.HashMap;
import java.util.Map;

public class SearchTracker {
    public static void trackCityClick(CityInfo cityInfo, String searchKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("type_od", "other");
        if (cityInfo != null) {
            map.put("content", cityInfo.name);
        }
        // Picks one of two event names depending on whether searchKey is null or empty.
        Omega.trackEvent(TextUtils.isEmpty(searchKey) ? "tone_p_x_adrs_cityreclst_ck" : "tone_p_x_adrs_citysuglst_ck", map);
    }

    public static void trackCityQuery(String searchKey) {
        Map<String, Object> map = new HashMap<>();
        map.put("type_od", "other");
        map.put("query", searchKey);
        Omega.trackEvent("tone_p_x_adrs_cityqryinput_ck", map);
    }
}
