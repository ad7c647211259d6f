/*
 * Pairs phone and password for a password sign-in. LoginRequestSender sends it to
 * signInByPassword, and the reply is read as a LoginResponse.
 */
package passport.login.api.model.request;

import android.content.Context;

public class PasswordLoginRequest extends CommonParams {

    public String phone;
    public String password;

    public PasswordLoginRequest(Context context, int scene) {
        super(context, scene);
    }

    public PasswordLoginRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public PasswordLoginRequest setPassword(String password) {
        this.password = password;
        return this;
    }
}
