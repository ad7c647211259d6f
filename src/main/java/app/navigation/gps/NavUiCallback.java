package app.navigation.gps;

/**
 * The navigation screen's callback that a navigation data provider hands out; its callers call
 * none of its members.
 */
public interface NavUiCallback {
}
