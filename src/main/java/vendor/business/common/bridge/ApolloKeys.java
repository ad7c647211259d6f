/*
 * A constant list of toggle names that cannot be instantiated.
 */
package vendor.business.common.bridge;

/**
 * The toggle (Apollo) keys that the app is configured with: the toggles that
 * res/raw/toggles.json ships.
 */
public final class ApolloKeys {

    /**
     * Keys are kept exactly as the toggle names, such as "drag_map_5-1-0", which the plugin test
     * also queries by that string.
     */
    public static final String[] KEYS = {
            "android_user_location_accuracy_circle",
            "drag_map_5-1-0",
            "global_simulate_for_network_location_toggle",
    };

    private ApolloKeys() {
    }
}
