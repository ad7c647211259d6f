/*
 * Entry point for the one-key report component. An instance binds a host Activity to its config
 * (FixInfo) and order data (OrderInfo2), and from them opens a report panel, a report dialog or a
 * web report page. The last panel and dialog it created are kept in fields, so later calls can
 * query, enable or dismiss them, and isReporting combines both. Static helpers check a city-code
 * block list and a flag lookup without needing an instance. If the constructor is given an invalid
 * Activity it returns early, and the instance fields stay unset.
 */
package app.report.onekey;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.keyreport.history.ReportHistoryParameter;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BasePopUpView;

import java.io.File;

import app.http.transform.HttpsDowngradeV2Interceptor;
import report.dialog.model.DialogInfo;
import app.report.params.EventVoteParams;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.dialog.ReportDialog;
import app.report.dialog.ReportPanel;
import app.report.util.ReportConfigUtil;
import app.report.util.ReportLog;
import app.report.util.ReportUriBuilder;
import app.report.util.ReportUtils;
import app.report.util.ReportWindowUtils;

/**
 * 用于进行一键举报组件的入口调用
 *
 */
public class ReportEntry {

    public interface ReportDismissListener {
        void onDismiss();
    }

    /**
     * Shared by all instances. Each construction overwrites it with the config's phone number, or
     * with an empty string when the config is null.
     */
    public static  String reportId = "";
    /**
     * Chooses which URI startReportActivity builds. TYPE_OTHERS matches neither branch there, so
     * its URI stays null.
     */
    public enum ReportType {
        TYPE_ADD_NEW, // 新增(补齐)
        TYPE_REPORT_ERROR, // 修改（纠错）
        TYPE_OTHERS, // 其他
    }

    /**
     * Plain holder handed to ReportUriBuilder when building report page URIs.
     */
    public static class ReportParams {

        public String driverId;
        public String orderId;
        public String phoneNumber;
        public LatLng location;
    }

    public FixInfo reportConfig;
    public OrderInfo2 reportRequest;

    public ReportDialog reportDialog;
    public ReportPanel reportPanel;
    public Activity activity;
    /**
     * Time in ms of the latest showReportDialog call. The config callback refreshes data only
     * within 1000 ms of it.
     */
    public long lastShowTime = 0l;

    /**
     * @param activity 宿主Activity
     * @param config 构建举报组件的FD参数
     * @param request 构建举报组件的业务参数
     */
    public ReportEntry(@NonNull Activity activity, FixInfo config, OrderInfo2 request) {
        // On an invalid Activity the object is left unset, so later instance calls that read
        // activity or reportConfig cannot rely on them.
        if (ReportUtils.isActivityInvalid(activity)) {
            return;
        }
        this.activity = activity;
        this.reportConfig = config;
        this.reportRequest = request;
        reportId = reportConfig!=null?reportConfig.getPhonenum():"";
        // 初始化SDK，注入参数
        ReportLog.debug("ReportTrace", "ReportEntry initial.");
        // Touches the report cache directory. Its boolean result is not used.
        checkSupport();
        new HttpsDowngradeV2Interceptor().hashCode();
    }

    /**
     * 检查举报缓存目录是否可用，结果不影响返回值
     * @return
     */
    private boolean checkSupport() {
        File cacheDir = ReportUtils.getReportCacheDir(activity);
        ReportUtils.isImageFileUsable(cacheDir.getPath());
        return true;
    }

    /**
     * Instance counterpart of isBlockedType, using the config's city code.
     */
    private boolean isCurrentBlocked() {
        // Needs a non-null reportConfig. It reads the city code.
        return ReportConstants.CITY_CODES.contains(reportConfig.getCityCode());
    }

    public FixInfo getReportConfig() {
        return reportConfig;
    }

    /**
     * 强制结束举报面板
     */
    public void forceFinishReport(Context activity) {
        // Close type "4" is set on the popup before finishing. Nothing happens if no dialog or
        // popup has been created yet.
        if (reportDialog != null && reportDialog.popupView != null) {
            reportDialog.popupView.setCloseType("4");
            reportDialog.forceFinish(activity);
            ReportLog.debug("ReportTrace", "forceFinishReport.");
        }
    }

