/*
 * Adds one token string to errno and error; it stays null if the reply has none.
 */
package passport.login.api.model.response;

public class CodeMtResponse extends BaseResponse {

    public String token;
}
