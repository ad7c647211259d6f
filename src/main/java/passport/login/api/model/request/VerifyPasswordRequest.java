/*
 * Carries an account string, its password and a ticket. LoginRequestSender.verifyPassword sends it
 * and reads back only errno and error, as BaseResponse. account is one free string, not split into
 * phone and email keys.
 */
package passport.login.api.model.request;

import android.content.Context;

public class VerifyPasswordRequest extends CommonParams {

    public String account;
    public String password;
    public String ticket;

    public VerifyPasswordRequest(Context context, int scene) {
        super(context, scene);
    }

    public VerifyPasswordRequest setAccount(String account) {
        this.account = account;
        return this;
    }

    public VerifyPasswordRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public VerifyPasswordRequest setTicket(String ticket) {
        this.ticket = ticket;
        return this;
    }
}
