/*
 * Carries the settings and state for an address-selection flow: which header and address list to
 * show, the start and end POI pairs, city data, display flags and tracking values. Callers set the
 * public fields directly. buildRequestParams starts from the inherited toParamMap and adds the
 * token and phone supplied by getUserInfoCallback, while getWifiInfoMap builds a separate map
 * holding only the wifi value. hasValidStartPoi and hasValidEndPoi delegate to
 * PoiSelectPointPair.isRpcPoiValid, and clone delegates to super.clone.
 */
package app.address.model2;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntDef;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.StationInfo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddressParam2<A, C> extends BasePoiRequest implements Cloneable {

    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";

    /**
     * 头部展示类型
     * 1 搜索框 必选 + 收藏夹地址
     * 2 搜索框 必选
     * 3 确认上下车点
     * 4 选车页面的下车点
     */
    public int headerShowType;
    /**
     * The allowed values for headerShowType, 1 to 4, are listed in the SourceAnnotation IntDef at
     * the end of the class; that annotation has source retention, so it only drives lint checks.
     */
    @SourceAnnotation
    public static final int HEADER_SHOW_TYPE_1 = 1;
    public static final int HEADER_SHOW_TYPE_2 = 2;
    public static final int HEADER_SHOW_TYPE_3 = 3;
    public static final int HEADER_SHOW_TYPE_4 = 4;

    /**
     * 地址列表的类型
     *         1 用车公共路线规划 常用地址 搜索 是否跨城
     *         2 管家
     *         3 可换乘
     *         其他 所有地址类型
     */
    public int addressType = ADDRESS_TYPE_1;
    /**
     * Constants 1 to 3 match the cases described above; addressType defaults to ADDRESS_TYPE_1,
     * and no IntDef restricts its values.
     */
    public static final int ADDRESS_TYPE_1 = 1;
    public static final int ADDRESS_TYPE_2 = 2;
    public static final int ADDRESS_TYPE_3 = 3;
    public static final int ADDRESS_TYPE_4 = 4;

    /**
     * 需要是否需要展示地图选点的icon图
     */
    public boolean isShowStationInfo;
    /**
     * 地图选点后的地址确认页，是否使用电子站卡片
     */
    public boolean isUseStationCardInConfirmPage = true;

    /**
     * 地图选点后的地址确认页，是否使用v5的样式
     */
    public boolean isUseStyleWithV5ForConfirmPage = false;

    /**
     * 管家埋点需要的参数
     */
    public String confirmEntrancePage;

    /**
     * 入口页面
     */
    public int entranceDepartureConfirmPageType;

    /**
     * 场景入口
     */
    @ManagerSourceAnnotation
    public static final int ENTRANCE_PAGE_TYPE_1 =  1;
    /**
     * ENTRANCE_PAGE_TYPE_1 through 5 make up the ManagerSourceAnnotation IntDef below, which
     * documents the values expected in entranceDepartureConfirmPageType.
     */
    public static final int ENTRANCE_PAGE_TYPE_2 =  2;
    public static final int ENTRANCE_PAGE_TYPE_3 =  3;
    public static final int ENTRANCE_PAGE_TYPE_4 =  4;
    public static final int ENTRANCE_PAGE_TYPE_5 =  5;

    /**
     * Source retention drops the annotation at compile time, so it only feeds lint and IDE checks.
     */
    @IntDef({ENTRANCE_PAGE_TYPE_1, ENTRANCE_PAGE_TYPE_2, ENTRANCE_PAGE_TYPE_3, ENTRANCE_PAGE_TYPE_4, ENTRANCE_PAGE_TYPE_5})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ManagerSourceAnnotation {
    }

    /**
     * 起点poi信息
     */
    public PoiSelectPointPair startPoiAddressPair;

    /**
     * 终点poi信息
     */
    public PoiSelectPointPair endPoiAddressPair;

    /**
     * 城市id，定位城市
     */
    public int city_id;
    /**
     * Paired with city_id as the located city's name; nothing in this class keeps the two
     * consistent.
     */
    public String city_name;
    /**
     * 搜索地址列表展示
     */
    public ArrayList<PoiInfo> recommends;
    /**
     * 页面底部点击查看更多，跳转到搜索页面的提示语
     */
    public String searchHint;

    /**
     * 接驾点提示的搜索词
     */
    public String query;

    /**
     * 是否可选城(地址薄和城市选择)
     */
    public boolean showSelectCity = true;

    /**
     * 展示电子围栏提示时，是否可以选择切换城市
     */
    public boolean canSelectCity = true;

    /**
     * 城市列表
     */
    public ArrayList<C> cities;

    /**
     * 是否展示【有趣地址】【家】【公司】
     */
    public boolean showCommonAddress = true;

    /**
     * 是否不展示 【家】【公司】，【常去位置】
     */
    public boolean hideHomeCompany = false;

    /**
     * 字号字体
     */
    public float fontScale = 0f;

    /**
     * 是否跨城
     */
    public boolean isCrossCity = false;

    /**
     * 是否选城有趣地址
     */
    public boolean showAllCity = false;

    /**
     * 下单类型
     */
    public String order_type = "0";

    /**
     * 是否展示路况弹窗
     */
    public boolean isDisplayTrafficReport = true;

    /**
     * 业务类型
     */
    public String businessType = "";

    //本次trip id
    public String currentTraceId = "";
    //一次搜索的session id
    public String textSearchSessionID = "";
    //wifi 信息
    public String wifiInfor;
    //是否测试环境
    public String is_test;
    //是否使用缓存
    public String is_no_cache;

    /**
     * 用车辅助信息
     */
    public String assist;
    //出发时间
    public String departure_time;
    //人流量
    public String mansearch;

    /**
     * Optional source of the token and phone for buildRequestParams; when it is null, those keys
     * are simply left out.
     */
    public UserInfo2 getUserInfoCallback;
    /**
     * Held for callers only; this class never invokes it.
     */
    public MapLocationCallback managerCallback ;

    /**
     * 是否选城完成跳转到地址页面
     */
    public boolean isConfirmed = false;

    /**
     * 电子围栏
     */
    public FenceInfo recFenceInfo;

    /**
     * 站点信息
     */
    public StationInfo stationInfo;

    /**
     * Stores the list reference as given, so later changes to the caller's list show through
     * getCities.
     */
    public void setCities(ArrayList<C> cities) {
        this.cities = cities;
    }

    /**
     * 获取参数map，附带用户token和手机号
     */
    public Map<String, Object> buildRequestParams(Context context) {
        // Base parameters come from the inherited toParamMap, and the entries below are added to
        // that same map, so a base "token" or "phone" entry is replaced when the callback supplies
        // a non-empty value.
        Map<String, Object> params = toParamMap(context);
        if(getUserInfoCallback != null) {
            // A null or empty token is skipped rather than sent as an empty value; getToken is
            // called twice, once for the check and once for the value.
            if (!TextUtils.isEmpty(getUserInfoCallback.getToken())) {
                params.put("token", getUserInfoCallback.getToken());
            }
            // Example: a phone of "" leaves the map without a phone key, while "123" is put under
            // "phone".
            String phone = getUserInfoCallback.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                params.put("phone", phone);
            }
        }
        return params;
    }

    @Override
    public AddressParam2 clone() {
        AddressParam2 addressParamObj = null;
        try {
            // Relies on Cloneable being implemented here; if super.clone still throws, the trace
            // is printed and null is returned, so callers must handle null.
            addressParamObj = (AddressParam2) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return addressParamObj;
    }

    public HashMap<String, Object> getWifiInfoMap() {
        // Builds a fresh map on each call, independent of buildRequestParams; when wifiInfor is
        // null or empty, the map comes back empty.
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(wifiInfor)) {
            map.put("wifi_info", wifiInfor);
        }
        return map;
    }

    public ArrayList<C> getCities() {
        return cities;
    }

    public boolean hasValidEndPoi() {
        // Valid only when the pair exists and its rpcPoi passes its own isValid check.
        return endPoiAddressPair != null && endPoiAddressPair.isRpcPoiValid();
    }

    public boolean hasValidStartPoi() {
        // Applies the same rule as hasValidEndPoi to the start pair.
        return startPoiAddressPair != null && startPoiAddressPair.isRpcPoiValid();
    }

    /**
     * Lists the allowed values of headerShowType; source retention limits it to compile-time lint
     * checks.
     */
    @IntDef({HEADER_SHOW_TYPE_1, HEADER_SHOW_TYPE_2, HEADER_SHOW_TYPE_3, HEADER_SHOW_TYPE_4})
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceAnnotation {
    }

}
