/*
 * Sends city-picker analytics events through Omega. Tab taps map to fixed events, and city taps
 * and search input send parameter maps through trackEvent. trackCityClick picks between two event
 * ids depending on whether a search query was active.
 */
package city.tracking;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.Omega;

import app.map.poi.route.model.City;

import java.util.HashMap;
import java.util.Map;

public class CityTracker {

    /**
     * Only tab values 1 and 2 send an event.
     */
    public static void trackTabClick(int tab) {
        if (tab == 1) {
            Omega.trackEvent("map_sug_frompopup_city");
        }
        if (tab == 2) {
            Omega.trackEvent("map_sug_topopup_city");
        }
    }

    /**
     * An empty query means the tap came from the recommended list, and a non-empty query means it
     * came from search results. A null city still sends the event, just without "content".
     */
    public static void trackCityClick(City city, String query) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_od", "other");
        if (city != null) {
            params.put("content", city.name);
        }
        String eventId;
        if (TextUtils.isEmpty(query)) {
            eventId = "tone_p_x_adrs_cityreclst_ck";
        } else {
            eventId = "tone_p_x_adrs_citysuglst_ck";
        }
        trackEvent(eventId, params);
    }

    /**
     * 城市搜索输入的行为埋点。
     */
    public static void trackSearchQuery(String query) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_od", "other");
        params.put("query", query);
        trackEvent("tone_p_x_adrs_cityqryinput_ck", params);
    }

    public static void trackEvent(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }
}
