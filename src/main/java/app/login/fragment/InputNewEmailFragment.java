/*
 * Collects an email address and asks the email presenter to send a code to it. The title depends
 * on whether the login store already holds an email. The next button is enabled only while the
 * field has text, and a tap checks for an "@" before the presenter reads the address back through
 * getEmail.
 */
package app.login.fragment;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.callback.SimpleTextWatcher;
import app.login.fragment.view.InputNewEmailView;
import app.login.presenter.EmailRegisterPresenter;
import app.login.presenter.contract.InputNewEmailPresenter;
import app.util.StringUtils;

public class InputNewEmailFragment extends BaseFragment<InputNewEmailPresenter> implements InputNewEmailView {

    public EditText emailField;
    public Button nextButton;

    @Override
    public InputNewEmailPresenter createPresenter() {
        return new EmailRegisterPresenter(this, context);
    }

    @Override
    public void initViews() {
        super.initViews();
        // A null or empty stored email gives the plain input title; any stored email gives the
        // new-email title.
        setTitle(getString(StringUtils.isEmpty(loginStore.getEmail()) ? R.string.login_unify_input_email_title : R.string.login_unify_input_new_email_title));
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated without a parent, so the returned view is attached by the fragment rather than
        // here.
        View view = inflater.inflate(R.layout.login_unify_fragment_input_new_email, null);
        emailField = (EditText) view.findViewById(R.id.et_email);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        return view;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any text containing "@" passes, such as "@" or "a@b". Text like "abc" shows the
                // error and returns before the code request and the tracking event.
                if (StringUtils.isEmpty(getEmail()) || !getEmail().contains("@")) {
                    showError(InputNewEmailFragment.this.context.getString(R.string.login_unify_input_right_email));
                    return;
                }
                presenter.sendEmailCode();
                new EventTracker("tone_p_x_login_confm_ck").track();
            }
        });

        emailField.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text enables the button, so the "@" check at click time is what
                // rejects malformed input.
                if (StringUtils.isEmpty(s.toString())) {
                    nextButton.setEnabled(false);
                } else {
                    nextButton.setEnabled(true);
                }
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_NEW_EMAIL;
    }

    @Override
    public String getEmail() {
        // Returned untrimmed, so surrounding spaces reach the presenter; null only before
        // createView binds the field.
        return emailField != null ? emailField.getText().toString() : null;
    }
}
