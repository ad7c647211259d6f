/*
 * Extends LoginResponse, so the session fields come with verifyEmailTexts.
 */
package passport.login.api.model.response;

public class SignInByCodeResponse extends LoginResponse {

    /**
     * The texts of the email check a sign-in may ask for (errno 41012), kept as JSON.
     */
    public com.google.gson.JsonElement verifyEmailTexts;
}
