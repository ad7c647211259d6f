/*
 * Reports an email with an int emailStatus and activationTime as a long.
 */
package passport.login.api.model.response;

public class EmailInfoResponse extends BaseResponse {

    public String email;
    public int emailStatus;
    public long activationTime;
}
