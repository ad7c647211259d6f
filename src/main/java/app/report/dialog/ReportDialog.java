/*
 * Shows a full-screen dialog that hosts a bottom popup of report items, using the driver or the
 * passenger popup view depending on isDriver. A tapped item reaches onItemClick, which drops
 * repeated clicks and checks the network, then submitReport picks one of four paths: a sub-type
 * chooser menu, a helper-driven submit, a jump to a more-info screen, or a direct one-shot report.
 * The dialog and its popup share state: reportInfo holds the item being reported, and animating is
 * set by RunnableAnimationListener while an enter or exit animation runs. While animating is set,
 * show and dismissPopup do nothing. The static instance points at the dialog from show until
 * dismissPopup, and most closing paths go through dismissPopup so the exit animation plays before
 * dismiss.
 */
package app.report.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;

import com.didi.sdk.keyreport.R;
import com.didi.sdk.keyreport.ui.MoreInfoActivity;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BasePopUpView;
import com.didi.sdk.keyreport.ui.widge.popupdialog.BottomPopupView;
import com.didi.sdk.keyreport.ui.widge.popupdialog.DriverBottomPopupView;
import com.didi.sdk.keyreport.ui.widge.popupdialog.ItemView;

import app.report.event.ReportResult;
import app.report.menu.BottomListMenu;
import app.report.model.ItemContent;
import app.report.onekey.ReportConstants;
import app.report.onekey.ReportEntry;
import app.report.params.FixInfo;
import app.report.params.OrderInfo2;
import app.report.popup.PopupSubmitHelper;
import app.report.sdk.onekey.ui.popup.ReportUriListener;
import app.report.util.ReportLog;
import app.report.util.ReportManager;
import app.report.util.ReportUriBuilder;
import app.report.util.ReportUtils;
import app.report.util.RequestIdGenerator;
import keyreport.map.MapParameter;
import report.dialog.model.DialogInfo;
import report.dialog.model.ItemShowInfo;

import app.common.core.api.BaseModel;

import java.net.InetAddress;
import java.util.Map;

