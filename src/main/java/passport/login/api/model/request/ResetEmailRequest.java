/*
 * Carries verifyCode, email, userId, password and cellNumber for an email reset, each set through
 * a chained setter. Unset ones are null and left out of the JSON.
 */
package passport.login.api.model.request;

import android.content.Context;

public class ResetEmailRequest extends CommonParams {

    public String verifyCode;
    public String email;
    public String userId;
    public String password;
    /**
     * Goes out under the cellNumber key only; it is not the cell or phone key that other requests
     * use.
     */
    public String cellNumber;

    public ResetEmailRequest(Context context, int scene) {
        super(context, scene);
    }

    public ResetEmailRequest setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    public ResetEmailRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public ResetEmailRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ResetEmailRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public ResetEmailRequest setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
        return this;
    }
}
