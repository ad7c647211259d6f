/*
 * Reads map-card settings from remote toggles through ToggleManager. The valued getters follow one
 * pattern: fetch the ConfigEntry for a key, and if it is allowed read a named experiment parameter
 * with a built-in default, otherwise return that same default. The plain flag getters return
 * isAllowed with no parameter read. Nothing is cached here, so each call queries ToggleManager
 * again.
 */
package app.map.card.support;

import android.text.TextUtils;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

/**
 * Utility to access Bubble card configs (test and default).
 */
public class BubbleConfig {

    // Bubbling page values (used in default fallbacks)
    public static final String BUBBLING_ROUTE2_KEY = "bubbling_page_route2";
    public static final String EXPERIMENT_TAG_KEY = "experiment_tag";
    public static final String DEFAULT_TAG = "none";
    public static final String TRAFFIC_TAG = "traffic";
    public static final String LIGHT_BLUE_TAG = "light_blue";

    // Test configurations
    public static final String TEST_CONFIG_KEY = "bubble_page_settings_for_test";
    public static final String TEST_ROUTE_ID_KEY = "test_routeId";
    public static final String TEST_PORT_KEY = "test_port";
    public static final String IS_OFFLINE_KEY = "is_offline";

    // Bubble default configurations
    public static final String BUBBLING_ROUTE_KEY = "bubbling_page_route";
    public static final String BUBBLING_GP_CONFIG = "gray_map_bubbling_gp";
    public static final String ADD_LEAD_KEY = "addLead";
    /**
     * Returned by getAddLeadValue when the gp toggle is off or lacks the addLead parameter.
     */
    public static final int DEFAULT_ADD_LEAD = 1;
    public static final String ROUTE_TIPS_KEY = "gray_map_bubbling_RouteTips";
    public static final String FIRST_PAGE_LEVEL_CONFIG = "android_map_firstpage_viewlevel";
    public static final String DEFAULT_LEVEL_KEY = "default_level";
    /**
     * Fallback first-page zoom level, which BestViewUtil.getDefaultZoom uses unless its
     * MapProvider.GOOGLE case overrides it.
     */
    public static final float DEFAULT_LEVEL = 17f;
    public static final String DISTANCE_LIMIT_KEY = "distance_limit";

    public static final String LOC_DISTANCE_CONFIG =
            "map_bestview_android_loc_distance_limit";
    /**
     * Same parameter name as DISTANCE_LIMIT_KEY, but read from LOC_DISTANCE_CONFIG rather than the
     * walking guideline config.
     */
    public static final String LOC_DISTANCE_LIMIT_KEY = "distance_limit";
    public static final int DEFAULT_LOC_DISTANCE = 3000;
    public static final String START_TIME_LIMIT_CONFIG =
            "android_startpoint_effective_time_limit";
    public static final String EFFECTIVE_TIME_KEY = "effective_time";
    /**
     * Evaluates to 300000, well within int range.
     */
    public static final int DEFAULT_TIME_LIMIT_MS = 5 * 60 * 1000;
    public static final String START_DISTANCE_CONFIG =
            "android_startpoint_effective_distance";
    public static final String EFFECTIVE_DISTANCE_KEY = "effective_distance";
    public static final int DEFAULT_DISTANCE_M = 30;
    public static final String WALK_GUIDELINE_CONFIG =
            "android_walking_guideline_distance_limit";
    public static final String WALK_NAVI_DISABLE_KEY = "walk_navi_route_disable";
    public static final int DEFAULT_WALK_DISTANCE_LIMIT = 1000;
    public static final String BESTVIEW_END_MARKER_KEY = "pinche_bestview_include_endmarker";
    public static final String DRAG_DISPLAY_MODE_KEY = "Drag_bubble_display_mode";
    public static final String DEFAULT_TYPE_KEY = "default_type";
    public static final int DEFAULT_DISPLAY_TYPE = 0;

    /**
     * Reads the experiment group name of the first-page level toggle without checking isAllowed,
     * and tests only its last colon-separated segment, ignoring case. Example: a group name ending
     * in ":HK" or exactly "hk" gives true, while "hk:other" gives false; a null or empty name
     * gives false.
     */
    public static boolean isHkCity() {
        ConfigEntry firstPageLevel = ToggleManager.getToggle(BubbleConfig.FIRST_PAGE_LEVEL_CONFIG);
        String id = firstPageLevel.getExperiment().getGroupName();
        if (TextUtils.isEmpty(id)) {
            return false;
        }

        String[] aStr = id.split(":");
        String sCityId = aStr[aStr.length - 1];
        if (sCityId.equalsIgnoreCase("hk")) {
            return true;
        }

        return false;
    }

    public static boolean isOrderConfirmSingleInstance() {
        ConfigEntry scene = ToggleManager.getToggle("disable_order_confirm_scene_single_instance");
        return scene.isAllowed();
    }

    public static boolean isRepeatRequestEnabled() {
        ConfigEntry scene = ToggleManager.getToggle("is_enable_repeat_request_route_for_sameId");
        return scene.isAllowed();
    }

    public static boolean isRouteTipsEnabled() {
        ConfigEntry config = ToggleManager.getToggle(ROUTE_TIPS_KEY);
        // Needs both the toggle allowed and its enable parameter exactly 1; a value of 2 or a
        // missing parameter, which defaults to 0, gives false.
        if (config.isAllowed()) {
            int enable = config.getExperiment().getParam("enable", 0);
            return enable == 1 ? true : false;
        }
        return false;
    }

