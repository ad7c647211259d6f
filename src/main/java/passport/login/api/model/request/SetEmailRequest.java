/*
 * Carries the email together with code, password and confirmPassword. Both password fields go out
 * exactly as set, and no comparison is made in this class.
 */
package passport.login.api.model.request;

import android.content.Context;

public class SetEmailRequest extends CommonParams {

    /**
     * locale is its own key, sent beside the lang that CommonParams took from the provider.
     */
    public String locale;
    public String code;
    public String password;
    public String email;
    public String confirmPassword;

    public SetEmailRequest(Context context, int scene) {
        super(context, scene);
    }

    public SetEmailRequest setLocale(String locale) {
        this.locale = locale;
        return this;
    }

    public SetEmailRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public SetEmailRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public SetEmailRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public SetEmailRequest setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
        return this;
    }
}
