/*
 * Screen for entering the old password and a new one, then submitting through a
 * VerifyCodePresenter. Two text watchers enable the next button only while both fields are
 * non-empty, and show each field's eye icon and hint once it has text. Two click listeners toggle
 * masking and track each toggle. On next, the new password is checked for length and complexity.
 * Then, depending on stored account info, the reset-password setting and the language, either a
 * confirmation dialog or a direct presenter.verifyCode call follows. Forgot-password switches the
 * store's scene and moves to the code state.
 */
package app.login.fragment;

import android.graphics.Typeface;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import app.login.common.EventTracker;
import app.login.common.LogUtil;
import app.login.common.LoginState;
import app.login.common.PasswordValidator;
import app.login.common.callback.SimpleTextWatcher;
import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.fragment.view.VerifyOldPwdView;
import app.login.presenter.VerifyCodePresenter;
import app.login.presenter.contract.VerifyOldPwdPresenter;
import app.util.StringUtils;
import passport.login.api.LoginScene;
import app.login.base.fragment.BaseFragment;
import login.facade.LoginConfig;
import login.facade.LoginDelegate;

public class VerifyOldPwdFragment extends BaseFragment<VerifyOldPwdPresenter> implements VerifyOldPwdView {

    public Button nextButton;
    public TextView forgetPwdText;
    public EditText oldPwdEdit;
    public EditText newPwdEdit;
    public ImageView oldPwdModeIcon;
    public ImageView newPwdModeIcon;
    public TextView oldPwdHintText;
    public TextView newPwdHintText;

    /**
     * Both flags start false because createView masks both fields. Each toggle flips its flag
     * after swapping the transformation method.
     */
    public boolean oldPwdVisible = false, newPwdVisible = false;

