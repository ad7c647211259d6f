/*
 * Tracks named events, optionally with a string value and a map of extra parameters.
 */
package app.services;

import java.util.Map;

public interface EventTracker {
    void track(String event);

    void trackWithValue(String event, String value);

    void trackWithParams(String event, String value, Map<String, Object> params);
}
