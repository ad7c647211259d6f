/*
 * Returns the email string. promoConfig stays raw JSON, so its shape is not fixed by this class.
 */
package passport.login.api.model.response;

public class EmailResponse extends BaseResponse {

    public String email;
    /**
     * What the server offers with an email that is bound already (errno 41029), kept as JSON.
     */
    public com.google.gson.JsonElement promoConfig;
}
