/*
 * Gathers the shared constants for one-key reporting: service URLs built from one host, intent and
 * broadcast action names, bundle keys, digit-string codes for sources, types, levels and errors,
 * numeric limits and states, and a table of image URLs. Final fields hold fixed values, while the
 * non-final static fields can be reassigned at runtime and every later reader sees the new value.
 * Final String and primitive fields set from constant expressions are compile-time constants, so
 * other classes copy their values in when compiled; the non-final ones are read on each use.
 */
package app.report.onekey;

import java.util.Arrays;
import java.util.List;

/**
 * 上报常量
 */
public class ReportConstants  {

    public static boolean ENABLE_FLAG = true;
    public static int TIMEOUT_SECONDS = 300;
    /**
     * Kept as a string, so a caller that needs a number has to parse it; it is not derived from
     * TIMEOUT_SECONDS.
     */
    public static String TIMEOUT_MS = "60000";
    /**
     * Arrays.asList gives a fixed-size list: set works, but add or remove throw
     * UnsupportedOperationException; the entries come from the nested CityCodes constants, here
     * "362" then "310".
     */
    public static final List<String> CITY_CODES = Arrays.asList(CityCodes.CODE_362, CityCodes.CODE_310);

    public static boolean DEBUG_MODE = false;
    public static final String APP_PACKAGE_NAME = "com.example.driver";
    public static final String WEB_ACTIVITY_ACTION = "example.passenger.intent.action.WebActivity";
    public static final String POI_HOST_URL = "https://poi.map.example";
    /**
     * An alias of the host, so every derived URL below starts with POI_HOST_URL.
     */
    public static final String POI_BASE_URL = POI_HOST_URL;
    public static final String ERC_BASE_URL = "https://erc.map.example";


    /**
     * Each endpoint is the base plus a path; for example, the suggestion report URL is the host
     * followed by "/sugreport".
     */
    public static final String SUG_REPORT_URL = POI_BASE_URL + "/sugreport";
    /**
     * Not final, unlike its neighbours, so it can be pointed elsewhere at runtime without
     * affecting the other URLs.
     */
    public static String POI_SERVICE_URL = POI_BASE_URL + "/poiservice";
    public static final String TRAFFIC_EVENT_URL = POI_BASE_URL + "/trafficevent";
    public static final String REPORT_HISTORY_URL = POI_BASE_URL + "/reporthistory";
    /**
     * Path suffixes, not joined to any base URL in this class.
     */
    public static final String PATH_NEW = "/new";
    public static final String PATH_MODIFY = "/modify";

    /**
     * An inner, non-static class, yet it may declare these fields because static final Strings set
     * to literals are constant variables; they are read as CityCodes.CODE_362 with no enclosing
     * instance.
     */
    public class CityCodes {
        public static final String CODE_362 = "362";
        public static final String CODE_310 = "310";
    }

    public static int RESULT_CODE_MINUS_9 = -9;
    public static int RESULT_CODE_MINUS_10 = -10;
    public static int RESULT_CODE_MINUS_11 = -11;

    /**
     * Three states numbered 0 to 2; they are plain mutable ints, not an enum, so any int can be
     * stored where a state is expected.
     */
    public static int STATE_IDLE = 0;
    public static int STATE_RUNNING = 1;
    public static int STATE_DONE = 2;

    public static int REPORT_LIMIT_10000 = 10000;
    public static int REPORT_LIMIT_21000 = 21000;

    /**
     * Feature keys whose values differ in case and word order, so they must be matched exactly as
     * written.
     */
    public static final String SHUNFENGCHE_REPORT_KEY = "onekey_report_shunfengche_Android";
    public static final String SOFA_REPORT_KEY = "sofa_onekey_report_driver";
    public static final String KEY_MORE_MESSAGE_ITEM = "report_more_message_item_key";
    public static final String KEY_MORE_MESSAGE_REPORTED_ID = "report_more_message_reported_id_key";
    public static final String KEY_MORE_MAP_PARAMETER = "report_more_map_parameter_key";

