/*
 * Adds nothing to BaseResponse, so a reply is read for errno and error only.
 */
package passport.login.api.model.response;

public class AuthInfoResponse extends BaseResponse {
}
