/*
 * Collects device and app details into a request parameter map, and checks AddressParam inputs
 * before address calls. The identifiers declared at the top are read once, when the class first
 * loads, and every buildCommonParams call reuses them. The model, Android ID, network type,
 * language text and time are read fresh on each call. buildCommonParams fills the caller's map in
 * place, so that map keeps any other keys it already had. Each validate method throws
 * AddressException at its first failed check, so the message names only that first problem.
 */
package e.u.a.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.didi.sdk.util.SystemUtil;

import app.address.result.AddressException;
import app.address.model2.AddressParam;
import app.map.poi.route.PoiInfo;
import mapbusiness.info.InfoProvider;

import java.util.HashMap;

public class CommonParams {
    /**
     * These static initializers run once at class load, so later changes on the device are not
     * seen by this class.
     */
    public static String channelId = SystemUtil.getChannelId();
    public static int versionCode = SystemUtil.getVersionCode();
    public static String imei = SystemUtil.getIMEI();
    public static String macSerialNo = SystemUtil.getMacSerialno();
    public static String cpuSerialNo = SystemUtil.getCPUSerialno();

    /**
     * Keeps only chars from 32 to 126, the printable ASCII range, so A, tab, B, newline, an
     * accented letter and C give "ABC". A null text throws NullPointerException.
     */
    public static String stripNonPrintable(String text) {
        char[] chars = text.toCharArray();
        // The output can only shrink, so an array of the input length is enough, and offset ends
        // as the count of kept chars.
        char[] printableChars = new char[chars.length];
        int offset = 0;
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] > 31 && chars[i] < 127) {
                printableChars[offset] = chars[i];
                offset++;
            }
        }
        return new String(printableChars, 0, offset);
    }

    /**
     * Puts the shared keys into commmonParams and returns that same map, or a new one when
     * commmonParams is null. Entries the caller already had under these keys are overwritten.
     */
    public static HashMap<String, Object> buildCommonParams(Context context, HashMap<String, Object> commmonParams) {
        if (commmonParams == null) {
            commmonParams = new HashMap<>();
        }
        // suuid is added only when MapUtils turns it on. If reading or creating the id throws, the
        // key still goes in with an empty value, so it is present whenever the flag is on.
        if (MapUtils.isUuidParamInSug()) {
            try {
                commmonParams.put("suuid", DeviceUuid.getOrCreateUuid(context));
            } catch (Exception e) {
                commmonParams.put("suuid", "");
            }
        }
        // appversion is skipped when context is null, even though the version lookup itself takes
        // no context.
        if (context != null) {
            commmonParams.put("appversion", SystemUtil.getVersionName());
        }
        commmonParams.put("channel", channelId);
        commmonParams.put("vcode", versionCode);
        commmonParams.put("model", SystemUtil.getModel());
        commmonParams.put("imei", imei);
        commmonParams.put("mac", macSerialNo);
        // The cached CPU serial is filtered to printable ASCII on each call; the field itself
        // keeps the raw value.
        commmonParams.put("cpu", stripNonPrintable(cpuSerialNo));
        commmonParams.put("android_id", SystemUtil.getAndroidID());
        commmonParams.put("networkType", SystemUtil.getNetworkType());
        commmonParams.put("os", Build.VERSION.RELEASE);
        commmonParams.put("datatype", 1);
        // Milliseconds since the epoch, taken at the moment of this call.
        commmonParams.put("time", System.currentTimeMillis());
        commmonParams.put("lang", InfoProvider.getInstance().getText());
        return commmonParams;
    }

    /**
     * Passes only when both param and its targetAddress are non-null.
     */
    public static void validateNotNull(AddressParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        } else if (param.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }
    }

    /**
     * Accepts any param, including null, and never throws.
     */
    public static void checkNothing(AddressParam param) {
    }

    /**
     * Checks run in order: param, then the token from getUserInfoCallback, then mapType.
     * TextUtils.isEmpty treats null and "" alike.
     */
    public static void validateTokenParam(AddressParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        } else if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
            throw new AddressException("AddressParam.token is null");
        } else if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }
    }

    /**
     * Checks run in this order: param, sdkMapType, mapType, targetAddress. Only the first failure
     * is reported.
     */
    public static void validateSdkParam(AddressParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        } else if (TextUtils.isEmpty(param.sdkMapType)) {
            throw new AddressException("AddressParam.sdkMapType is null");
        } else if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        } else if (param.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }
    }

    public static void validateBasicParam(AddressParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }
    }

    /**
     * Besides the token and mapType, addressType must be 3 or 4 and mTargetTag must be non-null.
     * For example, addressType 5 fails here even when a valid tag is given.
     */
    public static void validateAddressParam(AddressParam param, PoiInfo mTargetTag) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        } else if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
            throw new AddressException("AddressParam.token is null");
        } else if (TextUtils.isEmpty(param.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        } else if (param.addressType != 3 && param.addressType != 4) {
            throw new AddressException("AddressParam.addressType illegal(AddressParam.ADDRESS_TYPE_HOME or AddressParam.ADDRESS_TYPE_COMPANY)");
        } else if (mTargetTag == null) {
            throw new AddressException("Address is null");
        }
    }

    /**
     * addressName is checked last, so a missing token is reported before an empty name.
     */
    public static void validateNameParam(AddressParam param, String addressName) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        } else if (TextUtils.isEmpty(param.getUserInfoCallback.getToken())) {
            throw new AddressException("AddressParam.token is null");
        } else if (TextUtils.isEmpty(addressName)) {
            throw new AddressException("addressName is null");
        }
    }
}
