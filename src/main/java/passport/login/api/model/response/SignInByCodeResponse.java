package passport.login.api.model.response;

public class SignInByCodeResponse extends LoginResponse {

    public Object verifyEmailTexts;
}
