/*
 * Gives the app one sender, built on the first getInstance call, that holds the application
 * context and passes each request to a method of the shared LoginComponent. Every call goes
 * through service(), which creates a LoginServiceImpl and stores it in SessionHolder whenever
 * SessionHolder has none, so the next send after that rebuilds it. The send methods accept
 * callbacks typed for a wider response type and cast them to the exact generic type the component
 * wants. Erasure makes each cast a no-op at run time.
 */
package passport.login.service;

import android.content.Context;

import app.common.core.api.BaseModel.HttpCallback;
import app.login.session.SessionHolder;
import login.core.init.LoginComponent;
import login.core.init.LoginServiceImpl;
import passport.login.api.model.request.AccountRequest;
import passport.login.api.model.request.AuthRequest;
import passport.login.api.model.request.CodeMtRequest;
import passport.login.api.model.request.DeleteAccountRequest;
import passport.login.api.model.request.ForgetPasswordRequest;
import passport.login.api.model.request.GatekeeperRequest;
import passport.login.api.model.request.IdentityRequest;
import passport.login.api.model.request.PasswordLoginRequest;
import passport.login.api.model.request.ResetEmailRequest;
import passport.login.api.model.request.ResetPasswordRequest;
import passport.login.api.model.request.RutRequest;
import passport.login.api.model.request.SendTokenRequest;
import passport.login.api.model.request.SetCellRequest;
import passport.login.api.model.request.SetEmailRequest;
import passport.login.api.model.request.SetPasswordRequest;
import passport.login.api.model.request.SignInByCodeRequest;
import passport.login.api.model.request.SignInByFaceRequest;
import passport.login.api.model.request.SignOffRequest;
import passport.login.api.model.request.VerifyPasswordRequest;
import passport.login.api.model.response.BaseResponse;
import passport.login.api.model.response.CodeMtResponse;
import passport.login.api.model.response.DeleteAccountResponse;
import passport.login.api.model.response.EmailInfoResponse;
import passport.login.api.model.response.EmailResponse;
import passport.login.api.model.response.GatekeeperResponse;
import passport.login.api.model.response.LoginResponse;
import passport.login.api.model.response.RutResponse;
import passport.login.api.model.response.SetCellResponse;
import passport.login.api.model.response.SignInByCodeResponse;
import passport.login.api.model.response.SignInByFaceResponse;
import passport.login.api.model.response.SignInResponse;
import passport.login.api.model.response.UserIdentityStatusResponse;

import java.util.Map;

/**
 * Sends the login flows' requests to the passport server: each request type goes to its endpoint
 * of the LoginComponent that SessionHolder keeps, made on first use for the host PassportConfig
 * names then. The reply is read into the type the callback names: the endpoint's response or a
 * supertype (for the identity check, which answers as a sign-in does, any response type).
 */
@SuppressWarnings("unchecked")
public class LoginRequestSender {

    /**
     * Set once under the class lock in getInstance and never replaced.
     */
    private static LoginRequestSender instance;

    public final Context context;

    private LoginRequestSender(Context context) {
        // Keeps the application context, so the sender does not hold an activity that is passed
        // in; this context is also what LoginServiceImpl receives.
        this.context = context.getApplicationContext();
    }

    /**
     * Only the first caller's context is used; later calls return the same sender whatever context
     * they pass.
     */
    public static synchronized LoginRequestSender getInstance(Context context) {
        if (instance == null) {
            instance = new LoginRequestSender(context);
        }
        return instance;
    }

    public LoginComponent service() {
        // The check and the set happen under one lock, so two callers arriving here together build
        // only one LoginServiceImpl.
        synchronized (SessionHolder.class) {
            if (SessionHolder.getSession() == null) {
                SessionHolder.setSession(new LoginServiceImpl(context));
            }
            return SessionHolder.getSession();
        }
    }

    /**
     * Accepts a callback typed for GatekeeperResponse or any supertype; the cast adds no run-time
     * check.
     */
    public void send(GatekeeperRequest request, HttpCallback<? super GatekeeperResponse> callback) {
        service().gatekeeper(request, (HttpCallback<GatekeeperResponse>) callback);
    }

    public void send(CodeMtRequest request, HttpCallback<? super CodeMtResponse> callback) {
        service().codeMT(request, (HttpCallback<CodeMtResponse>) callback);
    }

    public void send(SignInByCodeRequest request, HttpCallback<? super SignInByCodeResponse> callback) {
        service().signInByCode(request, (HttpCallback<SignInByCodeResponse>) callback);
    }

    /**
     * Sends to signInByPassword, whose reply is a LoginResponse, so the callback may be typed for
     * that or for BaseResponse.
     */
    public void send(PasswordLoginRequest request, HttpCallback<? super LoginResponse> callback) {
        service().signInByPassword(request, (HttpCallback<LoginResponse>) callback);
    }

