/*
 * Builds the common device and app parameters attached to address requests and checks request
 * inputs before they go to the SDK. buildCommonParams fills a caller-supplied or new map with
 * identifier, version, network and locale values, using filterPrintable to clean the CPU serial.
 * Each validate method checks fields in a fixed order and throws AddressException naming the first
 * failing field, so one call reports only one problem. On success each validator logs the request
 * with a call stack through logParamPass. checkCurrentExtras instead throws an unchecked
 * RuntimeException.
 */
package app.address.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import app.address.result.AddressException;
import app.address.model.AddressParam;
import app.address.model.dto.AddressInfo;
import address.city.CityParam;
import app.address.tag.AddressTag;
import e.u.a.util.AddressLog;
import app.util.DeviceUuid;
import app.util.StringUtils;
import mapbusiness.info.InfoProvider;

import java.util.HashMap;

/**
 * Http Request 请求的共参及入参校验
 */
public class AddressRequestUtil {

    /** 只保留可打印的 ASCII 字符 */
    public static String filterPrintable(String text) {
        // Copies only chars in the range 32 to 126 into a same-length buffer, then builds the
        // string from the filled prefix; for example "A\tB" keeps A and B and returns "AB" of
        // length 2. A null text throws NullPointerException at toCharArray.
        char[] array = text.toCharArray();
        char[] newArray = new char[array.length];
        int position = 0;
        for(int i=0; i < array.length; i++) {
            if (array[i] > 31 && array[i] < 127) {
                newArray[position] = array[i];
                position++;
            }
        }
        return new String(newArray, 0, position);
    }

    /**
     * Mutates and returns the given map, or a new one when params is null, so callers keep their
     * own keys. Any key set below overwrites a caller entry with the same name.
     */
    public static HashMap<String, Object> buildCommonParams(Context context, HashMap<String, Object> params) {
        if (params == null) {
            params = new HashMap<String, Object>();
        }
        // A failure while getting the UUID is swallowed and stored as an empty string, so the
        // remaining parameters are still added.
        try {
            params.put("suuid", DeviceUuid.getUuid());
        } catch (Exception e) {
            params.put("suuid", "");
        }
        // appversion needs a Context, so the key is left out entirely when context is null rather
        // than stored as null.
        if (context != null) {
            params.put("appversion", SystemUtil.getVersionName(context));
        }

        params.put("channel", SystemUtil.getChannelId());
        params.put("vcode", SystemUtil.getVersionCode());
        params.put("model", SystemUtil.getModel());
        params.put("imei", SystemUtil.getIMEI());
        params.put("mac", SystemUtil.getMacSerialno());
        // The CPU serial goes through filterPrintable so control and non-ASCII chars are dropped
        // from the stored value.
        params.put("cpu", filterPrintable(SystemUtil.getCPUSerialno()));
        params.put("android_id", SystemUtil.getAndroidID());
        params.put("networkType", SystemUtil.getNetworkType());

        params.put("os", Build.VERSION.RELEASE);
        params.put("datatype", 1);
        // Wall-clock milliseconds at build time, so each call yields a fresh value.
        params.put("time", System.currentTimeMillis());

        params.put("lang", InfoProvider.getInstance().getText());
        return params;
    }

