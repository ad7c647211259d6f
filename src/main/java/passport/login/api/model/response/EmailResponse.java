package passport.login.api.model.response;

public class EmailResponse extends BaseResponse {

    public String email;
}
