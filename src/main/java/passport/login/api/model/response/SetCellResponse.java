package passport.login.api.model.response;

public class SetCellResponse extends BaseResponse {

    public String text;
    public String accessToken;
    public String sessionId;
}