public class ReportDialog extends Dialog implements DialogInterface.OnCancelListener,
        DialogInterface.OnDismissListener, BasePopUpView.PopupListener {
    /**
     * Time in milliseconds of the last accepted item click; onItemClick ignores any click that
     * comes less than 1000 ms after it.
     */
    public long lastClickTime = 0;
    public Activity activity;
    /**
     * Item currently being reported, set by onItemClick or applyReportType and read by
     * submitReport, jumpToMoreInfo and popupListener; it stays null until one of the two setters
     * has run.
     */
    public ItemContent reportInfo;
    public FixInfo reportParams;
    public OrderInfo2 reportContext;
    public DialogInfo dialogInfo;
    public boolean enabled = true;
    /**
     * True between onAnimationStart and onAnimationEnd of the popup's enter or exit animation.
     */
    public boolean animating;
    public BasePopUpView.PopupType popupType;
    public BasePopUpView popupView;
    public boolean isDriver = false;

    public ReportEntry.ReportDismissListener dismissListener;

    //当前的dialog实例
    public static ReportDialog instance = null;

    /**
     * Builds the popup view first, then binds dialogInfo and fixInfo to it with this dialog as
     * listener, so item clicks and close requests come back here; the driver view also gets
     * fixInfo when it is constructed.
     */
    public ReportDialog(Activity activity, DialogInfo dialogInfo, FixInfo fixInfo,
                        OrderInfo2 orderContext, BasePopUpView.PopupType type, boolean isDriver) {
        super(activity, R.style.report_style_popup_dialog_activity);
        this.isDriver = isDriver;
        this.popupView = isDriver ? new DriverBottomPopupView(activity, type, fixInfo) : new BottomPopupView(activity, type);
        this.activity = activity;
        this.dialogInfo = dialogInfo;
        this.reportParams = fixInfo;
        this.reportContext = orderContext;
        this.popupType = type;


        this.popupView.bindData(dialogInfo, fixInfo, this);
    }

    /**
     * More menu.
     *
     * @param context the context
     */
    private void showSubReportChooser(Activity context) {
        // Only the first parallel list is used; with no list the chooser is not shown and the
        // click has no further effect.
        if (this.reportInfo.showInfo.parallel_list == null || this.reportInfo.showInfo.parallel_list.isEmpty()) {
            return;
        }
        int i = 0;
        // One title per entry of the first parallel list's report_list, in the same order, so the
        // index the menu returns maps straight back to that entry.
        String[] sub_title_array = new String[this.reportInfo.showInfo.parallel_list.get(0).report_list.size()];

        for (ItemShowInfo.EventItemInfo sub : this.reportInfo.showInfo.parallel_list.get(0).report_list) {
            sub_title_array[i] = sub.sub_report_title;
            i++;
        }
        BottomListMenu menu = new BottomListMenu(context, this.popupView, sub_title_array, isDriver);
        menu.setItemSelectListener(new BottomListMenu.MenuItemSelectListener() {
            @Override
            public void onItemSelected(int index) {
                // Records the choice and flags that entry before leaving; for example, picking the
                // third title sets selectedType to 2 and marks report_list.get(2) as selected.
                ReportDialog.this.reportInfo.extraInfo.selectedType = index;
                ReportDialog.this.reportInfo.showInfo.parallel_list
                        .get(0).report_list.get(index).is_selected = true;

                // Only the half-screen popup is closed before moving on; other popup types stay
                // open under the next screen.
                if (popupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissPopup();
                }
                jumpToMoreInfo();
            }
        });
        menu.show();
    }

    /**
     * Listens for POPUP_FINISH_ACTION broadcasts with a receiver built from the current parameters
     * and item; each call registers another receiver on the activity.
     */
    private void registerStatusReceiver(Activity activity,
                                        FixInfo reportParams, OrderInfo2 reportContext, DialogInfo dialogInfo, ItemContent reportInfo) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReportConstants.POPUP_FINISH_ACTION);
        BroadcastReceiver receiver = ReportUtils.createReportReceiver(activity, reportParams, reportContext, dialogInfo, reportInfo);
        activity.registerReceiver(receiver, filter);
    }

    /**
     * Clears the static instance at once but dismisses the dialog only after the exit animation
     * ends, when RunnableAnimationListener posts the runnable to the popup view.
     */
    private void dismissPopup() {
        if (this.animating) {
            return;
        }
        instance = null;
        this.popupView.startExitAnimation(new RunnableAnimationListener(new Runnable() {
            @Override
            public void run() {
                ReportDialog.this.dismiss();
            }
        }));
    }

    /**
     * Fills the screen in both directions and applies the dialog animation style; onCreate calls
     * this after setContentView.
     */
    private void setupWindow() {
        Window w = getWindow();
        w.setWindowAnimations(R.style.report_style_dialog_animation);
        WindowManager.LayoutParams p = w.getAttributes();
        p.height = WindowManager.LayoutParams.MATCH_PARENT;
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        w.setAttributes(p);
    }

    /**
     * Registers the status receiver first, then puts the product id and user type from
     * reportParams into the item's map parameter, creating it if absent, so the next screen always
     * gets one.
     */
    private void jumpToMoreInfo() {
        ReportLog.debug("ReportAlex", "Jump to more activity");
        registerStatusReceiver(activity, reportParams, reportContext, dialogInfo, this.reportInfo);

        if (reportInfo.mapParameter != null) {
            reportInfo.mapParameter.bussinessId = reportParams.getProductid();
            reportInfo.mapParameter.userType = reportParams.getUsertype();
        } else {
            reportInfo.mapParameter = new MapParameter(reportParams.getProductid()
                    , reportParams.getUsertype());
        }

        final String webUrl = reportInfo.showInfo.webUrl;
        // Drivers always open MoreInfoActivity.
        if (isDriver) {
            MoreInfoActivity.launch(activity, this.reportInfo, dialogInfo.moreInfo, ReportUtils.getBusinessStatus(reportParams));
        } else {
            //跳转到web页面。
            if (ReportUtils.isLocationEnabled() && !TextUtils.isEmpty(webUrl) && !TextUtils.isEmpty(reportContext.getToken())) {
                // The same request id goes to the tracking call and into the built URI, so the
                // tracked response start can be matched to the web request.
                String rid = RequestIdGenerator.generateRequestId((InetAddress) null);
                ReportUtils.trackMapResponseStart(reportParams.getUsertype(), rid,
                        ReportUtils.mapServiceStatus(reportContext.getMapSource(), reportContext.getMapVersion()));

                Uri reportUri = ReportUriBuilder.buildReportUri(webUrl, reportContext, reportParams, this.reportInfo, rid);
                Intent intent = ReportUriBuilder.createWebIntent(reportUri, activity);
                activity.startActivity(intent);
            } else {
                MoreInfoActivity.launch(activity, this.reportInfo, dialogInfo.moreInfo, ReportUtils.getBusinessStatus(reportParams));
            }
        }
    }

    /**
     * Categorize and report.
     */
    private void submitReport() {
        // Returns before even tracking the click when the activity is no longer usable.
        if (ReportUtils.isActivityInvalid(activity)) {
            return;
        }
        ReportUtils.sendOneKeyReportClick(activity, null, this.reportInfo);
        // Branch order decides the path: a reupload need opens the sub-type chooser, then the
        // helper's shouldSubmit check, then the more-info need, and otherwise a direct one-shot
        // report. A null item or null extraInfo stops after click tracking.
        if (this.reportInfo != null && this.reportInfo.extraInfo != null) {
            if (this.reportInfo.extraInfo.needReupload) {
                this.showSubReportChooser(this.activity);
            } else if (PopupSubmitHelper.shouldSubmit(this.reportInfo)) {
                // The helper gets popupListener, so a URI it produces can lead to the more-info
                // screen, and the ReportCallback below, whose body closes the half-screen popup
                // just before reportOnce sends the report.
                PopupSubmitHelper.submit(this.activity, this.reportInfo, this.popupListener, this.reportParams, this.reportContext,
                        ReportUtils.createReportCallback(this.activity, this.reportParams, this.dialogInfo, this.reportInfo, this.reportContext),
                        new ReportCallback() {
                            @Override
                            public void onReportReady(Activity activity, ItemContent itemInfo,
                                                      FixInfo fixInfo, OrderInfo2 orderInfo,
                                                      BaseModel.HttpCallback<ReportResult> callback) {
                                if (popupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                                    dismissPopup();
                                }
                                ReportManager.reportOnce(activity, itemInfo, fixInfo, orderInfo, callback);
                            }
                        });
            } else if (this.reportInfo.extraInfo.needMoreInfo) {
                if (popupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissPopup();
                }
                jumpToMoreInfo();
            } else {
                if (popupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissPopup();
                }
                ReportManager.reportOnce(this.activity, this.reportInfo,
                        reportParams, reportContext,
                        ReportUtils.createReportCallback(this.activity, this.reportParams, this.dialogInfo, this.reportInfo, this.reportContext));
            }
        }
    }


    /**
     * Handles a report URI: it acts only when the current item needs more info, and it returns
     * false in every case.
     */
    public ReportUriListener popupListener = new ReportUriListener() {
        @Override
        public boolean onReportUri(Uri report_uri) {
            if (reportInfo.extraInfo != null && reportInfo.extraInfo.needMoreInfo) {
                if (popupType == BasePopUpView.PopupType.POPUP_TYPE_HALF_SCREEN) {
                    dismissPopup();
                }
                jumpToMoreInfo();
            }
            return false;
        }
    };


    @Override
    public void onClose() {
        dismissPopup();
    }

    /**
     * 强制关闭弹窗
     */
    public void forceFinish(Context context) {
        ReportLog.debug("ReportAlex", "forceFinish.");
        // Broadcasts POPUP_KILL_SELF_ACTION, then dismisses directly, skipping the exit animation
        // and leaving the static instance unchanged.
        context.sendBroadcast(new Intent(ReportConstants.POPUP_KILL_SELF_ACTION));
        this.dismiss();
    }

    /**
     * Looks up the item view for the requested type by its fixed key in the popup's map and takes
     * its tag as reportInfo, then opens the more-info screen if that item needs a reupload or more
     * info; with no popup view nothing happens.
     */
    public void applyReportType(ReportEntry.ReportType type, ReportEntry.ReportParams reportParams) {
        if (this.popupView == null) {
            return;
        }

        Map<String, ItemView> views = this.popupView.getItemViewMap();
        ItemView itemView = null;
        switch (type) {
            case TYPE_ADD_NEW:
                itemView = views.get("50000");
                this.reportInfo = (ItemContent) itemView.getTag();
                break;
            case TYPE_OTHERS:
                itemView = views.get("19000");
                this.reportInfo = (ItemContent) itemView.getTag();
                break;
            case TYPE_REPORT_ERROR:
                itemView = views.get("51000");
                this.reportInfo = (ItemContent) itemView.getTag();
                // For error reports, the caller's phone number, driver id and order id are written
                // into the address, addressAmend and poiid fields, with an empty string replacing
                // a null or empty value. Coordinates are copied only when a location is given, and
                // isFromSug is set in every case.
                if (reportParams != null && this.reportParams != null) {
                    if (this.reportInfo.mapParameter == null) {
                        this.reportInfo.mapParameter = new MapParameter(this.reportParams.getProductid()
                                , this.reportParams.getUsertype());
                    }
                    this.reportInfo.mapParameter.address = TextUtils.isEmpty(reportParams.phoneNumber) ? "" : reportParams.phoneNumber;
                    this.reportInfo.mapParameter.addressAmend = TextUtils.isEmpty(reportParams.driverId) ? "" : reportParams.driverId;
                    this.reportInfo.mapParameter.poiid = TextUtils.isEmpty(reportParams.orderId) ? "" : reportParams.orderId;
                    if (reportParams.location != null) {
                        this.reportInfo.mapParameter.latitude = String.valueOf(reportParams.location.latitude);
                        this.reportInfo.mapParameter.longitude = String.valueOf(reportParams.location.longitude);
                    }
                    this.reportInfo.mapParameter.isFromSug = true;
                }
                break;
        }
        // A reupload need preselects the first sub-type (selectedType 0, first entry flagged)
        // instead of showing the chooser; an item that needs neither reupload nor more info stops
        // here.
        if (this.reportInfo.extraInfo.needReupload) {
            this.reportInfo.extraInfo.selectedType = 0;
            this.reportInfo.showInfo.parallel_list.get(0).report_list
                    .get(0).is_selected = true;
        } else if (!this.reportInfo.extraInfo.needMoreInfo) {
            return;
        }

        jumpToMoreInfo();
    }

    public void setDismissListener(ReportEntry.ReportDismissListener listener) {
        this.dismissListener = listener;
    }

    /**
     * Replaces the dialog info and rebinds the popup view, keeping the existing reportParams.
     */
    public void populateData(DialogInfo dialogInfo) {
        ReportLog.debug("ReportAlex", "populateData with dialog info:%s.", dialogInfo);

        this.dialogInfo = dialogInfo;
        this.popupView.bindData(this.dialogInfo, this.reportParams, this);
    }

    @Override
    public void onItemClick(ItemContent info) {
        long curTime = System.currentTimeMillis();
        // For example, clicks at 10000 ms and 10800 ms: the second is dropped because 800 is less
        // than 1000, and a rejected click does not move lastClickTime, so a click at 11000 ms is
        // accepted.
        if (curTime - this.lastClickTime < 1000) {
            //Too frequently
            return;
        }
        this.lastClickTime = curTime;
        // lastClickTime is already updated, so a click rejected for lack of network still blocks
        // clicks for the next second, and nothing is submitted.
        if (!ReportUtils.checkNetworkOrToast(activity)) {
            return;
        }

        // Clears ReportManager state before each new item is handled.
        ReportManager.reset();

        this.reportInfo = info;
        // submitReport works with views and starts activities, so it must run on the main thread;
        // when posted from another thread, the tracking call below may run before it.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    submitReport();
                }
            });
        } else {
            submitReport();
        }
        ReportUtils.trackReportEventWithClose("map_report_selectissuetype_ck", ReportUtils.getBusinessStatus(reportParams), "", info.showInfo.report_type, null, null, "");
    }

    @Override
    public void cancel() {
        super.cancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Window features must be requested before setContentView; the popup view fills the content
     * area and setupWindow then sizes the window to match.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        this.setOnCancelListener(this);
        this.setOnDismissListener(this);
        setContentView(this.popupView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        this.setupWindow();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        ReportLog.debug("dev7391", "onDismiss");
        // Records the close together with the popup's close type before the dismiss listener is
        // notified.
        ReportUtils.trackReportEventWithClose("map_report_quit_ck", ReportUtils.getBusinessStatus(reportParams), null, null, reportContext, reportParams, this.popupView.getCloseType());

        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
        super.dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press plays the exit animation instead of the default cancel; repeated
        // key events fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismissPopup();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // Ignored while an animation runs; night mode is read from reportParams on every show and
        // applied before the dialog appears.
        if (this.animating) {
            return;
        }
        this.popupView.nightMode = reportParams.isNightMode();
        this.popupView.setNightMode(reportParams.isNightMode());

        // The instance is published before the window is shown and is cleared only by
        // dismissPopup.
        instance = this;
        super.show();
        ReportLog.debug("ReportAlex", "show report dialog.");
        // onShown runs only after the enter animation has ended, posted onto the popup view.
        this.popupView.startEnterAnimation(new RunnableAnimationListener(new Runnable() {
            @Override
            public void run() {
                if (null != popupView) {
                    popupView.onShown();
                }
            }
        }));
    }

    /**
     * Marks animating for the length of an animation; at the end it posts its action onto the
     * popup view's message queue instead of running it inline.
     */
    public class RunnableAnimationListener implements Animation.AnimationListener {
        public Runnable action;

        public RunnableAnimationListener(Runnable act) {
            this.action = act;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (this.action != null) {
                ReportDialog.this.popupView.post(this.action);
            }
            // Cleared right after posting, so animating is already false when the posted action
            // runs.
            ReportDialog.this.animating = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationStart(Animation animation) {
            ReportDialog.this.animating = true;
        }
    }


    /**
     * Passed to PopupSubmitHelper.submit; the implementation in submitReport closes the
     * half-screen popup and then sends the report with the given HTTP callback.
     */
    public interface ReportCallback {
        public void onReportReady(Activity activity, ItemContent itemInfo, FixInfo fixInfo,
                                  OrderInfo2 orderInfo, BaseModel.HttpCallback<ReportResult> callback);
    }
}
