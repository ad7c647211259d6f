/*
 * Shows the stored email address and its activation status, with actions to set or change the
 * email and to check whether it has been activated. initData hides both the content layout and the
 * error layout, then asks the EmailActivationPresenter to fetch the status. The PreSetEmailView
 * callbacks fill the screen: showState shows the content, showErrorState shows the retry layout,
 * and showActivatedDialog shows a dialog. The retry button repeats the same fetch. Each shown
 * state sends a tracking event.
 */
package app.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.fragment.view.PreSetEmailView;
import app.login.presenter.EmailActivationPresenter;
import app.login.presenter.contract.PreSetEmailPresenter;
import app.util.StringUtils;
import java.text.SimpleDateFormat;

/**
 * 修改邮箱
 */
public class PreSetEmailFragment extends BaseFragment<PreSetEmailPresenter> implements PreSetEmailView {

    /**
     * operateLayout and errorLayout are visible one at a time: showState shows the first and hides
     * the second, and showErrorState does the reverse.
     */
    public LinearLayout operateLayout;
    public LinearLayout errorLayout;
    public Button errorRetryButton;
    public TextView activateText;
    public Button nextButton;
    public TextView contentText;

    @Override
    public PreSetEmailPresenter createPresenter() {
        return new EmailActivationPresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(
                R.layout.login_unify_fragment_pre_set_email, null);
        operateLayout = (LinearLayout) view.findViewById(R.id.ll_operate);
        errorLayout = (LinearLayout) view.findViewById(R.id.rl_error);
        activateText = (TextView) view.findViewById(R.id.tv_activate);
        nextButton = (Button) view.findViewById(R.id.btn_next);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subTitleView = (TextView) view.findViewById(R.id.tv_sub_title);
        contentText = (TextView) view.findViewById(R.id.tv_content);

        errorRetryButton = view.findViewById(R.id.btn_error_retry);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Both layouts start hidden, so nothing appears until the status fetch leads to showState
        // or showErrorState.
        operateLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        presenter.fetchEmailStatus();
    }

    @Override
    public void bindListeners() {
        nextButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.goToState(LoginState.STATE_NEW_EMAIL);
            }
        });

        activateText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.checkEmailActivated();
                new EventTracker("tone_p_x_email_verify_ck").send();
            }
        });

        errorRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry runs the same fetch that initData started.
                presenter.fetchEmailStatus();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_PRE_SET_EMAIL;
    }

    @Override
    public void showState(int status, long verifyTime) {
        errorLayout.setVisibility(View.GONE);
        operateLayout.setVisibility(View.VISIBLE);

        // An empty stored email selects the not-filled subtitle, the set-email title and the
        // input-email button text. Otherwise the email itself becomes the subtitle and the
        // change-email texts are used.
        setSubTitle(StringUtils.isEmpty(store.getEmail()) ?
                (CharSequence) getString(R.string.login_unify_not_filled_email) : (CharSequence) store.getEmail());
        setTitle(getString(StringUtils.isEmpty(store.getEmail()) ? R.string.login_unify_pre_set_email_title
                : R.string.login_unify_pre_reset_email_title));

        nextButton.setText(getString(StringUtils.isEmpty(store.getEmail()) ? R.string.login_unify_pre_input_email_next
                : R.string.login_unify_pre_change_email_next));

        // verify becomes the status value of the tracking event. Status 1 gives verifyed and the
        // activation date. Any other status gives verify when an email is stored and no when it is
        // empty. For example, status 0 with an empty email hides the activate link and shows the
        // not-filled content.
        String verify;
        if (status == 1) {
            activateText.setVisibility(View.GONE);
            contentText.setText(getString(R.string.login_unify_activated_email_content, formatDate(verifyTime)));
            verify = "verifyed";
        } else {
            if (!StringUtils.isEmpty(store.getEmail())) {
                activateText.setVisibility(View.VISIBLE);
                contentText.setText(getString(R.string.login_unify_unactivated_email_content));
                verify = "verify";
            } else {
                activateText.setVisibility(View.GONE);
                contentText.setText(getString(R.string.login_unify_not_filled_email_content));
                verify = "no";
            }
        }

        new EventTracker("tone_p_x_email_edit_sw").put("status", verify).send();
    }

    /**
     * ts is treated as seconds since the epoch and multiplied by 1000 for SimpleDateFormat, which
     * formats it as year-month-day in the default time zone. For example, 86400 becomes 86,400,000
     * ms before formatting. Zero or a negative value returns an empty string, and so does any
     * exception, which is printed first.
     */
    public static String formatDate(long ts) {
        if (ts <= 0) {
            return "";
        }

        String date = "";
        try {
            date = new SimpleDateFormat("yyyy-MM-dd").format(
                    ts * 1000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return date;
    }

    @Override
    public void showErrorState() {
        errorLayout.setVisibility(View.VISIBLE);
        operateLayout.setVisibility(View.GONE);
    }

    @Override
    public void showActivatedDialog() {
        // The dialog's button sends the confirm-click event, while the show event is sent as soon
        // as the dialog is requested.
        showDialog(getString(R.string.login_unify_activated_dialog_title),
                getString(R.string.login_unify_activated_dialog_msg),
                getString(R.string.login_unify_str_know_btn), new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new EventTracker("tone_p_x_email_verifyconfirm_ck").send();
                    }
                });
        new EventTracker("tone_p_x_email_verifyconfirm_sw").send();
    }
}
