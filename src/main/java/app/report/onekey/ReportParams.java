/*
 * Builds the HashMap request parameters for the report feature's HTTP APIs and wraps API
 * implementations in dynamic proxies. The create*Proxy methods build a BaseModel through
 * HttpApiBuilder and put a ServiceProxyHandler in front of it that forwards each call. Each build*
 * method fills a fresh map from FixInfo, OrderInfo2, ItemContent or history parameters. Several
 * then call putSubReportType, putLocation and putCommonParams, with putCommonParams last so its
 * productid and acckey replace any written earlier. getReportSubType walks the nested selection
 * tree of ItemShowInfo items and can also add entries to the map it is given.
 */
package app.report.onekey;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.google.gson.Gson;

import app.gps.LocationInfo;
import app.report.model.ItemContent;
import app.map.poi.route.price.PriceRequestParam;
import app.report.model.VerificationEventParam;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.util.EventConfigApi;
import app.report.util.EventReportApi;
import app.report.util.ReportLog;
import app.report.util.ReportUtils;
import app.report.util.ReverseGeoApi;
import keyreport.map.MapParameter;
import report.dialog.model.ItemShowInfo;
import app.toggle.ConfigEntry;
import app.toggle.AbTestParams;
import app.toggle.ToggleManager;
import app.common.core.api.BaseModel;
import app.common.core.api.HttpApiBuilder;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportParams {
    /**
     * The proxy implements only the interfaces the created model class directly implements, so the
     * cast to EventReportApi throws ClassCastException if that class does not implement it.
     */
    public static EventReportApi createTypedProxy(Context context, Class<? extends BaseModel> apiInterface,
                                                  String baseUrl) {
        // 使用动态代理处理所有指定 API
        HttpApiBuilder builder = new HttpApiBuilder(context);
        BaseModel model = builder.create(apiInterface, baseUrl);
        ServiceProxyHandler handler = new ServiceProxyHandler(model);
        //noinspection unchecked
        return (EventReportApi) Proxy.newProxyInstance(
                model.getClass().getClassLoader(), model.getClass().getInterfaces(), handler);
    }

    /**
     * Forwards every proxied call to target unchanged; target is its only state and is set by the
     * constructor, one handler per proxy.
     */
    public static class ServiceProxyHandler implements InvocationHandler {
        public Object target;

        public ServiceProxyHandler(Object target) {
            this.target = target;
        }

        /**
         * A null argument array, which a proxy passes for no-arg methods, counts as zero
         * arguments.
         */
        public static int countArgs(Object[] args) {
            return args == null ? 0 : args.length;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            // Method.invoke accepts null args for no-arg methods. An exception from the target
            // comes back wrapped in InvocationTargetException and is rethrown unwrapped.
            try {
                // The method comes from the proxied interfaces, so target must be an instance of
                // the method's declaring interface or Method.invoke throws
                // IllegalArgumentException.
                return method.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
        }

        /**
         * Writes one debug line per non-null argument, serialized with Gson, skipping HttpCallback
         * arguments; a null method is logged with an empty name.
         */
        private void logRequest(Method method, Object[] args) {
            String name = method == null ? "" : method.getName();
            int count = countArgs(args);
            if (count > 0) {
                Gson gson = new Gson();
                for (int i = 0; i < count; ++i) {
                    Object arg = args[i];
                    if (arg != null && !(arg instanceof BaseModel.HttpCallback)) {
                        Log.d("ProxyLogService", "request:" + name + "--" + gson.toJson(arg));
                    }
                }
            }
        }
    }

    /**
     * Built the same way as createTypedProxy, but the proxy is cast to EventConfigApi, so the
     * model class must implement that interface directly.
     */
    public static EventConfigApi createServiceProxy(Context context, Class<? extends BaseModel> apiInterface,
                                                    String baseUrl) {
        // 使用动态代理处理所有指定 API
        HttpApiBuilder builder = new HttpApiBuilder(context);
        BaseModel model = builder.create(apiInterface, baseUrl);
        ServiceProxyHandler handler = new ServiceProxyHandler(model);
        //noinspection unchecked
        return (EventConfigApi) Proxy.newProxyInstance(
                model.getClass().getClassLoader(), model.getClass().getInterfaces(), handler);
    }

    /**
     * The interface is always ReverseGeoApi, so the caller only chooses the base URL.
     */
    public static ReverseGeoApi createMapProxy(Context context, String baseUrl) {
        // 使用动态代理处理所有指定 API
        HttpApiBuilder builder = new HttpApiBuilder(context);
        BaseModel model = builder.create(ReverseGeoApi.class, baseUrl);
        ServiceProxyHandler handler = new ServiceProxyHandler(model);
        //noinspection unchecked
        return (ReverseGeoApi) Proxy.newProxyInstance(
                model.getClass().getClassLoader(), model.getClass().getInterfaces(), handler);
    }

    /**
     * latLng must be non-null. A productId that is null, empty or not an int falls back to 260:
     * "abc" gives 260, "30000" gives 30000. All other fields keep the PriceRequestParam defaults.
     */
    public static PriceRequestParam buildLocationInfo(LatLng latLng, String productId) {
        PriceRequestParam info = new PriceRequestParam();
        try {
            int productIdInt = Integer.parseInt(productId);
            info.productid = productIdInt;
        } catch (NumberFormatException e) {
            info.productid = 260;
        }
        info.reverseLat = latLng.latitude;
        info.reverseLng = latLng.longitude;

        return info;
    }

    /**
     * @param item report item which is already selected after ui createion.
     * @return 子分类
     */
    public static String getReportSubType(HashMap<String, Object> httpParams,
                                          ArrayList<ItemShowInfo.ParallelItemInfo> item) {
        // A null or empty list logs an error and returns "", while a tree with no usable selected
        // leaf returns null, so callers must treat both as no sub-type; putSubReportType does this
        // with TextUtils.isEmpty.
        if (item == null || item.isEmpty()) {
            ReportLog.error("ReportJoey", "Get sub item it error.");
            return "";
        }

        // Depth-first search: in each group, the first selected item that has a non-empty
        // parallel_list is recursed into, and that call's result is returned even if null, so
        // later selected siblings are never examined.
        for (ItemShowInfo.ParallelItemInfo parallelItemInfo : item) {
            ArrayList<ItemShowInfo.EventItemInfo> eventItemInfos = parallelItemInfo.report_list;
            if (eventItemInfos == null || eventItemInfos.isEmpty()) {
                continue;
            }

            for (ItemShowInfo.EventItemInfo itemInfo : parallelItemInfo.report_list) {
                if (itemInfo == null || !itemInfo.is_selected) {
                    continue;
                }

                ArrayList<ItemShowInfo.ParallelItemInfo> parallelList = itemInfo.parallel_list;
                if (parallelList != null && !parallelList.isEmpty()) {
                    return getReportSubType(httpParams, itemInfo.parallel_list);
                }

                // 特殊 case，需要包含特定参数名的子类型
                if (!TextUtils.isEmpty(itemInfo.parameter_name)) {
                    httpParams.put(itemInfo.parameter_name, itemInfo.sub_report_type);
                    ReportLog.error("ReportJoey", "Get special parameter:%s, value:%s",
                            itemInfo.parameter_name, itemInfo.sub_report_type);
                    continue;
                }

                // The first selected leaf without a parameter_name ends the whole search,
                // including all outer recursion levels.
                return itemInfo.sub_report_type;
            }
        }

        return null;
    }

    /**
     * Reads group_name from the A/B params of one of two toggles chosen by onlyDriver; "empty" is
     * returned when the toggle is missing or disabled, has no params, or lacks the key.
     */
    public static String getGroupName(boolean onlyDriver) {
        String groupName = "empty";

        ConfigEntry configEntry = null;

        if (onlyDriver) {
            configEntry = ToggleManager.getConfigEntry("one_key_driver_512_version_Android");
        } else {
            configEntry = ToggleManager.getConfigEntry("onekey_report_520_version_Android");
        }

        if (configEntry != null && configEntry.isEnabled()) {
            AbTestParams abTestParams = configEntry.getAbTestParams();

            if (abTestParams != null) {
                groupName = abTestParams.getString("group_name", "empty");
            }
        }

        return groupName;
    }

    public static int boolToInt(boolean bool) {
        return bool ? 1 : 0;
    }

    /**
     * 构建基本参数
     */
    public static HashMap<String, Object> buildBaseParams(Context context, LatLng latLng, String productId) {


        // The productid fallback happens inside buildLocationInfo, so an unparsable productId is
        // sent as 260 here.
        PriceRequestParam locationRequest = buildLocationInfo(latLng, productId);

        HashMap<String, Object> params = new HashMap<>();
        if (locationRequest == null) {
            return params;
        }

        // The location fields come from a fresh PriceRequestParam, so apart from productid and the
        // two reverse coordinates every value is that class's default.
        params.put("if_version", 1);
        params.put("productid", locationRequest.productid);
        params.put("datatype", locationRequest.isPassenger);
        params.put("maptype", locationRequest.mapType);
        params.put("from_lng", locationRequest.reverseLng);
        params.put("from_lat", locationRequest.reverseLat);
        params.put("plng", locationRequest.userLng);
        params.put("plat", locationRequest.userLat);
        params.put("is_history", boolToInt(locationRequest.isHistory));
        params.put("is_filter_recom", boolToInt(locationRequest.isFilterRecom));
        params.put("is_fence", boolToInt(locationRequest.isFence));
        params.put("phone", locationRequest.phoneNum);
        params.put("passengerid", locationRequest.passengerId);
        params.put("strategy", locationRequest.strategy);
        params.put("sdkmaptype", locationRequest.mapSdkType);
        // acckey is derived from the parsed product id, so it follows the 260 fallback as well.
        params.put("acckey", ReportUtils.getErrorMessage(locationRequest.productid));
        // "datatype" is written a second time here, so the string "1" replaces the isPassenger
        // value put above.
        params.put("datatype", "1");

        // The Android ID is read from secure settings on every call and stored as returned, which
        // can be null.
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.put("android_id", androidId);
        params.put("model", Build.MODEL);


        // maplevel is sent only when non-empty; TextUtils.isEmpty already treats null as empty.
        if (!(locationRequest.maplevel == null || TextUtils.isEmpty(locationRequest.maplevel))) {
            params.put("maplevel", locationRequest.maplevel);
        }
        return params;
    }

    /**
     * 构建订单举报的 params
     */
    public static HashMap buildOrderReportParams(Context context, ItemContent itemContent, FixInfo fixInfo,
                                                 OrderInfo2 orderInfo) {
        HashMap<String, Object> params = new HashMap();
        // orderInfo, fixInfo, itemContent and its extraInfo and showInfo are dereferenced without
        // checks, so all must be non-null.
        params.put("entrance_id", orderInfo.getEntranceId());
        params.put("op", itemContent.extraInfo.op);
        params.put("srcid", "1");
        params.put("platform", "1");
        params.put("reportmode", itemContent.showInfo.reportMode);

        // usertype is 1 when the business status is active or the sub user type is "1", otherwise
        // 2; buildEntranceParams uses the same rule.
        if (ReportUtils.isBusinessStatusActive(fixInfo)
                || "1".equals(fixInfo.getSubUserType())) {
            params.put("usertype", Integer.valueOf(1));
        } else {
            params.put("usertype", Integer.valueOf(2));
        }
        // mapParameter is optional; poiname and poiid are each sent only when neither empty nor
        // the literal text "null".
        if (itemContent.mapParameter != null) {
            if (!TextUtils.isEmpty(itemContent.mapParameter.address) && !"null".equals(itemContent.mapParameter.address)) {

            }
            if (!TextUtils.isEmpty(itemContent.mapParameter.addressAmend) && !"null".equals(itemContent.mapParameter.addressAmend)) {
                params.put("poiname", itemContent.mapParameter.addressAmend);
            }
            if (!TextUtils.isEmpty(itemContent.mapParameter.poiid) && !"null".equals(itemContent.mapParameter.poiid)) {
                params.put("poiid", itemContent.mapParameter.poiid);
            }
        }

        // Optional fields such as sdkver, nickname and the order fields below are left out when
        // empty, while imei, userid, phonenum and appver are always put, possibly as null.
        if (!TextUtils.isEmpty(fixInfo.getSdkver())) {
            params.put("sdkver", fixInfo.getSdkver());
        }
        params.put("imei", fixInfo.getImei());
        params.put("userid", fixInfo.getUserid());
        params.put("phonenum", fixInfo.getPhonenum());

        if (!TextUtils.isEmpty(fixInfo.getNickname())) {
            params.put("nickname", fixInfo.getNickname());
        }
        params.put("appver", fixInfo.getAppver());
        params.put("businessid", fixInfo.getProductid());

        if (!TextUtils.isEmpty(orderInfo.getOrderStart())) {
            params.put("orderstart", orderInfo.getOrderStart());
        }
        if (!TextUtils.isEmpty(orderInfo.getOrderEnd())) {
            params.put("orderend", orderInfo.getOrderEnd());
        }
        if (!TextUtils.isEmpty(orderInfo.getCityCode())) {
            params.put("citycode", orderInfo.getCityCode());
        }
        if (!TextUtils.isEmpty(orderInfo.getRouteId())) {
            params.put("routeid", orderInfo.getRouteId());
        }
        if (!TextUtils.isEmpty(orderInfo.getOrderId())) {
            params.put("orderid", orderInfo.getOrderId());
        }
        if (!TextUtils.isEmpty(orderInfo.getTravelId())) {
            params.put("travelid", orderInfo.getTravelId());
        }
        if (!TextUtils.isEmpty(orderInfo.getDirection())) {
            params.put("direction", orderInfo.getDirection());
        }
        // reporttype starts as the top-level report_type; putSubReportType can overwrite it with
        // the selected sub-type and add parameter_name entries.
        params.put("reporttype", itemContent.showInfo.report_type);
        putSubReportType("reporttype", itemContent, params);

        params.put("updateable", itemContent.extraInfo.updateable ? 1 : 0);
        if (!TextUtils.isEmpty(itemContent.extraInfo.description)) {
            params.put("description", itemContent.extraInfo.description);
        }
        // putCommonParams runs after all other fields, so the result always carries productid
        // 30000 and the fixed acckey.
        putLocation(context, params);
        putCommonParams(params);

        // With the flag on, logParams also checks required keys and throws ReportException when
        // one maps to null, so this builder can throw.
        if (ReportConstants.IS_ENABLED_FLAG) {
            logParams(itemContent, params, fixInfo);
        }

        return params;
    }


    /**
     * Only the cached location is used: longitude goes to locationx and latitude to locationy, and
     * with nothing cached neither key is added.
     */
    public static void putLocation(Context context, HashMap<String, Object> httpParams) {
        LocationInfo location = ReportUtils.getCachedLocation(context);
        if (location != null) {
            httpParams.put("locationx", location.getLongitude());
            httpParams.put("locationy", location.getLatitude());
        }
    }

    /**
     * Overwrites productid and acckey in whatever map it gets, so callers invoke it last when
     * these values must win.
     */
    public static void putCommonParams(HashMap httpParams) {
        httpParams.put("productid", 30000);
        httpParams.put("acckey", "YOUR_ACC_KEY");
    }

    /**
     * 构建入口相关的 params
     */
    public static HashMap buildEntranceParams(FixInfo fixInfo, OrderInfo2 orderInfo) {
        // product_id and productid carry the same value, as do acckey and acc_key below.
        HashMap params = new HashMap<>();
        params.put("city_id", orderInfo.getCityCode());
        params.put("entrance_id", orderInfo.getEntranceId());
        params.put("platform", 2);
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("product_id", fixInfo.getProductid());
        params.put("productid", fixInfo.getProductid());

        if (ReportUtils.isBusinessStatusActive(fixInfo)
                || "1".equals(fixInfo.getSubUserType())) {
            params.put("usertype", Integer.valueOf(1));
        } else {
            params.put("usertype", Integer.valueOf(2));
        }

        // With no acc key in FixInfo, one is derived from the product id through
        // ReportUtils.getErrorMessage.
        String accKey = fixInfo.getAccKey();
        if (TextUtils.isEmpty(accKey)) {
            accKey = ReportUtils.getErrorMessage(Integer.valueOf(fixInfo.getProductid()));
        }
        params.put("acckey", accKey);
        params.put("acc_key", accKey);

        String orderStatus = orderInfo.getOrderStatus();
        // A missing order status is sent as "0"; order_type and carpool are omitted when empty.
        params.put("order_status", TextUtils.isEmpty(orderStatus) ? "0" : orderStatus);
        if (!TextUtils.isEmpty(orderInfo.getOrderType())) {
            params.put("order_type", orderInfo.getOrderType());
        }
        if (!TextUtils.isEmpty(orderInfo.getCarpool())) {
            params.put("carpool", orderInfo.getCarpool());
        }
        params.put("app_version", fixInfo.getAppver());
        // The driver toggle is read when the business status is active, the general toggle
        // otherwise.
        params.put("group_name", getGroupName(ReportUtils.isBusinessStatusActive(fixInfo)));
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());
        return params;
    }

    /**
     * Passes an empty updateop, which buildUserEventParams skips, so no op key is sent.
     */
    public static HashMap<String, Object> buildEventIdParams(FixInfo fixInfo, String eventId) {
        return buildUserEventParams(fixInfo, eventId, "");
    }

    public static HashMap<String, Object> buildEventUpdateParams(FixInfo fixInfo, String eventId, String updateop) {
        return buildUserEventParams(fixInfo, eventId, updateop);
    }

    /**
     * eventid and op are sent only when non-empty; acc_key falls back to the value derived from
     * the product id, as in buildEntranceParams.
     */
    public static HashMap<String, Object> buildUserEventParams(FixInfo fixInfo, String eventId, String updateop) {
        HashMap<String, Object> params = new HashMap<>();
        if (!TextUtils.isEmpty(eventId)) {
            params.put("eventid", eventId);
        }
        if (!TextUtils.isEmpty(updateop)) {
            params.put("op", updateop);
        }
        params.put("userid", fixInfo.getUserid());
        params.put("product_id", fixInfo.getProductid());
        if (TextUtils.isEmpty(fixInfo.getAccKey())) {
            params.put("acc_key", ReportUtils.getErrorMessage(Integer.valueOf(fixInfo.getProductid())));
        } else {
            params.put("acc_key", fixInfo.getAccKey());
        }
        params.put("lang", "zh-CN");
        params.put("app_version", fixInfo.getAppver());
        params.put("platform", 2);
        params.put("app_id", "com.sdu.didi.gsui");
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("productid", fixInfo.getProductid());
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());
        return params;
    }

    /**
     * Each non-empty string field of the request is copied under its request key; usertype, the
     * user location, mid and mresult are always put, even when null or default.
     */
    public static HashMap<String, Object> buildFromRequest(VerificationEventParam param) {
        HashMap<String, Object> params = new HashMap<>();

        if (!TextUtils.isEmpty(param.productId)) {
            params.put("product_id", param.productId);
        }
        if (!TextUtils.isEmpty(param.accKey)) {
            params.put("acc_key", param.accKey);
        }
        if (!TextUtils.isEmpty(param.appVersion)) {
            params.put("app_version", param.appVersion);
        }
        if (!TextUtils.isEmpty(param.platform)) {
            params.put("platform", param.platform);
        }
        if (!TextUtils.isEmpty(param.appId)) {
            params.put("app_id", param.appId);
        }
        if (!TextUtils.isEmpty(param.requesterType)) {
            params.put("requester_type", param.requesterType);
        }
        if (!TextUtils.isEmpty(param.phone)) {
            params.put("phone", param.phone);
        }
        if (!TextUtils.isEmpty(param.token)) {
            params.put("token", param.token);
        }
        if (!TextUtils.isEmpty(param.imei)) {
            params.put("imei", param.imei);
        }
        if (!TextUtils.isEmpty(param.lang)) {
            params.put("lang", param.lang);
        }
        if (!TextUtils.isEmpty(param.callerId)) {
            params.put("caller_id", param.callerId);
        }
        if (!TextUtils.isEmpty(param.extendParam)) {
            params.put("extend_param", param.extendParam);
        }
        if (!TextUtils.isEmpty(param.apiName)) {
            params.put("api_name", param.apiName);
        }
        if (!TextUtils.isEmpty(param.op)) {
            params.put("op", param.op);
        }
        if (!TextUtils.isEmpty(param.userId)) {
            params.put("userid", param.userId);
        }
        params.put("usertype", param.userType);
        params.put("user_loc_lng", param.userLocLng);
        params.put("user_loc_lat", param.userLocLat);
        params.put("mid", param.mid);
        params.put("mresult", param.result);

        return params;
    }

    /**
     * op is fixed to "detailupdate" and srcid to 1; unlike the optional fields elsewhere,
     * description, report_type and button_type are put even when null.
     */
    public static HashMap<String, Object> buildDetailUpdateParams(FixInfo fixInfo, String eventid, String reportType,
                                                                  String button_type, String description) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("product_id", fixInfo.getProductid());
        if (TextUtils.isEmpty(fixInfo.getAccKey())) {
            params.put("acc_key", ReportUtils.getErrorMessage(Integer.valueOf(fixInfo.getProductid())));
        } else {
            params.put("acc_key", fixInfo.getAccKey());
        }
        params.put("app_version", fixInfo.getAppver());
        params.put("platform", 2);
        params.put("app_id", "com.sdu.didi.gsui");
        params.put("requester_type", fixInfo.getRequesterType());
        params.put("description", description);
        params.put("lang", "zh-CN");
        params.put("eventid", eventid);
        params.put("srcid", 1);
        params.put("op", "detailupdate");
        params.put("report_type", reportType);
        params.put("button_type", button_type);
        params.put("userid", fixInfo.getUserid());
        params.put("imei", fixInfo.getImei());
        params.put("phone", fixInfo.getPhonenum());
        return params;
    }

    /**
     * An empty extendParam returns the map untouched. Otherwise every entry of the "parameters"
     * object is copied as a string, replacing existing keys, e.g. {"parameters":{"a":1}} puts
     * a="1", and the same map is returned. Invalid JSON or a missing "parameters" object throws
     * JSONException, which is caught and printed; keys copied before a failure stay.
     */
    public static HashMap<String, Object> mergeExtendParams(HashMap httpParams, String extendParam) {
        if (TextUtils.isEmpty(extendParam)) {
            return httpParams;
        }

        try {
            JSONObject nPrompt = new JSONObject(extendParam);
            JSONObject object = nPrompt.getJSONObject("parameters");
            Iterator keyIterator = object.keys();

            //iterate over JSONObject keys
            String key;
            while (keyIterator.hasNext()) {
                key = (String) keyIterator.next();
                httpParams.put(key, object.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return httpParams;
    }

    /**
     * 构建获取举报信息params
     */
    public static HashMap<String, Object> buildReportInfoParams(ReportHistoryParameter reportHistoryParameter) {
        HashMap<String, Object> httpParams = new HashMap<>();

        httpParams.put("op", "getreportinfo");
        httpParams.put("imei", reportHistoryParameter.imei);

        // The new API version sends phone, platform, app version, user id and the extend
        // parameters; the old one sends maxnum 50, orderid and infotype 2.
        if (ReportUtils.isNewApiVersion(reportHistoryParameter)) {
            httpParams.put("phone", reportHistoryParameter.phoneNum);
            httpParams.put("platform", "1");
            httpParams.put("app_version", reportHistoryParameter.appVersion);
            httpParams.put("user_id", reportHistoryParameter.userId);

            // 新版本参数都放于 extend 字段中的 parameters
            httpParams = mergeExtendParams(httpParams, reportHistoryParameter.extendValue);
        } else {
            httpParams.put("maxnum", 50);
            httpParams.put("orderid", reportHistoryParameter.orderId);
            httpParams.put("infotype", 2);
        }

        // This runs after the merge, so extend parameters cannot override productid or acckey.
        putCommonParams(httpParams);

        return httpParams;
    }

    /**
     * 构建获取举报次数params
     */
    public static HashMap<String, Object> buildReportNumberParams(ReportHistoryParameter reportHistoryParameter) {
        HashMap<String, Object> httpParams = new HashMap<>();

        // Always uses the old-style orderid and infotype 2 fields, with no version branch.
        httpParams.put("op", "getreportnumber");
        httpParams.put("orderid", reportHistoryParameter.orderId);
        httpParams.put("imei", reportHistoryParameter.imei);
        httpParams.put("infotype", 2);

        putCommonParams(httpParams);

        return httpParams;
    }

    /**
     * 构建更新举报位置信息的params
     */
    public static HashMap<String, Object> buildAppUpdateParams(Context context, ItemContent itemContent, String orderId,
                                                               String imei,
                                                               String description, MapParameter mapParameter) {
        HashMap<String, Object> httpParams = new HashMap<>();

        httpParams.put("op", "didiappupdate");
        httpParams.put("srcid", "1");
        httpParams.put("imei", imei);
        httpParams.put("description", description);

        // mapParameter must be non-null; address is sent only when non-empty and not the text
        // "null", but poiname and both coordinates are put unconditionally.
        if (!TextUtils.isEmpty(mapParameter.address) && !"null".equals(mapParameter.address)) {
            httpParams.put("address", mapParameter.address);
        }
        httpParams.put("poiname", mapParameter.addressAmend);
        httpParams.put("locationx", mapParameter.longitude);
        httpParams.put("locationy", mapParameter.latitude);
        // reportid takes the orderId argument.
        httpParams.put("reportid", orderId);

        ReportLog.error("ReportJoey", "address:%s, latitude:%s, longitude:%s", mapParameter.address,
                mapParameter.latitude, mapParameter.longitude);
        // reporttype starts as the top-level report_type and may be replaced by the selected
        // sub-type, as in buildOrderReportParams.
        httpParams.put("reporttype", itemContent.showInfo.report_type);
        putSubReportType("reporttype", itemContent, httpParams);

        putCommonParams(httpParams);

        return httpParams;
    }

    /**
     * Logs the size and every entry, then throws ReportException for a required key present with a
     * null value; required keys that are absent pass, and with several null ones HashMap iteration
     * order decides which is reported.
     */
    public static void logParams(ItemContent itemContent, HashMap<String, Object> httpParams, FixInfo fixInfo) {
        ReportLog.debug("ReportJoey", "Params size:%d", httpParams.size());

        for (Map.Entry<String, Object> entry : httpParams.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            if (ReportConstants.IS_ENABLED_FLAG) {
                ReportLog.debug("ReportJoey", "parameters:(" + key + ":" + value + ")");
            }
        }

        // 必传参数校验
        String[] nonNullParams = {"imei", "reporttype", "orderid", "locationx", "locationy", "citycode"};

        List nonNullParamsList = Arrays.asList(nonNullParams);
        for (Map.Entry<String, Object> entry : httpParams.entrySet()) {
            String key = entry.getKey();
            if (nonNullParamsList.contains(key) && entry.getValue() == null) {
                throw new ReportException(ReportException.defaultErrorCode, key + " should not be null.");
            }
        }
    }

    /**
     * Returns true only when a non-empty sub-type replaced parameterName. In DEBUG_MODE or with an
     * empty parallel_list nothing is looked up and false is returned; parallel_list itself must be
     * non-null.
     */
    public static boolean putSubReportType(final String parameterName, final ItemContent itemContent,
                                           HashMap<String, Object> httpParams) {
        boolean hadPuted = false;
        if (!ReportConstants.DEBUG_MODE && !itemContent.showInfo.parallel_list.isEmpty()) {
            String subReportType = ReportParams.getReportSubType(httpParams, itemContent.showInfo.parallel_list);
            ReportLog.error("ReportJoey", "subReportType:" + subReportType);
            if (!TextUtils.isEmpty(subReportType)) {
                httpParams.put(parameterName, subReportType);
                hadPuted = true;
            }
        }
        return hadPuted;
    }
}