    /**
     * 打开举报面板
     */
    public void showReportPanel(final View anchorView, EventVoteParams voteParams) {
        // The panel is built once, with the first anchor and vote params. Later calls reuse it and
        // only pass the new vote params, whose enabled flag is overwritten with the config's
        // night-mode value, to showPanel.
        if (reportPanel == null) {
            reportPanel = new ReportPanel(activity, anchorView, reportConfig, reportRequest, voteParams);
        }
        voteParams.enabled= reportConfig.isNightMode();
        reportPanel.showPanel(voteParams);
    }



    /**
     * 更新举报面板的可用状态
     * @param enable
     */
    public void updatePanel(boolean enable) {
        if (reportPanel != null) {
            reportPanel.setEnabled(enable);
        }
    }

    /**
     * 按举报类型打开对应的举报页面
     */
    public void startReportActivity(final ReportType type, ReportParams params) {
        // Returns without opening anything when the Activity is invalid or the city is on the
        // block list.
        if (ReportUtils.isActivityInvalid(activity) || isCurrentBlocked()) {
            return;
        }
        Uri uri = null;
        if (type == ReportType.TYPE_ADD_NEW) {
            uri = ReportUriBuilder.buildNewReportUri(reportRequest,reportConfig
                    ,params);
        } else if (type == ReportType.TYPE_REPORT_ERROR) {
            uri = ReportUriBuilder.buildModifyReportUri(reportRequest,reportConfig,params);
        }
        // For TYPE_OTHERS the uri is still null when it is passed here.
        Intent i= ReportUriBuilder.createWebIntent(uri, activity);
        activity.startActivity(i);
    }

    /**
     * 打开举报对话框
     * 业务状态下订单状态为3、5、9时使用半屏模式，其余为全屏模式
     */
    public void showReportDialog(boolean shouldApplyFullScreen, final int windowType) {
        if (ReportUtils.isActivityInvalid(activity) || isCurrentBlocked()) {
            return;
        }
        // Stamped before any loading, so the asynchronous callback below can measure how long ago
        // the dialog was requested.
        long time = System.currentTimeMillis();
        lastShowTime = time;

        boolean halfScreen;
        boolean isBusiness = false;
        ReportDialog dlg;
        DialogInfo copyDlgInfo = null;
        // Example: with business status active and order status "5", the dialog is half-screen and
        // is closed automatically later. With status "1" the dialog is full-screen, and the
        // caller's full-screen window request is also turned off.
        if (ReportUtils.isBusinessStatusActive(reportConfig)) {
            isBusiness = true;
            String status = reportRequest.getStatus();
            if ("3".equals(status) || "5".equals(status) || "9".equals(status)) {
                //半屏
                halfScreen = true;
                copyDlgInfo = ReportConfigUtil.loadReportConfig(activity, reportConfig, reportRequest, halfScreen);
                dlg = new ReportDialog(activity
                        , copyDlgInfo, reportConfig,reportRequest, BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN, isBusiness);
            } else {
                // 全屏
                halfScreen = false;
                shouldApplyFullScreen = false;
                copyDlgInfo = ReportConfigUtil.loadReportConfig(activity, reportConfig, reportRequest, halfScreen);
                dlg = new ReportDialog(activity
                        , copyDlgInfo, reportConfig,reportRequest, BasePopUpView.PopupType.POPUP_TYPE_FULL_SCREEN, isBusiness);
            }
        } else {
            // 全屏
            halfScreen = false;
            copyDlgInfo = ReportConfigUtil.loadReportConfig(activity, reportConfig, reportRequest, halfScreen);
            dlg = new ReportDialog(activity
                    , copyDlgInfo, reportConfig,reportRequest, BasePopUpView.PopupType.POPUP_TYPE_FULL_SCREEN, isBusiness);
        }

        // Refreshes the stored dialog only if the fetch returns within 1 s of lastShowTime. For
        // example, a dialog shown at t and loaded at t+800 ms is updated, but one loaded at t+1200
        // ms is not. A later showReportDialog call moves lastShowTime, which also affects
        // callbacks still pending from earlier calls.
        ReportConfigUtil.ConfigCallback configCallback = new ReportConfigUtil.ConfigCallback() {
            @Override
            public void onConfigLoaded(DialogInfo dialogInfo) {
                long time = System.currentTimeMillis();
                // 仅在打开对话框后1秒内刷新数据
                if (reportDialog != null && dialogInfo != null && time - lastShowTime < 1000L) {
                    reportDialog.populateData(dialogInfo);
                }
            }
        };
        // The fetch starts before the empty check below, so it runs even when the dialog ends up
        // not shown.
        ReportConfigUtil.fetchItemsConfig(activity, reportConfig, reportRequest, halfScreen, configCallback);
        ReportLog.debug("ReportTrace", "showReportDialog DialogInfo:%s, ", copyDlgInfo);
        // With no groups from the local config, the dialog is never shown and reportDialog keeps
        // its previous value.
        if (copyDlgInfo == null || copyDlgInfo.groups == null || copyDlgInfo.groups.isEmpty()) {
            return;
        }
        // Only reached while the caller's flag is still true, which in business mode means the
        // half-screen case.
        if (shouldApplyFullScreen) {
            ReportWindowUtils.applyFullScreen(dlg.getWindow());
            ReportWindowUtils.applyWindowFlag(activity, dlg.getWindow(), windowType);
        }
        dlg.show();

        // Half-screen business dialogs get an automatic close after
        // ReportConstants.REPORT_LIMIT_10000 ms. It fires only if that same dialog is still
        // showing and enabled, and it marks close type "3". The Handler is bound to the calling
        // thread's Looper.
        if (ReportUtils.isBusinessStatusActive(reportConfig) && halfScreen) {
            final ReportDialog shownDialog = dlg;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (shownDialog.isShowing() && shownDialog.enabled) {
                        ReportUtils.trackSimpleEvent("map_report_uploadend_ck", ReportUtils.getBusinessStatus(reportConfig));
                        try {
                            if (shownDialog.popupView != null) {
                                shownDialog.popupView.setCloseType("3");
                            }
                            shownDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }, ReportConstants.REPORT_LIMIT_10000);
        }

        // Stored only after show, so isDialogShowing and forceFinishReport see this dialog from
        // here on.
        reportDialog = dlg;
    }

