/*
 * String constants naming why the map moved: dragging, picking a recommended or suggested point,
 * the back-to-location button, a location refresh, a change of city, product line or language, or
 * an invalid current location point; DEFAULT covers anything else.
 */
package app.map.poi.route.share;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapMoveReasons {
    public static final String DEFAULT = "default";
    /**
     * 拖动地图
     */
    public static final String DRAG_MAP = "drag_map";
    /**
     * 推荐点cell选择
     */
    public static final String REC_POI = "rec_poi";
    /**
     * sugcell选择
     */
    public static final String SUG_POI = "sug_poi";
    /**
     * 回到位置按钮
     */
    public static final String BACK_TO_LOC = "back_to_loc";
    /**
     * 刷新定位的时候
     */
    public static final String FOLLOW_LOCATION = "follow_location";
    /**
     * 地址库当前城市发生变化
     */
    public static final String CHANGE_CITY = "change_city";
    /**
     * 产品线发生变化
     */
    public static final String CHANGE_PRODUCT = "change_product";
    /**
     * 语言发生变化
     */
    public static final String CHANGE_LANG = "change_lang";

    /**
     * 当前定位点无效
     */
    public static final String LOC_POI_INVALID = "loc_poi_invalid";

    /**
     * Marker for values meant to hold one of these strings; SOURCE retention means the compiler
     * discards it, so nothing checks it at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MapMoveReasonDef {
    }
}