    /**
     * Requires sdkMapType, mapType and both a current and a target address, each with set
     * coordinates and a non-empty city name.
     */
    public static void validateForSearch(AddressParam addressParam)throws AddressException{
        if (addressParam == null) {
            throw new AddressException("AddressParam is null");
        }
        if (TextUtils.isEmpty(addressParam.sdkMapType)) {
            throw new AddressException("AddressParam.sdkMapType is null");
        }
        if (TextUtils.isEmpty(addressParam.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }
        if (addressParam.currentAddress == null) {
            throw new AddressException("AddressParam.currentAddress is null");
        }
        // Double.MIN_VALUE is treated as the unset marker for a coordinate; it is the smallest
        // positive double, not zero, so a real 0.0 latitude or longitude passes.
        if (addressParam.currentAddress.getLatitude() == Double.MIN_VALUE
                || addressParam.currentAddress.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("AddressParam.currentAddress Latitude or Longitude illegal");
        }
        if (StringUtils.isEmpty(addressParam.currentAddress.cityName)) {
            throw new AddressException("AddressParam.currentAddress.cityName is null");
        }

        if (addressParam.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }
        if (addressParam.targetAddress.getLatitude() == Double.MIN_VALUE
                || addressParam.targetAddress.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("AddressParam.targetAddress Latitude or Longitude illegal");
        }
        if (StringUtils.isEmpty(addressParam.targetAddress.cityName)) {
            throw new AddressException("AddressParam.targetAddress.cityName is null");
        }
        logParamPass(addressParam, null);
    }

    /**
     * Checks the request's token and mapType first, then the address itself. addressType must be
     * exactly 3 or 4, which the error text ties to home and company; any other value, such as 0,
     * fails before the address is examined.
     */
    public static void validateWithAddress(AddressParam addressParam, AddressInfo address)throws AddressException{
        if (addressParam == null) {
            throw new AddressException("AddressParam is null");
        }
        if (TextUtils.isEmpty(addressParam.token)) {
            throw new AddressException("AddressParam.token is null");
        }
        if (TextUtils.isEmpty(addressParam.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }

        // 只接受家或公司的地址类型
        if (addressParam.addressType != 3
                && addressParam.addressType != 4){
            throw new AddressException("AddressParam.addressType illegal(AddressParam.ADDRESS_TYPE_HOME or AddressParam.ADDRESS_TYPE_COMPANY)");
        }

        if (address == null) {
            throw new AddressException("Address is null");
        }
        if (TextUtils.isEmpty(address.getDisplayName())) {
            throw new AddressException("address.getDisplayName() is null");
        }

        if (TextUtils.isEmpty(address.getAddress())) {
            throw new AddressException("address.getAddress() is null");
        }

        if (address.getLatitude() == Double.MIN_VALUE
                || address.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("Address Latitude or Longitude illegal");
        }
        logParamPass(addressParam,null);
    }

    /**
     * Passes a freshly created Exception so the logger can include the current call stack; nothing
     * is thrown. Every validator here passes null for cityParam.
     */
    public static void logParamPass(AddressParam addressParam ,CityParam cityParam){
        AddressLog.log(AddressTag.tag,new Exception(),"Parameter pass to sdk,addressParamparam is:%s, cityParam is:%s, and call stack is:",addressParam, cityParam);
    }

    /**
     * Lighter check for name-based calls: only the request's token and a non-empty addressName are
     * required, and mapType is not read.
     */
    public static void validateWithName(AddressParam addressParam,String addressName)throws AddressException{
        if (addressParam == null) {
            throw new AddressException("AddressParam is null");
        }
        if (TextUtils.isEmpty(addressParam.token)) {
            throw new AddressException("AddressParam.token is null");
        }

        if (TextUtils.isEmpty(addressName)) {
            throw new AddressException("addressName is null");
        }
        logParamPass(addressParam,null);
    }

    /**
     * Unlike the validators, this returns silently when the request or its current address is
     * missing. It throws an unchecked RuntimeException, not AddressException, when provider is
     * null or accuracy still equals Float.MIN_VALUE, so callers catching only AddressException
     * won't catch it.
     */
    public static void checkCurrentExtras(AddressParam addressParam) {
        if (addressParam == null || addressParam.currentAddress == null)
            return;
        if (addressParam.currentAddress.provider == null || addressParam.currentAddress.accuracy == Float.MIN_VALUE) {
            throw new RuntimeException("Above 5.0.10 current address must contains provider and accuracy.");
        }
    }

    /**
     * Minimal check where only token and mapType are required; no address fields are read.
     */
    public static void validateTokenAndMapType(AddressParam addressParam)throws AddressException {
        if (addressParam == null) {
            throw new AddressException("AddressParam is null");
        }
        if (TextUtils.isEmpty(addressParam.token)) {
            throw new AddressException("AddressParam.token is null");
        }

        if (TextUtils.isEmpty(addressParam.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }
        logParamPass(addressParam,null);
    }

    /**
     * Same target-address checks as validateForSearch with no current-address requirement, so a
     * request whose currentAddress is null still passes.
     */
    public static void validateTargetAddress(AddressParam addressParam) throws AddressException{
        if (addressParam == null) {
            throw new AddressException("AddressParam is null");
        }
        if (TextUtils.isEmpty(addressParam.sdkMapType)) {
            throw new AddressException("AddressParam.sdkMapType is null");
        }
        if (TextUtils.isEmpty(addressParam.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }

        if (addressParam.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }
        if (addressParam.targetAddress.getLatitude() == Double.MIN_VALUE
                || addressParam.targetAddress.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("AddressParam.targetAddress Latitude or Longitude illegal");
        }
        if (StringUtils.isEmpty(addressParam.targetAddress.cityName)) {
            throw new AddressException("AddressParam.targetAddress.cityName is null");
        }

        logParamPass(addressParam,null);
    }
}
