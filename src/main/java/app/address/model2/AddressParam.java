/*
 * Holds the settings for an address search session: user callbacks, city and product ids, map and
 * coordinate types, the address role being edited, current and target locations, way points and UI
 * switches. It is Serializable, with EXTRA_ADDRESS_PARAM as a key name, and Cloneable for shallow
 * copies. Helper methods turn addressType into a numeric code or a title string. buildCommonParams
 * flattens the instance, the user token and phone, and device and app data into one request
 * parameter map.
 */
package app.address.model2;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;
import com.sdk.poibase.R;

import app.map.poi.route.BaseInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import mapbusiness.info.InfoProvider;

/**
 * 地址模块参数
 */
public class AddressParam<A, C> implements Serializable, Cloneable {

    public final static String TYPE_DEFAULT = "1";
    public final static String TYPE_SECONDARY = "2";
    public final static String TYPE_TERTIARY = "3";

    public static final String EXTRA_ADDRESS_PARAM = "ExtraAddressParam";

    /**
     * Values for addressType; getAddressTypeCode and getTitleText branch on them.
     */
    public static final int ADDRESS_TYPE_FROM = 1;
    public static final int ADDRESS_TYPE_TO = 2;
    public static final int ADDRESS_TYPE_HOME = 3;
    public static final int ADDRESS_TYPE_COMPANY = 4;
    public static final int ADDRESS_TYPE_OTHER = 5;

    public static final int SEARCH_LIMIT = 900;

    /**
     * Codes that getAddressTypeCode maps addressType onto. They differ from the ADDRESS_TYPE_
     * values: FROM is 1 as a type but 0 as a code.
     */
    public static final int TYPE_CODE_FROM = 0;
    public static final int TYPE_CODE_TO = 1;
    public static final int TYPE_CODE_HOME = 2;
    public static final int TYPE_CODE_COMPANY = 4;
    public static final int TYPE_CODE_OTHER = 5;

    public static final int DEFAULT_SEARCH_MODE = 8;

    /**
     * Source of token and phone for buildCommonParams. When it is null, neither key is added.
     */
    public UserInfo2 getUserInfoCallback;
    public MapLocationCallback managerCallback;
    public OperationStatusCallback searchOperationStatusCallback;
    public ActivityActionListener searchTextCallback;

    public int city_id;
    public int productid;
    public String order_type;
    /**
     * When this is null or empty, buildCommonParams falls back to InfoProvider's text.
     */
    public String lang;
    /**
     * Sent as wifi_info by getWifiParams, only when non-empty.
     */
    public String wifiInfor;
    public String departure_time;
    public String query;
    public String accKey;

    public String mapType;

    public String sdkMapType;

    /**
     * Sent as coordinate_type unless RegionChecker.isInSupportedArea reports true, in which case
     * wgs84 is sent instead.
     */
    public String coordinate_type;

    public String requester_type;

    public String enterPoiConfirmPageType;

    public String callerId;

    public String assist;

    public String is_test;

    public String is_no_cache;

    public String mansearch;

    public String extendParams;

    /**
     * 输入类型
     */
    public int addressType = ADDRESS_TYPE_FROM;

    /**
     * 是否显示选择城市，默认显示
     */
    public boolean showSelectCity = true;

    public boolean canSelectCity = true;

    public float fontScale = 0;

    /**
     * Its lat and lng become user_loc_lat and user_loc_lng in buildCommonParams; both are left out
     * when this is null.
     */
    public BaseInfo currentAddress;

    /**
     * Its lat and lng become select_lat and select_lng; both are left out when this is null.
     */
    public BaseInfo targetAddress;

    public boolean isCrossCity = false;

    public boolean showAllCity = false;

    public boolean isDisplayTrafficReport = true;

    public boolean hideHomeCompany = false;

    public boolean isGlobalRequest = false;

    //途经点
    public ArrayList<WayPointData> wayPointDataPairList = new ArrayList<>();

    /**
     * 是否提示途经点新气泡
     */
    public boolean isShowWayPointNewGuidebubble = false;
    /**
     * 城市列表中A-Z索引字母显示
     */
    public boolean isShowCityIndexControlView = true;

    /**
     * 目的地图标入口提示语样式
     */
    public boolean isDispalyDestinationMapEntrance = false;

    public ArrayList<C> cities;

    public String searchHint;

    /**
     * 控制键盘状态
     */
    public boolean showKeyboard = false;

    public String passengerType;

    public AddressParam() {

    }

    /**
     * Maps FROM 1 to 0, TO 2 to 1 and HOME 3 to 2. Every other value falls to TYPE_CODE_OTHER 5,
     * including ADDRESS_TYPE_COMPANY 4.
     */
    public int getAddressTypeCode() {
        if (addressType == ADDRESS_TYPE_FROM) {
            return TYPE_CODE_FROM;
        } else if (addressType == ADDRESS_TYPE_TO) {
            return TYPE_CODE_TO;
        } else if (addressType == ADDRESS_TYPE_HOME) {
            return TYPE_CODE_HOME;
        } else {
            return TYPE_CODE_OTHER;
        }
    }

