/*
 * Holds number-security state shared by static calls: the last position sent for config, the
 * listener of the last routed call, and one cached server model. Config flows from
 * dispatchPosition or refreshConfig into fetchConfig, whose reply lands in NsPreferences. A call
 * enters through routeCall or dispatchCallBySid; dialByBindData dials from the order's record in
 * BindingCache, and when there is none, bindAndDial runs bindNumber first and comes back.
 * bindNumber and rebindNumber store the server's binding in BindingCache, and every refusal or
 * network failure ends in showRefusal.
 */
package app.call.role;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.numsecurity.R;
import com.google.gson.Gson;

import app.call.constants.DialogManager;
import app.call.constants.NsRouter;
import app.call.dial.DialerProvider;
import app.call.model.BindData;
import app.call.model.BindResponse;
import app.call.model.CallData;
import app.call.model.PositionInfo;
import app.platform.sdk.numsecurity.status.NsStatusHelper;
import app.common.core.api.BaseModel;
import app.common.core.api.HttpApiBuilder;
import app.net.core.api.annotation.Deserialization;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.QueryParameter;
import app.net.core.api.annotation.Serialization;
import app.net.core.api.annotation.TargetThread;
import app.net.core.api.annotation.ThreadType;
import app.seldavo.api.NumberSecurity;
import http.codec.GsonDeserializer;
import http.codec.QuerySerializer;
import ride.network.model.BaseResponse;
import ride.network.model.BizBindData;
import ride.network.model.NsResponse;
import seldavo.dialog.ConfirmDialog;

import java.io.IOException;
import java.util.HashMap;

/**
 * The number-security server calls (config, bind, rebind) and the routing of a call by the
 * order's binding: a bound order dials its protected number, an order past its call window gets
 * the customer-service dialog, a refusal of the server its message.
 */
public class NsSchemeDispatcher {
    /** The number-security server; a run or a test points it elsewhere. */
    public static String baseUrl = "https://numsecurity.example";

    /** Answers NsResponse with the config (data) and guide texts (cookies) as JSON strings. */
    @Path("/ns")
    public interface NsApi extends BaseModel {
        /**
         * Each method sends its HashMap as query parameters, parses the reply with Gson into the
         * callback's type and asks for the callback on the main thread.
         */
        @Path("/config")
        @Serialization(QuerySerializer.class)
        @Deserialization(GsonDeserializer.class)
        void getConfig(@QueryParameter("") HashMap<String, Object> params,
                       @TargetThread(ThreadType.MAIN) HttpCallback<NsResponse> callback);

        /**
         * The reply holds one bind string per side (drvBindData, cusBindData); bindNumber picks
         * the one for the user's role.
         */
        @Path("/bind")
        @Serialization(QuerySerializer.class)
        @Deserialization(GsonDeserializer.class)
        void bind(@QueryParameter("") HashMap<String, Object> params,
                  @TargetThread(ThreadType.MAIN) HttpCallback<BizBindData> callback);

        @Path("/rebind")
        @Serialization(QuerySerializer.class)
        @Deserialization(GsonDeserializer.class)
        void rebind(@QueryParameter("") HashMap<String, Object> params,
                    @TargetThread(ThreadType.MAIN) HttpCallback<BaseResponse> callback);
    }

    /**
     * Starts as a new empty PositionInfo, so a config fetch before any dispatchPosition sends its
     * default fields; each dispatchPosition replaces it.
     */
    static PositionInfo lastPosition = new PositionInfo();
    /**
     * Set by every routeCall, even to null, and read by dialByBindData, which may run later from a
     * dialog.
     */
    static NsRouter.DialogActionListener dialListener;

    /**
     * The cached server model and the baseUrl it was built for; api compares the two, so a changed
     * baseUrl takes effect on the next request.
     */
    private static NsApi api;
    private static String apiUrl;

    /** One server model per baseUrl. */
    private static synchronized NsApi api(Context context) {
        // Synchronized so that two threads meeting a null or stale model build one and agree on
        // apiUrl.
        if (api == null || !baseUrl.equals(apiUrl)) {
            api = new HttpApiBuilder(context.getApplicationContext()).create(NsApi.class, baseUrl);
            apiUrl = baseUrl;
        }
        return api;
    }

    /** Keeps the user's token, number and place and fetches the config for them. */
    public static void dispatchPosition(Context context, PositionInfo position, NumberSecurity.ConfigListener listener) {
        // A new object rather than the caller's, then given the caller's roleIdentity, which the
        // config request sends as text.
        lastPosition = new PositionInfo(position);
        lastPosition.roleIdentity = position.roleIdentity;
        fetchConfig(context, listener);
    }

    public static void refreshConfig(Context context) {
        fetchConfig(context, null);
    }