    public static int getDragDisplayMode() {
        ConfigEntry dragDisplayModeInfo = ToggleManager.getToggle(DRAG_DISPLAY_MODE_KEY);
        if (dragDisplayModeInfo.isAllowed()) {
            return dragDisplayModeInfo.getExperiment().getParam(DEFAULT_TYPE_KEY, DEFAULT_DISPLAY_TYPE);
        } else {
            return DEFAULT_DISPLAY_TYPE;
        }
    }

    /**
     * Float parameter default_level when allowed; a disabled toggle and a missing parameter both
     * yield 17.
     */
    public static float getFirstPageLevel() {
        ConfigEntry firstPageLevel = ToggleManager.getToggle(FIRST_PAGE_LEVEL_CONFIG);
        if (firstPageLevel.isAllowed()) {
            return firstPageLevel.getExperiment().getParam(DEFAULT_LEVEL_KEY, DEFAULT_LEVEL);
        } else {
            return DEFAULT_LEVEL;
        }
    }

    /**
     * Same allowed-or-default pattern, yielding 3000 when the toggle is off or has no
     * distance_limit parameter.
     */
    public static int getLocDistanceLimit() {
        ConfigEntry config = ToggleManager.getToggle(LOC_DISTANCE_CONFIG);
        if (config.isAllowed()) {
            return config.getExperiment().getParam(LOC_DISTANCE_LIMIT_KEY, DEFAULT_LOC_DISTANCE);
        } else {
            return DEFAULT_LOC_DISTANCE;
        }
    }

    public static boolean isEndMarkerIncluded() {
        ConfigEntry bestview = ToggleManager.getToggle(BESTVIEW_END_MARKER_KEY);
        return bestview.isAllowed();
    }

    public static int getStartDistance() {
        ConfigEntry startLimitInfo = ToggleManager.getToggle(START_DISTANCE_CONFIG);
        if (startLimitInfo.isAllowed()) {
            return startLimitInfo.getExperiment().getParam(EFFECTIVE_DISTANCE_KEY, DEFAULT_DISTANCE_M);
        } else {
            return DEFAULT_DISTANCE_M;
        }
    }

    public static int getStartTimeLimit() {
        ConfigEntry startLimitInfo = ToggleManager.getToggle(START_TIME_LIMIT_CONFIG);
        if (startLimitInfo.isAllowed()) {
            return startLimitInfo.getExperiment().getParam(EFFECTIVE_TIME_KEY, DEFAULT_TIME_LIMIT_MS);
        } else {
            return DEFAULT_TIME_LIMIT_MS;
        }
    }

    public final static String TEST_CURVATURE = "curvature";
    public final static float DEFAULT_CURVATURE = 0.12f;

    /**
     * Curvature for testing; 0.12 when the test entry is off or has no curvature parameter.
     */
    public static float getTestCurvature() {
        ConfigEntry configEntry = ToggleManager.getToggle(TEST_CONFIG_KEY);
        if (configEntry.isAllowed()) {
            return configEntry.getExperiment().getParam(TEST_CURVATURE, DEFAULT_CURVATURE);
        } else {
            return DEFAULT_CURVATURE;
        }
    }

    /**
     * Port and route id both return an empty string when the test entry is off or lacks the
     * parameter, so an empty result cannot tell a disabled entry from a missing value.
     */
    public static String getTestPort() {
        ConfigEntry configEntry = ToggleManager.getToggle(TEST_CONFIG_KEY);
        if (configEntry.isAllowed()) {
            return configEntry.getExperiment().getParam(TEST_PORT_KEY, "");
        } else {
            return "";
        }
    }

    /**
     * The parameter is read as a string and must equal "true" exactly, so "TRUE" or "1" gives
     * false.
     */
    public static boolean isTestOffline() {
        ConfigEntry configEntry = ToggleManager.getToggle(TEST_CONFIG_KEY);
        if (configEntry.isAllowed()) {
            String status =
                    configEntry.getExperiment().getParam(IS_OFFLINE_KEY, "false");
            return status.equals("true");
        } else {
            return false;
        }

    }


    public static String getTestRouteId() {
        ConfigEntry configEntry = ToggleManager.getToggle(TEST_CONFIG_KEY);
        if (configEntry.isAllowed()) {
            return configEntry.getExperiment().getParam(TEST_ROUTE_ID_KEY, "");
        } else {
            return "";
        }
    }

    public static int getAddLeadValue() {
        ConfigEntry configEntry = ToggleManager.getToggle(BUBBLING_GP_CONFIG);
        if (configEntry.isAllowed()) {
            return configEntry.getExperiment().getParam(ADD_LEAD_KEY, DEFAULT_ADD_LEAD);
        } else {
            return DEFAULT_ADD_LEAD;
        }
    }

    public static boolean isWalkNaviDisabled() {
        ConfigEntry disable = ToggleManager.getToggle(WALK_NAVI_DISABLE_KEY);
        return disable.isAllowed();
    }

    public static int getWalkDistanceLimit() {
        ConfigEntry walkGuideline = ToggleManager.getToggle(WALK_GUIDELINE_CONFIG);
        if (walkGuideline.isAllowed()) {
            return walkGuideline.getExperiment().getParam(DISTANCE_LIMIT_KEY, DEFAULT_WALK_DISTANCE_LIMIT);
        } else {
            return DEFAULT_WALK_DISTANCE_LIMIT;
        }
    }

    /**
     * Works for any toggle key the caller supplies and returns DEFAULT_TAG, "none", when that
     * toggle is off or has no experiment_tag parameter.
     */
    public static String getExperimentTag(String _key) {
        ConfigEntry config = ToggleManager.getToggle(_key);
        String expTag = DEFAULT_TAG;
        if (config.isAllowed()) {
            expTag = config.getExperiment().getParam(EXPERIMENT_TAG_KEY, DEFAULT_TAG);
        }

        return expTag;
    }
}
