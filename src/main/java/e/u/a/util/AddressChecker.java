/*
 * Checks address request parameters. validateRequest turns the first missing piece into a numeric
 * result code. shouldShowTrafficReport decides whether the traffic report entry may be shown.
 */
package e.u.a.util;

import java.util.Arrays;
import java.util.List;

import app.address.model2.AddressParam;
import app.address.ui.result.ValidationResult;
import mapbusiness.info.InfoProvider;

/**
 * 地址请求参数验证器
 */
public class AddressChecker {

    /**
     * Product ids, held as strings, for which the traffic report is never shown.
     */
    public static final List<String> excludedProductIds
            = Arrays.asList("362", "310", "272");

    /**
     * 验证地址请求参数是否合法
     *
     * @param param 验证请求参数
     * @return 校验结果
     */
    public static ValidationResult validateRequest(AddressParam param) {
        // 如果请求为空，直接否决
        if (param == null) {
            return new ValidationResult(2);
        }

        // 当前定位不能为空
        if (param.currentAddress == null) {
            // Checks run in order, so a request missing both addresses yields 5, not 8.
            return new ValidationResult(5);
        }

        // 目的地也不能为空
        if (param.targetAddress == null) {
            return new ValidationResult(8);
        }

        return new ValidationResult(1);
    }

    /**
     * addressParam must be non-null. Returns true only when the display flag is set, the request
     * is not global, the product is not excluded and the info-provider text is zh-CN.
     */
    public static boolean shouldShowTrafficReport(AddressParam addressParam) {

        if (!addressParam.isDisplayTrafficReport) {
            return false;
        }

        if (addressParam.isGlobalRequest) {
            return false;
        }

        // The id is converted to a string first, so a numeric 310 matches the "310" entry.
        if (excludedProductIds.contains(String.valueOf(addressParam.productid))) {
            return false;
        }

        if (!InfoProvider.getInstance().getText().equals("zh-CN")) {
            return false;
        }
        return true;
    }
}
