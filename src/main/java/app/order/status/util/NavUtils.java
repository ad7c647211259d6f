/*
 * Reads the walk line settings from the toggle named by WalkApolloKeys.WALKLINE_TOGGLE_KEY on
 * every call, without caching, so a toggle change applies on the next read. The line type comes
 * straight from WalkApolloKeys.getWalkLineType.
 */
package app.order.status.util;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;
import walk.util.WalkApolloKeys;

/**
 * The walk line's settings, read from the walk line toggle. A setting it does not give reads as
 * 0, which leaves the walk line's own default in place.
 */
public class NavUtils {

    /**
     * How the line is drawn (1 route computed on the device, 2 route from the walk-route server,
     * 3 dotted straight line, anything else no line): the toggle's walkline_type, the same for
     * every scene, product, order type and map.
     */
    public static int getLineTypeCode(String userScene, String productId, String orderType,
                                      String mapSdkType) {
        return WalkApolloKeys.getWalkLineType();
    }

    /** Meters the start must move before a new route is asked for. */
    public static int getRefreshDistance() {
        return param("refresh_distance");
    }

    /** Milliseconds between polls while a route line is shown. */
    public static int getFlushInterval() {
        return param("flush_interval");
    }

    /** Milliseconds between polls while the dotted straight line is shown. */
    public static int getDottedFlushInterval() {
        return param("dotted_flush_interval");
    }

    /**
     * A toggle that is not allowed gives 0 for every key. An allowed toggle passes 0 as the
     * default for a missing key, so an absent refresh_distance also reads as 0.
     */
    private static int param(String key) {
        ConfigEntry entry = ToggleManager.getToggle(WalkApolloKeys.WALKLINE_TOGGLE_KEY);
        if (!entry.isAllowed()) {
            return 0;
        }
        return entry.getParams().getValue(key, 0);
    }
}
