/*
 * Holds the inputs of a reverse-geocoding request and flattens them into a key-value map for the
 * request body. Callers fill the public fields, then pass the object and an application Context to
 * buildRequestParams. That method merges the fields with device values from SystemUtil, the
 * package name and, when present, the token and phone from the UserInfo2 object. toString gives a
 * log line that covers only part of the fields.
 */
package app.map.poi.route.stop;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import mapbusiness.info.InfoProvider;
import app.address.model2.UserInfo2;
import app.map.poi.route.BaseInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 逆地理接口请求入参
 *
 */
public class RegeoParam implements Serializable {

    public  String               requester_type;
    public  int                   productid;
    public  String               accKey;
    public  String               mapType;
    public  String               coordinate_type;
    /*定位的accuracy*/
    public  String               userLocAccuracy;
    /*定位的provider*/
    public  String               userLocProvider;
    /*当前的位置信息*/
    public  BaseInfo             currentAddress;
    /*选择的目标地址对象*/
    public  BaseInfo             targetAddress;
    public String                 platform;
    public String                 appVersion;
    public String                 lang;
    public UserInfo2    getUserInfoCallback;
    public String                 passengerType;
    public String                 extend_param;
    public String                 callerId;
    public String                 openId;
    public String                 channel;
    public String                 networkType;


    /**
     * 将Param转换为网络请求参数
     * @param appCtx app level context
     * @param param param
     * @return map
     */
    public static Map<String, Object> buildRequestParams(Context appCtx, RegeoParam param) {
        // A new map is built on every call, so callers may add to or change it without affecting
        // later requests.
        Map<String, Object> ret = new HashMap<String, Object>();
        ret.put("imei", SystemUtil.getIMEI());
        // Token and phone are added only when the user info object is set and that value is
        // non-empty; otherwise the key is left out entirely.
        if (param.getUserInfoCallback != null) {
            String tk = param.getUserInfoCallback.getToken();
            String ph = param.getUserInfoCallback.getPhone();
            if (!TextUtils.isEmpty(tk)) {
                ret.put("token", tk);
            }
            if (!TextUtils.isEmpty(ph)) {
                ret.put("phone", ph);
            }
        }
        // productid is an int and is boxed to Integer, so an unset id is sent as 0.
        ret.put("product_id", param.productid);
        // The keys put unconditionally may map to null, which HashMap accepts, so a field that was
        // never set still appears as a key with a null value.
        ret.put("acc_key", param.accKey);
        ret.put("app_version", SystemUtil.getVersionName());
        // platform is always the fixed string "2"; the platform and appVersion fields are not read
        // by this method.
        ret.put("platform", "2");
        ret.put("app_id", appCtx.getPackageName());
        ret.put("map_type", param.mapType);
        ret.put("coordinate_type", param.coordinate_type);
        ret.put("requester_type", param.requester_type);
        // A null or empty lang falls back to InfoProvider's text: lang "" sends whatever getText
        // returns, while "en" is sent unchanged.
        String lang = TextUtils.isEmpty(param.lang) ? InfoProvider.getInstance().getText() : param.lang;
        ret.put("lang", lang);
        //乘客类型
        if (!TextUtils.isEmpty(param.passengerType)) {
            ret.put("passenger_type", param.passengerType);
        }
        //当前经纬度
        if (param.currentAddress != null) {
            // Without a current address the user_loc_lat and user_loc_lng keys are absent rather
            // than null; the select_lat and select_lng keys below follow the same rule for
            // targetAddress.
            ret.put("user_loc_lat", param.currentAddress.lat);
            ret.put("user_loc_lng", param.currentAddress.lng);
        }
        //输入经纬度
        if (param.targetAddress != null) {
            ret.put("select_lat", param.targetAddress.lat);
            ret.put("select_lng", param.targetAddress.lng);
        }
        ret.put("caller_id",        param.callerId);
        ret.put("openid",           param.openId);
        ret.put("extend_param",     param.extend_param);
        ret.put("user_loc_accuracy",    param.userLocAccuracy);
        ret.put("user_loc_provider",    param.userLocProvider);
        // The key is spelled networky_type, and renaming it changes the key the server receives.
        ret.put("networky_type",    param.networkType);
        ret.put("channel",    param.channel);

        if (!TextUtils.isEmpty(param.callerId)) {
            ret.put("caller_id", param.callerId);
        }
        if (!TextUtils.isEmpty(param.extend_param)) {
            ret.put("extend_param", param.extend_param);
        }
        return ret;
    }

    @Override
    public String toString() {
        // Prints app_version from SystemUtil rather than the appVersion field, and leaves out the
        // user info, callerId and openId.
        final StringBuilder sb = new StringBuilder("reverseGeoParam{");
        sb.append("app_version=").append(SystemUtil.getVersionName());
        sb.append(", productid=").append(productid);
        sb.append(", accKey='").append(accKey).append('\'');
        sb.append(", mapType='").append(mapType).append('\'');
        sb.append(", currentAddress=").append(currentAddress);
        sb.append(", targetAddress=").append(targetAddress);
        sb.append(", user_loc_accuracy=").append(userLocAccuracy);
        sb.append(", userLocProvider=").append(userLocProvider);
        sb.append(", networkType=").append(networkType);
        sb.append(", channel=").append(channel);
        sb.append(", extend_param=").append(extend_param);
        sb.append('}');
        return sb.toString();
    }
}
