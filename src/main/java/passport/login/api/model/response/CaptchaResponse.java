/*
 * Declares no fields of its own; only errno and error are read.
 */
package passport.login.api.model.response;

public class CaptchaResponse extends BaseResponse {
}
