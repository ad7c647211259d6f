package passport.login.api.model.response;

public class PostLoginActionResponse extends BaseResponse {
}
