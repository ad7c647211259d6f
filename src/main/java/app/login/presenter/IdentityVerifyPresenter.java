/*
 * Identity-verification page backed by values already in the login store. Both the prompt page
 * data and the certification url come from loginStore rather than from a parsed config.
 * openCertification opens that url in a web page with the app-wide access token, a two-letter
 * language and the stored email, and it drops taps within 500 ms of the last accepted one.
 * onConfirm sends a set-cell request with verification turned off. On errno 0 it copies the
 * store's access token into the app-wide context and sets result -1; on 41000 it moves to the code
 * state.
 */
package app.login.presenter;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.unifylogin.login.R;

import app.login.common.LogUtil;
import app.login.common.LoginState;
import app.sdk.login.common.WebLauncher;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.IdentityVerifyView;
import app.login.presenter.contract.CertificationContract;
import passport.login.service.LoginRequestSender;
import app.login.base.presenter.BasePresenter;
import app.login.store.AppContext;
import login.core.init.ServiceRegistry;
import passport.login.api.ClientInfoProvider;
import passport.login.api.model.entity.PromptInfo;
import passport.login.api.model.request.SetCellRequest;
import passport.login.api.model.response.SetCellResponse;

public class IdentityVerifyPresenter extends BasePresenter<IdentityVerifyView> implements CertificationContract {

    /**
     * Millisecond time of the last accepted openCertification call; a value of 0 means no call has
     * been accepted yet.
     */
    public long lastRequestTime = 0;
    public IdentityVerifyPresenter(@NonNull IdentityVerifyView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void goNext() {

    }

    @Override
    public void openCertification() {
        String url = loginStore.getCertUrl();
        // A null or empty url shows a toast and leaves lastRequestTime untouched, so the next tap
        // is checked afresh.
        if (TextUtils.isEmpty(url)) {
            view.showToast(R.string.login_unify_net_error);
            LogUtil.log(tag + "openCertification() url is empty");
            return;
        }
        // ignore repeated taps within 500 ms
        long curTime = System.currentTimeMillis();
        // Example: after an accepted tap at 5,000 ms, a tap at 5,499 gives a gap of 499 and is
        // dropped. A tap at 5,500 gives exactly 500 and opens the page.
        if (curTime - lastRequestTime < 500) {
            return;
        }
        lastRequestTime = curTime;
        String language = "";
        ClientInfoProvider sdkConfig = ServiceRegistry.getSdkConfig();
        if(sdkConfig != null){
            language = sdkConfig.getLanguage();
            if (!TextUtils.isEmpty(language)) {
                // Only the first two characters are kept, so "zh-CN" becomes "zh". A null
                // sdkConfig leaves the language empty.
                if (language.length() > 2) {
                    language = language.substring(0, 2);
                }
            }
        }
        WebLauncher.openUrl(view.getActivity(), url, AppContext.getInstance().getAccessToken(), language, loginStore.getEmail());
    }

    @Override
    public void onConfirm() {
        view.showLoading(null);
        SetCellRequest request = new SetCellRequest(context, getBaseParams())
                .setNeedVerify(false)
                .setEmail(loginStore.getEmail())
                .setToken(loginStore.getAccessToken())
                .setCountryCode(loginStore.getCountryCode())
                .setCellNumber(loginStore.getCellNumber())
                .setUserId(AppContext.getInstance().getUserId());
        LoginRequestSender.getInstance(context).send(request, new NetCallback<SetCellResponse>(view) {
            @Override
            public boolean handleData(SetCellResponse response) {
                // Loading is hidden for every errno before the switch, so each branch only decides
                // what happens next.
                view.hideLoading();
                switch (response.errno){
                    case 0:
                        // The token from the login store becomes the app-wide access token only
                        // after the server accepts the number.
                        AppContext.getInstance().setAccessToken(loginStore.getAccessToken());
                        view.setResult(-1);
                        return true;
                    case 41000:
                        changeState(LoginState.STATE_CODE);
                        return true;
                    // Errno 41033 returns true with no further action, unlike the default case,
                    // which returns false.
                    case 41033:
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    @Override
    public PromptInfo getPromptPageData() {
        return loginStore.getPromptInfo();
    }
}
