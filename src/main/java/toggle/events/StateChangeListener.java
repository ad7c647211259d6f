/*
 * The callback carries no data, so a listener reads whatever toggle state it needs after the call.
 */
package toggle.events;

/**
 * Told when the toggles have been reloaded.
 */
public interface StateChangeListener {
    void onStateChanged();
}
