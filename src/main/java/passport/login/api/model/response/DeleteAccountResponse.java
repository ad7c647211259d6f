package passport.login.api.model.response;

public class DeleteAccountResponse extends BaseResponse {
}
