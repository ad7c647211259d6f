/*
 * Passes the context and int scene to CommonParams and adds an account id. setAccountId returns
 * this, so it chains.
 */
package passport.login.api.model.request;

import android.content.Context;

public class AccountRequest extends CommonParams {

    public String accountId;

    public AccountRequest(Context context, int scene) {
        super(context, scene);
    }

    public AccountRequest setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }
}
