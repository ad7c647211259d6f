package app.map.stats;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

/** The map's statistics events, sent through the analytics SDK. */
public class ClickStatistics {
    public static void report(String eventId, Map<String, Object> params) {
        Omega.trackEvent(eventId, params);
    }
}
