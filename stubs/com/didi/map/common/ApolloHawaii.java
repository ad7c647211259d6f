// Stand-in for the in-house map SDK's remote switches (common side): each is read from the app's
// feature toggles (app.toggle.ToggleManager, res/raw/toggles.json) under "hawaii_" + its name.
package com.didi.map.common;

import app.toggle.ToggleManager;

public final class ApolloHawaii {
    private ApolloHawaii() {
    }

    private static boolean on(String name) {
        return ToggleManager.getToggle("hawaii_" + name).isAllow();
    }

    public static boolean isFixANR() {
        return on("fix_anr");
    }

    public static boolean isBestViewDebug() {
        return on("best_view_debug");
    }

    public static boolean isUseFishboneBubble() {
        return on("fishbone_bubble");
    }

    public static boolean isUseNewAddPolygon() {
        return on("new_add_polygon");
    }

    /** Milliseconds between traffic updates; 60 seconds unless the toggle's "interval" says otherwise. */
    public static long getTrafficUpdateInterval() {
        return ToggleManager.getToggle("hawaii_traffic_update").getParams().getValue("interval", 60000L);
    }

    /** Whether the sunrise and sunset times are also asked of the twilight server. */
    public static boolean getTwilightFromNet() {
        return on("twilight_from_net");
    }

    /** Minutes added to the server's sunrise, as text; the toggle "hawaii_twilight"'s "sunrise_extra". */
    public static String getSunriseExtra() {
        return ToggleManager.getToggle("hawaii_twilight").getParams().getValue("sunrise_extra", "0");
    }

    /** Minutes added to the server's sunset, as text; the toggle "hawaii_twilight"'s "sunset_extra". */
    public static String getSunsetExtra() {
        return ToggleManager.getToggle("hawaii_twilight").getParams().getValue("sunset_extra", "0");
    }
}