    /**
     * Action and extra names for one-key report clicks and notifications; sender and receiver must
     * use the same string.
     */
    public static final String ONE_KEY_REPORT_CLICK_ACTION = "one_key_report_click_action";

    public static final String ONE_KEY_REPORT_NOTIFY_ACTION = "one_key_report_notify_action";

    public static final String ONE_KEY_REPORT_NOTIFY_RESULT = "one_key_report_notify_result";

    public static final String ONE_KEY_REPORT_ITEM_DATA = "one_key_report_item_data";

    public static final String ONE_KEY_REPORT_CLICK_DIALOG_DATA = "one_key_report_click_dialog_data";

    /**
     * Codes in different groups share the same text, for example SOURCE_ONE and TYPE_ONE both hold
     * "1", so a value alone does not tell which group it came from.
     */
    public static final String SOURCE_ONE = "1";

    public static final String SOURCE_TWO = "2";

    public static final String TYPE_ONE = "1";

    public static final String TYPE_TWO = "2";

    public static final String TYPE_THREE = "3";

    public static final String TYPE_FOUR = "4";

    public static final String TYPE_FIVE = "5";

    public static final String STATUS_ONE = "1";

    public static final String STATUS_ZERO = "0";

    public static final String PASS_TO_REPORT_LIST_KEY = "pass_to_report_list_dialog_info_key";

    public static final String LEVEL_ONE = "1";

    public static final String LEVEL_TWO = "2";

    public static final String LEVEL_THREE = "3";

    public static final String LEVEL_FOUR = "4";

    public static final String FLAG_ONE = "1";

    public static final String FLAG_ZERO = "0";

    public static final String MODE_ONE = "1";

    public static final String MODE_TWO = "2";

    public static final String MODE_THREE = "3";

    public static final String VALUE_TWO = "2";

    public static final String TYPE_SIX = "6";

    public static final String TYPE_SEVEN = "7";

    public static final String CHANNEL_TWO = "2";

    public static final String CHANNEL_ONE = "1";

    public static final String PAGE_TWO = "2";

    public static final String PAGE_ONE = "1";

    public static final String MORE_INFO_GALLERY_KEY = "more_info_gallery_key";

    public static final String MORE_INFO_ABANDON_KEY = "more_info_abandon_key";

    public static final String MORE_INFO_CONTENT_KEY = "more_info_content_key";

    public static final String MORE_INFO_SHOW_INFO_KEY = "more_info_show_info_key";

    /**
     * These three broadcast action names are not final, so a change at runtime affects every
     * sender and receiver that reads them afterwards.
     */
    public static String POPUP_KILL_SELF_ACTION = "popup_dialog_more_info_kill_self_broadcast";

    public static String ONE_KEY_RESPONSE_FINISH_ACTION = "one_key_report_response_finish_broadcast";

    public static String POPUP_FINISH_ACTION = "popup_dialog_more_info_finish_broadcast";

    public static final String MORE_INFO_AUDIO_KEY = "more_info_audio_key";

    public static final String MORE_INFO_MAP_INFO_KEY = "more_info_map_info_key";

    public static final String MORE_INFO_POI_DESCRIPTION_KEY = "more_info_poi_description_info_key";

    public static final String TYPE_EIGHT = "8";

    public static final String TYPE_NINE = "9";

    public static boolean IS_ENABLED_FLAG = false;
    /**
     * Retry counts are mutable ints starting at 3, 3 and 2, while MAX_ITEMS below is a fixed
     * compile-time constant.
     */
    public static int RETRY_COUNT = 3;
    public static int MAX_RETRY_COUNT = 3;
    public static int MIN_RETRY_COUNT = 2;
    public static final int MAX_ITEMS = 1000;