    public boolean isPanelShowing() {
        if (reportPanel != null) {
            return reportPanel.isShowing();
        }
        return false;
    }

    public boolean isDialogShowing() {
        if (reportDialog != null) {
            return reportDialog.isShowing();
        }
        return false;
    }

    /**
     * True when either the dialog or the panel stored on this instance is showing.
     */
    public boolean isReporting() {
        return isDialogShowing() || isPanelShowing();
    }

    public void dismissPanel() {
        if (reportPanel != null) {
            reportPanel.dismiss();
        }
    }

    /**
     * 打开默认举报Dialog
     */
    public void showDefaultDialog() {
        // Default entry, with no full-screen window flags and window type 0.
        showReportDialog(false, 0);
    }

    /**
     * Throws ReportException with error code -1 when the parameter, its context or its order id is
     * missing.
     */
    public static void validateParameter(ReportHistoryParameter parameter) {
        if (parameter == null || parameter.context == null || TextUtils.isEmpty(parameter.orderId)) {
            // 上一层少了必要参数
            throw new ReportException("ReportHistoryParameter empty");
        }
    }

    // check
    public static boolean isEnabled(String productid) {
        return ReportUtils.isApolloFlagReady(productid, true);
    }
    /**
     * Blocked city codes are rejected before the flag lookup for the given product.
     */
    public static boolean canReport(String productId, String cityCode) {
        if (isBlockedType(cityCode)) {
            return false;
        }
        return ReportUtils.isApolloFlagReady(productId, true);
    }

    /**
     * Same block check as canReport, but the flag lookup uses a null product and the caller's
     * enabled value.
     */
    public static boolean canShowDialog(boolean enabled, String cityCode) {
        if (isBlockedType(cityCode)) {
            return false;
        }
        return ReportUtils.isApolloFlagReady(null, enabled);
    }

    public static boolean checkReportable(boolean enabled) {
        return ReportUtils.isApolloFlagReady(null, enabled);
    }

    public static boolean isBlockedType(String cityCode) {
        return ReportConstants.CITY_CODES.contains(cityCode);
    }

}
