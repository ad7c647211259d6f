/*
 * The phone comes from getPhone, which subclasses override to pick the store's phone, the
 * session's phone or the cell. The country code comes from loginStore and the scene from the
 * presenter. A lazily created choice list is shared by every caller of getChoiceList.
 */
package app.login.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import app.login.common.LoginChoice;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.LoginPageView;
import app.login.presenter.contract.VerifyCodeContract;
import passport.login.api.model.request.CodeMtRequest;
import passport.login.api.model.response.CodeMtResponse;

/**
 * Base of the code step's presenters: sends a code to the step's phone and keeps the token the
 * server gives with it, which the code check sends back. What the code is then checked for is
 * each subclass's requestVerifyCode.
 */
public abstract class LoginBasePresenter extends BasePresenter<LoginPageView> implements VerifyCodeContract {

    /**
     * Created on the first getChoiceList call and then reused; nothing here adds to it.
     */
    public List<LoginChoice.ChoiceItem> choiceList;

    public LoginBasePresenter(@NonNull LoginPageView view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * The phone the code goes to.
     */
    public String getPhone() {
        return loginStore.getPhone();
    }

    @Override
    public void sendVerifyCode(boolean showLoading, boolean voice) {
        // With showLoading false the request runs without a spinner; the same flag also goes to
        // NetCallback.
        if (showLoading) {
            view.showLoading(null);
        }
        CodeMtRequest request = new CodeMtRequest(context, getScene())
                .setPhone(getPhone())
                .setCountryCode(loginStore.getCountryCode());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<CodeMtResponse>(view, showLoading) {
            @Override
            public boolean handleData(CodeMtResponse response) {
                // On any nonzero errno the retry option is shown, and the token stored by an
                // earlier send is left as it was.
                if (response.errno != 0) {
                    view.showRetry();
                    return false;
                }
                // Replaces any earlier token, so only the latest successful send's token is kept.
                loginStore.setToken(response.token);
                return true;
            }
        });
    }

    @Override
    public List<LoginChoice.ChoiceItem> getChoiceList() {
        // Lazy, so a step that never asks for choices allocates nothing; it is not synchronized,
        // so calls must come from one thread.
        if (choiceList == null) {
            choiceList = new ArrayList<>();
        }
        return choiceList;
    }
}
