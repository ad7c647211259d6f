/*
 * Holds only shared constants for the address SDK: action strings, feature-switch names,
 * map-choose type values, page-entry keys, a debug flag, a locale text and two mode numbers.
 */
package e.u.a.util;

public class AddressConstants {

    /**
     * The three action strings for city and address selection are all distinct, so matching one
     * never matches another; the inner city action is a separate value.
     */
    public final static String ACTION_CITY_SELECTED = "sdk_address_city_selected_action";

    public final static String ACTION_CITY_SELECTED_INNER = "sdk_address_city_selected_action_for_inner";

    public final static String ACTION_ADDRESS_SELECTED = "sdk_address_address_selected_action";

        /* 地址页的特性开关 */

    public final static String SWITCH_REC = "rec_switch";
    /**
     * Feature-switch names, each a different string, so every switch can be told apart by its
     * name.
     */
    public final static String SWITCH_SUG = "sug_switch";
    public final static String SWITCH_NORESULT = "noresult_switch";

    public final static String PARAM_MAP_CHOOSE_TYPE = "map_choose_type_param";

    /**
     * Three distinct map-choose type values, compared as plain strings.
     */
    public final static String MAP_CHOOSE_TYPE_SUG = "sug_map_choose_t";
    public final static String MAP_CHOOSE_TYPE_NO_SUG = "no_sug_map_choose_t";
    public final static String MAP_CHOOSE_TYPE_REC = "rec_map_choose_t";

    public final static String ACTION_END_DRAG_MAP = "native_map_end_drag_map";

    public final static String MAP_ADDRESS_TAG = "map-address";

    public final static String ACTION_LOGOUT = "sdk_address_logout_broadcast_action";

    public final static String ENTER_CONFIRM_BY_WAY_POINT = "enter_poi_confirm_by_way_point_page";
    public final static String ENTER_CONFIRM_BY_ADDRESS = "enter_poi_confirm_by_address_page";

    /**
     * A constant false, so any branch guarded by it never runs until the value is changed here.
     */
    public static final boolean DEBUG = false;

    /**
     * The same text that AddressChecker compares the info-provider text against.
     */
    public final static String LOCALE_ZH_CN = "zh-CN";

    /**
     * The modes are 1 and 2, so 0 matches neither of them.
     */
    public final static int MODE_FIRST = 1;
    public final static int MODE_SECOND = 2;


}
