/*
 * Carries password and newPassword, plus email and userId, for a password reset; each setter
 * returns this for chaining. The two password fields are separate keys, so a caller must fill the
 * right one: nothing here copies one into the other.
 */
package passport.login.api.model.request;

import android.content.Context;

public class ResetPasswordRequest extends CommonParams {

    public String email;
    public String newPassword;
    public String password;
    public String userId;

    public ResetPasswordRequest(Context context, int scene) {
        super(context, scene);
    }

    public ResetPasswordRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public ResetPasswordRequest setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }

    public ResetPasswordRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public ResetPasswordRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }
}
