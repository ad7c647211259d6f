/*
 * Page for the account-cancellation step. It inflates the shared prompt layout with the
 * cancellation title and button text, and a CancelAccountPresenter drives it through the view
 * callbacks. The presenter supplies the warning list, subtitle and button label, and may open the
 * confirm dialog, whose delete choice moves the flow on to code verification. Back navigation is
 * disabled on this page.
 */
package app.login.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;

import passport.login.api.model.entity.PromptItem;
import passport.login.api.model.response.DeleteAccountResponse;
import app.login.base.fragment.BaseFragment;
import app.login.common.EventTracker;
import app.login.common.LoginState;
import app.login.fragment.adapter.ItemAdapter;
import app.login.fragment.view.CancelAccountView;
import app.login.presenter.CancelAccountPresenter;
import app.login.presenter.contract.CancelAccountContract;
import ui.dialog.loading.CommonDialog;
import ui.dialog.loading.DialogType;

import java.util.ArrayList;
import java.util.List;

/**
 * 注销账户填写流程
 */
public class CancelAccountFragment extends BaseFragment<CancelAccountContract> implements CancelAccountView {

    public TextView titleView;
    public TextView subSecondTitleView;
    public Button nextButton;
    public ListView listView;
    public ItemAdapter adapter;

    @Override
    public CancelAccountContract createPresenter() {
        return new CancelAccountPresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_prompt, container, false);
        titleView = view.findViewById(R.id.tv_title);
        listView = view.findViewById(R.id.lv_des);
        nextButton = view.findViewById(R.id.btn_next);
        // subTitleTextView is not declared in this class; it is bound here from the prompt layout
        // for the inherited code that uses it.
        subTitleTextView = view.findViewById(R.id.tv_sub_title);
        subSecondTitleView = view.findViewById(R.id.tv_sub_sencend_title);
        titleView.setText(context.getString(R.string.login_unify_str_cancel_account_title));
        nextButton.setText(context.getString(R.string.login_unify_str_cancel_account_btn));
        return view;
    }

    @Override
    public void bindListeners() {
        // The next button goes through presenter.onBackPressed and then sends the tracking event,
        // so where the flow goes next is decided by the presenter.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.onBackPressed();
                new EventTracker("tone_p_x_login_confm_ck").send();
            }
        });
    }

    @Override
    public void showCancelConfirm() {
        // Cancelable dialog. The negative button only dismisses it, while the positive delete
        // button dismisses it first and then asks the presenter to start code verification.
        new CommonDialog.DialogBuilder(getActivity())
                .setDefaults()
                .setStyle(DialogType.DialogStyle.INFO)
                .setTitle(getString(R.string.login_unify_str_confirm_cancel))
                .setCancelable(true)
                .setNegativeButton(getString(R.string.login_unify_str_cancel_btn), new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View w) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .setPositiveButton(getString(R.string.login_unify_str_dialog_delete_btn), new CommonDialog.ButtonClickListener() {
                    @Override
                    public void onClick(CommonDialog dialog, View w) {

                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        presenter.goToVerifyCode();
                    }
                })
                .build().show(getFragmentManager(),null);
    }

    @Override
    public void showWarnings(List<DeleteAccountResponse.AccountItem> list) {
        // A null or empty list leaves the current adapter untouched. Otherwise each account item
        // becomes a PromptItem with its title, subtitle and icon, and a new adapter replaces the
        // old one.
        if (list != null && list.size() > 0) {
            List<PromptItem> items = new ArrayList<>();
            for (DeleteAccountResponse.AccountItem item : list) {
                items.add(new PromptItem().setTitle(item.getTitle()).setSubTitle(item.getSubTitle()).setIcon(item.getIcon()));
            }
            adapter = new ItemAdapter(context, items);
            listView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setWarningTitle(String subTitle) {
        // The null checks here and in setButtonText make calls that arrive before createView has
        // bound the views do nothing.
        if (subSecondTitleView != null) {
            subSecondTitleView.setText(subTitle);
        }
    }

    @Override
    public void setButtonText(String label) {
        if (nextButton != null) {
            nextButton.setText(label);
        }
    }

    @Override
    public LoginState getState() {
        // Identifies this page as STATE_CANCEL within the login flow.
        return LoginState.STATE_CANCEL;
    }

    @Override
    public boolean isBackEnabled() {
        return false;
    }
}
