/*
 * Holds the fields of a sign-in by face as public strings over CommonParams, set through chained
 * setters that store each value unchecked and return the same request.
 */
package passport.login.api.model.request;

import android.content.Context;

public class SignInByFaceRequest extends CommonParams {

    public String token;
    public String authType;
    public String phone;
    public String countryCode;
    /**
     * The face sign-in test expects the sessionId from a first answer with errno 41030 to appear
     * in the second signInByFace request.
     */
    public String sessionId;
    public String email;

    public SignInByFaceRequest(Context context, int scene) {
        super(context, scene);
    }

    public SignInByFaceRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public SignInByFaceRequest setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public SignInByFaceRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SignInByFaceRequest setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public SignInByFaceRequest setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public SignInByFaceRequest setEmail(String email) {
        this.email = email;
        return this;
    }
}
