/*
 * Builds and shows the number-protection dialogs from static methods. Each method picks a dialog
 * variant from business checks and the caller's role, fills titles and body text from a JSON guide
 * config stored in preferences, wires button listeners and sends tracking events for clicks. Three
 * static slots (tipDialog, editDialog, callDialog) hold the dialog currently shown in each
 * category; listeners and the dismiss methods set them back to null, so any reader must allow
 * null. showNumberDialog and showCallDialog store the order, call info and target phone in
 * PendingCall just before showing, and the call button or cancelPendingCall later hands them to
 * dialCallInfo and clears them. The number displayed is the one cached in BindingCache for the
 * order, falling back to the caller's number, spaced into 3-4-4 groups.
 */
package app.call.constants;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.numsecurity.R;
import com.google.gson.Gson;

import app.seldavo.api.NumberSecurity;
import app.call.model.BindData;
import app.call.model.CallData;
import seldavo.dialog.CallDialog2;
import seldavo.dialog.ChangeNumberDialog;
import seldavo.dialog.ContentDialog;
import seldavo.dialog.DriverConfirmDialog;
import seldavo.dialog.DriverTechDialog;
import seldavo.dialog.GuideDialog;
import seldavo.dialog.TechDialog;
import ride.network.model.GuideConfig;
import app.call.role.BindingCache;
import app.call.role.Logger;
import app.call.role.NsPreferences;
import app.call.role.NsSchemeDispatcher;
import app.call.role.NsUtils;
import app.call.role.RideConstants;
import app.tracking.OmegaTracker;

import java.util.HashMap;
import java.util.Map;

/**
 * 弹窗统一管理
 */
public class DialogManager {
    /**
     * Log tag used when phone-number spacing throws in the number dialogs.
     */
    public static final String TAG = "DialogManager";

    /**
     * Slot for the current tip-style dialog (content, message, tech, guide or fallback); each show
     * method overwrites it, and the commit or negative listeners and dismissTipDialog set it back
     * to null.
     */
    public static Dialog tipDialog;
    /**
     * Slot for the number edit dialog from showEditDialog; its listeners reach the dialog through
     * getEditDialog, so it must be assigned before they can fire.
     */
    public static Dialog editDialog;
    /**
     * Slot for the number display or confirm dialog from showNumberDialog, showIdentityDialog and
     * showCallDialog; cleared by their buttons, by cancelPendingCall and by dismissCallDialog.
     */
    public static Dialog callDialog;

    public static Dialog getTipDialog() {
        return tipDialog;
    }

    /** 编辑弹窗控制引用 */
    public static Dialog getEditDialog() {
        return DialogManager.editDialog;
    }

    /** 编辑弹窗控制引用 */
    public static Dialog setEditDialog(Dialog editDialog) {
        DialogManager.editDialog = editDialog;
        return DialogManager.editDialog;
    }

    /** 号码展示弹窗控制引用 */
    public static Dialog getCallDialog() {
        return callDialog;
    }

    /** 号码展示弹窗控制引用 */
    public static Dialog setCallDialog(Dialog callDialog) {
        DialogManager.callDialog = callDialog;
        return DialogManager.callDialog;
    }

    /**
     * Like the other setters, it returns the value just stored, so passing null both empties the
     * slot and yields null.
     */
    public static Dialog setTipDialog(Dialog tipDialog) {
        DialogManager.tipDialog = tipDialog;
        return DialogManager.tipDialog;
    }

    /**
     * Dials the call held in PendingCall, if there is one, and reports whether there was. It
     * returns false only when all three pending fields are null; otherwise it sends the call-click
     * event, dials, clears PendingCall and closes callDialog before returning true.
     */
    public static boolean cancelPendingCall(Context context) {
        if (PendingCall.pendingOrder == null && PendingCall.pendingCallInfo == null && PendingCall.pendingPhone == null) {
            return false;
        }

        // Same type 0 and means 2 payload as the call buttons in showNumberDialog and
        // showIdentityDialog; here the event name depends on passenger mode.
        Map<String, Object> map = new HashMap<>();
        map.put("type", "0");
        map.put("means", "2");
        OmegaTracker.trackEventMapWithBiz(
                OmegaTracker.isPassengerMode() ? "tone_p_x_mmodify_mcall_ck" : "tone_d_x_mmodify_mcall_ck",
                "",
                map,
                true);

        // The pending values are read as arguments before clear() runs; swapping these two steps
        // would dial with nulls.
        dialCallInfo(context,
                PendingCall.pendingOrder,
                PendingCall.pendingCallInfo,
                PendingCall.pendingPhone);
        PendingCall.clear();

        // cancel() runs any cancel listener and dismisses; nulling the slot afterwards lets the
        // next dialog take it. When showCallDialog's call button lands here it has already nulled
        // callDialog, so this branch is skipped.
        if (callDialog != null) {
            callDialog.cancel();
            callDialog.dismiss();
            callDialog = null;
        }

        return true;
    }

