/*
 * Bridges the login facade to Flutter over the "passport" method channel. onMethodCall runs
 * account actions such as login, logout, cancellation, phone change and password change, and
 * answers queries for login state, token, phone and uid. After "initLogin", user fields are pushed
 * to DataMapPlugin under the channel name. Listeners on the login UI then forward login, logout
 * and token events through EventDispatcherPlugin, and most of them refresh the pushed fields
 * first. registerWith attaches one shared INSTANCE.
 */
package passport;

import android.app.Activity;
import android.os.Build;
import android.util.Log;

import login.facade.OneLoginFacade;
import app.login.callback.CallbackContracts;
import app.flutter.base.FlutterPluginBase;
import plugin.support.DataMapPlugin;
import plugin.support.EventDispatcherPlugin;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import org.json.JSONException;
import org.json.JSONObject;

public class PassportPlugin extends FlutterPluginBase {

    public static final String TAG = "PassportPlugin";
    /**
     * The shared instance attached by registerWith; the anonymous listeners and callbacks reach it
     * through PassportPlugin.this.
     */
    public static PassportPlugin INSTANCE = new PassportPlugin();

    public static final String CHANNEL_NAME = "passport";


    /**
     * Keys for the user fields sent to DataMapPlugin under CHANNEL_NAME.
     */
    public static final String KEY_UID = "uid";
    public static final String KEY_ROLE = "role";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_COUNTRY_CODE = "country_code";
    public static final String KEY_UPDATE = "update";
    /**
     * Event names pushed through EventDispatcherPlugin.
     */
    public static final String KEY_LOGIN_LISTENER = "loginListener";
    public static final String KEY_LOGIN_OUT_LISTENER = "loginOutListener";
    public static final String KEY_TOKEN_LISTENER = "tokenListener";

    /**
     * Login events carry this key, set to 1 after a login result and -1 on cancel.
     */
    public static final String KEY_ERROR = "error";

    /**
     * Replies for the dialog-based account actions: success after onShow, cancel after onCancel.
     */
    public static final int RESULT_SUCCESS = 1;
    public static final int RESULT_CANCEL = 2;

    public static void registerWith(PluginRegistry.Registrar registrar) {
        INSTANCE.attachToRegistrar(registrar);
    }

