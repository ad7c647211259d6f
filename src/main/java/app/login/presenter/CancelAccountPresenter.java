/*
 * Drives the account-cancellation screen: onStart sends a delete-account request carrying the app
 * token and the stored cell, and the reply decides what the view shows. On errno 41000 the warning
 * list is filled from the response, else from cached config strings, else from built-in strings.
 * On errno 41006 the error warnings are shown under a single acknowledge button. Any other errno
 * shows an error and closes the screen. warningItems and warningShown keep the outcome of the last
 * reply, and onBackPressed reads warningShown to choose between closing at once and asking for
 * confirmation.
 */
package app.login.presenter;

import android.content.Context;

import com.didi.one.unifylogin.login.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import androidx.annotation.NonNull;
import app.util.StringUtils;
import passport.login.service.LoginRequestSender;
import passport.login.api.model.request.DeleteAccountRequest;
import passport.login.api.model.response.DeleteAccountResponse;
import app.login.base.presenter.BasePresenter;
import app.login.common.LoginState;
import app.login.common.input.PhoneFormatter;
import login.facade.LoginConfig;
import app.login.fragment.view.CancelAccountView;
import app.login.store.AppContext;
import app.login.presenter.contract.CancelAccountContract;
import app.common.core.api.BaseModel;

public class CancelAccountPresenter extends BasePresenter<CancelAccountView> implements CancelAccountContract {
    /**
     * Last list passed to view.showWarnings; null until a reply shows warnings, then replaced by
     * each such reply.
     */
    public List<DeleteAccountResponse.AccountItem> warningItems;
    /**
     * Set true only when error warnings are on screen and reset on the 41000 path, so back press
     * there asks for confirmation again.
     */
    public boolean warningShown = false;

    public CancelAccountPresenter(@NonNull CancelAccountView view, @NonNull Context context) {
        super(view, context);
    }

    /**
     * Turns cached strings into items, skipping empty ones; returns null when the cache is null or
     * empty so the caller moves on to the defaults, but if every cached string is empty it returns
     * an empty list and the defaults are not used.
     */
    private List<DeleteAccountResponse.AccountItem> loadCachedWarnings() {
        List<String> list = LoginConfig.getCachedWarnings();
        if (list != null && list.size() > 0) {
            List<DeleteAccountResponse.AccountItem> items = new ArrayList<>();
            for (String str : list) {
                addWarning(items, str);
            }
            return items;
        }
        return null;
    }

    /**
     * Fallback built from five string resources; any that resolve to empty text are dropped by
     * addWarning.
     */
    private List<DeleteAccountResponse.AccountItem> defaultWarnings() {
        List<DeleteAccountResponse.AccountItem> items = new ArrayList<>();
        addWarning(items, context.getString(R.string.login_unify_str_cancel_account_warning_des1));
        addWarning(items, context.getString(R.string.login_unify_str_cancel_account_warning_des2));
        addWarning(items, context.getString(R.string.login_unify_str_cancel_account_warning_des3));
        addWarning(items, context.getString(R.string.login_unify_str_cancel_account_warning_des4));
        addWarning(items, context.getString(R.string.login_unify_str_cancel_account_warning_des5));
        return items;
    }

    /**
     * Null or empty text is skipped, so no blank rows reach the view.
     */
    private void addWarning(List<DeleteAccountResponse.AccountItem> items, String str) {
        if (!StringUtils.isEmpty(str)) {
            items.add(new DeleteAccountResponse.AccountItem().setText(str));
        }
    }

    private void requestCancelAccount() {
        // Loading is shown here and hidden first thing in both callbacks.
        view.showLoading(null);

        DeleteAccountRequest request = new DeleteAccountRequest(context, getScene())
                .setToken(AppContext.getInstance().getToken())
                .setCell(store.getCell());
        LoginRequestSender.getInstance(context).send(request, new BaseModel.HttpCallback<DeleteAccountResponse>() {
            @Override
            public void onSuccess(DeleteAccountResponse response) {
                view.hideLoading();
                if (response == null) {
                    view.showToast(R.string.login_unify_net_error);
                    return;
                }
                // Server subtitle wins; otherwise the stored cell is formatted into a resource
                // template, and with no stored cell the subtitle is left as it was.
                if (!StringUtils.isEmpty(response.getSubTitle())) {
                    view.setSubtitle(response.getSubTitle());
                } else {
                    if (!StringUtils.isEmpty(store.getCell())) {
                        view.setSubtitle(context.getString(R.string.login_unify_str_cancel_account_sub_title, PhoneFormatter.formatWithConfig(store.getCell())));
                    }
                }
                switch (response.errno) {
                    case 41000:
                        warningShown = false;
                        if (!StringUtils.isEmpty(response.getWarningTitle())) {
                            view.setWarningTitle(response.getWarningTitle());
                        } else {
                            view.setWarningTitle(context.getString(R.string.login_unify_str_cancel_account_warning));
                        }
                        // An empty but non-null server list is kept and shown empty; only null
                        // moves on to cached strings and then the defaults.
                        warningItems = response.getWarnings();
                        if (warningItems == null) {
                            warningItems = loadCachedWarnings();
                        }
                        if (warningItems == null) {
                            warningItems = defaultWarnings();
                        }
                        view.showWarnings(warningItems);
                        break;
                    case 41006:
                        // With error warnings the screen stays open, the button shows the
                        // acknowledge text and warningShown makes back close it; without them the
                        // screen closes with result 0 and a network-error toast.
                        if (response.getErrorWarnings() != null) {
                            warningItems = response.getErrorWarnings();
                            view.showWarnings(warningItems);
                            if (!StringUtils.isEmpty(response.getWarningTitle())) {
                                view.setWarningTitle(response.getWarningTitle());
                            } else {
                                view.setWarningTitle(context.getString(R.string.login_unify_str_cancel_account_error_warning));
                            }
                            view.setButtonText(context.getString(R.string.login_unify_str_know_btn));
                            warningShown = true;
                        } else {
                            view.finishWithResult(0);
                            view.showToast(R.string.login_unify_net_error);
                        }
                        break;
                    default:
                        // Server error text is used when present, else the generic network error;
                        // the screen is then closed with result 0.
                        view.showError(StringUtils.isEmpty(response.error) ? context.getString(R.string.login_unify_net_error) : response.error);
                        view.finishWithResult(0);
                        break;
                }
            }

            @Override
            public void onFailure(IOException e) {
                // A transport failure ends the flow: toast, then close with result 0.
                view.hideLoading();
                view.showToast(R.string.login_unify_net_error);
                view.finishWithResult(0);
                e.printStackTrace();
            }
        });
    }

    @Override
    public void goToVerifyCode() {
        changeState(LoginState.STATE_CODE);
    }

    @Override
    public void onStart() {
        super.onStart();
        requestCancelAccount();
    }

    @Override
    public void onBackPressed() {
        // Once error warnings are on screen back closes directly; otherwise the view asks the user
        // to confirm.
        if (warningShown) {
            view.finishWithResult(0);
        } else {
            view.showCancelConfirm();
        }
    }
}
