/*
 * Builds the flat parameter map that is sent with POI queries from the public fields of this
 * request object. Callers fill the fields, then call toParamMap with a Context. The static
 * appVersion is read from that Context only while it is empty, and every later request reuses it.
 */
package app.address.model2;

import android.content.Context;
import android.text.TextUtils;

import app.map.poi.route.BaseInfo;
import mapbusiness.info.InfoProvider;

import com.didi.sdk.util.SystemUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BasePoiRequest implements Serializable {

    /**
     * Static, so all requests share it and Java serialization of an instance skips it; toParamMap
     * fills it lazily.
     */
    public static String appVersion;

    /**
     * 当前定位信息
     */
    public BaseInfo currentAddress;
    public BaseInfo searchTargetAddress;

    public String phoneNum; // 手机号
    public String token;
    public String accKey;
    public String coordinateType;
    public String mapType;
    public int productid;//产品线
    public String requesterType; //请求源
    public boolean isGlobalRequest = false; //判断是否海外
    public String passengerType; //乘客类型

    public String extendParam;  //扩展字段
    public String callerId;     //调用方标记

    /**
     * The keys for accKey, mapType, requesterType and the other fixed fields are always put, even
     * when their values are null. lang, caller_id, passenger_type, phone, token and extend_param
     * are added only when non-empty, and each coordinate pair only when its address is non-null.
     */
    public Map<String, Object> toParamMap(Context context) {
        if (TextUtils.isEmpty(appVersion)) {
            appVersion = SystemUtil.getVersionName(context);
        }
        Map<String, Object> paramMap = new HashMap<>();

        paramMap.put("imei", SystemUtil.getIMEI());
        paramMap.put("product_id", productid);//产品线
        paramMap.put("acc_key", accKey);
        paramMap.put("app_version", appVersion);
        paramMap.put("platform", "2");
        paramMap.put("app_id", context.getPackageName());
        paramMap.put("map_type", mapType);
        // A global request always sends wgs84 and ignores coordinateType.
        paramMap.put("coordinate_type", isGlobalRequest ? "wgs84" : coordinateType);

        paramMap.put("requester_type", requesterType);

        String lang = InfoProvider.getInstance().getText();
        if (!TextUtils.isEmpty(lang)) {
            paramMap.put("lang", lang);
        }
        if (!TextUtils.isEmpty(callerId)) {
            paramMap.put("caller_id", callerId);
        }

        //乘客类型
        if (!TextUtils.isEmpty(passengerType)) {
            paramMap.put("passenger_type", passengerType);
        }
        if (!TextUtils.isEmpty(phoneNum)) {
            paramMap.put("phone", phoneNum);
        }
        if (!TextUtils.isEmpty(token)) {
            paramMap.put("token", token);
        }

        if (!TextUtils.isEmpty(extendParam)) {
            paramMap.put("extend_param", extendParam);
        }

        if (currentAddress != null) {
            paramMap.put("user_loc_lat", currentAddress.lat);
            paramMap.put("user_loc_lng", currentAddress.lng);
        }

        if (searchTargetAddress != null) {
            paramMap.put("select_lat", searchTargetAddress.lat);
            paramMap.put("select_lng", searchTargetAddress.lng);
        }

        paramMap.put("sub_app_version", "app_version_6_0");

        return paramMap;
    }
}
