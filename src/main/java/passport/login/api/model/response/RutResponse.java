/*
 * Carries the ticket string that the rut endpoint returns through requestTicket.
 */
package passport.login.api.model.response;

public class RutResponse extends BaseResponse {

    public String ticket;
}