    /**
     * Returns the localized title for the four named address types. A null context, or any other
     * type such as ADDRESS_TYPE_OTHER, yields null.
     */
    public String getTitleText(Context context) {
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        int textId = 0;
        if (ADDRESS_TYPE_FROM == addressType) {
            textId = R.string.base_one_address_from;
        } else if (ADDRESS_TYPE_TO == addressType) {
            textId = R.string.base_one_address_to;
        } else if (ADDRESS_TYPE_HOME == addressType) {
            textId = R.string.base_one_address_input_home;
        } else if (ADDRESS_TYPE_COMPANY == addressType) {
            textId = R.string.base_one_address_input_company;
        } else {
            return null;
        }
        return res.getString(textId);
    }

    /**
     * 设置城市信息
     */
    public void setCities(ArrayList<C> cities) {
        this.cities = cities;
    }

    public ArrayList<C> getCities() {
        return cities;
    }

    /**
     * Object.clone copies fields shallowly, so the copy shares wayPointDataPairList, cities, the
     * callbacks and the address objects with the original. Null is returned only if cloning
     * throws.
     */
    @Override
    public AddressParam clone() {
        AddressParam param = null;
        try {
            param = (AddressParam) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * Builds a new map on each call: empty when wifiInfor is null or empty, otherwise holding one
     * wifi_info entry.
     */
    public HashMap<String, Object> getWifiParams() {
        HashMap<String, Object> map = new HashMap<>();
        if (!TextUtils.isEmpty(wifiInfor)) {
            map.put("wifi_info", wifiInfor);
        }
        return map;
    }

    /**
     * Both arguments are dereferenced without checks, so neither may be null. imei, product_id,
     * acc_key, app_version, platform, app_id, map_type, coordinate_type, requester_type, lang and
     * passenger_type are always put, with HashMap holding null for unset fields. token, phone,
     * caller_id and extend_params appear only when non-empty.
     */
    public static Map<String, Object> buildCommonParams(Context context, AddressParam AddressParam) {
        Map<String, Object> map = new HashMap<>();
        map.put("imei", SystemUtil.getIMEI());
        if (AddressParam.getUserInfoCallback != null) {
            String token = AddressParam.getUserInfoCallback.getToken();
            if (!TextUtils.isEmpty(token)) {
                map.put("token", token);
            }
            String phone = AddressParam.getUserInfoCallback.getPhone();
            if (!TextUtils.isEmpty(phone)) {
                map.put("phone", phone);
            }
        }
        map.put("product_id", AddressParam.productid);
        map.put("acc_key", AddressParam.accKey);
        map.put("app_version", SystemUtil.getVersionName());
        map.put("platform", "2");
        map.put("app_id", context.getPackageName());
        map.put("map_type", AddressParam.mapType);
        // Example: a param that RegionChecker reports as inside the supported area sends wgs84,
        // even if coordinate_type holds another value.
        map.put("coordinate_type", RegionChecker.isInSupportedArea(AddressParam) ? "wgs84" : AddressParam.coordinate_type);
        map.put("requester_type", AddressParam.requester_type);
        // An explicit lang wins; otherwise InfoProvider supplies the text.
        map.put("lang", TextUtils.isEmpty(AddressParam.lang) ? InfoProvider.getInstance().getText() : AddressParam.lang);

        map.put("passenger_type", AddressParam.passengerType);
        //非必须字段
        if (null != AddressParam.currentAddress) {
            map.put("user_loc_lat", AddressParam.currentAddress.lat);
            map.put("user_loc_lng", AddressParam.currentAddress.lng);

        }
        if (null != AddressParam.targetAddress) {
            map.put("select_lat", AddressParam.targetAddress.lat);
            map.put("select_lng", AddressParam.targetAddress.lng);
        }

        if (!TextUtils.isEmpty(AddressParam.callerId)) {
            map.put("caller_id", AddressParam.callerId);
        }


        if (!TextUtils.isEmpty(AddressParam.extendParams)) {
            map.put("extend_params", AddressParam.extendParams);
        }

        return map;
    }

    @Override
    public String toString() {
        return "AddressParam{" +
                "addressType=" + addressType +
                ", productid=" + productid +
                ", accKey='" + accKey +
                '\'' +
                ", isGlobalRequest='" + isGlobalRequest +
                '\'' +
                ", canSelectCity=" + canSelectCity +
                ", sdkMapType='" + sdkMapType +
                '\'' +
                ", mapType='" + mapType +
                '\'' +
                ", currentAddress=" + currentAddress +
                ", targetAddress=" + targetAddress +
                ", isCrossCity=" + isCrossCity +
                ", showAllCity=" + showAllCity +
                ", hideHomeCompany=" + hideHomeCompany +
                ", fontScale=" + fontScale +
                ", cities=" + cities +
                ", callerId=" + callerId +
                ", extendParams=" + extendParams +
                '}';
    }
}
