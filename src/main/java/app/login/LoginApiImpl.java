/*
 * Carries out LoginApi by reading the ticket and account from the AppContext singleton, building
 * passport requests and sending them through LoginRequestSender. Each HttpCallback maps the server
 * reply onto the caller's callback type: errno 0 is success, a non-zero errno carries
 * response.error, and a null response or IOException becomes an error. getUserInfo, getTicket and
 * checkTicket stop before any network call when no ticket is stored. submitVerification and
 * updateUserInfo send whatever ticket is stored, even an empty one.
 */
package app.login;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;

import app.login.callback.CallbackContracts;
import login.facade.OneLoginFacade;
import app.login.store.AppContext;
import app.common.core.api.BaseModel;
import passport.login.api.LoginScene;
import passport.login.api.model.request.CommonParams;
import passport.login.api.model.request.RutRequest;
import passport.login.api.model.request.SendTokenRequest;
import passport.login.api.model.request.VerifyPasswordRequest;
import passport.login.api.model.response.BaseResponse;
import passport.login.api.model.response.RutResponse;
import passport.login.service.LoginRequestSender;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class LoginApiImpl implements LoginApi {

    /**
     * Setup runs only when OneLoginFacade reports a logged-in user; otherwise the call does
     * nothing.
     */
    @Override
    public void initialize(Context context) {
        //若已经登录，则进行初始化
        if (OneLoginFacade.getLoginInfo().isLoggedIn()) new LoginInitializer().init(context);
    }

    /**
     * 获取用户信息
     *
     * @param context  上下文
     * @param listener 获取信息结果的回调
     */
    @Override
    public void getUserInfo(Context context, final CallbackContracts.ThrowableCallback listener) {
        AppContext ctx = AppContext.getInstance();
        // With no stored ticket, the error is reported at once and no token request is sent.
        if (TextUtils.isEmpty(ctx.getTicket())) {
            listener.onError(new Exception("user is not logged"));
            return;
        }
        SendTokenRequest request = new SendTokenRequest(context);
        request.setTicket(ctx.getTicket());

        LoginRequestSender.getInstance(context)
                .sendToken(request, new BaseModel.HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        // A null listener is ignored here on success, but the failure path and the
                        // early ticket check call it directly.
                        if (listener == null) return;
                        if (response == null) {
                            listener.onError(new Exception("response is null"));
                            return;
                        }

                        if (response.errno != 0) {
                            listener.onError(new Exception(response.error));
                        } else {
                            listener.onComplete();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        listener.onError(e);
                    }
                });
    }

    /**
     * 获取ticket
     *
     * @param listener 获取结果的回调
     */
    @Override
    public void getTicket(Context context, final CallbackContracts.ValueCallback<String> listener) {
        // A null listener ends the call before any work, so every later callback can use it
        // without a check.
        if (listener == null) {
            return;
        }
        AppContext ctx = AppContext.getInstance();
        if (TextUtils.isEmpty(ctx.getTicket())) {
            listener.onFailure(new Exception("user is not logged"));
            return;
        }
        // The request is sent in the undefined scene with type "1" and the current ticket.
        RutRequest rutRequest = new RutRequest(context, LoginScene.SCENE_UNDEFINED.getValue());
        rutRequest.setType("1").setTicket(ctx.getTicket());

        LoginRequestSender.getInstance(context)
                .requestTicket(rutRequest, new BaseModel.HttpCallback<RutResponse>() {
                    @Override
                    public void onSuccess(RutResponse response) {
                        if (response == null) {
                            listener.onFailure(new Exception("response is null"));
                            return;
                        }
                        if (response.errno != 0) {
                            listener.onFailure(new Exception(response.error));
                        } else {
                            // The returned ticket goes only to the caller; AppContext keeps its
                            // own ticket unchanged.
                            listener.onSuccess(response.ticket);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        listener.onFailure(e);
                    }
                });
    }

    /**
     * 验证ticket的交互，callback接口抽象为内部的{@link CallbackContracts.MessageCallback}
     *
     * @param context  上下文
     * @param listener 验证结果的回调
     */
    @Override
    public void checkTicket(Context context, final CallbackContracts.MessageCallback listener) {
        AppContext ctx = AppContext.getInstance();
        if (TextUtils.isEmpty(ctx.getTicket())) {
            listener.onMessage("user is not logged");
            return;
        }
        // The ticket goes as a bare "ticket" form parameter rather than through a request object.
        Map<String, String> params = new HashMap<>();
        params.put("ticket", ctx.getTicket());

        LoginRequestSender.getInstance(context)
                .checkTicket(params, new BaseModel.HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (listener == null) return;
                        if (response == null) {
                            listener.onMessage("response is null");
                            return;
                        }
                        if (response.errno != 0) {
                            listener.onMessage(response.error);
                        } else {
                            listener.onDone();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A network failure is turned into text with e.toString(), so the caller
                        // gets the exception class and message as one string.
                        listener.onMessage(e.toString());
                    }
                });
    }

    /**
     * 提交验证的交互，接口回调抽象为内部的{@link CallbackContracts.FailureCallback}
     *
     * @param context  上下文
     * @param code     密码
     * @param listener 验证结果的回调
     */
    @Override
    public void submitVerification(final Context context, String code, final CallbackContracts.FailureCallback listener) {
        // Account and ticket are read from AppContext when the request is built; there is no login
        // check, so empty values are sent as they are.
        VerifyPasswordRequest verifyRequest = new VerifyPasswordRequest(context,
                LoginScene.SCENE_UNDEFINED.getValue()).setAccount(AppContext.getInstance().getAccount()).setPassword(code)
                .setTicket(AppContext.getInstance().getTicket());

        LoginRequestSender.getInstance(context)
                .verifyPassword(verifyRequest, new BaseModel.HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        if (response == null) {
                            // A null response and an IOException both report code -1 with the
                            // localized network-error string, so the caller cannot tell them
                            // apart.
                            if (listener != null) listener.onError(-1, context.getString(R.string.login_unify_net_error));
                            return;
                        }
                        int errno = response.errno;
                        if (errno != 0) {
                            // The server's own errno and message are passed through unchanged.
                            if (listener != null) listener.onError(errno, response.error);
                        } else {
                            if (listener != null) listener.onFinish();
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (listener != null) {
                            listener.onError(-1, context.getString(R.string.login_unify_net_error));
                        }
                    }
                });
    }

    @Override
    public void updateUserInfo(Context context, final Map<String, Object> params, final CallbackContracts.ResponseCallback listener) {
        // A null context returns without calling the listener.
        if (context == null) return;
        // When the caller passes a map, it is filled with the common parameters and the ticket, so
        // the caller sees these entries afterwards.
        Map<String, Object> httpParams = params;
        if (httpParams == null) httpParams = new HashMap<>();

        CommonParams commonParams = new CommonParams(context, LoginScene.SCENE_UNDEFINED.getValue());
        httpParams.putAll(commonParams.getParams());
        // The ticket is put last, so it replaces any "ticket" key from the caller or from the
        // common parameters.
        httpParams.put("ticket", AppContext.getInstance().getTicket());

        LoginRequestSender.getInstance(context)
                .updateUserInfo(httpParams, new BaseModel.HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse baseResponse) {
                        if (baseResponse == null) {
                            // A null response reports -1. Otherwise the server errno is passed on,
                            // 0 meaning success, and the message argument is always null.
                            if (listener != null) listener.onResponse(-1, null);
                        } else {
                            if (listener != null) listener.onResponse(baseResponse.errno, null);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        if (listener != null) listener.onIoError(e);
                    }
                });
    }
}
