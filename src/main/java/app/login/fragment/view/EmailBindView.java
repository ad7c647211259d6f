/*
 * Exposes the four fields of the email binding form to its presenter, and lets the presenter show
 * a promotion given as raw JSON.
 */
package app.login.fragment.view;

import com.google.gson.JsonElement;

import app.login.base.view.ability.LoadingView;

/**
 * The email binding form: the email, the code sent to it, and the password typed twice.
 */
public interface EmailBindView extends LoadingView {

    String getEmail();

    String getEmailCode();

    String getPassword();

    String getConfirmPassword();

    /**
     * The promotion the server offers with an email that is bound already (errno 41029).
     */
    void showPromo(JsonElement promoConfig);
}
