/*
 * Screen calls of a cancel-account presenter: subtitle, warning title, the server's warning items,
 * button label, and the final confirmation prompt.
 */
package app.login.fragment.view;

import java.util.List;

import app.login.base.view.ability.LoadingView;
import passport.login.api.model.response.DeleteAccountResponse;

/**
 * The cancel-account step: the warnings the server sends and the confirmation.
 */
public interface CancelAccountView extends LoadingView {

    void setSubtitle(String subTitle);

    void setWarningTitle(String title);

    void showWarnings(List<DeleteAccountResponse.AccountItem> items);

    void setButtonText(String label);

    void showCancelConfirm();
}
