// Stand-in for the IM SDK's event tracker; each event it sends goes to the analytics stand-in (Omega).
package com.app.chat.im.track;

import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    public final String name;
    public final Map<String, Object> params = new HashMap<>();

    public EventTracker(String name) {
        this.name = name;
    }

    public static EventTracker event(String name) {
        return new EventTracker(name);
    }

    public EventTracker add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public EventTracker addAll(Map<String, ?> values) {
        if (values != null) {
            params.putAll(values);
        }
        return this;
    }

    public void send() {
        Omega.trackEvent(name, params);
    }
}
