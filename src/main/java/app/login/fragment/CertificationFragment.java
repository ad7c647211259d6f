/*
 * Collects a given name, an optional last name and an ID number for an identity check, and hands
 * them to a presenter when the next button is tapped. createView binds the widgets. initViews then
 * adjusts them from the login store and the app's country, and bindListeners wires the button and
 * the field watchers. Both of those touch fields that stay null until createView has run. The
 * presenter picked in createPresenter reads the trimmed input back through getName, getLastName
 * and getIdNum, and the next button is enabled only while every visible field holds text.
 */
package app.login.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.utils.customview.LoginNextButton;

import app.citylist.AppConfig;
import app.login.base.fragment.BaseFragment;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.common.callback.SimpleTextWatcher;
import app.login.fragment.view.IdCheckView;
import app.login.presenter.IdCheckPresenter;
import app.login.presenter.IdCheckPresenter2;
import app.login.presenter.contract.IdCheckContract;

public class CertificationFragment extends BaseFragment<IdCheckContract> implements IdCheckView {
    public EditText nameField;
    public EditText lastNameField;
    public EditText idNumField;
    public TextView lastNameHint;
    public TextView nameHint;
    public TextView certNumHint;
    public LoginNextButton nextButton;

    @Override
    public IdCheckContract createPresenter() {
        IdCheckContract presenter = null;
        // Only the forgot-password scene gets IdCheckPresenter; every other scene falls through to
        // IdCheckPresenter2.
        switch (getLoginScene()) {
            case SCENE_FORGETPWD:
                presenter = new IdCheckPresenter(this, context);
                break;
            default:
                presenter = new IdCheckPresenter2(this, context);
        }
        return presenter;
    }

    @Override
    public void initViews() {
        super.initViews();
        // The stored hint replaces the layout's text only when it is non-empty, so a null or empty
        // value keeps the layout default.
        if (!TextUtils.isEmpty(loginStore.getCertHint())) {
            certNumHint.setText(loginStore.getCertHint());
        }
        // Country 156 (China) uses a single name field without a last name
        if (AppConfig.getInstance().getCountry() != null && AppConfig.getInstance().getCountry().country_id == 156) {
            // When no country is set, the null check skips this branch and both last-name widgets
            // stay visible; once the field is GONE, InputWatcher no longer requires it.
            lastNameField.setVisibility(View.GONE);
            lastNameHint.setVisibility(View.GONE);
            // The name hint switches to the single-name wording because the last-name prompt is
            // hidden.
            nameHint.setText(getText(R.string.login_unify_certification_name_hint));
        }
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false so the container is used only for layout parameters and
        // the fragment attaches the view itself.
        View view = inflater.inflate(R.layout.login_unify_fragment_certification, container, false);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        nameField = (EditText) view.findViewById(R.id.et_name);
        lastNameField = (EditText) view.findViewById(R.id.et_last_name);
        idNumField = (EditText) view.findViewById(R.id.et_id_num);
        nextButton = (LoginNextButton) view.findViewById(R.id.btn_next);
        lastNameHint = (TextView) view.findViewById(R.id.tv_last_name_hint);
        nameHint = (TextView) view.findViewById(R.id.tv_name_hint);
        certNumHint = (TextView) view.findViewById(R.id.tv_certification_num_hint);
        return view;
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter pulls the values through the getters below; the tracking event is
                // sent after the presenter call returns.
                presenter.submitIdCheck();
                new EventTracker("tone_p_x_login_confm_ck").track();
            }
        });
        // Each field gets its own watcher, but every watcher checks all three fields, so an edit
        // in any one re-evaluates the button.
        lastNameField.addTextChangedListener(new InputWatcher());
        nameField.addTextChangedListener(new InputWatcher());
        idNumField.addTextChangedListener(new InputWatcher());
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CERTIFICATION;
    }

    @Override
    public String getName() {
        // Null before createView binds the field; otherwise surrounding whitespace is trimmed, so
        // "  Li " becomes "Li" and spaces alone give "".
        return nameField != null ? nameField.getText().toString().trim() : null;
    }

    @Override
    public String getLastName() {
        return lastNameField != null ? lastNameField.getText().toString().trim() : null;
    }

    @Override
    public String getIdNum() {
        return idNumField != null ? idNumField.getText().toString().trim() : null;
    }

    /**
     * Hidden fields are skipped, so with the last name GONE only the name and ID number must be
     * filled. Emptiness is tested on the raw text, so a field holding only spaces counts as filled
     * here even though its getter trims it to "".
     */
    public class InputWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            boolean enabled = true;
            if (nameField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(nameField.getText())) {
                enabled = false;
            }
            if (lastNameField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(lastNameField.getText())) {
                enabled = false;
            }
            if (idNumField.getVisibility() == View.VISIBLE && TextUtils.isEmpty(idNumField.getText())) {
                enabled = false;
            }
            // The button changes only after some edit; until the first one it keeps the state the
            // layout gives it.
            nextButton.setEnabled(enabled);
        }
    }

    /**
     * Scroll changes need no reaction on this screen.
     */
    @Override
    public void onScrollChanged(ScrollView mScrollView) {

    }
}
