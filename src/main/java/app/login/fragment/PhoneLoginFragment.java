/*
 * First step of a sign-in. The typed number goes to PhoneLoginPresenter, which checks it with the
 * server and chooses the next step. The next button starts disabled and is driven by a watcher on
 * the field. The view exposes the number and the law checkbox for the presenter to read. When the
 * server returns several roles, a list dialog lets the user pick one before the flow goes on.
 */
package app.login.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import java.util.List;

import app.login.base.fragment.BaseFragment;
import app.login.common.LoginState;
import app.login.common.input.InputButtonWatcher;
import app.login.common.input.PhoneFormatter;
import app.login.fragment.view.PhoneLoginView;
import app.login.presenter.PhoneLoginPresenter;
import app.login.presenter.contract.PhoneLoginContract;
import app.login.store.AppContext;
import passport.login.api.model.response.GatekeeperResponse;

/**
 * The first step of a sign-in: the phone number, checked with the server, which tells how the
 * account signs in (code, password or face).
 */
public class PhoneLoginFragment extends BaseFragment<PhoneLoginContract> implements PhoneLoginView {

    public EditText phoneField;
    public CheckBox lawCheckBox;
    public Button nextButton;
    public TextView otherWayView;

    @Override
    public PhoneLoginContract createPresenter() {
        return new PhoneLoginPresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_phone, container, false);
        titleView = view.findViewById(R.id.tv_title);
        subTitleView = view.findViewById(R.id.tv_sub_title);
        phoneField = view.findViewById(R.id.et_phone);
        lawCheckBox = view.findViewById(R.id.cb_law);
        nextButton = view.findViewById(R.id.btn_next);
        otherWayView = view.findViewById(R.id.tv_other_way);
        nextButton.setEnabled(false);
        return view;
    }

    @Override
    public void bindListeners() {
        phoneField.addTextChangedListener(new InputButtonWatcher(nextButton));
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click passes nothing; the view offers getPhone and isLawChecked for the
                // presenter to read.
                presenter.onLoginClicked();
            }
        });
        otherWayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other-way link goes to the presenter's forgotten-password handling.
                presenter.onForgetPasswordClicked();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_INPUT_PHONE;
    }

    @Override
    public String getPhone() {
        // Returns null before the view exists; otherwise the typed text with its spaces removed.
        return phoneField != null ? PhoneFormatter.removeSpaces(phoneField.getText().toString()) : null;
    }

    @Override
    public boolean isLawChecked() {
        // Reads the box live, so it reflects the state at the moment the presenter asks.
        return lawCheckBox.isChecked();
    }

    /**
     * An account with several roles picks one; its login type decides the next step.
     */
    @Override
    public void showRoles(final List<GatekeeperResponse.Role> roles) {
        String[] items = new String[roles.size()];
        for (int i = 0; i < roles.size(); i++) {
            // Each row is labeled with the role's id as text; for roles 3 and 7 the list shows "3"
            // and "7".
            items[i] = String.valueOf(roles.get(i).id);
        }
        new AlertDialog.Builder(getActivity()).setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The role id is stored in AppContext before the login type is set, so whatever
                // setLoginType starts already sees the chosen role. Dismissing the list without a
                // pick does nothing, and an empty role list shows an empty dialog.
                AppContext.getInstance().setRoleId(roles.get(which).id);
                presenter.setLoginType(roles.get(which).login_type);
            }
        }).show();
    }
}
