/*
 * Static entry point for a privacy-number calling feature. Callers pass an order's bind data to
 * handleBindInfo, which parses it, caches it per order id in BindingCache, and then either opens a
 * bind dialog, records the order's state or tells the caller to skip. Later calls such as
 * callDriverIfBound, showChangeNumberDialog and the call-dialog openers read those caches by order
 * id. A JSON config stored in NsPreferences decides whether the feature is supported and how long
 * calls stay allowed. Shared static state includes the init flag, the session listener, the
 * Activity recorded during the change-number login, and the NsStatusHelper flag that gates dialing
 * and is cleared before each dial.
 */
package app.seldavo.api;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import app.login.callback.CallbackContracts;
import login.facade.LoginTextConfig;
import login.facade.OneLoginFacade;
import app.call.model.BindData;
import app.call.model.BindResponse;
import app.call.model.CallData;
import app.call.model.PositionInfo;
import app.call.constants.DialogManager;
import app.call.constants.NsRouter;
import ride.network.model.NsConfigResponse;
import app.platform.sdk.numsecurity.status.NsStatusHelper;
import app.tracking.OmegaTracker;
import app.call.role.BindingCache;
import app.call.role.NsPreferences;
import app.call.role.NsSchemeDispatcher;
import app.call.role.RideConstants;
import app.util.ToastHelper;
import com.didi.sdk.numsecurity.R;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 该类为对外暴露的接口类
 */
public class NumberSecurity {
    /**
     * 回调
     */
    public interface ActionCallback {

        /**
         * 显示绑定电话窗口或者显示绑定电话
         */
        void onSuccess();

        /**
         * 不显示绑定电话窗口
         */
        void onSkip();
    }

    public interface ConfigListener {
        /**
         * 配置更新状态
         *
         * @param config
         */
        void onConfigLoaded(NsConfigResponse config);
    }
    /**
     * Optional area code (010, 02 plus one digit, or 0, a digit 3–9 and two more digits) followed
     * by 6 to 8 local digits; e.g. "01012345678" splits into "010" and "12345678", while an
     * 11-digit mobile starting with 1 does not match.
     */
    public static final String PHONE_REGEX = "^(010|02\\d|0[3-9]\\d{2})?(\\d{6,8})$";
    /**
     * Compiled once so dialNumber can pull out the area-code group and the local-number group.
     */
    public static final Pattern PHONE_PATTERN = Pattern.compile(PHONE_REGEX);

    /**
     * Records the Activity of the change-number login flow so finishCurrentActivity can close it,
     * and returns the value just stored.
     */
    public static Activity setCurrentActivity(Activity currentActivity) {
        NumberSecurity.currentActivity = currentActivity;
        return NumberSecurity.currentActivity;
    }

    /**
     * Cleared again by finishCurrentActivity and by the login listener's onStart, onLogin and
     * onFinish.
     */
    public static Activity currentActivity; // 记录登录流程中的Activity引用

    public static SessionListener getSessionListener() {
        return sessionListener;
    }

    /**
     * Set through setSessionListener; the change-number login flow calls its onDismiss and
     * onConfirm, and null-checks it first each time.
     */
    public static SessionListener sessionListener;


    public static void resetState() {
    }

