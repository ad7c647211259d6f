/*
 * Subclasses add fields for each kind of sign-in, so a callback typed for LoginResponse can
 * receive any of them.
 */
package passport.login.api.model.response;

/**
 * A sign-in's result: the session the server opened for the account.
 */
public class LoginResponse extends BaseResponse {

    public String ticket;
    public String token;
    public long uid;
    public int role;
    public String cell;
    public String country_code;
}
