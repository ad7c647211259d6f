/*
 * Declares no methods of its own, only nested types: route steps, the connection settings of a
 * request, and the callback that a route request reports to.
 */
package navi.route.dynamic;

import java.util.ArrayList;

/**
 * The route-guidance overlay that a navigation provider creates, with the types its routes and
 * route requests hand back.
 */
public interface NaviManager {
    /** One step of a route: its type, style, index and whether it is highlighted. */
    interface RouteSegment {
        boolean isHighlighted();

        int getStepType();

        int getStepStyle();

        int getStepIndex();
    }

    /** The connection settings of route requests: timeouts in milliseconds and retries. */
    class RouteSettingsItem {
        /**
         * All three start at 0 until a caller sets them, so an unset item asks for zero timeouts
         * and no retries.
         */
        public int connectTimeout;
        public int readTimeout;
        public int retryCount;
    }

    /** Hears a route request start and its result (null routes and a reason on failure). */
    interface RouteCallback {
        void onStart();

        void onResult(ArrayList<NaviRoute> routes, String error);
    }
}
