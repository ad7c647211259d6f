/*
 * Email verification page. The user types an email and sees the masked address and a list of
 * export entries, and the next button asks the presenter to verify. The presenter is
 * EmailVerifyPresenter in the forgot-password scene and EmailCodePresenter2 otherwise, and
 * getEmail returns the typed text through the view interface.
 */
package app.login.fragment;

import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.utils.customview.LoginNextButton;

import app.login.base.fragment.BaseFragment;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.callback.SimpleTextWatcher;
import app.login.fragment.adapter.EmailListAdapter;
import app.login.fragment.view.VerifyEmailView;
import app.login.presenter.EmailCodePresenter2;
import app.login.presenter.EmailVerifyPresenter;
import app.login.presenter.contract.VerifyEmailContract;
import app.util.StringUtils;

public class VerifyEmailFragment extends BaseFragment<VerifyEmailContract> implements VerifyEmailView {
    public EditText emailInput;
    public LoginNextButton nextButton;
    public TextView hideEmailView;
    public RecyclerView exportList;


    @Override
    public VerifyEmailContract createPresenter() {
        switch (getLoginScene()) {
            case SCENE_FORGETPWD:
                return new EmailVerifyPresenter(this, context);
            default:
                return new EmailCodePresenter2(this, context);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // Shows the masked email from messageBean next to the input.
        hideEmailView.setText(messageBean.getHideEmail());
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // messageBean is read here, so it must be set before the view is created.
        // LinearLayoutManager's default orientation lays the export list out vertically.
        View view = inflater.inflate(R.layout.login_unify_fragment_verify_email, container, false);
        emailInput = view.findViewById(R.id.et_email);
        nextButton = view.findViewById(R.id.btn_next);
        hideEmailView = view.findViewById(R.id.tv_hide_email);
        exportList = view.findViewById(R.id.rv_export);
        exportList.setAdapter(new EmailListAdapter(getBaseActivity(), messageBean.getExportList()));
        exportList.setLayoutManager(new LinearLayoutManager(getContext()));
        return view;
    }

    @Override
    public void bindListeners() {
        emailInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Next stays disabled while the field is empty; any non-empty text enables it,
                // with no format check here.
                nextButton.setEnabled(!StringUtils.isEmpty(s.toString()));
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Verification runs through the presenter, then the tracking event is sent with
                // the same id used by the cancellation page's button.
                presenter.verifyEmail();
                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_VERIFY_EMAIL;
    }

    @Override
    public String getEmail() {
        // Returns null before the view has been created, so callers must handle null.
        if (emailInput != null) {
            return emailInput.getText().toString();
        }
        return null;
    }
}
