/*
 * Shared values for the POI map: language tags, zoom values, a pin marker tag, the zoom offset
 * added by computeZoomForPois, and dp paddings that buildPadding converts for LEVEL_1.
 */
package app.map.poi;

public class PoiConstants {

    public static final String LANG_CHINESE = "zh-CN";
    public static final String LANG_ENGLISH = "en-US";
    public static final float ZOOM_STEP = 6.0f;

    // Marker相关常量
    public static final String PIN_MARKER_TAG = "pin_recommend_marker";
    public static final int PIN_ZOOM_LEVEL = 5;
    public static final float MARKER_OFFSET = 0.12f;


    // 地图Padding相关
    public static final int PADDING_LEFT = 25;
    public static final int PADDING_RIGHT = 25;
    public static final int PADDING_TOP = 205;
    public static final int PADDING_BOTTOM = 250;
}