    /**
     * Each call adds new listener objects to the login UI, so this runs from initLogin rather than
     * at registration.
     */
    private void registerListeners() {
        OneLoginFacade.getLoginUi().addLoginListener(new CallbackContracts.ResultListener() {
            @Override
            public void onActivityResult(Activity activity, String uid) {
                // Fields are re-pushed before the event so that Flutter sees the new uid and token
                // when it handles the event.
                refreshFromInstance(PassportPlugin.this);
                try {
                    JSONObject data = new JSONObject();
                    data.putOpt(KEY_ERROR,1);
                    EventDispatcherPlugin.INSTANCE.push(KEY_LOGIN_LISTENER, data);

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onCancel() {
                try {
                    JSONObject data = new JSONObject();
                    data.put(KEY_ERROR,-1);
                    EventDispatcherPlugin.INSTANCE.push(KEY_LOGIN_LISTENER, data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        OneLoginFacade.getLoginUi().addLoginOutListener(new CallbackContracts.SimpleListener() {
            @Override
            public void onEvent() {
                Log.i(TAG, "LoginOutListener: ");
                refreshFromInstance(PassportPlugin.this);
                // The logout event has no payload, because the fields were refreshed just before
                // it.
                EventDispatcherPlugin.INSTANCE.push(KEY_LOGIN_OUT_LISTENER, null);
            }
        });

        OneLoginFacade.getLoginUi().addTokenListener(new CallbackContracts.MessageListener() {
            @Override
            public void onMessage(String phone) {
                // Only the token is re-pushed here, then the token event is pushed without a
                // payload.
                DataMapPlugin.INSTANCE.sendUpdate(CHANNEL_NAME, KEY_TOKEN, OneLoginFacade.getLoginInfo().getToken());
                EventDispatcherPlugin.INSTANCE.push(KEY_TOKEN_LISTENER, null);
            }
        });


    }


    /**
     * Static entry the anonymous listeners use to refresh the pushed fields.
     */
    public static void refreshFromInstance(PassportPlugin instance) {
        instance.updateUserInfo();
    }

    /**
     * Fields are pushed before listeners are added, so Flutter holds current values before any
     * event can fire.
     */
    private void refreshAndRegister() {
        updateUserInfo();
        registerListeners();

    }

    /**
     * Sends each of the five login fields as a separate update, each time reading fresh from the
     * facade.
     */
    private void updateUserInfo() {
        Log.i(TAG, "updataInfo: ");
        DataMapPlugin.INSTANCE.sendUpdate(CHANNEL_NAME, KEY_UID, OneLoginFacade.getLoginInfo().getUid());
        DataMapPlugin.INSTANCE.sendUpdate(CHANNEL_NAME, KEY_ROLE, OneLoginFacade.getLoginInfo().getRole());
        DataMapPlugin.INSTANCE.sendUpdate(CHANNEL_NAME, KEY_TOKEN, OneLoginFacade.getLoginInfo().getToken());
        DataMapPlugin.INSTANCE.sendUpdate(CHANNEL_NAME, KEY_PHONE, OneLoginFacade.getLoginInfo().getPhone());
        DataMapPlugin.INSTANCE.sendUpdate(CHANNEL_NAME, KEY_COUNTRY_CODE, OneLoginFacade.getLoginInfo().getCountryCode());

    }


    @Override
    public String getChannelName() {
        return CHANNEL_NAME;
    }


    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Query cases set value and break to the single result.success at the end, while action
        // cases reply themselves and return.
        Object value = null;
        switch (call.method) {
            case "getPlatformVersion":
                value = "Android " + Build.VERSION.RELEASE;
                break;
            case "initLogin":
                // Replies 1 once fields are pushed and listeners are registered.
                refreshAndRegister();
                result.success(1);
                return;
            case "startLogin":
                // Replies 1 right after calling startLogin; the login outcome reaches Flutter
                // through the loginListener event.
                OneLoginFacade.getAccountService().startLogin(getContext());
                result.success(1);
                return;
            case "loginOut":
                Log.i(TAG, "loginOut: ");
                OneLoginFacade.getAccountService().loginOut(getContext());
                result.success(1);
                return;
            case "cancellation":
                // The reply waits for the listener: RESULT_SUCCESS after refreshing fields on
                // onShow, RESULT_CANCEL on onCancel.
                OneLoginFacade.getAccountService().cancelAccount(getContext(), new CallbackContracts.AuthCancelListener() {
                    @Override
                    public void onShow(Activity activity) {
                        refreshFromInstance(PassportPlugin.this);
                        result.success(RESULT_SUCCESS);
                    }

                    @Override
                    public void onCancel() {
                        result.success(RESULT_CANCEL);
                    }

                });
                return;
            case "changePhone":
                // Replies the same way as cancellation: success after a refresh on onShow, cancel
                // on onCancel.
                OneLoginFacade.getAccountService().changePhone(getContext(), new CallbackContracts.DialogCancelListener() {
                    @Override
                    public void onShow(Activity activity) {
                        refreshFromInstance(PassportPlugin.this);
                        result.success(RESULT_SUCCESS);
                    }

                    @Override
                    public void onCancel() {
                        result.success(RESULT_CANCEL);
                    }

                });
                return;
            case "changePassword":
                // Replies the same way as cancellation, through a BackCancelListener.
                OneLoginFacade.getAccountService().changePassword(getContext(), new CallbackContracts.BackCancelListener() {
                    @Override
                    public void onShow(Activity activity) {
                        refreshFromInstance(PassportPlugin.this);
                        result.success(RESULT_SUCCESS);
                    }

                    @Override
                    public void onCancel() {
                        result.success(RESULT_CANCEL);
                    }

                });
                return;
            case "isLoginNow":
                value = OneLoginFacade.getLoginInfo().isLoginNow();
                break;
            case "getToken":
                value = OneLoginFacade.getLoginInfo().getToken();
                break;
            case "getPhone":
                value = OneLoginFacade.getLoginInfo().getPhone();
                break;
            case "getUid":
                value = OneLoginFacade.getLoginInfo().getUid();
                break;
            default:
                // Unknown method names are reported as not implemented, and no value is sent.
                result.notImplemented();
                return;
        }
        result.success(value);
    }



}
