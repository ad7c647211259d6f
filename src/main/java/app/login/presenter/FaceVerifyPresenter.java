/*
 * Runs face sign-in as a loop between the server and a liveness check. submitFaceVerify sends the
 * stored session id and email. Errno 0 completes login, 41000 switches to the code state, and
 * 41030 starts a liveness check with the returned session id and access token. A liveness result
 * code from 0 to 9 stores the new session id and submits again, so the server may ask for liveness
 * once more. Other result codes, and any other errno, record a fail-toast event.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;

import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.callback.model.DialogInfo;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.PreFaceView;
import app.login.presenter.contract.PreFacePresenter;
import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import passport.login.api.model.request.SignInByFaceRequest;
import passport.login.api.model.response.SignInByFaceResponse;

public class FaceVerifyPresenter extends BasePresenter<PreFaceView> implements PreFacePresenter {

    /**
     * Result code set on the DialogInfo that is passed to startVerify.
     */
    public static final int FACE_SESSION_TYPE = 30008;
    public FaceVerifyPresenter(@NonNull PreFaceView view, @NonNull Context context) {
        super(view, context);
    }

    private void startFaceLiveness(SignInByFaceResponse resp) {
        // The session id is stored before the check starts, because submitFaceVerify reads it from
        // loginStore and not from the response.
        loginStore.setSessionId(resp.sessionId);
        DialogInfo info = new DialogInfo();
        // DialogInfo fields carry the data here: the access token goes in the subtitle and the
        // session id in the title.
        info.setSubtitle(resp.accessToken);
        info.setTitle(resp.sessionId);
        info.setResultCode(FACE_SESSION_TYPE);
        LoginRegistry.getDataRequester().startVerify(info, new CallbackContracts.ResultCodeCallback() {
            @Override
            public void onCode(int resultCode) {
                // Example: result codes 0 and 9 lead to another submit, while -1 or 10 only record
                // the fail event.
                if(resultCode < 0 || resultCode >= 10){
                    EventTracker.track("tone_p_x_login_face_failtoast");
                } else {
                    submitFaceVerify();
                }
            }
        });

    }

    @Override
    public void submitFaceVerify() {
        SignInByFaceRequest request = new SignInByFaceRequest(context, getBaseParams())
                .setSessionId(loginStore.getSessionId())
                .setEmail(loginStore.getEmail());
        view.showLoading(null);
        LoginRequestSender.getInstance(context).send(request, new NetCallback<SignInByFaceResponse>(view) {
            @Override
            public boolean handleData(SignInByFaceResponse response) {
                switch (response.errno){
                    case 0:
                        handleLoginResult(response);
                        return true;
                    case 41000:
                        changeState(LoginState.STATE_CODE);
                        return true;
                    case 41030:
                        startFaceLiveness(response);
                        return true;
                }
                // Reached for any errno other than 0, 41000 and 41030.
                EventTracker.track("tone_p_x_login_face_failtoast");
                return false;
            }
        });
    }

}
