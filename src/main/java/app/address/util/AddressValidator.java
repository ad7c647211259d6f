/*
 * Validates an address request with the same rules as the throwing search check, but reports the
 * outcome as an AddressResult code instead of throwing.
 */
package app.address.util;

import android.text.TextUtils;

import app.address.model.AddressParam;
import app.address.model.AddressResult;
import app.util.StringUtils;

/**
 * 地址参数校验工具类
 */
public class AddressValidator {

    /**
     * 校验入参合法性，返回带结果码的校验结果
     */
    public static AddressResult validateAddressParam(AddressParam addressParam) {
        // Checks run in order and the first failure decides the code: 2 for a null request, 3
        // sdkMapType, 4 mapType, 5 to 7 for current address missing, a coordinate equal to
        // Double.MIN_VALUE, or an empty city, 8 to 10 for the same on the target, and 1 when all
        // pass.
        if (addressParam == null) {
            return new AddressResult(2);
        }

        if (TextUtils.isEmpty(addressParam.sdkMapType)) {
            return new AddressResult(3);
        }

        if (TextUtils.isEmpty(addressParam.mapType)) {
            return new AddressResult(4);
        }

        if (addressParam.currentAddress == null) {
            return new AddressResult(5);
        }

        if (addressParam.currentAddress.getLatitude() == Double.MIN_VALUE
                || addressParam.currentAddress.getLongitude() == Double.MIN_VALUE) {
            return new AddressResult(6);
        }

        if (StringUtils.isEmpty(addressParam.currentAddress.cityName)) {
            return new AddressResult(7);
        }

        if (addressParam.targetAddress == null) {
            return new AddressResult(8);
        }

        if (addressParam.targetAddress.getLatitude() == Double.MIN_VALUE
                || addressParam.targetAddress.getLongitude() == Double.MIN_VALUE) {
            return new AddressResult(9);
        }

        if (StringUtils.isEmpty(addressParam.targetAddress.cityName)) {
            return new AddressResult(10);
        }

        return new AddressResult(1);
    }
}
