/*
 * Adds accessToken and sessionId to the fields of a sign-in.
 */
package passport.login.api.model.response;

public class SignInByFaceResponse extends LoginResponse {

    public String accessToken;
    public String sessionId;
}
