/*
 * Has no fields beyond the errno and error inherited from BaseResponse.
 */
package passport.login.api.model.response;

public class AuthListResponse extends BaseResponse {
}