    /**
     * Reads lastPosition at call time, so it sends the values of the most recent dispatchPosition;
     * the role goes as its enum name, for example "DRIVER".
     */
    private static void fetchConfig(final Context context, final NumberSecurity.ConfigListener listener) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("token", lastPosition.token);
        params.put("tel", lastPosition.tel);
        params.put("lat", lastPosition.latitude);
        params.put("lng", lastPosition.longitude);
        params.put("role", String.valueOf(lastPosition.roleIdentity));
        api(context).getConfig(params, new BaseModel.HttpCallback<NsResponse>() {
            @Override
            public void onSuccess(NsResponse response) {
                // Anything but a reply whose ret code is 0 is logged and dropped: the stored
                // config stays as it was and the listener is never called.
                if (response == null || response.ret == null || response.ret.code != 0) {
                    Logger.log("config refused: " + response);
                    return;
                }
                // Both strings are stored before NumberSecurity.getConfig is called for the
                // listener.
                NsPreferences.putString("config", response.data, context);
                NsPreferences.putString("new_config", response.cookies, context);
                if (listener != null) {
                    listener.onConfigLoaded(NumberSecurity.getConfig(context));
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A network failure is only logged and no listener is told, so a caller waiting on
                // onConfigLoaded gets no answer.
                Logger.log("config failed: " + e);
            }
        });
    }

    /**
     * Binds the order's numbers; the server's bind string for the user's side becomes the order's
     * binding record.
     */
    public static void bindNumber(final Activity activity, final BindData data, final NumberSecurity.ActionCallback callback) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", data.oid);
        params.put("token", data.token);
        params.put("tel", data.tel);
        params.put("role", String.valueOf(data.roleIdentity));
        api(activity).bind(params, new BaseModel.HttpCallback<BizBindData>() {
            @Override
            public void onSuccess(BizBindData result) {
                // There is no bind string when the reply is missing, its code is not 0 or it has
                // no data; otherwise a DRIVER user takes drvBindData and any other role takes
                // cusBindData.
                String bindStr = result == null || result.code != 0 || result.data == null ? null
                        : data.roleIdentity == RideConstants.PartyRole.DRIVER ? result.data.drvBindData : result.data.cusBindData;
                // An empty string counts as no binding, so Gson parses only a non-empty one.
                BindResponse record = TextUtils.isEmpty(bindStr) ? null : new Gson().fromJson(bindStr, BindResponse.class);
                // Without a record the user sees the server's message, or an empty one, and the
                // flow ends in onSkip, never onSuccess.
                if (record == null) {
                    showRefusal(activity, result == null ? null : result.msg);
                    if (callback != null) {
                        callback.onSkip();
                    }
                    return;
                }
                // The BindData is updated in place and cached, so routeCall sees this binding for
                // the order.
                data.bindStr = bindStr;
                data.bindData = record;
                BindingCache.getInstance().putBindInfo(data.oid, data);
                // The record is stored with status 1 folded into 0 and its other fields as parsed,
                // so status 1 becomes 0, which openCallDialog reports as bound with tel, while
                // status 2 stays unbound. This store happens before onSuccess, and bindAndDial
                // relies on that order.
                BindingCache.getInstance().putOrderInfo(data.oid, new BindResponse(record.status == 1 ? 0 : record.status,
                        record.tel, record.encodeData, record.surplusCnt, record.callTel));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(IOException e) {
                showRefusal(activity, null);
                if (callback != null) {
                    callback.onSkip();
                }
            }
        });
    }

    /** After the user changed number (phone and its SMS code), the order is bound to the new one. */
    public static void rebindNumber(final FragmentActivity activity, final BindData data, final String phone, String code) {
        // Unlike bind, the request sends the new phone and its SMS code in place of the stored
        // number, and no role.
        HashMap<String, Object> params = new HashMap<>();
        params.put("oid", data.oid);
        params.put("token", data.token);
        params.put("tel", phone);
        params.put("code", code);
        api(activity).rebind(params, new BaseModel.HttpCallback<BaseResponse>() {
            @Override
            public void onSuccess(BaseResponse result) {
                // A refusal leaves the stored record and the current screen as they are.
                if (result == null || result.code != 0 || result.data == null) {
                    showRefusal(activity, result == null ? null : result.msg);
                    return;
                }
                // Status 1 is folded into 0 as in bindNumber, and
                // NumberSecurity.finishCurrentActivity runs only after a successful store.
                data.bindData = result.data;
                BindingCache.getInstance().putOrderInfo(data.oid, new BindResponse(result.data.status == 1 ? 0 : result.data.status,
                        result.data.tel, result.data.encodeData, result.data.surplusCnt, result.data.callTel));
                NumberSecurity.finishCurrentActivity();
            }

            @Override
            public void onFailure(IOException e) {
                showRefusal(activity, null);
            }
        });
    }

