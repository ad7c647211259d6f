/*
 * Builds the password form from the shared password layout, giving it the set-password title and
 * hiding its forgotten-password link. The typed text goes to whichever presenter createPresenter
 * chose from the flow's scene. The scene is read once, when the presenter is made, so later scene
 * changes do not reroute submissions.
 */
package app.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.common.LoginState;
import app.login.fragment.view.PasswordPageView;
import app.login.presenter.LoginSubmitPresenter;
import app.login.presenter.PasswordSubmitPresenter;
import app.login.presenter.contract.PasswordView;
import passport.login.api.LoginScene;

/**
 * The set-password step: a forgotten password is reset with the code the flow checked; otherwise
 * the signed-in account's password is set.
 */
public class SetPasswordFragment extends BaseFragment<PasswordView> implements PasswordPageView {

    public EditText passwordField;
    public Button nextButton;

    @Override
    public PasswordView createPresenter() {
        // Compares the stored scene number with the forgot-password scene's value; every other
        // scene gets the sign-in submitter.
        if (store.getScene() == LoginScene.SCENE_FORGETPWD.getValue()) {
            return new PasswordSubmitPresenter(this, context);
        }
        return new LoginSubmitPresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_password, container, false);
        titleView = view.findViewById(R.id.tv_title);
        passwordField = view.findViewById(R.id.et_password);
        nextButton = view.findViewById(R.id.btn_next);
        titleView.setText(R.string.login_unify_set_password_title);
        // GONE rather than INVISIBLE, so the hidden link also takes no space in the form.
        view.findViewById(R.id.tv_forget_password).setVisibility(View.GONE);
        return view;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is passed exactly as typed; nothing here rejects an empty field.
                presenter.submitPassword(passwordField.getText().toString());
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_SET_PWD;
    }
}
