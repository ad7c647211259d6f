/*
 * A screen for the forgotten-phone state that only inflates its layout, attaches no listeners and
 * uses a plain BasePresenter, adding no behaviour beyond the base fragment.
 */
package app.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.base.presenter.BasePresenter;
import app.login.base.presenter.PresenterHost;
import app.login.common.LoginState;

public class ForgetCellFragment extends BaseFragment {
    @Override
    public PresenterHost createPresenter() {
        return new BasePresenter<>(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.login_unify_fragment_forget_cell, container, false);
    }

    /**
     * Nothing on this screen needs a listener.
     */
    @Override
    public void bindListeners() {

    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_FORGET_CELL;
    }
}
