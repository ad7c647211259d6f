/*
 * Callback interface that receives item events; Event carries no fields.
 */
package app.netconfig;

/**
 * A callback that ConfigManager tells each item event.
 */
public interface DisplayUtil {
    void onEvent(Event event);

    class Event {
    }
}
