/*
 * Sink for named events, either bare, with a string value, or with a label and a parameter map.
 * DEFAULT drops every call and is ConfigManager's fallback tracker.
 */
package app.netconfig;

import java.util.Map;

public interface EventTracker {
    EventTracker DEFAULT = new EventTracker() {
        @Override
        public void onEvent(String event) {
        }

        @Override
        public void onEventWithValue(String event, String value) {
        }

        @Override
        public void onEventWithParams(String event, String label, Map params) {
        }
    };

    void onEvent(String event);

    void onEventWithValue(String event, String value);

    void onEventWithParams(String event, String label, Map params);
}
