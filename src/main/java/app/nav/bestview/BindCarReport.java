/*
 * Sends an analytics event through the Omega SDK when binding the car to the route fails.
 * reportBindSuccessOrFail returns early on success. Otherwise it fills a map with order and route
 * identifiers, a trip step from tripStep, the current time and the before and after coordinates,
 * then passes the map to trackEvent, which forwards it to Omega.trackEvent.
 */
package app.nav.bestview;

import com.didi.common.map.model.LatLng;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class BindCarReport {
    /**
     * Maps stage and trip state to a step code: stage 3 with the trip started gives 1, stage 4
     * gives 2 whatever the flag, and anything else gives 0 (for example, stage 3 not yet started).
     */
    public static int tripStep(int orderStage, boolean tripStarted) {
        return orderStage == 3 && tripStarted ? 1 : (orderStage == 4 ? 2 : 0);
    }

    public static void reportBindSuccessOrFail(String orderId, int orderStage, boolean tripStarted, String mapType, String travelId, String countryId, long routeId, boolean result, LatLng beforeLatLng, LatLng afterLatLng) {
        // only failed bindings are reported
        if (result) {
            return;
        }
        Map<String, Object> params = new HashMap();
        params.put("order_id", orderId);
        params.put("trip_step", tripStep(orderStage, tripStarted));
        params.put("timestamp", System.currentTimeMillis());
        params.put("map_type", mapType);
        params.put("travelid", travelId);
        params.put("countryId", countryId);
        params.put("routeId", routeId);
        // A missing coordinate is sent as an empty string rather than a number, so these four
        // values can be of mixed types.
        params.put("bindcar_lng_before", beforeLatLng != null ? beforeLatLng.longitude : "");
        params.put("bindcar_lat_before", beforeLatLng != null ? beforeLatLng.latitude : "");
        params.put("bindcar_lng_after", afterLatLng != null ? afterLatLng.longitude : "");
        params.put("bindcar_lat_after", afterLatLng != null ? afterLatLng.latitude : "");
        // Error code 12 marks a failure with no before-binding position; 11 covers every other
        // failure, even when the after position is missing.
        params.put("error_code", beforeLatLng == null ? 12 : 11);
        params.put("continuous_failed_count", 1);
        params.put("terminal", 1);
        trackEvent("com_map_BindSuccessOrFail_sw_roam", params);
    }

    public static void trackEvent(String eventName, Map<String, Object> map) {
        Omega.trackEvent(eventName, map);
    }
}
