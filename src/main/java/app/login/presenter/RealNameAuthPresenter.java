/*
 * Handles the real-name step of changing a phone number. startRealNameAuth sends a set-cell
 * request with the old and new cell, the typed code, scene type, session id and app token. The
 * errno then picks the next move: save the new phone and finish, offer a retry dialog, run face
 * verification, move to pre-certification or code state, or open the external real-name flow. The
 * face callback and the dialog both call startRealNameAuth again, and the session id kept in the
 * store links those repeat requests; onSkip clears it and resends with skip set.
 */
package app.login.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.didi.one.unifylogin.login.R;

import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.SetCellRequest;
import passport.login.api.model.response.SetCellResponse;
import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.callback.model.DialogInfo;
import app.login.common.LoginChoice;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.RealNameAuthHelper;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.LoginPageView;
import app.login.store.AppContext;

/**
 * 实名认证
 */
public class RealNameAuthPresenter extends PhoneBasePresenter {
    /**
     * Result code handed to the face verifier through DialogInfo.
     */
    public static final int FACE_SCENE_ID = 400001;

    public RealNameAuthPresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void onFaceResult(int result) {
        // The face result is stored as the scene type and sent with the next set-cell request.
        store.setSceneType(result);
    }

    @Override
    public int getSceneType() {
        return store.getSceneType();
    }

    @Override
    public void startRealNameAuth(boolean isSuccess, boolean isSkip) {
        view.showLoading(null);
        // The code is read from the view on every call, so retries from the dialog or face
        // callback send whatever the field holds then.
        store.setCode(view.getVerifyCode());
        SetCellRequest request = new SetCellRequest(context, getScene())
                .setSkip(isSkip)
                .setCell(store.getCell())
                .setNewCell(store.getNewCell())
                .setCode(store.getCode())
                .setSceneType(store.getSceneType())
                .setSessionId(store.getSessionId())
                .setToken(AppContext.getInstance().getToken());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<SetCellResponse>(view) {
            @Override
            public boolean handleData(SetCellResponse data) {
                view.hideLoading();
                // isSuccess only gates this tracking event and, under 41003, whether the external
                // real-name flow is opened.
                if (isSuccess) {
                    new EventTracker("tone_p_x_real_name_auth_result_sw").add("errno", data.errno).send();
                }
                switch (data.errno) {
                    case 0:
                        // The new cell becomes the app's phone before the screen closes with
                        // result -1.
                        AppContext.getInstance().setPhone(store.getNewCell());
                        view.finishWithResult(-1);
                        return true;
                    case 41017:
                        // Dialog text prefers data.text and falls back to data.error.
                        showChangeDialog(TextUtils.isEmpty(data.text) ? data.error : data.text);
                        return true;
                    case 41030:
                        // 跳转到人脸识别
                        store.setSessionId(data.sessionId);
                        requestFaceCheck(data.sessionId, data.accessToken);
                        return true;
                    case 41033:
                        // data.prompt is dereferenced here, so this errno needs a reply that
                        // carries a prompt.
                        store.setPromptId(data.prompt.getId());
                        store.setPrompt(data.prompt);
                        changeState(LoginState.STATE_PRE_CERTIFICATION);
                        return true;
                    case 41003:
                        // Only with isSuccess false is the external flow started for the stored
                        // cell; with isSuccess true the reply is consumed with no visible change.
                        if (!isSuccess) {
                            RealNameAuthHelper.startAuth(view.getHost(), store.getCell());
                            new EventTracker("tone_p_x_real_name_auth_sw").send();
                        }
                        return true;
                    case 41000:
                        changeState(LoginState.STATE_CODE);
                        return true;
                    default:
                        // Any other errno clears the code field and returns false, leaving the
                        // reply to NetCallback.
                        view.clearCode();
                        break;
                }
                return false;
            }

        });
    }

    @Override
    public void onSkip() {
        // Clearing the session id stops the skip request from reusing a face-verification session.
        store.setSessionId(null);
        startRealNameAuth(false, true);
    }

    @Override
    public String getPhone() {
        return store.getNewCell();
    }

    @Override
    public List<LoginChoice.ChoiceItem> getChoices() {
        // Built once and cached; the voice option with id 1 is added only when the store supports
        // voice, so the list can be empty.
        if (choices == null) {
            choices = new ArrayList<>();
            if (store.isVoiceSupported()) {
                // 语音验证选项
                choices.add(new LoginChoice.ChoiceItem(1,
                        context.getString(R.string.login_unify_choice_voice)));
            }
        }
        return choices;
    }

    /**
     * 请求人脸识别结果
     *
     * @param sessionId     会话Id
     * @param faceAuthToken 验证token
     */
    private void requestFaceCheck(String sessionId, String faceAuthToken) {
        // The session id and face token travel in the title and subtitle fields, with
        // FACE_SCENE_ID as the result code.
        DialogInfo dialogInfo = new DialogInfo();
        dialogInfo.setTitle(sessionId);
        dialogInfo.setSubtitle(faceAuthToken);
        dialogInfo.setResultCode(FACE_SCENE_ID);
        LoginRegistry.getDataRequester().startVerify(dialogInfo, new CallbackContracts.ResultCodeCallback() {
            @Override
            public void onCode(int code) {
                // Codes 0 to 9 count as passed and resend the request with the same session id,
                // for example code 3 triggers a resend while 10 or -1 only logs the failure event;
                // the code field is cleared either way.
                if (code >= 0 && code < 10) {
                    // 重新发送实名认证
                    store.setSessionId(sessionId);
                    startRealNameAuth(false, false);
                } else {
                    EventTracker.trackEvent("tone_p_x_login_face_failtoast");
                }
                view.clearCode();
            }
        });
    }

    /**
     * 显示提示对话框
     *
     * @param message 对话框显示信息
     */
    private void showChangeDialog(String message) {
        // Confirm resends the request with the current inputs; cancel only clears the code field.
        view.showDialog(null, message,
                context.getString(R.string.login_unify_dialog_change_btn),
                context.getString(R.string.login_unify_str_cancel_btn),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startRealNameAuth(false, false);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        view.clearCode();
                    }
                });
    }
}
