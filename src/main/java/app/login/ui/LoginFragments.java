package app.login.ui;

import androidx.fragment.app.Fragment;

import app.login.callback.CallbackContracts;
import app.login.common.LoginState;
import app.login.fragment.ForgetCellFragment;
import app.login.fragment.PreSetCellFragment;
import app.login.fragment.PreSetPwdFragment;

/**
 * The screen of each login step (LoginState numbers), for the host activity when the host app
 * sets no fragment factory of its own.
 */
public class LoginFragments implements CallbackContracts.FragmentFactory {

    @Override
    public Fragment createFragment(int page) {
        switch (LoginState.values()[page]) {
            case STATE_PRE_SET_PWD:
                return new PreSetPwdFragment();
            case STATE_PRE_SET_CELL:
                return new PreSetCellFragment();
            case STATE_FORGET_CELL:
                return new ForgetCellFragment();
            default:
                return null;
        }
    }
}
