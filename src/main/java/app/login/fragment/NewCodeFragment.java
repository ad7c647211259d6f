/*
 * Verification-code page for the new-number step. It sets its own title, picks its presenter from
 * the previous scene, and resends the code on resume after an identity check returns.
 */
package app.login.fragment;

import com.didi.one.unifylogin.login.R;

import app.login.common.IdentityBackHelper;
import app.login.common.LogUtil;
import app.login.common.LoginState;
import app.login.presenter.ChangePhoneCodePresenter;
import app.login.presenter.RealNameAuthPresenter;
import app.login.presenter.contract.VerifyCodeContract;

/**
 * 短信输入
 */
public class NewCodeFragment extends BaseVerifyFragment {

    @Override
    public VerifyCodeContract createPresenter() {
        // preScene is checked first because switching on a null enum throws. A null scene and any
        // scene other than SCENE_CHANGE_PHONE_WITH_CODE both get RealNameAuthPresenter.
        if (preScene == null) {
            return new RealNameAuthPresenter(this, context);
        }
        LogUtil.log(logTag + " preScene: " + preScene.getValue());
        switch (preScene) {
            case SCENE_CHANGE_PHONE_WITH_CODE:
                return new ChangePhoneCodePresenter(this, context);
            default:
                return new RealNameAuthPresenter(this, context);
        }
    }

    @Override
    public void initData() {
        super.initData();
        titleTextView.setText(getString(R.string.login_unify_verify_new_code));
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_NEW_CODE;
    }

    @Override
    public void onResume() {
        super.onResume();
        // When IdentityBackHelper reports a return from identity verification, a code is requested
        // again and the sent state is shown.
        if (IdentityBackHelper.isIdentityBack()) {
            LogUtil.log(logTag + " onResume handleIdentityBack");
            presenter.sendVerifyCode(true, false);
            onCodeSent();
        }
    }
}
