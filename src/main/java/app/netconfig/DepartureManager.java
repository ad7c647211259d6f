/*
 * Callback interface that receives request events; Event carries no fields.
 */
package app.netconfig;

/**
 * A callback that ConfigManager tells each request event.
 */
public interface DepartureManager {
    void onEvent(Event event);

    class Event {
    }
}
