/*
 * Wraps Omega.trackEvent. The map-based calls pass the caller's attributes straight through, and
 * trackEvent(String, Map) and report(String, Map) do exactly the same thing. Each typed helper
 * builds a fresh attribute map under fixed keys and, apart from the detail variant, sends it under
 * a fixed event id.
 */
package map;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

/**
 * The map and navigation SDK's analytics events, sent through Omega.
 */
public final class ClickStatistics {
    private ClickStatistics() {
    }

    public static void trackEvent(String eventId, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, attrs);
    }

    /** An event with one detail text. */
    public static void trackEvent(String eventId, String detail) {
        // A new map is made on every call, so no map handed to Omega is ever shared between
        // events.
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("detail", detail);
        Omega.trackEvent(eventId, attrs);
    }

    public static void report(String eventId, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, attrs);
    }

    /** A tap on a map element: its kind (1 a labelled item, 2 a link) and the item's type. */
    public static void report(int kind, int itemType) {
        HashMap<String, Object> attrs = new HashMap<>();
        // The ints and the boolean go into the map boxed, as Integer and Boolean values.
        attrs.put("kind", kind);
        attrs.put("item_type", itemType);
        Omega.trackEvent("map_element_tap", attrs);
    }

    /** A scale the engine could not take (not a number, or infinite). */
    public static void reportScaleException(String reason) {
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("reason", reason);
        Omega.trackEvent("map_scale_exception", attrs);
    }

    /** The engine's crash guard check and the limits it ran with. */
    public static void trackGuardCheck(int crashNumMax, int timeMax, int timeFirst, boolean tripped) {
        HashMap<String, Object> attrs = new HashMap<>();
        // All three limits and the outcome travel in one event, so each record shows the limits
        // next to the result.
        attrs.put("crash_num_max", crashNumMax);
        attrs.put("time_max", timeMax);
        attrs.put("time_first", timeFirst);
        attrs.put("tripped", tripped);
        Omega.trackEvent("map_crash_guard", attrs);
    }
}
