/*
 * Reads remote toggle entries through ToggleManager to set map snapping: a snap rate chosen from
 * how many times the user has dragged the map, a minimum snap zoom level, and several on/off
 * feature switches. Each getter looks up its ConfigEntry again on every call, so results follow
 * the current toggle state and nothing is cached here. MapUtils.getNearestRate supplies the drag
 * count to getAdsorbRate.
 */
package app.map.util;

import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;

public class AdsorbConfig {

    /** 日志TAG */
    public static final String TAG = "a";
    /** 最小绑点缩放等级key值ab实验 */
    public static final String MAP_TOP_LIMIT_KEY = "map_firstpage_android_viewlevel_toplimit";
    /** 最小缩放等级key */
    public static final String MIN_LEVEL_KEY = "min_level";
    /** 默认最小缩放等级 */
    public static final float DEFAULT_MIN_LEVEL = 14.0f;
    /** 默认的吸附比例（用百分比表示） */
    public static final float DEFAULT_ADSORB_RATE_BY_PERCENT = 0.05f;
    /** 折叠策略命中的key值 */
    public static final String FOLD_STRATEGY_KEY = "roam_mapPickUpTitle_foldStrategy";



    /**
     * 根据mapDragTimes获取相应的强制绑点比例
     * @param mapDragTimes 用户的拖地图的次数
     * @return 吸附比例
     */
    public static float getAdsorbRate(int mapDragTimes) {
        // The rate is picked by drag count only when the toggle is allowed. For example, with
        // max_range set to "0.08", a count of 0 gives 0.08, 1 reads middle_range, and 3 reads
        // min_range. A missing parameter falls back to the string "0.05". A value that is not
        // numeric makes Float.parseFloat throw NumberFormatException, which this method does not
        // catch.
        float adsorbRate;
        ConfigEntry toggle = ToggleManager.getConfigEntry("drag_map_5-1-0");
        if (toggle.isAllowed()) {
            if (mapDragTimes == 0) {
                adsorbRate = Float.parseFloat(toggle.getParams().getString("max_range", String.valueOf(0.05)));
            } else if (mapDragTimes == 1) {
                adsorbRate = Float.parseFloat(toggle.getParams().getString("middle_range", String.valueOf(0.05)));
            } else if (mapDragTimes > 1) {
                adsorbRate = Float.parseFloat(toggle.getParams().getString("min_range", String.valueOf(0.05)));
            } else {
                // Only a negative drag count reaches this branch.
                adsorbRate = 0.05f;
            }
        } else {
            adsorbRate = 0.05f;
        }
        // The log is written only while MapUtils.DEBUG_LOG is true.
        MapUtils.logDebug(TAG, "getAdosorbRate-toggle.allow()=" + toggle.isAllowed()
                + "--nearestRate=" + adsorbRate + "--mapdragTimes=" + mapDragTimes);
        return adsorbRate;
    }

    /**
     * Always returns true; no toggle is consulted.
     */
    public static boolean isAdsorbEnabled() {
        return  true;
    }

    /**
     * 最小绑点等级
     *
     * @return 最小绑点等级
     */
    public static float getMinLevel() {
        ConfigEntry toggle = ToggleManager.getConfigEntry(MAP_TOP_LIMIT_KEY);
        if (toggle.isAllowed()) {
            // DEFAULT_MIN_LEVEL (14) is passed as the fallback, and it is also returned when the
            // toggle is not allowed.
            return toggle.getParams().getValue(MIN_LEVEL_KEY, DEFAULT_MIN_LEVEL);
        }
        return DEFAULT_MIN_LEVEL;
    }

    /**
     * 开关 sug_uncommon_safe 是否打开
     */
    public static boolean isUncommonSafeEnabled() {
        ConfigEntry toggle = ToggleManager.getConfigEntry("sug_uncommon_safe");
        return toggle.isAllowed();
    }

    public static boolean isChangeDepartureWithFirstPoiEnabled() {
        ConfigEntry toggle = ToggleManager.getConfigEntry("is_enable_change_departure_with_first_poi_request");
        return toggle.isAllowed();
    }

    public static boolean isDistanceAdsorbAfterPoiEnabled() {
        ConfigEntry toggle = ToggleManager.getConfigEntry("android_enable_distance_adsorb_after_poi");
        return toggle.isAllowed();
    }



    public static boolean isRepeatDrawingFenceEnabled() {
        ConfigEntry toggle = ToggleManager.getConfigEntry("is_enable_repeat_drawing_fence");
        return toggle.isAllowed();
    }

    public static boolean isDepartureInvisibleBeforeCollision() {
        ConfigEntry toggle = ToggleManager.getConfigEntry("set_departure_poi_invisible_before_collision");
        return toggle.isAllowed();
    }

    /**
     * 是否命中折叠策略
     */
    public static boolean isFoldStrategyEnabled() {
        ConfigEntry toggle = ToggleManager.getConfigEntry(FOLD_STRATEGY_KEY);
        return  toggle.isAllowed();
    }
}