    /**
     * Bundle keys for user and order data; two values spell "bussiness", and lookups must use that
     * spelling.
     */
    public static String KEY_USER_TYPE = "report_user_type_key";
    public static String KEY_ORDER_ID = "report_order_id_key";
    public static String KEY_ORDER_BUSINESS_NAME = "report_order_bussiness_name_key";
    public static String KEY_ORDER_BUSINESS_ID = "report_order_bussiness_id_key";
    public static String KEY_IMEI = "report_imei_key";

    /**
     * Error codes are five-digit strings, so they are matched as text rather than as numbers.
     */
    public static final String ERROR_CODE_51001 = "51001";
    public static final String ERROR_CODE_51002 = "51002";
    public static final String ERROR_CODE_51003 = "51003";
    public static final String ERROR_CODE_50001 = "50001";
    public static final String ERROR_CODE_19000 = "19000";
    public static final String ERROR_CODE_30000 = "30000";

    public static String USE_H5_DETAIL_SWITCH = "OneKeyReport_UseH5Detail_Android";
    /**
     * Hint labels for required and optional fields, written with full-width parentheses.
     */
    public static final String REQUIRED_HINT = "（必填）";
    public static final String OPTIONAL_HINT = "（选填）";

    /**
     * 上报图片地址
     */
    public static final class ImageUrls {

        /**
         * IMAGE_URLS holds 34 entries, each joined at class initialization from this base, an id
         * and the extension; the array reference is final, but its elements can still be replaced.
         */
        public static final String BASE_URL = "https://i.imgur.com/";
        public static final String EXTENSION = ".jpg";

        public static final String[] IMAGE_URLS = {
                BASE_URL + "CqmBjo5" + EXTENSION,
                BASE_URL + "zkaAooq" + EXTENSION,
                BASE_URL + "0gqnEaY" + EXTENSION,
                BASE_URL + "9gbQ7YR" + EXTENSION,

                BASE_URL + "aFhEEby" + EXTENSION,
                BASE_URL + "0E2tgV7" + EXTENSION,
                BASE_URL + "P5JLfjk" + EXTENSION,
                BASE_URL + "nz67a4F" + EXTENSION,

                BASE_URL + "dFH34N5" + EXTENSION,
                BASE_URL + "FI49ftb" + EXTENSION,
                BASE_URL + "DvpvklR" + EXTENSION,
                BASE_URL + "DNKnbG8" + EXTENSION,

                BASE_URL + "yAdbrLp" + EXTENSION,
                BASE_URL + "55w5Km7" + EXTENSION,
                BASE_URL + "NIwNTMR" + EXTENSION,
                BASE_URL + "DAl0KB8" + EXTENSION,

                BASE_URL + "xZLIYFV" + EXTENSION,
                BASE_URL + "HvTyeh3" + EXTENSION,
                BASE_URL + "Ig9oHCM" + EXTENSION,
                BASE_URL + "7GUv9qa" + EXTENSION,

                BASE_URL + "i5vXmXp" + EXTENSION,
                BASE_URL + "glyvuXg" + EXTENSION,
                BASE_URL + "u6JF6JZ" + EXTENSION,
                BASE_URL + "ExwR7ap" + EXTENSION,

                BASE_URL + "Q54zMKT" + EXTENSION,
                BASE_URL + "9t6hLbm" + EXTENSION,
                BASE_URL + "F8n3Ic6" + EXTENSION,
                BASE_URL + "P5ZRSvT" + EXTENSION,

                BASE_URL + "jbemFzr" + EXTENSION,
                BASE_URL + "8B7haIK" + EXTENSION,
                BASE_URL + "aSeTYQr" + EXTENSION,
                BASE_URL + "OKvWoTh" + EXTENSION,

                BASE_URL + "zD3gT4Z" + EXTENSION,
                BASE_URL + "z77CaIt" + EXTENSION
        };
    }
}
