/*
 * Forwards the event id and data map unchanged to the shared EventDispatcherPlugin instance, which
 * pushes them on.
 */
package app.client.base.event;

import plugin.support.EventDispatcherPlugin;

import java.util.Map;

/**
 * Sends a native event to Dart through EventDispatcherPlugin; only subscribed ids reach Dart.
 */
public class EventPublisher {
    public static void publish(String eventId, Map<String, Object> data) {
        EventDispatcherPlugin.INSTANCE.push(eventId, data);
    }
}
