/*
 * Prompt step shown before a password is set. It displays the masked phone number in the subtitle
 * and, when next is clicked, moves the flow to the set-password state. It relies on
 * BasePromptFragment for isPasswordValid and onPasswordSet, and uses a plain BasePresenter only
 * for navigation.
 */
package app.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BasePromptFragment;
import app.login.base.presenter.BasePresenter;
import app.login.base.presenter.PresenterHost;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.input.PhoneFormatter;

public class PreSetPwdFragment extends BasePromptFragment {

    public Button nextButton;
    public TextView subTitleText;

    @Override
    public PresenterHost createPresenter() {
        return new BasePresenter<>(this, context);
    }

    @Override
    public void initData() {
        super.initData();
        // This relies on subTitleText having been bound in createView before initData fills it.
        subTitleText.setText(getString(R.string.login_unify_pre_set_unify_pwd_tips,
                PhoneFormatter.maskMiddle(store.getPhone())));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_pre_set_pwd, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleText = (TextView) view.findViewById(R.id.tv_sub_title);
        nextButton = (Button) view.findViewById(R.id.btn_next);

        return view;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // isPasswordValid is read before goToState, so the value passed to onPasswordSet
                // is captured before navigation happens.
                boolean isCreate = isPasswordValid();
                presenter.goToState(LoginState.STATE_SET_PWD);

                onPasswordSet(isCreate);

                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_SET_PWD;
    }

    @Override
    public boolean canSkip() {
        // Like the cell prompt, this step is never reported as skippable.
        return false;
    }
}
