// Stand-in for the Omega analytics SDK's event record (the maker's, not served).
package com.didichuxing.omega.sdk.common.record;

import com.didichuxing.omega.sdk.common.collector.NetworkCollector;

import java.util.LinkedHashMap;
import java.util.Map;

public class Event {
    private final String eventId;
    private final Map<String, Object> attrs = new LinkedHashMap<>();

    public Event(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public Map<String, Object> getAllAttrs() {
        return attrs;
    }

    public void putAttr(String key, Object value) {
        attrs.put(key, value);
    }

    public void putAllAttrs(Map<String, ?> map) {
        if (map != null) {
            attrs.putAll(map);
        }
    }

    public void putNetType() {
        attrs.put("nt", NetworkCollector.getNetworkType());
    }
}
