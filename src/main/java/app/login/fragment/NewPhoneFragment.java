/*
 * Collects the new phone number in a change-phone flow and hands it to a presenter chosen by the
 * host's first state. It reuses the sign-in phone layout and hides the law checkbox row and the
 * other-way link, which do not apply here. The next button starts disabled and is given to the
 * watcher on the field; a tap sends the number for checking.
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
import app.login.common.input.InputButtonWatcher;
import app.login.common.input.PhoneFormatter;
import app.login.fragment.view.NewPhoneView;
import app.login.presenter.NewPhonePresenter;
import app.login.presenter.PhoneChangePresenter;
import app.login.presenter.contract.NewPhoneContract;

/**
 * The change-phone step that asks for the new number; its code is checked on the next step.
 */
public class NewPhoneFragment extends BaseFragment<NewPhoneContract> implements NewPhoneView {

    public EditText phoneField;
    public Button nextButton;

    @Override
    public NewPhoneContract createPresenter() {
        // After the old phone's check the server checks the new one against it.
        if (getHostActivity() != null && getHostActivity().firstState == LoginState.STATE_CONFIRM_PHONE) {
            return new PhoneChangePresenter(this, context);
        }
        // Any other first state, or no host activity, gets NewPhonePresenter.
        return new NewPhonePresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        phoneField = view.findViewById(R.id.et_phone);
        nextButton = view.findViewById(R.id.btn_next);
        titleView.setText(R.string.login_unify_new_phone_title);
        view.findViewById(R.id.ll_cb_law).setVisibility(View.GONE);
        view.findViewById(R.id.tv_other_way).setVisibility(View.GONE);
        // Starts disabled and is left for the field's watcher to turn on.
        nextButton.setEnabled(false);
        return view;
    }

    @Override
    public void bindListeners() {
        phoneField.addTextChangedListener(new InputButtonWatcher(nextButton));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reads the number back through getPhone.
                presenter.checkNewPhone();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_NEW_PHONE;
    }

    @Override
    public String getPhone() {
        // Returns null before the view exists; otherwise the typed text with its spaces removed.
        return phoneField != null ? PhoneFormatter.removeSpaces(phoneField.getText().toString()) : null;
    }
}