    /**
     * Parses the JSON saved under the "config" preference with Gson; a null context or an empty
     * string gives null, and so does a ClassCastException during parsing, since that is the only
     * exception caught here.
     */
    public static NsConfigResponse getConfig(Context context) {
        if (context == null) {
            return null;
        }
        String config = NsPreferences.getString("config", context);
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        NsConfigResponse data = null;
        try {
            data = new Gson().fromJson(config, NsConfigResponse.class);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
        return data;
    }


    /**
     * Inserts spaces after the 3rd and 7th digits; e.g. "13812345678" becomes "138 1234 5678".
     * Shorter input stops at the first insert that fails: "12345" gives "123 45", and fewer than 3
     * characters come back unchanged.
     */
    public static String formatPhoneNumber(String src) {
        StringBuilder sb = new StringBuilder(src);
        try {
            sb.insert(3, " ");
            sb.insert(8, " ");
        } catch (Exception e) {
        }
        return sb.toString();
    }

    public static boolean checkCallDialogReady(Context context) {
        return DialogManager.cancelPendingCall(context);
    }

    public static void callWithBindInfo(Activity context, BindData bindData, String businessId) {
        // Same as startCallWithCallback with no callback, so skip and success results are not
        // reported to the caller.
        startCallWithCallback(context, bindData, businessId, null);
    }

    public static void startCallWithCallback(Activity context, BindData bindData, String businessId, ActionCallback callback) {
        NsPreferences.putString("key_business_id", businessId, context);
        handleBindInfo(context, bindData, businessId, callback);
    }

    public static void forwardDial(Activity context, String number, RideConstants.PartyRole role, String orderId) {
        dialNumber(context, number, role, orderId);
    }

    public static SessionListener currentSessionListener() {
        return sessionListener;
    }

    /**
     * 启动密笑服务
     *
     * @param context
     * @param data
     */
    public static void launchSecurityPage(Context context, CallData data) {
        NsSchemeDispatcher.bindAndDial(context, data);
    }

    public static void startCall(Activity context, BindData bindData, String businessId) {
        handleBindInfo(context, bindData, businessId, null);
    }

    /**
     * 取消密笑服务
     */
    public static void removeBindInfo(String businessId, String orderId) {
        // Drops both the bind data and the order state cached for orderId, so the next
        // handleBindInfo for that order does not end early because of old order state.
        BindingCache.getInstance().removeBindInfo(orderId);
        BindingCache.getInstance().removeOrderInfo(orderId);
    }

    public static void openSecurityCallDialog(Context context, CallData data, ResultCallback callback) {
        // When no parsed bind data is cached for the order, returns without opening a dialog or
        // passing on the callback.
        BindData info = BindingCache.getInstance().getBindInfo(data.oriderId);
        if (info != null && info.bindData != null) {
            NsRouter.getInstance().openCallDialog(context, info, callback);
        }
    }

    public static long getRecordExpireSeconds(Context context) {
        NsConfigResponse config = NumberSecurity.getConfig(context);
        // Returns 0 when no config is stored; isTimeExpired treats a 0 argument as not expired.
        return  config != null ? config.getUid() : 0;
    }

    public static boolean callDriverIfBound(Activity ctx, CallData info) {
        // The order state read here is, for example, the entry handleBindInfo saves for status 1
        // or 2. Dialing happens only while the enabled flag is set, and the flag is cleared first,
        // so a repeated call does nothing until updatePermissionState sets it again. Returns true
        // only when a dial is started.
        BindResponse orderInfo = BindingCache.getInstance().getOrderInfo(info.oriderId);
        if (orderInfo != null) {
            if (NsStatusHelper.isEnabled(ctx)) {
                NsStatusHelper.setEnabled(ctx, false);
                dialNumber(ctx, orderInfo.tel, RideConstants.PartyRole.DRIVER, info.oriderId);
                return true;
            }
        }
        return false;
    }

    public static boolean isTimeExpired(Context context, long recordExpireSeconds) {
        if (recordExpireSeconds == 0) {
            return false;
        }
        // The argument is a time in seconds; e.g. with no config, a record made 7,200 s ago gives
        // 7,200,000 ms > 3,600,000 ms and is expired, while one made 1,800 s ago is not.
        long current = System.currentTimeMillis();

        NsConfigResponse config = getConfig(context);

        //如果超过设置的时间
        long orderOverCallLimitMillis = config != null ? config.getOrderOverCallLimitTime() * 1000L : 3600000L;
        return current - recordExpireSeconds * 1000 > orderOverCallLimitMillis;
    }

    public static boolean needsSecurityDialog(Context context, BindData bindData) {
        // Returns false whenever the enabled flag is off, before looking at config or bind data.
        // Otherwise returns true if the config supports the feature or if bindStr parses to status
        // 0 or 1, the same test isBindDataEnabled makes.
        if (!NsStatusHelper.isEnabled(context)) {
            return false;
        }
        boolean isBindDataSafe = false;
        if (bindData != null && !TextUtils.isEmpty(bindData.bindStr)) {
            BindResponse bindResponse = new Gson().fromJson(bindData.bindStr, BindResponse.class);

            if (bindResponse != null && (bindResponse.status == 0 || bindResponse.status == 1)) {
                isBindDataSafe = true;
            }
        }

        boolean globalCheck = isSecurityEnabled(context) || isBindDataSafe;


        return globalCheck;
    }

    public static boolean shouldUseSecurityNumber(Context context, String bindStr) {
        // Unlike needsSecurityDialog, this does not check the NsStatusHelper flag.
        return isSecurityEnabled(context) || isBindDataEnabled(bindStr);
    }

    // 可用隐私号且该订单尚无绑定记录或仍处于初始状态
    public static boolean shouldShowBindDialog(Context context, String orderId, String bindStr) {
        boolean enabled = isSecurityEnabled(context) || isBindDataEnabled(bindStr);
        BindResponse orderInfo = BindingCache.getInstance().getOrderInfo(orderId);
        // A missing cache entry or a cached status of 0 counts as not bound; e.g. a cached status
        // of 2 makes the result false even when the feature is enabled.
        boolean notBound = orderInfo == null || orderInfo.status == 0;
        return enabled && notBound;
    }

    public static boolean isBindDataEnabled(String bindStr) {
        if (!TextUtils.isEmpty(bindStr)) {
            // An empty string or any status other than 0 or 1 gives false; malformed JSON raises
            // Gson's exception, because nothing is caught here.
            BindResponse bindResponse = new Gson().fromJson(bindStr, BindResponse.class);
            if (bindResponse != null && (bindResponse.status == 0 || bindResponse.status == 1)) {
                return true;
            }
        }
        return false;
    }

    public static void initSdk(@NonNull Context context) {
        // After the first call sets isInited, later calls skip OmegaTracker.init; handleBindInfo,
        // showSecurityDialogLegacy and startBindingFlow all go through here.
        if (!isInited) {
            OmegaTracker.init(context);
            isInited = true;
        }
    }

    public static boolean isInited = false;

    //校验并拨号或弹出绑定弹出框
    public static void handleBindInfo(Activity context, BindData bindData, String businessId, ActionCallback
            callback) {
        //设置业务类型
        OmegaTracker.setBizCode(businessId);
        initSdk(context);
        //设置业务id
        NsPreferences.putString("key_business_id", businessId, context);
        // A missing context, missing bind data or empty order id ends the flow with onSkip.
        if (context == null || bindData == null || TextUtils.isEmpty(bindData.oid)) {
            if (callback != null) {
                callback.onSkip();
            }
            return;
        }
        String orderId = bindData.oid;
        // An empty bindStr means the order has no binding: both caches for it are cleared and the
        // caller is told to skip.
        if (TextUtils.isEmpty(bindData.bindStr)) {
            BindingCache.getInstance().removeBindInfo(orderId);
            BindingCache.getInstance().removeOrderInfo(orderId);
            if (callback != null) {
                callback.onSkip();
            }
            return;
        }
        // 反序列化订单信息
        bindData.bindData = new Gson().fromJson(bindData.bindStr, BindResponse.class);
        // If the new encodeData differs from the cached one, the old order state is dropped so the
        // new response is handled below instead of being skipped; e.g. cached "A" and new "B"
        // remove the state, while an empty new encodeData keeps it.
        String oriDataStr = bindData.bindData.encodeData;
        BindData oldInfo = BindingCache.getInstance().getBindInfo(orderId);
        if (!TextUtils.isEmpty(oriDataStr) && oldInfo != null && oldInfo.bindData != null && !oriDataStr.equals(oldInfo.bindData.encodeData)) {
            BindingCache.getInstance().removeOrderInfo(orderId);
        }
        // The new bind data replaces the cached entry before the status check, so
        // openCallDialogByOrderId and the other readers see it even when this call ends in onSkip.
        BindingCache.getInstance().putBindInfo(orderId, bindData);
        // 不在初始化态， 退出
        if (BindingCache.getInstance().getOrderInfo(orderId) != null) {
            if (callback != null) {
                callback.onSkip();
            }
            return;
        }
        BindResponse resp = bindData.bindData;
        // Statuses other than 0, 1 and 2 fall through the switch without caching order state or
        // calling back.
        switch (resp.status) {
            // Status 0: the callback is handed to the bind dialog, and this method caches no order
            // state.
            case 0:
                // 弹出绑定框
                NsRouter.getInstance().openBindDialog(context, bindData, callback);
                break;
            case 1:
                // 绑定成功状态下保存该订单状态
                BindResponse bindSuccessData = new BindResponse(0, resp.tel, resp.encodeData, resp.surplusCnt, resp.callTel);
                BindingCache.getInstance().putOrderInfo(orderId, bindSuccessData);
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
            case 2:
                // Status 2 is cached as received, which also makes shouldShowBindDialog return
                // false for this order.
                BindingCache.getInstance().putOrderInfo(orderId, new BindResponse(resp.status, resp.tel, resp.encodeData, resp.surplusCnt, resp.callTel));
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
        }
    }

    public static void dialNumber(Activity context, String callNumber, RideConstants.PartyRole role, String orderId) {
        String number = callNumber;
        // Numbers matching PHONE_REGEX become "area-number", e.g. "02112345678" gives
        // "021-12345678" and "12345678" stays "12345678". Anything else, such as an 11-digit
        // mobile, goes through formatPhoneNumber instead. A null callNumber throws at matches.
        if (number.matches(PHONE_REGEX)) {
            Matcher match = PHONE_PATTERN.matcher(callNumber);
            if (match.find()) {
                String areaCode = match.group(1);
                String phone = match.group(2);
                number = areaCode != null ? areaCode + "-" + phone : phone;
            } else {
                return;
            }
        } else {
            // 格式化手机号
            number = formatPhoneNumber(callNumber);
        }
        DialogManager.showRoleDialog(context, number, role, orderId);
    }


    @Deprecated
    public static void showSecurityDialogLegacy(@NonNull Context context, @NonNull CallData data) {
        // Throws IllegalStateException for null arguments or a context that is not an Activity,
        // then routes the call with the shared dialogCallback.
        if (context == null || data == null) {
            throw new IllegalStateException("Params can't be null");
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context should be an Activity");
        }
        initSdk(context);
        NsSchemeDispatcher.dispatchCallBySid(context, data, dialogCallback);
    }

    /**
     * Shared by showSecurityDialogLegacy and startBindingFlow. It dials only while the enabled
     * flag is set, and clears the flag first, so this gate blocks further dials until
     * updatePermissionState sets it again.
     */
    public static NsRouter.DialogActionListener dialogCallback = new NsRouter.DialogActionListener() {
        @Override
        public void onDialogAction(Activity activity, String oid, String callNumber, RideConstants.PartyRole role) {
            if (NsStatusHelper.isEnabled(activity)) {
                NsStatusHelper.setEnabled(activity, false);
                NumberSecurity.forwardDial(activity, callNumber, role, oid);
            }
        }
    };

    public static void updatePermissionState(Context context, boolean isOpen) {
        // Sets the flag checked by callDriverIfBound, dialogCallback and needsSecurityDialog;
        // passing true lets the next dial through those gates.
        NsStatusHelper.setEnabled(context, isOpen);
    }

    public static void openCallDialogByOrderId(Context context, String orderId, ResultCallback callback) {
        // Same lookup and condition as openSecurityCallDialog, but keyed directly by order id.
        BindData info = BindingCache.getInstance().getBindInfo(orderId);
        if (info != null && info.bindData != null) {
            NsRouter.getInstance().openCallDialog(context, info, callback);
        }
    }

    public static void openCallDialogAsync(final Context context, CallData data) {
        BindData info = BindingCache.getInstance().getBindInfo(data.oriderId);
        if (info != null && info.bindData != null) {
            // Shows the call dialog from a newly started thread rather than the caller's thread;
            // nothing happens when no parsed bind data is cached.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    NsRouter.getInstance().showCallDialog(context, info);
                }
            }).start();
        }

    }

    /**
     * 设置SessionListener
     */
    public static void setSessionListener(SessionListener mListener) {
        sessionListener = mListener;
    }


    public static void resetCallState(Context context, boolean isPassengerMode) {
        // Ends with the tracker's passenger mode set to the opposite of isPassengerMode (true
        // gives false), then refreshes config through NsSchemeDispatcher.
        OmegaTracker.setPassengerMode(true);
        if (isPassengerMode) {
            OmegaTracker.setPassengerMode(false);
        } else {
            OmegaTracker.setPassengerMode(true);
        }
        NsSchemeDispatcher.refreshConfig(context);
    }

    public static void enableCallMode(Context context) {
        // Forces passenger mode to true before refreshing config.
        OmegaTracker.setPassengerMode(true);
        NsSchemeDispatcher.refreshConfig(context);
    }

    /**
     * 结束当前记录的activity
     */
    public static void finishCurrentActivity() {
        // Finishes the Activity recorded by the login flow's onActivity, then drops the reference
        // either way.
        if (currentActivity != null) {
            currentActivity.finish();
        }
        currentActivity = null;
    }

    public static void clearDialogs() {
        DialogManager.dismissEditDialog();
        DialogManager.dismissCallDialog();
        DialogManager.dismissTipDialog();
    }

    public static void showChangeNumberDialog(Context context, CallData callData) {
        // Throws IllegalStateException when the context, the call data or its order id is null.
        if (context == null || callData == null || callData.oriderId == null) {
            throw new IllegalStateException("Params can't be null");
        }

        BindData info = BindingCache.getInstance().getBindInfo(callData.oriderId);
        // Without cached parsed bind data, the user only sees the service-unavailable toast.
        if (info != null && info.bindData != null) {

            final BindData data = info;
            BindResponse resp = data.bindData;
            final Map<String, Object> omegaMap = info.omegaMap;
            // When no changes remain (surplusCnt 0), the flow stops with a limit toast and a
            // tracking event tagged with the order id. The tag is written into the binding's own
            // omegaMap when one exists, otherwise into a fresh map.
            if (resp.surplusCnt == 0) {
                ToastHelper.show(context, context.getString(R.string.number_security_expire_limit));
                if (omegaMap == null) {
                    HashMap<String, Object> currencyMap = new HashMap<>();
                    currencyMap.put("order_id", callData.oriderId);
                    OmegaTracker.trackEventMap("driver_exceeding_limit_err_toast_sw", "", currencyMap);
                } else {
                    omegaMap.put("order_id", callData.oriderId);
                    OmegaTracker.trackEventMap("driver_exceeding_limit_err_toast_sw", "", omegaMap);
                }
                return;
            }
            // The login screen texts are set through LoginTextConfig before login starts: a
            // change-number title, a subtitle with the current number spaced like "138 1234 5678",
            // and an input-code title.
            LoginTextConfig.setRegisterTitle(context.getString(R.string.number_security_change_num));
            String tel = DialogManager.getTextOrDefault(callData.oriderId, callData.callerMobileNum);

            // A null tel is formatted as an empty string, so the subtitle ends after its label.
            String loginMessage = context.getString(R.string.number_security_current_num) + " " + formatPhoneNumber
                    (tel == null ? "" : tel);
            LoginTextConfig.setLoginSubtitle(loginMessage);
            String titleMessage = context.getString(R.string.number_security_input_code);
            LoginTextConfig.setLoginTitle(titleMessage);
            // Both branches run the same login flow with channelid "security". They differ only in
            // the parameter map: a new one here, or the binding's omegaMap below.
            if (omegaMap == null) {
                Map<String, Object> channelParams = new HashMap<>();
                channelParams.put("channelid", "security");
                OneLoginFacade.getAccountService().login(context, tel, channelParams, new CallbackContracts.LoginFlowListener() {
                    @Override
                    public void onStart() {
                        setCurrentActivity(null);
                        if (getSessionListener() != null) {
                            getSessionListener().onDismiss();
                        }
                    }

                    @Override
                    public void onActivity(Activity activity) {
                        if (activity != null) {
                            setCurrentActivity(activity);
                        }
                        if (getSessionListener() != null) {
                            getSessionListener().onConfirm();
                        }
                    }

                    @Override
                    public void onLogin(FragmentActivity activity, String phoneNum, String code) {
                        setCurrentActivity(null);
                        // 重新绑定状态
                        NsSchemeDispatcher.rebindNumber(activity, data, phoneNum, code);
                    }

                    @Override
                    public void onFinish() {
                        setCurrentActivity(null);
                        ToastHelper.show(context, context.getString(R.string.number_security_service_unavail));
                    }

                });
            } else {
                Map<String, Object> map = omegaMap;
                // map and omegaMap are the same object, so channelid stays in the binding's
                // tracking map after this call.
                map.put("channelid", "security");
                OneLoginFacade.getAccountService().login(context, tel, omegaMap, new CallbackContracts.LoginFlowListener() {
                    @Override
                    public void onStart() {
                        setCurrentActivity(null);
                        if (getSessionListener() != null) {
                            getSessionListener().onDismiss();
                        }
                    }

                    @Override
                    public void onActivity(Activity activity) {
                        if (activity != null) {
                            setCurrentActivity(activity);
                        }
                        if (getSessionListener() != null) {
                            getSessionListener().onConfirm();
                        }
                    }

                    @Override
                    public void onLogin(FragmentActivity activity, String phoneNum, String code) {
                        setCurrentActivity(null);
                        // 重新绑定状态
                        NsSchemeDispatcher.rebindNumber(activity, data, phoneNum, code);

                    }

                    @Override
                    public void onFinish() {
                        setCurrentActivity(null);
                        ToastHelper.show(context, context.getString(R.string.number_security_service_unavail));
                    }
                });
            }
        } else {
            ToastHelper.show(context, context.getString(R.string.number_security_service_unavail));
        }
    }

    /**
     * 启动密笑模式
     *
     * @param context  调用方的context
     * @param position 包含绑定密笑号及拨打密笑号所需要的参数
     */
    public static void startSecurityFlow(Context context, PositionInfo position) {
        // Applies the position's order role to the tracker before dispatching, with no result
        // callback.
        OmegaTracker.applyOrderRole(position);
        NsSchemeDispatcher.dispatchPosition(context, position, null);
    }

    public static void startBindingFlow(final @NonNull Context context,
                                        final @NonNull CallData data,
                                        boolean disable) {
        // Same argument checks as showSecurityDialogLegacy; disable is passed on to routeCall
        // together with dialogCallback.
        if (context == null || data == null) {
            throw new IllegalStateException("Params can't be null");
        }
        if (!(context instanceof Activity)) {
            throw new IllegalStateException("Context should be an Activity");
        }
        initSdk(context);
        NsSchemeDispatcher.routeCall(context, data, disable, dialogCallback);
    }

    public static boolean isSecurityEnabled(Context context) {
        // The feature counts as supported only when the stored config has isSupportNs equal to 1;
        // no config gives false.
        NsConfigResponse config = NumberSecurity.getConfig(context);
        return config != null && config.getIsSupportNs() == 1;
    }

    /**
     * 提供给外界的session监听器
     */
    public interface SessionListener {

        /**
         * Called from the change-number login flow's onStart.
         */
        void onDismiss();

        /**
         * Called when that login flow reports its Activity.
         */
        void onConfirm();
    }

    /**
     * 隐私号绑定/呼叫 结果回调
     */
    public interface ResultCallback {
        /**
         * 绑定/呼叫 结果
         *
         * @param succeed     是否成功
         * @param encodeNumer 绑定/呼叫的隐私号
         */
        void onResult(Boolean succeed, String encodeNumer);

        /**
         * 取消
         */
        void onCancel();
    }
}
