/*
 * Carries token, email and password for setting a password. Setters return this, and any field
 * left null drops out of the JSON that Gson writes in toString.
 */
package passport.login.api.model.request;

import android.content.Context;

public class SetPasswordRequest extends CommonParams {

    public String token;
    public String email;
    public String password;

    public SetPasswordRequest(Context context, int scene) {
        super(context, scene);
    }

    public SetPasswordRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public SetPasswordRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public SetPasswordRequest setPassword(String password) {
        this.password = password;
        return this;
    }
}
