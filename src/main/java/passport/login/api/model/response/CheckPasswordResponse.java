/*
 * An empty subclass: a reply yields just BaseResponse's errno and error.
 */
package passport.login.api.model.response;

public class CheckPasswordResponse extends BaseResponse {
}
