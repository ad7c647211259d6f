/*
 * Adds email, credential, usertype and a data string to LoginResponse.
 */
package passport.login.api.model.response;

public class SignInResponse extends LoginResponse {

    public String email;
    public String credential;
    public int usertype;
    public String data;
}
