// Stand-in for the in-house map SDK's remote switches (map side): each is read from the app's
// feature toggles (app.toggle.ToggleManager, res/raw/toggles.json) under "map_" + its name.
package com.didi.map;

import java.util.HashMap;

import app.toggle.AbTestParams;
import app.toggle.ToggleManager;

public final class MapApolloHawaii {
    private MapApolloHawaii() {
    }

    private static boolean on(String name) {
        return ToggleManager.getToggle("map_" + name).isAllow();
    }

    private static AbTestParams params(String name) {
        return ToggleManager.getToggle("map_" + name).getParams();
    }

    private static String config(String name) {
        return on(name) ? params(name).getString("config", "") : "";
    }

    public static boolean canShowRouteBubbles() {
        return on("route_bubbles");
    }

    public static boolean isFilterMapData() {
        return on("filter_map_data");
    }

    public static boolean isMapJniPost() {
        return on("jni_post");
    }

    public static boolean isMapResPack() {
        return on("res_pack");
    }

    public static boolean isOpenFbRoadName() {
        return on("fishbone_road_name");
    }

    public static boolean isOmegaNetFailed() {
        return on("omega_net_failed");
    }

    public static boolean isOmegaNetSuccess() {
        return on("omega_net_success");
    }

    public static boolean isTalkbackOpen() {
        return on("talkback");
    }

    public static boolean isTrafficInterrupt() {
        return on("traffic_interrupt");
    }

    public static boolean isSetMapNativeApolloCallback() {
        return on("native_apollo_callback");
    }

    public static boolean isSetLogCaseLogCallback() {
        return on("log_case_callback");
    }

    public static boolean isMapLogOpen() {
        return on("log");
    }

    public static String getMapLogState() {
        return config("log");
    }

    public static boolean isNavFeatureOpen() {
        return on("nav_feature");
    }

    public static String getNavFeature() {
        return config("nav_feature");
    }

    public static boolean isMapWmsConfig() {
        return on("wms");
    }

    public static String getMapWmsConfig() {
        return config("wms");
    }

    public static String getAndriodMapOverpass3dConfig() {
        return config("overpass_3d");
    }

    public static String getFishboneBubbleOnlyConfig() {
        return config("fishbone_bubble_only");
    }

    public static String getShowCurvyRouteName() {
        return config("curvy_route_name");
    }

    public static boolean getSupportJsonStyle() {
        return on("json_style");
    }

    public static int getSupport3DBaseMapVersion() {
        return params("3d_base_map").getValue("version", 0);
    }

    /** The engine's crash guard: crashNumMax, timeMax and timeFirst; null while the switch is off. */
    public static HashMap<String, Integer> getGuardConfig() {
        if (!on("crash_guard")) {
            return null;
        }
        AbTestParams p = params("crash_guard");
        HashMap<String, Integer> config = new HashMap<>();
        for (String key : new String[]{"crashNumMax", "timeMax", "timeFirst"}) {
            config.put(key, p.getValue(key, 0));
        }
        return config;
    }
}
