/*
 * Adds no fields, so only errno and error are read.
 */
package passport.login.api.model.response;

public class VerifyCodeResponse extends BaseResponse {
}
