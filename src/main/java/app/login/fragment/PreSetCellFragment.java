/*
 * Shows the current phone number, masked, with a single next button that moves the login flow to
 * the new-phone state. A plain BasePresenter is used only for state navigation. The subtitle is
 * filled while the view is created, and each click is logged and sent as a tracking event.
 */
package app.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.base.presenter.BasePresenter;
import app.login.base.presenter.PresenterHost;
import app.login.common.EventTracker;
import app.login.common.LogUtil;
import app.login.common.LoginState;
import app.login.common.input.PhoneFormatter;

public class PreSetCellFragment extends BaseFragment {

    public Button nextButton;

    @Override
    public PresenterHost createPresenter() {
        // A generic presenter is enough here because the only action this screen takes is
        // goToState.
        return new BasePresenter<>(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_pre_set_cell, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        nextButton = (Button) view.findViewById(R.id.btn_next);

        // The subtitle is filled in createView rather than in initData, so the store must already
        // hold the phone number when the view is inflated.
        subTitleView.setText(getString(R.string.login_unify_current_phone,
                PhoneFormatter.maskMiddle(store.getPhone())));

        return view;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(tag + " nextBtn click");
                presenter.goToState(LoginState.STATE_NEW_PHONE);

                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_SET_CELL;
    }

    @Override
    public boolean canSkip() {
        // Returning false means this step is never reported as skippable.
        return false;
    }
}
