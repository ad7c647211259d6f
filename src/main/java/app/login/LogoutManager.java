/*
 * Logs the user out when OneLoginFacade reports a logged-in session. It sends a sign-off request
 * and ignores the reply, clears local login state at once without waiting for the server, then
 * fires every registered SimpleListener and logs the event.
 */
package app.login;

import android.content.Context;

import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.common.LogUtil;
import login.facade.OneLoginFacade;
import app.login.store.AppContext;
import app.common.core.api.BaseModel;
import passport.login.api.LoginScene;
import passport.login.api.model.request.SignOffRequest;
import passport.login.api.model.response.BaseResponse;
import passport.login.service.LoginRequestSender;

import java.io.IOException;

public class LogoutManager {
    public void logout(Context context) {
        if (!OneLoginFacade.getLoginInfo().isLoggedIn()) return;

        // The request is built before clearLoginInfo runs, so it captures the ticket before that
        // ticket is cleared.
        SignOffRequest signOffRequest = new SignOffRequest(context,
                LoginScene.SCENE_LOGINOUT.getValue()).setTicket(AppContext.getInstance().getTicket());
        LoginRequestSender.getInstance(context)
                .signOff(signOffRequest, new BaseModel.HttpCallback<BaseResponse>() {
                    @Override
                    public void onSuccess(BaseResponse response) {
                        //不处理结果
                    }

                    @Override
                    public void onFailure(IOException e) {
                        //退出失败不向上层传递
                    }
                });
        // Local state is cleared whether or not the server sign-off later succeeds.
        AppContext.getInstance().clearLoginInfo();

        for (CallbackContracts.SimpleListener listener : LoginRegistry.getSimpleListeners()) listener.onEvent();
        LogUtil.log("loginOut");
    }
}