    /**
     * 正文弹窗
     * @param context act
     */
    public static void showTipDialog(final Activity context) {
        // Both guards stop a show on a missing or finishing Activity, where a dialog window cannot
        // be attached.
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }

        // Shows the content dialog with the builder's defaults; no text or listeners are set.
        tipDialog = new ContentDialog.ContentDialogBuilder(context).create();
        tipDialog.show();
    }

    /**
     * 消息弹窗
     * @param context act
     */
    public static void showMessageDialog(final Activity context, final String pickPhone) {
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }

        // Only the phone is set on the builder; the new dialog replaces whatever tipDialog held.
        CallDialog2.CallDialogBuilder builder = new CallDialog2.CallDialogBuilder(context);
        builder.setPhone(pickPhone);
        tipDialog = builder.create();
        tipDialog.show();
    }

    /**
     * Picks one of three tip dialogs. The special-business check runs first, so it wins even for a
     * driver; then isBusiness259 or a DRIVER role goes to showGuideDialog; every other case gets
     * the TechDialog built below, followed by the first-switch event.
     */
    public static void showRoleDialog(final Activity context, final String pickPhone, RideConstants.PartyRole role, String orderId) {
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }

        if (NsUtils.isBusinessSpecial(context)) {
            showFallbackDialog(context, pickPhone, orderId);
            return;
        }
        if (NsUtils.isBusiness259(context) || role == RideConstants.PartyRole.DRIVER) {
            showGuideDialog(context, pickPhone, orderId);
            return;
        }

        TechDialog.TechDialogBuilder builder = new TechDialog.TechDialogBuilder(context);
        builder.setPhone(pickPhone);
        // The default title comes from resources by passenger or driver mode; config values below
        // replace it only when non-empty.
        builder.setTitle(context.getString(OmegaTracker.isPassengerMode() ? R.string.ns_dialog_title_tip : R.string.ns_dialog_title_tip_driver));
        builder.setContent(context.getString(R.string.ns_dialog_content_hint));
        // A null or empty stored string makes Gson return null, so guideConfig is null and the
        // resource texts stay.
        String newConfig = NsPreferences.getString2("new_config", context);
        GuideConfig guideConfig = new Gson().fromJson(newConfig, GuideConfig.class);
        // Driver mode takes the title from guideText2 and passenger mode from guideText1;
        // guideText3 replaces the content in both modes.
        if (!OmegaTracker.isPassengerMode()) {
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.guideText2)) {
                builder.setTitle(guideConfig.guideText2);
            }
        } else {
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.guideText1)) {
                builder.setTitle(guideConfig.guideText1);
            }
        }
        if (guideConfig != null && !TextUtils.isEmpty(guideConfig.guideText3)) {
            builder.setContent(guideConfig.guideText3);
        }
        // The commit button only closes the dialog and empties tipDialog; it starts no call.
        builder.setPositiveButton(context.getString(R.string.ns_dialog_commit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    DialogManager.setTipDialog(null);
                }
            }
        });
        tipDialog = builder.create();
        tipDialog.show();
        logFirstSwitch(pickPhone, orderId);
    }

    /**
     * Same title and content rules as showRoleDialog but on the driver-style builder; it repeats
     * the special-business check so direct callers also get the fallback dialog.
     */
    public static void showGuideDialog(final Activity context, final String pickPhone, String orderId) {
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }
        if (NsUtils.isBusinessSpecial(context)) {
            showFallbackDialog(context, pickPhone, orderId);
            return;
        }
        DriverTechDialog.DriverTechDialogBuilder builder = new DriverTechDialog.DriverTechDialogBuilder(context);
        builder.setPhone(pickPhone);
        builder.setTitle(context.getString(OmegaTracker.isPassengerMode() ? R.string.ns_dialog_title_tip : R.string.ns_dialog_title_tip_driver));
        builder.setContent(context.getString(R.string.ns_dialog_content_hint));
        String newConfig = NsPreferences.getString2("new_config", context);
        GuideConfig guideConfig = new Gson().fromJson(newConfig, GuideConfig.class);
        if (!OmegaTracker.isPassengerMode()) {
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.guideText2)) {
                builder.setTitle(guideConfig.guideText2);
            }
        } else {
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.guideText1)) {
                builder.setTitle(guideConfig.guideText1);
            }
        }
        if (guideConfig != null && !TextUtils.isEmpty(guideConfig.guideText3)) {
            builder.setContent(guideConfig.guideText3);
        }
        builder.setPositiveButton(context.getString(R.string.ns_dialog_commit_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.cancel();
                    DialogManager.setTipDialog(null);
                }
            }
        });
        tipDialog = builder.create();
        tipDialog.show();
        logFirstSwitch(pickPhone, orderId);
    }

    /**
     * Fallback guide dialog for the special business. Unlike the other two tip dialogs, guideText1
     * becomes the body text and guideText3 the subtitle, with no title choice by mode.
     */
    public static void showFallbackDialog(final Activity context, final String pickPhone, final String orderId) {
        if (context == null) {
            return;
        }
        if (context.isFinishing()) {
            return;
        }

        GuideDialog.GuideDialogBuilder builder = new GuideDialog.GuideDialogBuilder(context);
        builder.setPhone(pickPhone);
        // The listener reads tipDialog at click time, so it closes whatever the slot holds then,
        // and does nothing if another path already emptied it.
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogManager.getTipDialog() != null) {
                    DialogManager.getTipDialog().cancel();
                    DialogManager.setTipDialog(null);
                }
            }
        });

        // A failure while reading or parsing the config is only logged, leaving the builder's
        // default texts in place.
        try {
            String newConfig = NsPreferences.getString2("new_config", context);
            GuideConfig guideConfig = new Gson().fromJson(newConfig, GuideConfig.class);
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.guideText1)) {
                builder.setContent(guideConfig.guideText1);
            }
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.guideText3)) {
                builder.setSubtitle(guideConfig.guideText3);
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }

        tipDialog = builder.create();
        tipDialog.show();
        logFirstSwitch(pickPhone, orderId);
    }

    /**
     * Adds tel and order_id and sends the first-switch event. When BindingCache has a BindData for
     * the order with an omegaMap, the keys are written into that object's own map rather than a
     * copy; otherwise a fresh map is used.
     */
    public static void logFirstSwitch(String tel, String orderId) {
        BindData bindInfo = BindingCache.getInstance().getBindInfo(orderId);
        Map<String, Object> map = bindInfo != null ? bindInfo.omegaMap : null;
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("tel", tel);
        map.put("order_id", orderId);
        OmegaTracker.trackEventMap("num_protection_mfirst_sw", "", map);
    }

    /**
     * 隐私号码弹窗
     */
    public static void showNumberDialog(final Context context, final BindData data, final CallData callInfo) {
        // After the null checks, routing mirrors showRoleDialog: special business goes to
        // showIdentityDialog, isBusiness259 or a DRIVER role to showCallDialog, and all others to
        // the change-number dialog built below.
        if (context == null || data == null || callInfo == null) {
            return;
        }
        if (NsUtils.isBusinessSpecial(context)) {
            showIdentityDialog(context, data, callInfo);
            return;
        }
        if (NsUtils.isBusiness259(context) || data.roleIdentity == RideConstants.PartyRole.DRIVER) {
            showCallDialog(context, data, callInfo);
            return;
        }
        ChangeNumberDialog.ChangeNumberDialogBuilder builder = new ChangeNumberDialog.ChangeNumberDialogBuilder(context);
        final String orginPhone = callInfo.callerMobileNum;
        final String orderId = callInfo.oriderId;
        // Displayed number: the cached number for the order, else the caller's own number; it
        // becomes an empty string when both are null.
        final String yinsiInfo = DialogManager.getTextOrDefault(orderId, orginPhone);
        // targetPhone is the raw cached number, which may be null, and is stored as
        // PendingCall.pendingPhone.
        final String targetPhone = BindingCache.getInstance().getTelNumber(orderId);
        final String yinsi = yinsiInfo == null ? "" : yinsiInfo;
        StringBuilder phoneText = new StringBuilder(yinsi);
        // Spaces the number into 3-4-4 groups: 13812345678 becomes 138 12345678, then 138 1234
        // 5678, since index 8 counts the first space. Under 3 characters the first insert throws
        // and the number stays unspaced; with 3 to 6 characters, e.g. 12345 becomes 123 45, the
        // second insert throws and one space remains. The exception is only logged.
        try {
            //中间加空格
            phoneText.insert(3, " ");
            phoneText.insert(8, " ");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        // The spaced text is for display only; the click events below log the unspaced yinsi.
        builder.setPhoneNumber(phoneText.toString());
        builder.setIconTitle(context.getString(R.string.number_security_dialog_title));
        builder.setIconMessage(context.getString(R.string.number_security_dialog_msg));
        // A non-empty modifyText1 from config replaces the icon message set just above, so this
        // call must follow setIconMessage.
        applyModifyText(context, builder);
        //取消按钮监听事件
        builder.setNegativeButton(context.getString(R.string.number_security_cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消弹窗
                if (dialog != null) {
                    dialog.cancel();
                    DialogManager.setCallDialog(null);
                }
                // Cancel sends ctype 1; the edit button sends 2 and the call button 0.
                logModifyClick(yinsi, orderId, "1");
            }
        });
        //修改号码按钮监听事件
        builder.setNeutralButton(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消弹窗
                if (dialog != null) {
                    dialog.cancel();
                    DialogManager.setCallDialog(null);
                }
                // Closes this dialog, sends the edit and modify events, then hands the same call
                // info to NumberSecurity.showChangeNumberDialog.
                logEditState(false);
                //展示修改电话弹窗
                logModifyClick(yinsi, orderId, "2");
                NumberSecurity.showChangeNumberDialog(context, callInfo);
            }
        });
        //呼叫号码弹窗监听事件
        builder.setPositiveButton(context.getString(R.string.number_security_dialog_call_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // dismiss() rather than cancel() here, so no cancel listener runs before dialing.
                if (dialog != null) {
                    dialog.dismiss();
                    DialogManager.setCallDialog(null);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", "0");
                map.put("means", "2");
                OmegaTracker.trackEventMapWithBiz(
                        OmegaTracker.isPassengerMode() ? "tone_p_x_mmodify_mcall_ck" : "tone_d_x_mmodify_mcall_ck",
                        "",
                        map,
                        true);

                // 展示号码
                DialogManager.showInfoPage(context, PendingCall.pendingOrder, PendingCall.pendingCallInfo, PendingCall.pendingPhone);
                // The dial reads PendingCall, filled at the end of this method before show;
                // clearing it afterwards makes a later cancelPendingCall return false instead of
                // dialing the same call again.
                PendingCall.clear();
                logModifyClick(yinsi, orderId, "0");
            }
        });
        DialogManager.callDialog = builder.create();

        // PendingCall is filled after create and before show, so it is set before any button can
        // be pressed; it replaces any earlier pending call.
        PendingCall.pendingOrder = data;
        PendingCall.pendingCallInfo = callInfo;
        PendingCall.pendingPhone = targetPhone;

        DialogManager.callDialog.show();
    }

    public static void showInfoPage(final Context context, BindData data, CallData callInfo, String pickPhone) {
        dialCallInfo(context, data, callInfo, pickPhone);
    }

    /**
     * 按通话信息发起拨号
     *
     * @param context   上下文
     * @param data      订单信息
     * @param callInfo  通话信息
     * @param pickPhone 被叫号码
     */
    public static void dialCallInfo(final Context context, BindData data, CallData callInfo, String pickPhone) {
        // Dialing is delegated to NsSchemeDispatcher.dialByBindData with the CallData.
        NsSchemeDispatcher.dialByBindData(context, callInfo);
    }

    /**
     * When isDialog is false, both the cancel button and a matching confirm reopen
     * showIdentityDialog; showIdentityDialog itself opens this editor with false.
     */
    public static void showEditDialog(final Context context, final BindData data, final CallData callInfo, final boolean isDialog) {
        final String orginPhone = callInfo.callerMobileNum;
        final String orderId = callInfo.oriderId;
        // The expected input is the cached number for the order, else the caller's number.
        final String yinsi = DialogManager.getTextOrDefault(orderId, orginPhone);
        final ContentDialog.ContentDialogBuilder builder = new ContentDialog.ContentDialogBuilder(context);
        try {
            String newConfig = NsPreferences.getString2("new_config", context);
            GuideConfig guideConfig = new Gson().fromJson(newConfig, GuideConfig.class);
            // modifyText2 replaces the content only when non-empty; read or parse errors are
            // logged and ignored.
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.modifyText2)) {
                builder.setContent(guideConfig.modifyText2);
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogManager.getEditDialog() != null) {
                    DialogManager.getEditDialog().cancel();
                    DialogManager.setEditDialog(null);
                }
                if (!isDialog) {
                    DialogManager.showIdentityDialog(context, data, callInfo);
                }
            }
        });
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed and every space removed before comparing: " 138 1234 5678 "
                // becomes 13812345678, which can match the unspaced yinsi.
                String phoneStr = builder.getInputText().trim();
                phoneStr = phoneStr.replaceAll(" ", "");
                Map<String, Object> map = new HashMap<>();
                // The dialog closes only when the input equals yinsi; any other input leaves it
                // open, but the event below is still sent.
                if (phoneStr.equals(yinsi)) {
                    DialogManager.getEditDialog().dismiss();
                    DialogManager.setEditDialog(null);
                    if (!isDialog) {
                        DialogManager.showIdentityDialog(context, data, callInfo);
                    }
                }
                // type is 1 when the input equals the caller's original number, else 2; means is
                // always 3 for this dialog.
                map.put("type", phoneStr.equals(orginPhone) ? "1" : "2");
                map.put("means", "3");
                OmegaTracker.trackEventMapWithBiz("tone_p_x_mmodify_mcall_ck", "", map, true);
            }
        });
        // editDialog is assigned before show so the listeners, which close it through
        // getEditDialog, find it.
        DialogManager.editDialog = builder.create();
        DialogManager.editDialog.show();
        builder.afterShow();
    }


    /**
     * 隐藏键盘
     *
     * @param v 当前弹窗
     */
    public static void hideKeyboard(Context context, Dialog v) {
        // Returns early when there is no dialog or context to hide the keyboard from.
        if (v == null || context == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        Window window = v.getWindow();
        // isActive() with no view reports whether any view is the input method's current target;
        // the dialog decor view's window token names the window to hide from, and flag 0 adds no
        // extra conditions.
        if (imm.isActive() && window != null) {//若已经打开了输入法
            imm.hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);//关闭打开的键盘
        }
    }


    /**
     * 号码呼叫弹窗
     *
     * @param data 绑定信息
     */
    public static void showIdentityDialog(final Context context, final BindData data, final CallData callInfo) {
        // Number dialog used for the special business and reopened from the edit dialog. Its
        // message opens showEditDialog, cancel just closes, and call dials straight from this
        // method's own arguments.
        if (context == null || data == null || callInfo == null) {
            return;
        }
        final CallDialog2.CallDialogBuilder builder = new CallDialog2.CallDialogBuilder(context);
        final String orginPhone = callInfo.callerMobileNum;
        // targetPhone may be null; it is passed as the pickPhone to showInfoPage.
        final String targetPhone = BindingCache.getInstance().getTelNumber(callInfo.oriderId);
        final String yinsi = DialogManager.getTextOrDefault(callInfo.oriderId, orginPhone);
        // A null yinsi becomes an empty string, which makes the first insert throw, so an empty
        // number is shown after the error is logged.
        StringBuilder phoneText = new StringBuilder(yinsi == null ? "" : yinsi);
        try {
            //中间加空格
            phoneText.insert(3, " ");
            phoneText.insert(8, " ");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        builder.setPhone(phoneText.toString());
        try {
            String newConfig = NsPreferences.getString2("new_config", context);
            GuideConfig guideConfig = new Gson().fromJson(newConfig, GuideConfig.class);
            // A non-empty modifyText1 from config replaces the builder's message; read or parse
            // errors are only logged.
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.modifyText1)) {
                builder.setMessage(guideConfig.modifyText1);
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
        builder.setNegativeListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogManager.getCallDialog() != null) {
                    DialogManager.getCallDialog().cancel();
                    DialogManager.setCallDialog(null);
                }
            }
        });
        builder.setMessageListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog before opening the editor with isDialog false, so the editor
                // can bring this dialog back on cancel or a matching confirm.
                if (DialogManager.getCallDialog() != null) {
                    DialogManager.getCallDialog().cancel();
                    DialogManager.setCallDialog(null);
                }

                logEditState(false);

                DialogManager.showEditDialog(context, data, callInfo, false);
            }
        });
        builder.setPositiveListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DialogManager.getCallDialog() != null) {
                    DialogManager.getCallDialog().dismiss();
                    DialogManager.setCallDialog(null);
                }
                Map<String, Object> map = new HashMap<>();
                map.put("type", "0");
                map.put("means", "2");
                OmegaTracker.trackEventMapWithBiz(
                        "tone_p_x_mmodify_mcall_ck",
                        "",
                        map,
                        true);
                // Dials with this dialog's own data; PendingCall is neither read nor set on this
                // path.
                DialogManager.showInfoPage(context, data,callInfo, targetPhone);

            }
        });
        DialogManager.callDialog = builder.create();
        DialogManager.callDialog.show();
    }

    /**
     * 号码确认弹窗
     *
     */
    public static void showCallDialog(final Context context, final BindData data, final CallData callInfo) {
        // Confirm dialog for isBusiness259 or a DRIVER role, with the same number lookup, spacing
        // and config text as showNumberDialog; its call button dials through cancelPendingCall.
        if (context == null || data == null || callInfo == null) {
            return;
        }
        final DriverConfirmDialog.ConfirmDialogBuilder builder = new DriverConfirmDialog.ConfirmDialogBuilder(context);
        final String pendingPhone = BindingCache.getInstance().getTelNumber(callInfo.oriderId);
        final String orderId = callInfo.oriderId;
        // preTel becomes an empty string when both the cached and caller numbers are null.
        final String preTelInfo = DialogManager.getTextOrDefault(orderId, callInfo.callerMobileNum);
        final String preTel = preTelInfo == null ? "" : preTelInfo;
        StringBuilder phoneText = new StringBuilder(preTel);
        try {
            //中间加空格
            phoneText.insert(3, " ");
            phoneText.insert(8, " ");
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        builder.setPhone(phoneText.toString());
        builder.setIconTitle(context.getString(R.string.number_security_dialog_title));
        builder.setMessage(context.getString(R.string.number_security_dialog_msg));
        // A non-empty modifyText1 overwrites the message set just above, so the order of these two
        // calls matters.
        applyModifyText(context, builder);
        //取消按钮监听事件
        builder.setNegativeButton(context.getString(R.string.number_security_cancel_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消弹窗
                if (dialog != null) {
                    dialog.cancel();
                    DialogManager.setCallDialog(null);
                }
                logModifyClick(preTel, orderId, "1");
            }
        });
        //修改号码按钮监听事件
        builder.setMessageListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                //取消弹窗
                if (dialog != null) {
                    dialog.cancel();
                    DialogManager.setCallDialog(null);
                }
                logEditState(false);

                //展示修改电话弹窗
                logModifyClick(preTel, orderId, "2");
                NumberSecurity.showChangeNumberDialog(context, callInfo);
            }
        });
        //呼叫号码弹窗监听事件
        builder.setPositiveButton(context.getString(R.string.number_security_dialog_call_text), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (dialog != null) {
                    dialog.dismiss();
                    DialogManager.setCallDialog(null);
                }
                // Dials the PendingCall values stored below and clears them, sending the
                // call-click event; if they were already cleared it returns false and no call
                // starts.
                cancelPendingCall(context);
                logModifyClick(preTel, orderId, "0");
            }
        });
        DialogManager.callDialog = builder.create();

        // Stored after create and before show so the call button can read them; any earlier
        // pending call is replaced.
        PendingCall.pendingOrder = data;
        PendingCall.pendingCallInfo = callInfo;
        PendingCall.pendingPhone = pendingPhone;

        // An exception from show is printed and not rethrown; callDialog and PendingCall stay set
        // in that case.
        try {
            DialogManager.callDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * For the change-number builder, modifyText1 goes to the icon message; a missing, empty or
     * unparsable config keeps the existing text.
     */
    public static void applyModifyText(final Context context, ChangeNumberDialog.ChangeNumberDialogBuilder builder) {
        try {
            String newConfig = NsPreferences.getString2("new_config", context);
            GuideConfig guideConfig = new Gson().fromJson(newConfig, GuideConfig.class);
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.modifyText1)) {
                builder.setIconMessage(guideConfig.modifyText1);
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }

    /**
     * Same rule as the overload above, but for the confirm builder modifyText1 goes to setMessage.
     */
    public static void applyModifyText(final Context context, DriverConfirmDialog.ConfirmDialogBuilder builder) {
        try {
            String newConfig = NsPreferences.getString2("new_config", context);
            GuideConfig guideConfig = new Gson().fromJson(newConfig, GuideConfig.class);
            if (guideConfig != null && !TextUtils.isEmpty(guideConfig.modifyText1)) {
                builder.setMessage(guideConfig.modifyText1);
            }
        } catch (Exception e) {
            Logger.log(e.toString());
        }
    }


    /**
     * 按订单号取缓存的号码，没有则返回传入号码
     *
     * @param phone 号码串
     */
    public static String getTextOrDefault(String orderId, String phone) {
        // The cached number wins: if BindingCache holds 13900001111 for the order it is returned
        // even when phone is 13812345678; only a null cache entry falls back to phone.
        String tel = BindingCache.getInstance().getTelNumber(orderId);
        return (tel == null) ? phone : tel;
    }

    /**
     * 电话拨号弹窗中 编辑按钮点击埋点上送
     *
     * @param isClick true 上送乘客端事件 false 上送司机端事件
     */
    public static void logEditState(boolean isClick) {
        // Forwards unchanged to logEditClick; every call in this class passes false.
        logEditClick(isClick);
    }

    /**
     * Like logFirstSwitch, it writes into the order's own omegaMap when one is cached, adding
     * ctype next to tel and order_id.
     */
    public static void logModifyClick(String tel, String orderId, String ctype) {
        BindData bindInfo = BindingCache.getInstance().getBindInfo(orderId);
        Map<String, Object> map = bindInfo != null ? bindInfo.omegaMap : null;
        if (map == null) {
            map = new HashMap<>();
        }
        map.put("tel", tel);
        map.put("order_id", orderId);
        map.put("ctype", ctype);
        OmegaTracker.trackEventMap("num_protection_modify_ck", "", map);
    }


    /**
     * isDialog only picks which of the two edit-click event names is sent; the map carries just
     * the biz code from OmegaTracker.
     */
    public static void logEditClick(boolean isDialog) {
        Map<String, Object> map = new HashMap<>();
        map.put("biz", OmegaTracker.bizCode);
        OmegaTracker.trackEventMapWithBiz(isDialog ? "tone_p_x_mmodify_medit_ck" : "tone_d_x_mmodify_medit_ck",
                "",
                map,
                false);
    }

    /**
     * Each dismiss method closes its dialog and empties the slot so getters return null and
     * listener null checks skip it; with an empty slot the call does nothing.
     */
    public static void dismissCallDialog() {
        if (callDialog != null) {
            callDialog.dismiss();
            callDialog = null;
        }
    }
    public static void dismissEditDialog() {
        if (editDialog != null) {
            editDialog.dismiss();
            editDialog = null;
        }
    }

    public static void dismissTipDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    /**
     * Holds the one call waiting for confirmation; a new number or confirm dialog overwrites it,
     * and only the showNumberDialog call button and cancelPendingCall read it.
     */
    public static class PendingCall {
        public static BindData pendingOrder;
        public static CallData pendingCallInfo;
        public static String pendingPhone;

        /**
         * Resetting all three fields makes cancelPendingCall's all-null check return false until a
         * dialog stores a new call.
         */
        public static void clear() {
            pendingOrder = null;
            pendingCallInfo = null;
            pendingPhone = null;
        }
    }
}