    public void send(SignInByFaceRequest request, HttpCallback<? super SignInByFaceResponse> callback) {
        service().signInByFace(request, (HttpCallback<SignInByFaceResponse>) callback);
    }

    /**
     * Sends AuthRequest to signInByCell here; sendAlternate sends the same type to signByAuth
     * instead.
     */
    public void send(AuthRequest request, HttpCallback<? super SignInResponse> callback) {
        service().signInByCell(request, (HttpCallback<SignInResponse>) callback);
    }

    /**
     * Recovery shares the sign-in reply type: the callback takes LoginResponse or a supertype.
     */
    public void send(ForgetPasswordRequest request, HttpCallback<? super LoginResponse> callback) {
        service().forgetPassword(request, (HttpCallback<LoginResponse>) callback);
    }

    /**
     * Unlike the others, the bound is extends, so a callback for any BaseResponse subtype passes,
     * and the cast turns it into the HttpCallback<BaseResponse> that getIdentity takes.
     */
    public void send(IdentityRequest request, HttpCallback<? extends BaseResponse> callback) {
        service().getIdentity(request, (HttpCallback<BaseResponse>) callback);
    }

    public void send(SetCellRequest request, HttpCallback<? super SetCellResponse> callback) {
        service().setCell(request, (HttpCallback<SetCellResponse>) callback);
    }

    /**
     * Both setEmail and resetEmail, below, answer with EmailResponse.
     */
    public void send(SetEmailRequest request, HttpCallback<? super EmailResponse> callback) {
        service().setEmail(request, (HttpCallback<EmailResponse>) callback);
    }

    public void send(ResetEmailRequest request, HttpCallback<? super EmailResponse> callback) {
        service().resetEmail(request, (HttpCallback<EmailResponse>) callback);
    }

    /**
     * setPassword and resetPassword reply with only errno and error.
     */
    public void send(SetPasswordRequest request, HttpCallback<? super BaseResponse> callback) {
        service().setPassword(request, (HttpCallback<BaseResponse>) callback);
    }

    public void send(ResetPasswordRequest request, HttpCallback<? super BaseResponse> callback) {
        service().resetPassword(request, (HttpCallback<BaseResponse>) callback);
    }

    public void send(DeleteAccountRequest request, HttpCallback<? super DeleteAccountResponse> callback) {
        service().deleteAccount(request, (HttpCallback<DeleteAccountResponse>) callback);
    }

    /**
     * Takes the same request type as send(AuthRequest) but routes it to signByAuth.
     */
    public void sendAlternate(AuthRequest request, HttpCallback<? super SignInResponse> callback) {
        service().signByAuth(request, (HttpCallback<SignInResponse>) callback);
    }

    /**
     * The three AccountRequest methods differ only in endpoint: identity status, email info, then
     * activateEmail with a bare BaseResponse.
     */
    public void sendAccount(AccountRequest request, HttpCallback<? super UserIdentityStatusResponse> callback) {
        service().getUserIdentityStatus(request, (HttpCallback<UserIdentityStatusResponse>) callback);
    }

    public void sendQuery(AccountRequest request, HttpCallback<? super EmailInfoResponse> callback) {
        service().getEmailInfo(request, (HttpCallback<EmailInfoResponse>) callback);
    }

    public void sendWithBase(AccountRequest request, HttpCallback<? super BaseResponse> callback) {
        service().activateEmail(request, (HttpCallback<BaseResponse>) callback);
    }

    /**
     * Sends SendTokenRequest to the sendToken endpoint and reads the reply as BaseResponse.
     */
    public void sendToken(SendTokenRequest request, HttpCallback<? super BaseResponse> callback) {
        service().sendToken(request, (HttpCallback<BaseResponse>) callback);
    }

    /**
     * rut answers with a RutResponse carrying a ticket.
     */
    public void requestTicket(RutRequest request, HttpCallback<? super RutResponse> callback) {
        service().rut(request, (HttpCallback<RutResponse>) callback);
    }

    public void signOff(SignOffRequest request, HttpCallback<? super BaseResponse> callback) {
        service().signOff(request, (HttpCallback<BaseResponse>) callback);
    }

    public void verifyPassword(VerifyPasswordRequest request, HttpCallback<? super BaseResponse> callback) {
        service().verifyPassword(request, (HttpCallback<BaseResponse>) callback);
    }

    /**
     * Takes a plain string map rather than a CommonParams request, so no common fields are added
     * here.
     */
    public void checkTicket(Map<String, String> request, HttpCallback<? super BaseResponse> callback) {
        service().validateTicket(request, (HttpCallback<BaseResponse>) callback);
    }

    /**
     * Passes the map to uploadLocation as given; like checkTicket, it adds no common fields.
     */
    public void updateUserInfo(Map<String, Object> request, HttpCallback<? super BaseResponse> callback) {
        service().uploadLocation(request, (HttpCallback<BaseResponse>) callback);
    }
}
