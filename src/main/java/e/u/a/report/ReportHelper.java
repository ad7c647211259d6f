/*
 * Builds the inputs for the one-key report flow from an address request and opens the report
 * screen. startReport fills a FixInfo builder with device, user, app, product and location data
 * taken from the AddressParam. It pairs that FixInfo with an OrderInfo2 that has no order data,
 * and optionally wraps a chosen place into ReportParams. All of these go to a ReportEntry, which
 * starts the report activity for the given report type.
 */
package e.u.a.report;

import android.app.Activity;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.util.SystemUtil;

import app.address.model2.AddressParam;
import app.map.poi.route.BaseInfo;
import app.report.onekey.ReportEntry;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;

public class ReportHelper {
    /**
     * Read once when the class is first loaded, then reused by every report.
     */
    public static String imei = SystemUtil.getIMEI();

    public static void startReport(Activity activity, AddressParam param, ReportEntry.ReportType type, BaseInfo info) {

        // param must be non-null, because its fields are read below without a check.
        FixInfo.FixInfoBuilder builder = new FixInfo.FixInfoBuilder();

        /**
         * 设备imei
         */
        builder.setImei(imei);
        /**
         * 用户信息
         */
        if (param.getUserInfoCallback != null) {
            // User id and phone stay unset when the request carries no user-info callback.
            builder.setUserid(param.getUserInfoCallback.getUserId());
            builder.setPhonenum(param.getUserInfoCallback.getPhone());
        }

        /**
         * 终端类型
         */
        builder.setUsertype("2");
        builder.setAccKey(param.accKey);
        /**
         * APP版本号
         */
        builder.setAppver(SystemUtil.getVersionName(activity));
        /**
         * SDK的版本号
         */
        builder.setSdkver(SystemUtil.getVersion());
        /**
         * 产品线ID
         */
        builder.setProductid(String.valueOf(param.productid));

        builder.setRequesterType(param.requester_type);

        builder.setQueryText(param.query);

        // City and coordinates are filled only when a current location exists. Longitude goes into
        // locationx and latitude into locationy.
        if (param.currentAddress != null) {
            builder.setCityCode(String.valueOf(param.currentAddress.city_id));
            builder.setLocationx(String.valueOf(param.currentAddress.lng));
            builder.setLocationy(String.valueOf(param.currentAddress.lat));
        }

        FixInfo fixInfo = new FixInfo(builder);

        // No order applies here, so every getter returns null except getBusinessType, which
        // returns "6".
        OrderInfo2 orderInfo = new OrderInfo2() {
            @Override
            public String getOrderId() {
                return null;
            }

            @Override
            public String getOrderStatus() {
                return null;
            }

            @Override
            public String getDriverId() {
                return null;
            }

            @Override
            public String getDriverPhone() {
                return null;
            }

            @Override
            public String getPassengerPhone() {
                return null;
            }

            @Override
            public String getDirection() {
                return null;
            }

            @Override
            public String getStartPoi() {
                return null;
            }

            @Override
            public String getEndPoi() {
                return null;
            }

            @Override
            public String getBusinessType() {
                return "6";
            }

            @Override
            public String getCityId() {
                return null;
            }

            @Override
            public String getProductType() {
                return null;
            }

            @Override
            public String getStartTime() {
                return null;
            }

            @Override
            public String getEndTime() {
                return null;
            }
        };

        ReportEntry reportEntry = new ReportEntry(activity, fixInfo, orderInfo);

        // Stays null when no place is given, so the report opens without place details.
        ReportEntry.ReportParams reportParams = null;
        if (info != null) {
            reportParams = new ReportEntry.ReportParams();
            // The place's fields travel in slots with order-style names: poi_id as orderId,
            // address as phoneNumber, displayname as driverId.
            reportParams.orderId = info.poi_id;
            reportParams.phoneNumber = info.address;
            reportParams.driverId = info.displayname;
            reportParams.location = new LatLng(info.lat, info.lng);
        }

        reportEntry.startReportActivity(type, reportParams);
    }
}
