/*
 * Passes the context and int scene to CommonParams and adds a token, an auth type and an auth
 * code. Each setter returns this, so all three can be set in one chained call, and any left unset
 * stays null.
 */
package passport.login.api.model.request;

import android.content.Context;

public class AuthRequest extends CommonParams {

    public String token;
    public String authType;
    public String authCode;

    public AuthRequest(Context context, int scene) {
        super(context, scene);
    }

    public AuthRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public AuthRequest setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public AuthRequest setAuthCode(String authCode) {
        this.authCode = authCode;
        return this;
    }
}
