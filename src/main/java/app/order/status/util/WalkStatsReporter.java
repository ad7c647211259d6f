/*
 * Sends two walk line events to Omega, each as an attribute map built fresh on every call.
 */
package app.order.status.util;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;

import app.order.status.UserType;
import app.order.status.WalkLineType;
import e.g.c.map.MapProvider;

/**
 * The walk line's analytics: how a line was chosen and drawn, and how long the drawn route is.
 */
public class WalkStatsReporter {

    public static void reportLineDrawn(UserType userType, int code, int productId, WalkLineType type,
                                       MapProvider vendor, int distance) {
        HashMap<String, Object> attrs = new HashMap<>();
        // String.valueOf turns a null userType, type or vendor into the text null instead of
        // throwing.
        attrs.put("scene", String.valueOf(userType));
        attrs.put("code", code);
        attrs.put("product_id", productId);
        attrs.put("line_type", String.valueOf(type));
        attrs.put("map", String.valueOf(vendor));
        attrs.put("distance", distance);
        Omega.trackEvent("walk_line_drawn", attrs);
    }

    /**
     * One event per order id, carrying the route's distance as a number.
     */
    public static void reportRouteLength(String orderId, int distance) {
        HashMap<String, Object> attrs = new HashMap<>();
        attrs.put("order_id", orderId);
        attrs.put("distance", distance);
        Omega.trackEvent("walk_line_route_length", attrs);
    }
}