    /**
     * A call from the app: an order without bind info is dialled directly, one past its call
     * window gets the customer-service dialog, else the call dialog of the binding. Unless
     * disable, the guide shows again after the call.
     */
    public static void routeCall(Context context, CallData data, boolean disable, NsRouter.DialogActionListener listener) {
        dialListener = listener;
        // With disable true, as dispatchCallBySid passes it, NsStatusHelper is left untouched.
        if (!disable) {
            NsStatusHelper.setEnabled(context, true);
        }
        BindData info = BindingCache.getInstance().getBindInfo(data.oriderId);
        // Only bind info that carries a parsed record counts; without one, the called party's own
        // number is dialled.
        if (info == null || info.bindData == null) {
            DialerProvider.getInstance().getDialer().dial(context, "", data.calledMobileNum);
        } else if (NumberSecurity.isTimeExpired(context, data.orderEndTime)) {
            DialogManager.showMessageDialog((Activity) context, data.didiCustomerServiceNumber);
        } else {
            DialogManager.showNumberDialog(context, info, data);
        }
    }

    public static void dispatchCallBySid(Context context, CallData data, NsRouter.DialogActionListener listener) {
        routeCall(context, data, true, listener);
    }

    /** Dials the order's protected number, binding the order first when it has no record. */
    public static void dialByBindData(Context context, CallData callInfo) {
        // A missing record sends the call through bindAndDial, whose success calls back here;
        // bindNumber stores the record before that callback, so the second pass dials instead of
        // binding again.
        BindResponse record = BindingCache.getInstance().getOrderInfo(callInfo.oriderId);
        if (record == null) {
            bindAndDial(context, callInfo);
            return;
        }
        DialerProvider.getInstance().getDialer().dial(context, "", record.tel);
        // The listener hears of the dial only when context is an Activity; the called role maps
        // ZHUANCHE_PASSENGER to PASSENGER and anything else to DRIVER.
        if (dialListener != null && context instanceof Activity) {
            RideConstants.PartyRole called = callInfo.calledRole == RideConstants.ServiceRole.ZHUANCHE_PASSENGER
                    ? RideConstants.PartyRole.PASSENGER : RideConstants.PartyRole.DRIVER;
            dialListener.onDialogAction((Activity) context, callInfo.oriderId, record.tel, called);
        }
    }

    /**
     * Builds the user's side of the order from the call's caller: a ZHUANCHE_DRIVER caller binds
     * as DRIVER and any other as PASSENGER. context must be an Activity. On skip nothing is
     * dialled, and bindNumber has already shown any refusal.
     */
    public static void bindAndDial(final Context context, final CallData data) {
        BindData bind = new BindData();
        bind.oid = data.oriderId;
        bind.token = data.token;
        bind.tel = data.callerMobileNum;
        bind.roleIdentity = data.callerRole == RideConstants.ServiceRole.ZHUANCHE_DRIVER
                ? RideConstants.PartyRole.DRIVER : RideConstants.PartyRole.PASSENGER;
        bindNumber((Activity) context, bind, new NumberSecurity.ActionCallback() {
            @Override
            public void onSuccess() {
                dialByBindData(context, data);
            }

            @Override
            public void onSkip() {
            }
        });
    }

    /** The server's message, or that the service is unavailable. */
    static void showRefusal(Activity activity, String message) {
        // There is no dialog at all for a missing or finishing activity; a null or empty message
        // shows as empty content under the unavailable title.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogManager.setTipDialog(new ConfirmDialog.ConfirmDialogBuilder(activity)
                .setTitle(R.string.number_security_service_unavail)
                .setContent(TextUtils.isEmpty(message) ? "" : message)
                .setPositiveButton(R.string.ns_dialog_commit_text, (d, which) -> d.dismiss())
                .create()).show();
    }

    /** The call a binding stands for: the user calls the other side of the order. */
    public static CallData callDataOf(BindData info) {
        // Fills only the order, token and caller side, leaving the called number and end time
        // unset. The roles mirror each other: a DRIVER binding gives caller ZHUANCHE_DRIVER and
        // called ZHUANCHE_PASSENGER, and a PASSENGER binding gives the reverse.
        CallData data = new CallData();
        data.oriderId = info.oid;
        data.token = info.token;
        data.callerMobileNum = info.tel;
        boolean driver = info.roleIdentity == RideConstants.PartyRole.DRIVER;
        data.callerRole = driver ? RideConstants.ServiceRole.ZHUANCHE_DRIVER : RideConstants.ServiceRole.ZHUANCHE_PASSENGER;
        data.calledRole = driver ? RideConstants.ServiceRole.ZHUANCHE_PASSENGER : RideConstants.ServiceRole.ZHUANCHE_DRIVER;
        return data;
    }
}