    @Override
    public VerifyOldPwdPresenter createPresenter() {
        return new VerifyCodePresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_verify_old_pwd, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        forgetPwdText = (TextView) view.findViewById(R.id.tv_forget_password);
        oldPwdEdit = (EditText) view.findViewById(R.id.et_old_pwd);
        newPwdEdit = (EditText) view.findViewById(R.id.et_new_pwd);
        // 密码字体变，达到星号紧凑
        oldPwdEdit.setTypeface(Typeface.DEFAULT);
        newPwdEdit.setTypeface(Typeface.DEFAULT);
        oldPwdHintText = (TextView) view.findViewById(R.id.tv_verify_old_password_hint);
        newPwdHintText = (TextView) view.findViewById(R.id.tv_verify_new_password_hint);
        oldPwdModeIcon = (ImageView) view.findViewById(R.id.iv_old_pwd_mode);
        newPwdModeIcon = (ImageView) view.findViewById(R.id.iv_new_pwd_mode);

        // Both fields start masked, matching the visibility flags.
        oldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
        newPwdEdit.setTransformationMethod(new PasswordTransformationMethod());

        // LoginConfig.isWeakPassword chooses the subtitle wording here and the length rule in
        // validatePasswords.
        setSubTitle((CharSequence) (LoginConfig.isWeakPassword() ? getString(R.string.login_unify_please_input_ur_weak_old_password) : getString(R.string.login_unify_please_input_ur_old_password)));

        return view;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 埋点：点击验证密码页面下一步按钮
                new EventTracker("tone_p_x_login_confm_ck").send();
                // The event is sent before submitNewPassword, so it is recorded even when
                // validation then fails.
                submitNewPassword();
            }
        });

        forgetPwdText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(tag + " forgetPwdTv click");
                onForgetPassword();
            }
        });

        //监听旧密码editText
        oldPwdEdit.addTextChangedListener(new OldPwdWatcher());
        //切换旧密码显示隐藏
        oldPwdModeIcon.setOnClickListener(new ToggleOldPwdVisibility());
        newPwdModeIcon.setOnClickListener(new ToggleNewPwdVisibility());
        //监听新密码editText
        newPwdEdit.addTextChangedListener(new NewPwdWatcher());

    }

    /**
     * The hint is hidden with INVISIBLE so it keeps its space, while the icon uses GONE. The
     * button state is computed from both fields, so typing in either field updates it. For
     * example, old "abc" with an empty new field leaves the button disabled.
     */
    public class NewPwdWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (!StringUtils.isEmpty(s.toString())) {
                newPwdModeIcon.setVisibility(View.VISIBLE);
                newPwdHintText.setVisibility(View.VISIBLE);
            } else {
                newPwdModeIcon.setVisibility(View.GONE);
                newPwdHintText.setVisibility(View.INVISIBLE);
            }
            nextButton.setEnabled(!StringUtils.isEmpty(getOldPassword()) && !StringUtils.isEmpty(getNewPassword()));
        }
    }

    /**
     * A validation failure returns early after the error is shown, so no dialog opens and
     * verifyCode is not called. Otherwise verifyCode is reached in one of three ways. It comes
     * through an account-info dialog when loadAccountInfo returns info. It comes through a
     * confirmation dialog when there is no info, reset-password is enabled and the locale provider
     * reports zh-cn in any letter case. In every other case, including a missing locale provider,
     * it is called directly.
     */
    private void submitNewPassword() {
        //密码检查
        String newPassword = getNewPassword();
        if (!validatePasswords(newPassword)) {
            //验证密码失败
            // 埋点：重新设置密码密码不合法
            new EventTracker("tone_p_x_pswdchge_new_mismatch_sw").send();
            return;
        }
        LoginDelegate.AccountInfo accountInfo = LoginConfig.bindDelegate(store).loadAccountInfo(context);
        if (accountInfo != null){
            // The dialog receives the account's user id, phone, token and nickname. Only its
            // positive listener calls verifyCode.
            showDialog(accountInfo.userId, accountInfo.phone, accountInfo.token, accountInfo.nickname, new OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.verifyCode();
                }
            }, null);
        } else {
            if (LoginConfig.isResetPwdEnabled()){
                CallbackContracts.LocaleProvider mLocaleProvider = LoginRegistry.getLocaleProvider();
                if (mLocaleProvider != null && "zh-cn".equalsIgnoreCase(mLocaleProvider.getLanguage())){
                    showDialog(null, getString(R.string.login_unify_reset_password_dialog_msg), getString(R.string.login_unify_reset_password_dialog_positive),
                            getString(R.string.login_unify_reset_password_dialog_negative), new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            presenter.verifyCode();
                        }
                    }, null);

                }else {
                    presenter.verifyCode();
                }
            } else {
                presenter.verifyCode();
            }
        }

    }

    /**
     * Receives the new password. The length rule is checked first, using the weak-password flag. A
     * length failure shows an error that includes PasswordValidator.getPasswordLength and stops
     * before the complexity check, so at most one error is shown per submit.
     */
    private boolean validatePasswords(String password) {

        if (!PasswordValidator.isLengthValid(password, LoginConfig.isWeakPassword())) {
            showError(getString(R.string.login_unify_verify_old_password_err_tips_1,
                    PasswordValidator.getPasswordLength()));
            return false;
        }

        if (!PasswordValidator.isComplex(password)) {
            showError(R.string.login_unify_verify_old_password_err_tips_2);
            return false;
        }
        return true;
    }

    public class ToggleOldPwdVisibility implements OnClickListener {

        @Override
        public void onClick(View v) {
            //获取当前光标位置
            int index = oldPwdEdit.getSelectionEnd();
            if (oldPwdVisible) {
                oldPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                // The selection end saved above is restored after the transformation method is
                // swapped, so the caret stays where it was.
                oldPwdEdit.setSelection(index);
                //切换为闭眼图标
                oldPwdModeIcon.setBackgroundResource(R.drawable.login_unify_img_pwd_hide);
                oldPwdVisible = false;
            } else {
                oldPwdEdit.setTransformationMethod(null);
                oldPwdEdit.setSelection(index);
                //切换为睁眼图标
                oldPwdModeIcon.setBackgroundResource(R.drawable.login_unify_img_pwd_show);
                oldPwdVisible = true;
            }

            //埋点
            // 重置密码页原密码输入框旧密码显隐点击
            new EventTracker("tone_p_x_pswdchge_old_display_ck")
                    .put("Actionid", oldPwdVisible ? "sw" : "hide")
                    .send();
        }
    }

    public class ToggleNewPwdVisibility implements OnClickListener {

        @Override
        public void onClick(View v) {
            //获取当前光标位置
            int index = newPwdEdit.getSelectionEnd();
            if (newPwdVisible) {
                newPwdEdit.setTransformationMethod(new PasswordTransformationMethod());
                // Same caret restore as for the old-password field.
                newPwdEdit.setSelection(index);
                newPwdModeIcon.setBackgroundResource(R.drawable.login_unify_img_pwd_hide);
                //切换为闭眼图标
                newPwdVisible = false;
            } else {
                newPwdEdit.setTransformationMethod(null);
                newPwdEdit.setSelection(index);
                //切换为睁眼图标
                newPwdModeIcon.setBackgroundResource(R.drawable.login_unify_img_pwd_show);
                newPwdVisible = true;
            }

            //埋点
            // 重置密码页新密码输入框新密码显隐点击
            new EventTracker("tone_p_x_pswdchge_new_display_ck")
                    .put("Actionid", newPwdVisible ? "sw" : "hide")
                    .send();
        }
    }

    /**
     * Mirrors NewPwdWatcher for the old-password field. Both watchers compute the same enabled
     * condition from both fields.
     */
    public class OldPwdWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            if (!StringUtils.isEmpty(s.toString())) {
                oldPwdModeIcon.setVisibility(View.VISIBLE);
                oldPwdHintText.setVisibility(View.VISIBLE);
            } else {
                oldPwdModeIcon.setVisibility(View.GONE);
                oldPwdHintText.setVisibility(View.INVISIBLE);
            }
            nextButton.setEnabled(!StringUtils.isEmpty(getOldPassword()) && !StringUtils.isEmpty(getNewPassword()));
        }
    }

    /**
     * The forgot-password scene is stored before the flow moves to the code state. Clearing both
     * fields afterwards fires the watchers, which hide the icons and hints and disable the next
     * button.
     */
    private void onForgetPassword() {
        store.setScene(LoginScene.SCENE_FORGETPWD);
        presenter.goToState(LoginState.STATE_CODE);
        //清空旧密码和新密码
        oldPwdEdit.setText("");
        newPwdEdit.setText("");
        // 重置密码页-点击忘记密码
        new EventTracker("tone_p_x_pswdchge_forget_ck").send();
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_VERIFY_OLD_PWD;
    }


    @Override
    public String getOldPassword() {
        // Returns null only while the field is still unbound, before createView has run.
        return oldPwdEdit != null ? oldPwdEdit.getText().toString() : null;
    }

    @Override
    public String getNewPassword() {
        return newPwdEdit != null ? newPwdEdit.getText().toString() : null;
    }
}
