/*
 * Shared constants for the carpool flow: a request code, the stage numbers that
 * TaldaToMarkerProcessor compares against, one tag string for each map element role, broadcast
 * actions with their extra keys, and page state numbers. Tags must stay distinct because removing
 * by tag clears every element that shares it. For example, START_MARKER_TAG and
 * START_ADDRESS_MARKER_TAG differ, so removing the start pin leaves its label in place.
 */
package taldato.constants;

/**
 * 一起拼车相关常量类
 * 
 */
public class TaldaToConstants {

    /**
     * 一起拼车页面间通讯的 request code
     */
    public static final int SYNC_TRIP_REQUEST_CODE = 30051;

    /**
     * 一起拼车阶段：3-选择上车点阶段
     */
    public static final int START_STAGE = 3;

    /**
     * 一起拼车阶段：4-选择下车点阶段
     */
    public static final int END_STAGE = 4;

    /**
     * 老油站-上车点Marker的Tag
     */
    public static final String OLD_STATION_START_MARKER_TAG = "sync_trip_tag_old_station_start_marker";

    /**
     * 老油站-上车点名称Marker的Tag
     */
    public static final String OLD_STATION_START_ADDRESS_MARKER_TAG = "sync_trip_old_station_start_address_marker";

    /**
     * 当前上车点Marker的Tag
     */
    public static final String START_MARKER_TAG = "sync_trip_tag_start_marker";

    /**
     * 当前下车点Marker的Tag
     */
    public static final String END_MARKER_TAG = "sync_trip_tag_end_marker";

    /**
     * 当前上车点地点名称（如：北大西门）的Marker的Tag
     */
    public static final String START_ADDRESS_MARKER_TAG = "sync_trip_start_address_marker";

    /**
     * 当前下车点地点名称（如：北大西门）的Marker的Tag
     */
    public static final String END_ADDRESS_MARKER_TAG = "sync_trip_end_address_marker";

    /**
     * 途经点地名Maker的Tag
     */
    public static final String END_PASS_POINT_ADDRESS_MARKER_TAG = "sync_trip_end_page_pass_point_address_marker";

    /**
     * 大车de上车点显示用点中心点的Marker的Tag
     */
    public static final String CHEAPER_CARPOOL_CIRCLE_CENTER_MARKER_TAG = "sync_trip_cheaper_carpool_circle_center_marker";

    /**
     * 大车de上车点导航线的Polyline的Tag
     */
    public static final String CHEAPER_CARPOOL_WALK_LINE_TAG = "sync_trip_cheaper_carpool_walk_line";

    /**
     * 大车de上车点显示用真实上车点的Marker的Tag
     */
    public static final String CHEAPER_CARPOOL_REAL_END_MARKER_TAG = "sync_trip_cheaper_carpool_real_end_marker";

    /**
     * 大车de上车点坐标点的Marker的Tag
     */
    public static final String CHEAPER_CARPOOL_END_MARKERS_NAMES_TAG = "sync_trip_cheaper_carpool_end_markers_names";


    /**
     * 刷新 ETA、EDA 的广播Intent的Action
     */
    public static final String CONTROL_REFRESH_ETA_EDA_INTENT
            = "intent_sync_trip_control_refresh_eta_eda";

    /**
     * 刷新控制视图所需要的控制code的Key
     */
    public static final String REFRESH_CONTROL_CODE_NAME = "sync_trip_refresh_control_code_name";
    /**
     * 一起拼车页面状态机State
     */
    public static final int TRIP_STATE_1 = 1;
    /**
     * The states are consecutive ints from 1 to 4. START_STAGE and END_STAGE reuse the values 3
     * and 4, so a stage and a state cannot be told apart by value alone.
     */
    public static final int TRIP_STATE_2 = 2;
    public static final int TRIP_STATE_3 = 3;
    public static final int TRIP_STATE_4 = 4;


    /**
     * 发布 ETA、EDA 数据的广播Intent的Action
     */
    public static final String PUBLISH_ETA_EDA_EXTRA = "intent_sync_trip_publish_eta_eda_data";
    /**
     * ETA 数据的Key
     */
    public static final String PUBLISH_ETA_NAME_KEY = "sync_trip_publish_eta_name";
    /**
     * 距离数据的Key
     */
    public static final String PUBLISH_DISTANCE_NAME_KEY = "sync_trip_publish_distance_name";

    /**
     * WebActivity Action
     */
    public static final String WEB_ACTIVITY_ACTION = "didi.passenger.intent.action.WebActivity";


}
