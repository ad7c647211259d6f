/*
 * Builds parameter maps for two usage events and sends them through Omega.trackEvent, but only
 * while the count upload toggle in TaldaToConfig is enabled. Both methods fill in order fields
 * only for a non-null property, and a map type only for a non-null controller. Static flags shared
 * across calls set each event's first_time field. A method updates its flag whether or not the
 * event is actually sent.
 */
package sync.trip.config;

import com.didi.map.taldato.sdk.bean.TaldaToOrderProperty;
import com.didichuxing.omega.sdk.Omega;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;

import java.util.HashMap;
import java.util.Map;

public class TaldaToTracker {

    public static boolean isFirstRequest = true;
    public static boolean isFirstRoute = true;

    /**
     * Sends trip_step as the raw orderStage, unlike trackPassengerRoute, which remaps it.
     */
    public static void trackPassengerRequest(TaldaToOrderProperty property, MapController mapController) {
        Map<String, Object> account = new HashMap<>();
        if (property != null) {
            account.put("order_id", property.orderId);
            account.put("travel_id", property.travelId);
            account.put("trip_step", property.orderStage);
        }
        // Because the static flag is cleared on the next line regardless of the upload toggle,
        // this gives 1 only on the first call in the process, even if that call's event was not
        // sent.
        account.put("first_time", isFirstRequest ? 1 : 0);
        if (mapController != null) {
            // map_type is 0 for the TENCENT vendor and 1 for any other vendor.
            account.put("map_type", MapProvider.TENCENT == mapController.getMapVendor() ? 0 : 1);
        }
        isFirstRequest = false;

        if (TaldaToConfig.isCountUploadEnabled()) {
            Omega.trackEvent("com_home_carpool_sctx_passenger_request", account);
        }
    }

    public static void trackPassengerRoute(TaldaToOrderProperty property, MapController mapController) {
        Map<String, Object> account = new HashMap<>();
        if (property != null) {
            account.put("order_id", property.orderId);
            // Stage 3 maps to 0, stage 4 maps to 2, and every other stage, including unknown ones,
            // maps to 1.
            int step = 1;
            if (property.orderStage == 3) {
                // waitPick
                step = 0;
            } else if (property.orderStage == 4) {
                // onTrip
                step = 2;
            }
            account.put("trip_step", step);
            account.put("travelid", property.travelId);

        }
        // The encoding is the reverse of trackPassengerRequest: first_time is 0 while isFirstRoute
        // is true and 1 once it is false.
        account.put("first_time", isFirstRoute ? 0 : 1);
        if (mapController != null) {
            account.put("map_type", MapProvider.TENCENT == mapController.getMapVendor() ? 0 : 1);
        }
        // Wall-clock milliseconds taken when the map is built.
        account.put("timestamp", System.currentTimeMillis());

        isFirstRoute = true;
        if (TaldaToConfig.isCountUploadEnabled()) {
            Omega.trackEvent("com_map_PassengerRequestRoute_sw", account);
        }
    }
}
