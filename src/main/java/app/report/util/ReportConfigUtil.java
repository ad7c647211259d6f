/*
 * Loads the report popup's item configuration and turns its JSON into a DialogInfo.
 * fetchItemsConfig asks the remote config service asynchronously and hands the parsed result to a
 * ConfigCallback. loadReportConfig and resolveReportConfig work synchronously and fall back to
 * JSON files bundled in assets when the given text is empty, unparsable or has no groups.
 * buildReportConfig reads titles and tips, then each group's items, while parseParallelList and
 * parseSubReportList call each other to read nested option lists.
 */
package app.report.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.didi.sdk.keyreport.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.common.core.api.BaseModel;
import app.toggle.AbTestParams;
import app.toggle.ConfigEntry;
import app.toggle.ToggleManager;
import app.report.onekey.ReportParams;
import app.report.onekey.ReportPreferences;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import report.dialog.model.DialogInfo;
import report.dialog.model.ItemShowInfo;
import app.report.event.EventVoteDetail;
import app.report.event.ItemConfigs;

public class ReportConfigUtil {

    //Toggle
    public static String configHost = "https://report-config.example";
    public static String yesOrNoKey = "onekeyreport_yesorno";
    public static String usefulOption = "useful";
    public static String uselessOption = "useless";

    /**
     * Starts the request and returns at once; the outcome arrives on the HttpCallback. Each
     * response, success or failure, is tracked with its duration and a result code. The callback
     * receives a DialogInfo only when the response is non-null, has data, has errno 0 and parses;
     * every other outcome, network failure included, leaves it uncalled.
     */
    public static void fetchItemsConfig(final Context context, final FixInfo fixInfo,
                                         final OrderInfo2 orderInfo,
                                         final boolean isNormalScreen,
                                         final ConfigCallback callback) {
        EventConfigApi fetchApi = ReportParams.createServiceProxy(context,
                EventConfigApi.class, configHost);
        // Taken before the request is sent, so the duration covers the whole round trip.
        final long startTime = System.currentTimeMillis();
        BaseModel.HttpCallback<ItemConfigs> configHttpCallback = new BaseModel.HttpCallback<ItemConfigs>() {
            @Override
            public void onSuccess(ItemConfigs configs) {
                long duration = System.currentTimeMillis() - startTime;
                int resultCode = 3;
                // Code 3 is a normal success and 2 a success slower than one second; for example,
                // 1500 ms gives 2 and 800 ms gives 3. Failures use 1.
                if (duration > 1000) {
                    resultCode = 2;//too slow
                }
                ReportUtils.trackQueryResult("map_report_mis_response_time", orderInfo.getOrderId(), orderInfo.getProductId(), duration, resultCode, fixInfo);
                ReportLog.error("reportdev", "onSuccess(ApolloUtil.java:218) :" + configs);
                if (null != configs && null != configs.data && configs.errno == 0) {
                    // Stored before parsing, so the last-modified value is kept even when the data
                    // then fails to parse.
                    ReportPreferences.setLastModify(context, configs.lastmodify);
                    String configIfo = configs.data;
                    try {
                        // The business-status check supplies the isDriver flag, which picks the
                        // default icons. A parse error is only printed, and the callback is
                        // skipped.
                        DialogInfo dialogInfo = ReportConfigUtil.parseReportConfig(configIfo, ReportUtils.isBusinessStatusActive(fixInfo),
                                isNormalScreen, fixInfo.isNightMode());
                        if (callback != null) {
                            callback.onConfigLoaded(dialogInfo);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                long duration = System.currentTimeMillis() - startTime;
                final int resultCode = 1;//error
                ReportUtils.trackQueryResult("map_report_mis_response_time", orderInfo.getOrderId(), orderInfo.getProductId(), duration, resultCode, fixInfo);
                // No callback is made on failure, so a waiting caller receives nothing.
                ReportLog.errorWithThrowable("ReportJoey", e, "Response failure in fetchItemsConfig.");
            }
        };

        HashMap<String, Object> params = ReportParams.buildEntranceParams(fixInfo, orderInfo);
        ReportLog.error("reportdev", "fetchItemsConfig(ApolloUtil.java:251) params:" + params);
        fetchApi.fetchReportConfig(params, configHttpCallback);
    }


    public interface ConfigCallback {
        void onConfigLoaded(DialogInfo dialogInfo);
    }

    public interface ReportCallback {
        void onResult(EventVoteDetail detail);
        void onFailure(String errMsg);
    }

    /**
     * Synchronous path with no network call: resolves through the toggle config store using
     * fixInfo's apollo key, with the business-status flag as isDriver.
     */
    public static DialogInfo loadReportConfig(final Activity activity, final FixInfo fixInfo,
                                              final OrderInfo2 orderInfo, boolean isNormalScreen) {
        return loadConfigWithFallback(activity, fixInfo.getApolloKey(),
                ReportUtils.isBusinessStatusActive(fixInfo), isNormalScreen, fixInfo.isNightMode());
    }

    /**
     * Tries the given config text first. It falls back to loadLocalConfig when the text is empty,
     * fails to parse, or parses to no groups. The result can still be null, because
     * loadLocalConfig returns null when the asset cannot be read or parsed.
     */
    public static DialogInfo resolveReportConfig(Context context, String apolloKey, boolean isDriver, String config, boolean isNormalScreen, boolean isNightMode) {
        DialogInfo dialogInfo = null;
        if (!TextUtils.isEmpty(config)) {
            try {
                dialogInfo = buildReportConfig(config, isDriver, isNormalScreen, isNightMode);
                if (isConfigEmpty(dialogInfo)) {
                    dialogInfo = loadLocalConfig(context, isDriver, apolloKey, isNormalScreen, isNightMode);
                }
            } catch (JSONException e) {
                dialogInfo = loadLocalConfig(context, isDriver, apolloKey, isNormalScreen, isNightMode);
            }
        } else {
            dialogInfo = loadLocalConfig(context, isDriver, apolloKey, isNormalScreen, isNightMode);
        }
        return dialogInfo;
    }

    /**
     * dialogInfo must be non-null; buildReportConfig never returns null, so resolveReportConfig
     * can pass its result straight in.
     */
    public static boolean isConfigEmpty(DialogInfo dialogInfo) {
        return dialogInfo.groups == null || dialogInfo.groups.isEmpty();
    }

    public static DialogInfo parseReportConfig(String config, boolean isDriver, boolean isNormalScreen, boolean isNightMode) throws JSONException {
        return buildReportConfig(config, isDriver, isNormalScreen, isNightMode);
    }

    /**
     * Returns null for every key, so loadConfigWithFallback always passes an empty string on and
     * the config comes from the bundled assets.
     */
    public static AbTestParams getConfigStore(String apolloKey, boolean isDriver) {
        return null;
    }

    /**
     * Returns defaultValue when the toggle is not allowed; otherwise returns what AbTestParams
     * gives for key, with defaultValue as its fallback.
     */
    public static String getConfigValue(String apolloKey, String key, String defaultValue) {
        ConfigEntry configEntry = ToggleManager.getToggle(apolloKey);
        if (configEntry.isAllowed()) {
            AbTestParams abTestParams = configEntry.getParams();
            defaultValue = abTestParams.getParam(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * Reads the whole stream with the platform default charset and joins lines with no separator,
     * so line breaks disappear. Valid JSON tolerates this, since raw newlines may only sit between
     * tokens. An IOException while reading is rethrown unchecked through sneakyThrow, and both
     * readers are closed afterwards.
     */
    public static String readStream(InputStream inStream) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        StringBuilder result = new StringBuilder();
        try {
            inputStreamReader = new InputStreamReader(inStream);
            reader = new BufferedReader(inputStreamReader);
            String line = null;
            while ((line = reader.readLine()) != null) {
                result.append(line);
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        } finally {
            try {
                reader.close();
                inputStreamReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result.toString();
    }

    /**
     * Returns an empty string instead of throwing when root is null, name is empty or the key is
     * missing, logging a warning in the last case. Callers therefore never need a try block for
     * optional fields.
     */
    public static String getJsonString(JSONObject root, String name) {
        if (root == null || TextUtils.isEmpty(name)) {
            return "";
        }

        String value;
        try {
            value = root.getString(name);
        } catch (JSONException e) {
            ReportLog.warn("ReportJoey",e.toString());
            value = "";
        }
        return value;
    }

    /**
     * The keys report_more, its detail object, menu_item_group and each group's item_list are
     * required: a missing one throws JSONException out of this method. All other string fields
     * fall back to empty through getJsonString, and parallel_list is optional per item.
     */
    public static DialogInfo buildReportConfig(String rawData, boolean isDriver, boolean isNormalScreen, boolean isNightMode) throws JSONException {
        DialogInfo dialogInfo = new DialogInfo();
        JSONObject jsonRoot = new JSONObject(rawData);

        dialogInfo.report_dialog_title = getJsonString(jsonRoot, "report_dialog_title");
        dialogInfo.report_success_tips = getJsonString(jsonRoot, "report_success_tips");
        dialogInfo.report_failed_tips = getJsonString(jsonRoot, "report_failed_tips");
        JSONObject moreJson = jsonRoot.getJSONObject("report_more");
        JSONObject detailJson = moreJson.getJSONObject("detail");
        dialogInfo.moreInfo.detail.title = getJsonString(detailJson, "title");
        dialogInfo.moreInfo.detail.tips = getJsonString(detailJson, "tips");
        dialogInfo.moreInfo.detail.description = getJsonString(detailJson, "description");
        dialogInfo.moreInfo.detail.button_desc= getJsonString(detailJson, "button_desc");

        JSONArray groups = jsonRoot.getJSONArray("menu_item_group");
        for (int i = 0; i < groups.length(); i++) {

            JSONObject menuItemGroup = groups.getJSONObject(i);
            // An insertion-ordered set keeps the items in the order the JSON lists them.
            LinkedHashSet<ItemShowInfo> infos = new LinkedHashSet<>();

            String groupName = getJsonString(menuItemGroup, "group_name");
            JSONArray itemList = menuItemGroup.getJSONArray("item_list");

            // The set is registered under the group name before it is filled; the items added
            // below still land in it because the same set object is stored.
            dialogInfo.groups.put(groupName, infos);

            for (int j = 0; j < itemList.length(); j++) {
                JSONObject item = itemList.getJSONObject(j);
                ItemShowInfo info = new ItemShowInfo();
                // Drivers get a night or day default icon depending on isNightMode; passengers get
                // one icon whatever the mode.
                info.mDefaultIconResId = isDriver
                        ? (isNightMode
                        ? R.drawable.driver_report_default_icon_night
                        : R.drawable.driver_report_default_icon_day)
                        : R.drawable.report_item_default_icon_passenger;
                info.report_icon = getJsonString(item, "report_icon");

                //for hybrid
                info.webUrl = getJsonString(item, "h5_url");

                // The suffix is added only for a normal-screen night view, e.g. report_icon "jam"
                // becomes "jam_night"; full-screen night and every day view keep the plain name.
                if (isNormalScreen && isNightMode) {
                    info.report_icon += "_night";
                }
                info.report_list_icon = getJsonString(item, "report_list_icon");
                info.screen_shot_type = getJsonString(item, "screen_shot_type");
                info.update_type = getJsonString(item, "update_type");
                info.need_description = getJsonString(item, "need_description");
                info.report_type = getJsonString(item, "report_type");
                info.report_title = getJsonString(item, "report_title");
                info.hint_text = getJsonString(item, "hint_text");

                try {
                    // A missing or malformed parallel_list is logged and skipped, leaving
                    // info.parallel_list as ItemShowInfo constructs it, so one bad list does not
                    // drop the item.
                    info.parallel_list = parseParallelList(item.getJSONArray("parallel_list"));
                } catch (JSONException e) {
                    ReportLog.warn("ReportJoey",e.toString());
                }

                infos.add(info);
            }
        }
        return dialogInfo;
    }

    /**
     * Builds one ParallelItemInfo per entry from its title, required flag and report_list.
     * parseSubReportList in turn calls back here for each sub report's own parallel_list, so
     * nesting goes as deep as the JSON does. An exception from an entry escapes to the caller,
     * which drops the whole list at its own catch.
     */
    public static ArrayList<ItemShowInfo.ParallelItemInfo> parseParallelList(JSONArray parallelLists) throws JSONException {
        ArrayList<ItemShowInfo.ParallelItemInfo> itemInfos = new ArrayList<>();
        if (parallelLists == null) {
            return itemInfos;
        }

        for (int i = 0; i < parallelLists.length(); i++) {
            JSONObject json = parallelLists.getJSONObject(i);
            String title = getJsonString(json, "title");
            String required = getJsonString(json, "required");

            ArrayList<ItemShowInfo.EventItemInfo> eventItemInfos = new ArrayList<>();
            // A missing or broken report_list leaves an empty list. For example, if the second sub
            // report is not an object, the exception from parseSubReportList is caught here and
            // this entry keeps no sub reports at all.
            try {
                eventItemInfos = parseSubReportList(json.getJSONArray("report_list"));
            } catch (JSONException e) {
                ReportLog.warn("ReportJoey",e.toString());
            }
            ItemShowInfo.ParallelItemInfo parallelItemInfo = new ItemShowInfo.ParallelItemInfo(title, required, eventItemInfos);

            itemInfos.add(parallelItemInfo);
        }
        return itemInfos;
    }

    /**
     * Reads the title, type and parameter name of each sub report, plus its optional nested
     * parallel_list, which becomes an empty list when missing or malformed.
     */
    public static ArrayList<ItemShowInfo.EventItemInfo> parseSubReportList(JSONArray reportLists) throws JSONException {
        ArrayList<ItemShowInfo.EventItemInfo> subReportInfos = new ArrayList<>();
        if (reportLists == null) {
            return subReportInfos;
        }

        for (int i = 0; i < reportLists.length(); i++) {
            JSONObject reportListObj = reportLists.getJSONObject(i);
            String sub_report_title = getJsonString(reportListObj, "sub_report_title");
            String sub_report_type = getJsonString(reportListObj, "sub_report_type");
            String parameter_name = getJsonString(reportListObj, "parameter_name");

            ArrayList<ItemShowInfo.ParallelItemInfo> parallelItemInfos = new ArrayList<>();
            try {
                parallelItemInfos = parseParallelList(reportListObj.getJSONArray("parallel_list"));
            } catch (JSONException e) {
                ReportLog.warn("ReportJoey",e.toString());
            }

            ItemShowInfo.EventItemInfo eventItemInfo = new ItemShowInfo.EventItemInfo(parameter_name, sub_report_type, sub_report_title, parallelItemInfos);
            subReportInfos.add(eventItemInfo);
        }
        return subReportInfos;
    }


    /**
     * Picks a bundled asset. The sofa_onekey_report_driver key always uses the driver file.
     * Otherwise drivers get the driver file on a normal screen and the full-screen file elsewhere,
     * and passengers get the passenger file. Returns null when the asset cannot be opened or
     * parsed, and closes the stream in every case.
     */
    public static DialogInfo loadLocalConfig(Context context, boolean isDriver, String apolloKey, boolean isNormalScreen, boolean isNightMode) {
        AssetManager assets = context.getAssets();
        InputStream inputStream = null;
        DialogInfo dialogInfo = null;
        try {
            String fileName;
            if ("sofa_onekey_report_driver".equals(apolloKey)) {
                fileName = "default_popup_item_config_driver.json";
            } else if (isDriver) {
                if (isNormalScreen) {
                    fileName = "default_popup_item_config_driver.json";
                } else {
                    fileName = "default_popup_item_config_driver_full_screen.json";
                }
            } else {
                fileName = "default_popup_item_config_passenger.json";
            }
            inputStream = assets.open(fileName);
            dialogInfo = buildReportConfig(readStream(inputStream), isDriver, isNormalScreen, isNightMode);

            ReportLog.warn("ReportJoey","tryGetLocalConfig with dialog..");
        } catch (IOException e) {
            ReportLog.warnWithThrowable("ReportJoey", e, "tryGetLocalConfig with IOException.");
        } catch (JSONException e) {
            ReportLog.warn("ReportJoey",e.toString());
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return dialogInfo;
    }

    /**
     * Passes the store's report_config text, or an empty string when there is no store, to
     * resolveReportConfig.
     */
    public static DialogInfo loadConfigWithFallback(Context context, String apolloKey, boolean isDriver, boolean isNormalScreen, boolean isNightMode) {
        AbTestParams testConfig = getConfigStore(apolloKey, isDriver);
        String rawData = testConfig != null ? testConfig.getParam("report_config", "") : "";
        return resolveReportConfig(context, apolloKey, isDriver, rawData, isNormalScreen, isNightMode);
    }

    /**
     * 是否有能用的上报配置
     */
    public static boolean isConfigAvailable(String apolloKey, boolean isDriver) {
        // An empty key is replaced by a default toggle key chosen by role, one for drivers and one
        // for passengers; the result is the toggle's allowed state alone.
        if (TextUtils.isEmpty(apolloKey)) {
            if (isDriver) {
                apolloKey = "onekey_report_driver_5012_version";
            } else {
                apolloKey = "onekey_report";
            }
        }
        ConfigEntry configEntry = ToggleManager.getToggle(apolloKey);
            return configEntry.isAllowed();
    }

    // 不声明受检异常而原样重新抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked, so it compiles for any Throwable and throws the original object
        // unchanged. T is inferred as RuntimeException at the call site, so no throws clause is
        // needed there. The return type only lets callers write throw sneakyThrow(e) so the
        // compiler treats that branch as ending.
        throw (T) thrown;
    }
}
