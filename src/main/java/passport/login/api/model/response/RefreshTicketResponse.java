/*
 * Returns one ticket string beside errno and error.
 */
package passport.login.api.model.response;

public class RefreshTicketResponse extends BaseResponse {

    public String ticket;
}
