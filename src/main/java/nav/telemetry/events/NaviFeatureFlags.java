/*
 * Reads navigation switches and numeric parameters from ToggleManager. Parameter accessors return
 * a default while their toggle is off and otherwise read the parameter with that same default, so
 * a missing key behaves like a disabled toggle. Most accessors query on every call. Seven values
 * are read once into static finals when the class initializes, and their getters return that
 * snapshot. Several toggles feed more than one accessor, each of which reads its own parameter
 * key.
 */
package nav.telemetry.events;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public final class NaviFeatureFlags {

    /**
     * These seven finals are computed in declaration order during class initialization. The first
     * use of any member therefore triggers these toggle lookups, and the values stay fixed
     * afterwards, even where a live accessor for the same toggle exists.
     */
    public static final int LOCATION_TYPE = loadLocationType();
    public static final boolean USE_INTERNAL_GPS = isUseInternalGpsEnabled();
    public static final int LOCATION_STATISTICS = loadLocationStatistics();
    public static final boolean NEW_WAYOUT_DEAL_LOGIC = isNewWayoutDealLogic();
    public static final int DYNAMIC_FLAG = loadDynamicFlag();
    public static final boolean ROUTE_SEARCH_RESTRICT = isRouteSearchRestrict();
    public static final boolean CAMERA_V2_ENABLED = isCameraV2ShowEnabled();
    public static int MAX_LIMIT = Integer.MAX_VALUE;

    /**
     * Plain boolean switches like this one query ToggleManager on every call, so they follow
     * whatever the toggle reports at that moment.
     */
    public static boolean isLoadLibStatusEnabled() {
        return ToggleManager.getToggle("hawaii_android_load_lib_status").isEnabled();
    }

    public static boolean isTtsReportEnabled() {
        return ToggleManager.getToggle("hawaii_android_tts_report").isEnabled();
    }

    public static boolean isCameraDisplayEnabled() {
        return ToggleManager.getToggle("hawaii_android_camera_display").isEnabled();
    }

    public static boolean isNewCameraStyle() {
        return ToggleManager.getToggle("hawaii_android_camera_new_style").isEnabled();
    }

    public static boolean isCircleDottedLineEnabled() {
        return ToggleManager.getToggle("hawaiisdk_circle_dottedline_toggle").isEnabled();
    }

    public static boolean isWritePbLogEnabled() {
        return ToggleManager.getToggle("hawaii_android_write_pb_log").isEnabled();
    }

    public static boolean isLogEnabled() {
        return ToggleManager.getToggle("hawaii_android_log_state").isEnabled();
    }

    public static boolean isDebugEnabled() {
        return ToggleManager.getToggle("hawaii_android_debug_state").isEnabled();
    }

    public static boolean isMissionEnabled() {
        return ToggleManager.getToggle("hawaii_android_mission_state").isEnabled();
    }

    public static boolean isPlayTtsEnabled() {
        return ToggleManager.getToggle("hawaii_android_navi_play_tts").isEnabled();
    }

    public static boolean isNavWapSingleEnabled() {
        // The result is inverted: when the toggle is enabled this returns false.
        return !ToggleManager.getToggle("didimap_android_hwi_navi_navwap_nosingle").isEnabled();
    }

    public static boolean isCarUpdateControlEnabled() {
        return ToggleManager.getToggle("passgner_car_update_control").isEnabled();
    }

    public static boolean isGpsWeakModeEnabled() {
        return ToggleManager.getToggle("hawaii_android_map_gps_weak_mode").isEnabled();
    }

    public static boolean isShareCarUseMm() {
        return ToggleManager.getToggle("apollo_share_car_use_mm").isEnabled();
    }

    public static boolean isTrackLoadLibEnabled() {
        return ToggleManager.getToggle("hawaii_android_track_load_lib").isEnabled();
    }

    public static boolean isTrackErasePassengerEnabled() {
        return ToggleManager.getToggle("hawaii_track_erase_line_passenger").isEnabled();
    }

    public static boolean isTrafficEventEnabled() {
        return ToggleManager.getToggle("hawaii_android_traffic_event").isEnabled();
    }

    public static boolean isTrafficEventPointEnabled() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_android_traffic_event");
        // This is true only when the traffic-event toggle is on and its event_point parameter
        // equals 1. A value of 2, or the toggle being off, gives false.
        return (entry.isEnabled() ? entry.getParams().getValue("event_point", 0).intValue() : 0) == 1;
    }

    public static boolean isDynamicRouteEnabled() {
        return ToggleManager.getToggle("hawaii_android_navi_dynamic_route").isEnabled();
    }

    public static boolean isFishboneMmEnabled() {
        return ToggleManager.getToggle("hawaii_android_navi_mm_for_fishbone").isEnabled();
    }

    public static boolean isMultiRouteEnabled() {
        return ToggleManager.getToggle("hawaii_android_navi_multi_route").isEnabled();
    }

    public static boolean isCameraV2Enabled() {
        // Returns the value captured at class initialization; isCameraV2ShowEnabled performs the
        // same check afresh.
        return CAMERA_V2_ENABLED;
    }

    public static boolean isOffRouteTimeOutEnabled() {
        return ToggleManager.getToggle("hawaii_sdk_off_route_time_out").isEnabled();
    }

    public static boolean isStatisticMallocEnabled() {
        return ToggleManager.getToggle("hawaii_use_statistic_malloc").isEnabled();
    }

    public static int loadLocationType() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_location_from");
        // Type 2 is the fallback both when the toggle is off and when it lacks the key. The same
        // toggle also supplies statistics, delayCount and delay, each with its own default.
        return entry.isEnabled() ? entry.getParams().getValue("type", 2).intValue() : 2;
    }

    public static int loadLocationStatistics() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_location_from");
        return entry.isEnabled() ? entry.getParams().getValue("statistics", 0).intValue() : 0;
    }

    public static int loadDynamicFlag() {
        ConfigEntry entry = ToggleManager.getToggle("hw_navi_dynamic_flag");
        // Backs DYNAMIC_FLAG; getDynamicFlag returns that snapshot instead of reading again.
        return entry.isEnabled() ? entry.getParams().getValue("flag", 1).intValue() : 1;
    }

    public static boolean isCameraV2ShowEnabled() {
        ConfigEntry entry = ToggleManager.getToggle("gray_map_navi_basemap_camera_v2");
        // Turns a number into a boolean: only camera_v2_show == 1 counts. Any other number, a
        // missing key or a disabled toggle gives false.
        return (entry.isEnabled() ? entry.getParams().getValue("camera_v2_show", 0).intValue() : 0) == 1;
    }

    public static boolean isRouteSearchRestrictEnabled() {
        // Snapshot of isRouteSearchRestrict taken when the class initialized.
        return ROUTE_SEARCH_RESTRICT;
    }

    public static boolean isUseInternalGps() {
        // Snapshot of isUseInternalGpsEnabled taken at class initialization.
        return USE_INTERNAL_GPS;
    }

    public static int getAndroidAccLimit(int defaultValue) {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_simulated_navi_config");
        // The caller's defaultValue is the fallback when the toggle is off and when the key is absent.
        return entry.isEnabled() ? entry.getParams().getValue("android_acc_limit", defaultValue).intValue() : defaultValue;
    }

    public static boolean isRequestRetryDisabled() {
        return ToggleManager.getToggle("map_navi_request_retry_disabled").isEnabled();
    }

    public static boolean isNewMatchRouteEnabled() {
        return ToggleManager.getToggle("map_navi_new_match_route").isEnabled();
    }

    public static int getChooseOldLimit() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_android_navi_multi_route");
        // Reads the same toggle that isMultiRouteEnabled checks, so while that returns false the
        // limit is 2.
        return entry.isEnabled() ? entry.getParams().getValue("chooseOldLimit", 2).intValue() : 2;
    }

    public static boolean isUseNewWayoutDealLogic() {
        // Snapshot of isNewWayoutDealLogic from class initialization.
        return NEW_WAYOUT_DEAL_LOGIC;
    }

    public static boolean isUseInternalGpsEnabled() {
        return ToggleManager.getToggle("hawaii_android_use_internal_gps").isEnabled();
    }

    public static int getArriveDestDelay() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_arrive_dest_delay");
        return entry.isEnabled() ? entry.getParams().getValue("time", 5000).intValue() : 5000;
    }

    public static int getMmDiaVersion() {
        ConfigEntry entry = ToggleManager.getToggle("hw_navi_mm_config");
        return entry.isEnabled() ? entry.getParams().getValue("dia_version", 0).intValue() : 0;
    }

    public static int getDynamicFlag() {
        return DYNAMIC_FLAG;
    }

    public static int getFishboneValue() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_android_navi_mm_for_fishbone");
        return entry.isEnabled() ? entry.getParams().getValue("fishbone", 0).intValue() : 0;
    }

    public static long getTimeFilter() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_is_doing_way_request_timefilter");
        // The parameter is read as an int and widened to long on return; 2000 is the default.
        return entry.isEnabled() ? entry.getParams().getValue("time", 2000).intValue() : 2000;
    }

    public static int getUseDlMalloc() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_use_statistic_malloc");
        // This is one of three readers of the statistic-malloc toggle, alongside
        // isStatisticMallocEnabled and getInitSpaceSizeApollo.
        return entry.isEnabled() ? entry.getParams().getValue("isUseDLMallocApollo", 0).intValue() : 0;
    }

    public static boolean isLastGpsEnabled() {
        return ToggleManager.getToggle("hw_navi_last_gps").isEnabled();
    }

    public static int getLastGpsTimeout() {
        ConfigEntry entry = ToggleManager.getToggle("hw_navi_last_gps");
        // Shares the toggle with isLastGpsEnabled, so the timeout is 5000 whenever that returns
        // false.
        return entry.isEnabled() ? entry.getParams().getValue("timeout", 5000).intValue() : 5000;
    }

    public static int getLocationDelayCount() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_location_from");
        return entry.isEnabled() ? entry.getParams().getValue("delayCount", 10).intValue() : 10;
    }

    public static int getLocationDelay() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_location_from");
        return entry.isEnabled() ? entry.getParams().getValue("delay", 1000).intValue() : 1000;
    }

    public static int getLocationStatistics() {
        // Snapshot from loadLocationStatistics; this getter never reads the toggle again.
        return LOCATION_STATISTICS;
    }

    public static int getLocationType() {
        return LOCATION_TYPE;
    }

    public static int getOffRouteRetry() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_sdk_off_route_time_out");
        // retry, and time read by getOffRouteTime, come from the toggle that
        // isOffRouteTimeOutEnabled checks. Each falls back on its own, so a missing retry key
        // gives 3 even when time is set.
        return entry.isEnabled() ? entry.getParams().getValue("retry", 3).intValue() : 3;
    }

    public static int getOffRouteTime() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_sdk_off_route_time_out");
        return entry.isEnabled() ? entry.getParams().getValue("time", 10).intValue() : 10;
    }

    public static boolean isYawRetrogradeTipsEnabled() {
        ConfigEntry entry = ToggleManager.getToggle("map_navi_yaw_retrograde");
        // Only tips_enable == 1 returns true.
        return (entry.isEnabled() ? entry.getParams().getValue("tips_enable", 0).intValue() : 0) == 1;
    }

    public static int getMainSideConfidence2() {
        ConfigEntry entry = ToggleManager.getToggle("hw_navi_main_side_yaw_config");
        // Defaults: confidence2 is 75 and confidence1 is 90 when the toggle is off or the key is
        // missing.
        return entry.isEnabled() ? entry.getParams().getValue("confidence2", 75).intValue() : 75;
    }

    public static int getMainSideConfidence1() {
        ConfigEntry entry = ToggleManager.getToggle("hw_navi_main_side_yaw_config");
        return entry.isEnabled() ? entry.getParams().getValue("confidence1", 90).intValue() : 90;
    }

    public static int getInitSpaceSizeApollo() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_use_statistic_malloc");
        return entry.isEnabled() ? entry.getParams().getValue("initSpaceSizeApollo", 50).intValue() : 50;
    }

    public static boolean isRainbowPushEnabled() {
        ConfigEntry entry = ToggleManager.getToggle("hawaii_android_nav_traffic_push");
        // Only rainbowenable == 1 returns true.
        return (entry.isEnabled() ? entry.getParams().getValue("rainbowenable", 0).intValue() : 0) == 1;
    }

    public static boolean isRouteSearchRestrict() {
        return ToggleManager.getToggle("hawaii_navi_routesearch_restrict").isEnabled();
    }

    public static boolean isNewWayoutDealLogic() {
        return ToggleManager.getToggle("android_sdk_use_new_wayout_deallogic").isEnabled();
    }

    public static boolean isTunnelArrowColorEnabled() {
        return ToggleManager.getToggle("hawaii_navi_tunnel_arrowcolor").isEnabled();
    }

    public static boolean isVoiceUploadEnabled() {
        return ToggleManager.getToggle("didi_nav_voice_upload").isEnabled();
    }
}
