/*
 * Serves the num_security_plugin Flutter channel, passing secure-number call requests from Dart to
 * NumberSecurity. onMethodCall dispatches by method name to four handlers. Those that need the
 * caller's identity fill token, phone and uid from OneLoginFacade's login info before calling
 * NumberSecurity with the current activity. make_call and support_num_security reply at once,
 * while get_pre_call and prepare_bind hand the Result to a callback and reply only when
 * NumberSecurity reports back. populateAuth is a static entry point outside the channel that adds
 * the login phone and token to a PositionInfo and starts the security flow.
 */
package app.seldavo;

import androidx.annotation.NonNull;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import app.call.model.BindData;
import app.call.model.CallData;
import app.call.model.PositionInfo;
import app.call.role.RideConstants;
import app.flutter.base.FlutterPluginBase;
import app.flutter.util.PluginUtil;
import app.flutter.util.ResultReplier;
import app.seldavo.api.NumberSecurity;
import login.facade.OneLoginFacade;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

/**
 * 安全通话插件，用于处理安全号相关事务
 */
public class SeldaVoPlugin extends FlutterPluginBase {
    public static final String TAG = "SeldaVoPlugin";
    public static final String METHOD_PREPARE_BIND = "prepare_bind";
    public static final String METHOD_SUPPORT_NUM_SECURITY = "support_num_security";
    public static final String METHOD_GET_PRE_CALL = "get_pre_call";
    public static final String METHOD_MAKE_CALL = "make_call";
    // 拨号信息的参数名
    public static final String METHOD_NS_CALL = "ns_call";

    public static SeldaVoPlugin INSTANCE = new SeldaVoPlugin();

    /**
     * 设置必要的数据
     */
    public static void populateAuth(final Activity activity, PositionInfo position) {
        // The passed PositionInfo is changed in place: only tel and token are set here, and its
        // other fields come from the caller. The flow receives the application context, not the
        // activity.
        position.tel = OneLoginFacade.getLoginInfo().getPhone();
        position.token = OneLoginFacade.getLoginInfo().getToken();
        NumberSecurity.startSecurityFlow(activity.getApplicationContext(), position);
    }

    /**
     * Flutter插件注册
     */
    public static void registerWith(PluginRegistry.Registrar registrar) {
        INSTANCE.attachToRegistrar(registrar);
    }

    @Override
    public String getChannelName() {
        return "num_security_plugin";
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        // getPlatformVersion answers with Android followed by the release string, e.g. Android 13;
        // it matches no case in the switch below, so nothing else replies.
        if (call.method.equals("getPlatformVersion")) {
            result.success("Android " + Build.VERSION.RELEASE);
        }
        switch (call.method) {
            case METHOD_MAKE_CALL:
                handleMakeCall(call, result);
                break;
            case METHOD_PREPARE_BIND:
                handlePrepareBind(call, result);
                break;
            case METHOD_SUPPORT_NUM_SECURITY:
                handleSupportCheck(call, result);
                break;
            case METHOD_GET_PRE_CALL:
                handleSeldaVoCall(call, result);
                break;
        }
    }

    private void handleMakeCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The ns_call argument is parsed into CallData. If parsing yields null, a parameter error
        // is sent and no call is started.
        CallData data = PluginUtil.parseCallArgumentsByKey(call, METHOD_NS_CALL, CallData.class);
        if (data == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        data.token = OneLoginFacade.getLoginInfo().getToken();
        data.uid = OneLoginFacade.getLoginInfo().getUid();
        data.callerMobileNum = OneLoginFacade.getLoginInfo().getPhone();
        // Both roles are overwritten here: the caller becomes ZHUANCHE_PASSENGER and the callee
        // ZHUANCHE_DRIVER, whatever the parsed data held.
        data.callerRole = RideConstants.ServiceRole.ZHUANCHE_PASSENGER;
        data.calledRole = RideConstants.ServiceRole.ZHUANCHE_DRIVER;
        NumberSecurity.startBindingFlow(getActivity(), data, true);

        // Null is sent right after startBindingFlow returns, so Dart learns only that the flow was
        // started, not how it ended.
        ResultReplier.replySuccess(result, null);
    }

    /**
     * 判断是否支持安全号，并将结果返回给客户端
     */
    private void handleSupportCheck(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.arguments == null || !call.hasArgument("bindStr")) {
            ResultReplier.replyParamError(result);
        } else {
            // bindStr goes through String.valueOf, so a null value becomes the text null rather
            // than a null reference. The Boolean answer is logged and returned as is.
            boolean supportSeldaVo = NumberSecurity.shouldUseSecurityNumber(getActivity(), String.valueOf((Object) call.argument("bindStr")));
            Log.i(TAG, "isSupportSeldaVo: " + supportSeldaVo);
            result.success(supportSeldaVo);
        }
    }

    /**
     * 解析 ns_call 参数，回调返回是否支持安全号
     */
    private void handleSeldaVoCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        final CallData data = PluginUtil.parseCallArgumentsByKey(call, METHOD_NS_CALL, CallData.class);
        if (data == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        // The Result is answered from the callback. onResult passes on the Boolean it receives,
        // and onCancel answers false, so a cancelled dialog gives Dart false, not an error.
        NumberSecurity.openSecurityCallDialog(getActivity(), data, new NumberSecurity.ResultCallback() {
            //回调结果
            @Override
            public void onResult(Boolean supportNumberSecurity, String date) {
                Log.i(TAG, "isSupportSeldaVo onSuccess: " + supportNumberSecurity);
                result.success(supportNumberSecurity);
            }

            @Override
            public void onCancel() {
                Log.i(TAG, "isSupportSeldaVo onFailure: ");
                result.success(false);
            }
        });
    }

    /**
     * 根据 oid、bindStr 与 businessId 准备绑定安全号
     */
    private void handlePrepareBind(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        if (call.arguments == null) {
            ResultReplier.replyParamError(result);
            return;
        }
        BindData data = new BindData();
        data.token = OneLoginFacade.getLoginInfo().getToken();
        data.tel = OneLoginFacade.getLoginInfo().getPhone();
        // Login role 1 maps to PASSENGER, and any other value maps to DRIVER; for example, 2 gives
        // DRIVER.
        data.roleIdentity = (OneLoginFacade.getLoginInfo().getRole() == 1)
                ? RideConstants.PartyRole.PASSENGER : RideConstants.PartyRole.DRIVER;
        // Only a null arguments object is refused above, so a missing oid, bindStr or businessId
        // key comes through as null.
        data.oid = call.argument("oid");
        data.bindStr = call.argument("bindStr");
        String businessId = call.argument("businessId");

        // onSuccess answers true and onSkip answers false, both as success replies, so Dart
        // receives a Boolean either way.
        NumberSecurity.startCallWithCallback(getActivity(), data, businessId, new NumberSecurity.ActionCallback() {
            @Override
            public void onSuccess() {
                Log.i(TAG, "onSuccess: ");
                result.success(true);
            }

            @Override
            public void onSkip() {
                Log.i(TAG, "onFail: ");
                result.success(false);
            }
        });
    }
}
