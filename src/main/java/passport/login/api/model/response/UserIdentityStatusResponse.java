/*
 * Returns one int status beside errno and error.
 */
package passport.login.api.model.response;

public class UserIdentityStatusResponse extends BaseResponse {

    public int status;
}
