/*
 * Maps a login step number to a new, empty fragment for that step, so the host activity can show
 * the page for whichever state the flow has reached. The int page is used as an index into
 * LoginState.values(), and every call builds a fresh instance with no caching. The caller
 * therefore owns the returned fragment and never gets back an object it was handed before.
 */
package app.login.ui;

import androidx.fragment.app.Fragment;

import app.login.callback.CallbackContracts;
import app.login.common.LoginState;
import app.login.fragment.BaseVerifyFragment;
import app.login.fragment.CancelAccountFragment;
import app.login.fragment.CaptchaFragment;
import app.login.fragment.CertificationFragment;
import app.login.fragment.ConfirmSnatchFragment;
import app.login.fragment.EmailActionFragment;
import app.login.fragment.ConfirmOldPhoneFragment;
import app.login.fragment.EmailCodeFragment;
import app.login.fragment.ForgetCellFragment;
import app.login.fragment.InputNewEmailFragment;
import app.login.fragment.NewCodeFragment;
import app.login.fragment.NewPhoneFragment;
import app.login.fragment.PasswordLoginFragment;
import app.login.fragment.PhoneLoginFragment;
import app.login.fragment.PreCertificationFragment;
import app.login.fragment.PreFaceFragment;
import app.login.fragment.PreSetCellFragment;
import app.login.fragment.PreSetEmailFragment;
import app.login.fragment.PreSetPwdFragment;
import app.login.fragment.SetCellErrorFragment;
import app.login.fragment.SetPasswordFragment;
import app.login.fragment.VerifyEmailFragment;
import app.login.fragment.VerifyOldPwdFragment;

/**
 * The screen of each login step (LoginState numbers), for the host activity when the host app
 * sets no fragment factory of its own.
 */
public class LoginFragments implements CallbackContracts.FragmentFactory {

    /**
     * Each call returns a new fragment that holds no state from an earlier page, so the host can
     * add it to a transaction directly.
     */
    @Override
    public Fragment createFragment(int page) {
        // page must be a LoginState ordinal. A value below zero, or at or above the number of
        // states, throws ArrayIndexOutOfBoundsException here and never reaches the default branch.
        // For example, page 0 selects whichever constant LoginState declares first.
        switch (LoginState.values()[page]) {
            case STATE_INPUT_PHONE:
                return new PhoneLoginFragment();
            case STATE_CODE:
                // The code step uses BaseVerifyFragment itself, not one of its subclasses.
                return new BaseVerifyFragment();
            case STATE_PASSWORD:
                return new PasswordLoginFragment();
            case STATE_CAPTCHA:
                return new CaptchaFragment();
            case STATE_SET_PWD:
                return new SetPasswordFragment();
            case STATE_CONFIRM_PHONE:
                return new ConfirmOldPhoneFragment();
            case STATE_NEW_PHONE:
                return new NewPhoneFragment();
            case STATE_NEW_CODE:
                return new NewCodeFragment();
            case STATE_VERIFY_OLD_PWD:
                return new VerifyOldPwdFragment();
            case STATE_CANCEL:
                return new CancelAccountFragment();
            case STATE_VERIFY_EMAIL:
                return new VerifyEmailFragment();
            case STATE_PRE_SET_EMAIL:
                return new PreSetEmailFragment();
            case STATE_NEW_EMAIL:
                return new InputNewEmailFragment();
            case STATE_EMAIL_CODE:
                return new EmailCodeFragment();
            case STATE_PRE_FACE:
                return new PreFaceFragment();
            case STATE_PRE_SET_PWD:
                return new PreSetPwdFragment();
            case STATE_PRE_SET_CELL:
                return new PreSetCellFragment();
            case STATE_FORGET_CELL:
                return new ForgetCellFragment();
            case STATE_CERTIFICATION:
                return new CertificationFragment();
            case STATE_PRE_CERTIFICATION:
                return new PreCertificationFragment();
            case STATE_CONFIRM_SNATCH:
                return new ConfirmSnatchFragment();
            case STATE_SETCELL_ERROR:
                return new SetCellErrorFragment();
            case STATE_EMAIL_ACTION:
                return new EmailActionFragment();
            // Any LoginState with no case above produces null, so the caller must handle a missing
            // page.
            default:
                return null;
        }
    }
}
