// Stand-in for the Omega analytics SDK's tracker (the maker's, not served).
package com.didichuxing.omega.sdk.analysis;

import com.didichuxing.omega.sdk.Omega;

import java.util.Map;

public class Tracker {
    public static void trackEvent(String eventId, String label, Map<String, ?> attrs) {
        Omega.trackEvent(eventId, label, attrs);
    }
}
