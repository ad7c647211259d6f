/*
 * Builds web page URIs for the report flows and an intent that opens them. Each of the three build
 * methods fills a string map with the entrance id, the common user and location fields from
 * FixInfo, and either a report-type code or a trace id. buildUri then appends every entry as a
 * query parameter to a base URL and adds an optional fragment. FixInfo must be non-null, because
 * putCommonParams dereferences it without a check.
 */
package app.report.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;

import app.report.model.ItemContent;
import app.report.onekey.ReportConstants;
import app.report.onekey.ReportEntry;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;

import java.util.HashMap;

public class ReportUriBuilder {

    public static Intent createWebIntent(Uri uri, Context context) {
        // The URL travels as the url extra. Setting the package keeps the intent inside the
        // calling app when a context is given.
        Intent intent = new Intent("didi.passenger.intent.action.WebActivity");
        intent.putExtra("url", uri.toString());
        if (context != null) {
            intent.setPackage(context.getPackageName());
        }
        return intent;
    }

    public static Uri buildModifyReportUri(OrderInfo2 orderInfo2, FixInfo fixInfo, ReportEntry.ReportParams poiParams) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (orderInfo2 != null) {
            map.put("entrance_id", orderInfo2.getEntranceId());
        }
        putCommonParams(fixInfo, map);
        putPoiParams(poiParams, map);
        // The modify flow differs from the new-report flow by its POI fields and its report-type
        // code.
        map.put("reporttype", "51001");

        return ReportUriBuilder.buildUri(ReportConstants.SUG_REPORT_URL, ReportConstants.PATH_MODIFY, map);
    }

    public static Uri buildNewReportUri(OrderInfo2 orderInfo2, FixInfo fixInfo, ReportEntry.ReportParams poiParams) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (orderInfo2 != null) {
            map.put("entrance_id", orderInfo2.getEntranceId());
        }
        putCommonParams(fixInfo, map);
        map.put("reporttype", "50001");

        return ReportUriBuilder.buildUri(ReportConstants.SUG_REPORT_URL, ReportConstants.PATH_NEW, map);
    }

    public static Uri buildReportUri(String menu, OrderInfo2 orderInfo2, FixInfo fixInfo, ItemContent itemContent, String reportTraceId) {
        HashMap<String, String> map = new HashMap<String, String>();
        if (orderInfo2 != null) {
            map.put("entrance_id", orderInfo2.getEntranceId());
            map.put("orderid", orderInfo2.getOrderId());
        }
        if (!TextUtils.isEmpty(reportTraceId)) {
            map.put("report_trace_id", reportTraceId);
        }
        putCommonParams(fixInfo, map);
        // split an optional '#' fragment off the menu url
        String[] mus = {menu, ""};
        int index = menu.indexOf('#');
        if (index > 0) {
            mus[1] = menu.substring(index + 1);
            mus[0] = menu.substring(0, index);
        }
        return ReportUriBuilder.buildUri(mus[0], mus[1], map);
    }

    public static Uri buildUri(String path, String fragment, HashMap<String, String> params) {
        Uri.Builder builder = Uri.parse(path).buildUpon();
        // HashMap iteration order is unspecified, so the order of query parameters can vary.
        // Entries are appended, so any query already present in the path is kept.
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.get(key));
        }
        if (!TextUtils.isEmpty(fragment)) {
            // encodedFragment treats the text as already encoded, so the fragment is not escaped
            // again.
            builder.encodedFragment(fragment);
        }
        return builder.build();
    }

    public static void putPoiParams(ReportEntry.ReportParams params, HashMap<String, String> map) {
        // Copies three fields and, when a location is present, writes the longitude under locatiox
        // and the latitude under locatioy.
        if (params != null) {
            map.put("address", params.phoneNumber);
            map.put("poiid", params.orderId);
            map.put("poiname", params.driverId);
            LatLng location = params.location;
            if (location != null) {
                map.put("locatiox", String.valueOf(location.longitude));
                map.put("locatioy", String.valueOf(location.latitude));
            }
        }
    }

    public static void putCommonParams(FixInfo fixInfo, HashMap<String, String> map) {
        // All eleven keys are written even when a getter returns null, since HashMap accepts null
        // values.
        map.put("citycode", fixInfo.getCityCode());
        map.put("userid", fixInfo.getUserid());
        map.put("usertype", fixInfo.getUsertype());
        map.put("phonenum", fixInfo.getPhonenum());
        map.put("nickname", fixInfo.getNickname());
        map.put("appver", fixInfo.getAppver());
        map.put("sdkver", fixInfo.getSdkver());
        map.put("product_id", fixInfo.getProductid());
        map.put("query_text", fixInfo.getQueryText());
        map.put("locationx", fixInfo.getLocationx());
        map.put("locationy", fixInfo.getLocationy());
    }
}
