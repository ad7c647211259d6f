/*
 * Asks the user to enter their current phone number and passes it to a phone-check presenter,
 * which reads it back through getPhone when next is tapped. The field is prefilled from the login
 * store, the shared phone layout's other-way link is hidden, and an input watcher given the next
 * button reacts to edits. getPhone strips formatting spaces before the number leaves the view.
 */
package app.login.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.common.EventTracker;
import app.login.common.LogUtil;
import app.login.common.LoginState;
import app.login.common.input.InputButtonWatcher;
import app.login.common.input.PhoneFormatter;
import app.login.fragment.view.ConfirmOldPhoneView;
import app.login.presenter.PhoneCheckPresenter;
import app.login.presenter.contract.ConfirmOldPhonePresenter;

public class ConfirmOldPhoneFragment extends BaseFragment<ConfirmOldPhonePresenter> implements ConfirmOldPhoneView {
    public EditText phoneField;
    public Button nextButton;
    public TextView otherWayView;

    @Override
    public ConfirmOldPhonePresenter createPresenter() {
        return new PhoneCheckPresenter(this, context);
    }

    @Override
    public void initViews() {
        super.initViews();
        setTitle(context.getString(R.string.login_unify_confirm_old_cell_title));
        setSubTitle((CharSequence) context.getString(R.string.login_unify_confirm_old_cell_sub_title));
        setBackEnabled(true);

        // The stored phone is copied in only when non-empty; otherwise the field keeps the
        // layout's content.
        if (!TextUtils.isEmpty(loginStore.getPhone())) {
            phoneField.setText(loginStore.getPhone());
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        final View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        phoneField = (EditText) view.findViewById(R.id.et_phone);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        otherWayView = (TextView) view.findViewById(R.id.tv_other_way);
        // The shared layout's alternative-method link is always hidden on this screen.
        otherWayView.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.log(tag + " nextBtn click");
                presenter.checkPhoneExists();
                new EventTracker("tone_p_x_login_confm_ck").track();
            }
        });

        // The watcher receives the next button so it can follow changes to the phone field.
        phoneField.addTextChangedListener(new InputButtonWatcher(nextButton));
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CONFIRM_PHONE;
    }

    @Override
    public String getPhone() {
        if (phoneField != null) {
            String phone = phoneField.getText().toString();
            // Formatting spaces are removed, so "555 0100" is returned as "5550100".
            return PhoneFormatter.removeSpaces(phone);
        }
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Assigning the field its own text re-runs its text watchers on resume, and setting the
        // selection puts the cursor after the last character.
        phoneField.setText(phoneField.getText());
        phoneField.setSelection(phoneField.getText().length());
    }
}
