/*
 * Declares the passport login endpoints as annotated interface methods. Each method ties one path
 * under /passport/login/v5 to a request passed as parameter "q" and to a callback typed with the
 * expected response model. The methods return void, so results arrive only through the callback.
 * Every endpoint uses JsonConverter except getCaptcha, whose @Converter is BitmapResponseParser.
 * That converter reads the response stream as an image, so the getCaptcha callback receives a
 * BitmapResult and not a JSON model.
 */
package passport.login.api;

import http.json.JsonConverter;
import app.net.core.api.annotation.ApiMethod;
import app.common.core.api.BaseModel;
import app.net.core.api.annotation.Converter;
import app.net.core.api.annotation.Executor;
import app.net.core.api.annotation.Param;
import app.net.core.api.annotation.Parser;
import app.net.core.api.annotation.Path;
import app.net.core.api.annotation.ThreadType;
import passport.login.api.model.request.AccountRequest;
import passport.login.api.model.request.AuthRequest;
import passport.login.api.model.request.CaptchaRequest;
import passport.login.api.model.request.CodeMtRequest;
import passport.login.api.model.request.CountryListRequest;
import passport.login.api.model.request.DeleteAccountRequest;
import passport.login.api.model.request.ForgetPasswordRequest;
import passport.login.api.model.request.GatekeeperRequest;
import passport.login.api.model.request.IdentityRequest;
import passport.login.api.model.request.PasswordLoginRequest;
import passport.login.api.model.request.PostLoginActionRequest;
import passport.login.api.model.request.RefreshTicketRequest;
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
import passport.login.api.model.request.VerifyCaptchaRequest;
import passport.login.api.model.request.VerifyCodeRequest;
import passport.login.api.model.request.VerifyPasswordRequest;
import passport.login.api.model.response.AuthInfoResponse;
import passport.login.api.model.response.AuthListResponse;
import passport.login.api.model.response.BaseResponse;
import passport.login.api.model.response.CaptchaResponse;
import passport.login.api.model.response.CheckPasswordResponse;
import passport.login.api.model.response.CodeMtResponse;
import passport.login.api.model.response.CountryListResponse;
import passport.login.api.model.response.DeleteAccountResponse;
import passport.login.api.model.response.EmailInfoResponse;
import passport.login.api.model.response.EmailResponse;
import passport.login.api.model.response.GatekeeperResponse;
import passport.login.api.model.response.LoginResponse;
import passport.login.api.model.response.PostLoginActionResponse;
import passport.login.api.model.response.RefreshTicketResponse;
import passport.login.api.model.response.RutResponse;
import passport.login.api.model.response.SetCellResponse;
import passport.login.api.model.response.SignInByCodeResponse;
import passport.login.api.model.response.SignInByFaceResponse;
import passport.login.api.model.response.SignInResponse;
import passport.login.api.model.response.UserIdentityStatusResponse;
import passport.login.api.model.response.VerifyCodeResponse;

import java.util.Map;

public interface PassportApi extends BaseModel {

    /**
     * 发送口令
     *
     * @param request  {@link SendTokenRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/sendToken")
    @Parser(JsonConverter.class)
    void sendToken(@Param("q") SendTokenRequest request,
                   HttpCallback<BaseResponse> callback);

    /**
     * 手机号登录
     *
     * @param request  {@link AuthRequest}
     * @param callback {@link HttpCallback<SignInResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/signInByCell")
    @Parser(JsonConverter.class)
    void signInByCell(@Param("q") AuthRequest request,
                      HttpCallback<SignInResponse> callback);

    /**
     * 获取短信口令
     *
     * @param request  {@link CodeMtRequest}
     * @param callback {@link HttpCallback<CodeMtResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/codeMT")
    @Parser(JsonConverter.class)
    void codeMT(@Param("q") CodeMtRequest request,
                @Executor(ThreadType.MAIN) HttpCallback<CodeMtResponse> callback);

    /**
     * 拉取国家列表
     *
     * @param request  {@link CountryListRequest}
     * @param callback {@link HttpCallback<CountryListResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/getCountryList")
    @Parser(JsonConverter.class)
    void getCountryList(@Param("q") CountryListRequest request,
                        @Executor(ThreadType.WORKER) HttpCallback<CountryListResponse> callback);

    /**
     * 注销账号
     *
     * @param request  {@link DeleteAccountRequest}
     * @param callback {@link HttpCallback<DeleteAccountResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/deleteAccount")
    @Parser(JsonConverter.class)
    void deleteAccount(@Param("q") DeleteAccountRequest request,
                       @Executor(ThreadType.MAIN) HttpCallback<DeleteAccountResponse> callback);

    /**
     * 忘记密码
     *
     * @param request  {@link ForgetPasswordRequest}
     * @param callback {@link HttpCallback<LoginResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/forgetPassword")
    @Parser(JsonConverter.class)
    void forgetPassword(@Param("q") ForgetPasswordRequest request,
                        @Executor(ThreadType.MAIN) HttpCallback<LoginResponse> callback);

    /**
     * 检测用户是否存在
     *
     * @param request  {@link GatekeeperRequest}
     * @param callback {@link HttpCallback<GatekeeperResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/gatekeeper")
    @Parser(JsonConverter.class)
    void gatekeeper(@Param("q") GatekeeperRequest request,
                    @Executor(ThreadType.MAIN) HttpCallback<GatekeeperResponse> callback);

    /**
     * 获取图形验证码
     *
     * @param request  {@link CaptchaRequest }
     * @param callback {@link HttpCallback<BitmapResponseParser.BitmapResult>}: the captcha image
     */
    @ApiMethod
    @Converter(BitmapResponseParser.class)
    @Path("/passport/login/v5/getCaptcha")
    @Parser(JsonConverter.class)
    void getCaptcha(@Param("q") CaptchaRequest request,
                    @Executor(ThreadType.MAIN) HttpCallback<BitmapResponseParser.BitmapResult> callback);

    /**
     * 获取身份信息
     *
     * @param request  {@link IdentityRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/getIdentity")
    @Parser(JsonConverter.class)
    void getIdentity(@Param("q") IdentityRequest request,
                     @Executor(ThreadType.MAIN) HttpCallback<BaseResponse> callback);

    /**
     * 获取登录后置动作
     *
     * @param request  {@link PostLoginActionRequest}
     * @param callback {@link HttpCallback<PostLoginActionResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/getPostLoginAction")
    @Parser(JsonConverter.class)
    void getPostLoginAction(@Param("q") PostLoginActionRequest request,
                            HttpCallback<PostLoginActionResponse> callback);

    /**
     * 刷新票据
     *
     * @param request  {@link RefreshTicketRequest}
     * @param callback {@link HttpCallback<RefreshTicketResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/refreshTicket")
    @Parser(JsonConverter.class)
    void refreshTicket(@Param("q") RefreshTicketRequest request,
                       @Executor(ThreadType.MAIN) HttpCallback<RefreshTicketResponse> callback);

    /**
     * 重置邮箱
     *
     * @param request  {@link ResetEmailRequest}
     * @param callback {@link HttpCallback<EmailResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/resetEmail")
    @Parser(JsonConverter.class)
    void resetEmail(@Param("q") ResetEmailRequest request,
                    HttpCallback<EmailResponse> callback);

    /**
     * 重置密码
     *
     * @param request  {@link ResetPasswordRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/resetPassword")
    @Parser(JsonConverter.class)
    void resetPassword(@Param("q") ResetPasswordRequest request,
                       @Executor(ThreadType.MAIN) HttpCallback<BaseResponse> callback);

    /**
     * rut 接口
     *
     * @param request  {@link RutRequest}
     * @param callback {@link HttpCallback<RutResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/rut")
    @Parser(JsonConverter.class)
    void rut(@Param("q") RutRequest request,
             @Executor(ThreadType.MAIN) HttpCallback<RutResponse> callback);

    /**
     * 设置手机号
     *
     * @param request  {@link SetCellRequest}
     * @param callback {@link HttpCallback<SetCellResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/setCell")
    @Parser(JsonConverter.class)
    void setCell(@Param("q") SetCellRequest request,
                 @Executor(ThreadType.MAIN) HttpCallback<SetCellResponse> callback);

    /**
     * 设置邮箱
     *
     * @param request  {@link SetEmailRequest}
     * @param callback {@link HttpCallback<EmailResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/setEmail")
    @Parser(JsonConverter.class)
    void setEmail(@Param("q") SetEmailRequest request,
                  @Executor(ThreadType.MAIN) HttpCallback<EmailResponse> callback);

    /**
     * 设置密码
     *
     * @param request  {@link SetPasswordRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/setPassword")
    @Parser(JsonConverter.class)
    void setPassword(@Param("q") SetPasswordRequest request,
                     @Executor(ThreadType.MAIN) HttpCallback<BaseResponse> callback);

    /**
     * 通过验证码登录
     *
     * @param request  {@link SignInByCodeRequest}
     * @param callback {@link HttpCallback<SignInByCodeResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/signInByCode")
    @Parser(JsonConverter.class)
    void signInByCode(@Param("q") SignInByCodeRequest request,
                      @Executor(ThreadType.MAIN) HttpCallback<SignInByCodeResponse> callback);

    /**
     * 通过人脸识别登录
     *
     * @param request  {@link SignInByFaceRequest}
     * @param callback {@link HttpCallback<SignInByFaceResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/signInByFace")
    @Parser(JsonConverter.class)
    void signInByFace(@Param("q") SignInByFaceRequest request,
                      HttpCallback<SignInByFaceResponse> callback);

    /**
     * 通过用户名密码登录
     *
     * @param request  {@link PasswordLoginRequest}
     * @param callback {@link HttpCallback<LoginResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/signInByPassword")
    @Parser(JsonConverter.class)
    void signInByPassword(@Param("q") PasswordLoginRequest request,
                          @Executor(ThreadType.MAIN) HttpCallback<LoginResponse> callback);

    /**
     * 用户注销
     *
     * @param request  {@link SignOffRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/signOff")
    @Parser(JsonConverter.class)
    void signOff(@Param("q") SignOffRequest request,
                 @Executor(ThreadType.MAIN) HttpCallback<BaseResponse> callback);

    /**
     * 检查密码
     *
     * @param request  {@link AccountRequest}
     * @param callback {@link HttpCallback<CheckPasswordResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/checkPassword")
    @Parser(JsonConverter.class)
    void checkPassword(@Param("q") AccountRequest request,
                       HttpCallback<CheckPasswordResponse> callback);

    /**
     * 验证图形验证码
     *
     * @param request  {@link VerifyCaptchaRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/verifyCaptcha")
    @Parser(JsonConverter.class)
    void verifyCaptcha(@Param("q") VerifyCaptchaRequest request,
                       @Executor(ThreadType.MAIN) HttpCallback<BaseResponse> callback);

    /**
     * 验证短信口令
     *
     * @param request  {@link VerifyCodeRequest}
     * @param callback {@link HttpCallback<VerifyCodeResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/verifyCode")
    @Parser(JsonConverter.class)
    void verifyCode(@Param("q") VerifyCodeRequest request,
                    @Executor(ThreadType.MAIN) HttpCallback<VerifyCodeResponse> callback);

    /**
     * 验证密码
     *
     * @param request  {@link VerifyPasswordRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/verifyPassword")
    @Parser(JsonConverter.class)
    void verifyPassword(@Param("q") VerifyPasswordRequest request,
                        @Executor(ThreadType.MAIN) HttpCallback<BaseResponse> callback);

    /**
     * 校验票据
     *
     * @param request  请求参数
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/validateTicket")
    @Parser(JsonConverter.class)
    void validateTicket(@Param("q") Map<String, String> request,
                         HttpCallback<BaseResponse> callback);

    /**
     * 授权控制
     *
     * @param request  {@link AuthRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/ctrolAuth")
    @Parser(JsonConverter.class)
    void ctrolAuth(@Param("q") AuthRequest request,
                   HttpCallback<BaseResponse> callback);

    /**
     * 激活邮箱
     *
     * @param request  {@link AccountRequest}
     * @param callback {@link HttpCallback<BaseResponse>}
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/activateEmail")
    @Parser(JsonConverter.class)
    void activateEmail(@Param("q") AccountRequest request,
                       HttpCallback<BaseResponse> callback);

    /**
     * 上传位置信息
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/uploadLocation")
    @Parser(JsonConverter.class)
    void uploadLocation(@Param("q") Map<String, Object> request,
                        HttpCallback<BaseResponse> callback);

    /**
     * 获取登录方式
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/getAuthList")
    @Parser(JsonConverter.class)
    void getAuthList(@Param("q") AuthRequest request,
                     HttpCallback<AuthListResponse> callback);

    /**
     * 获取用户认证状态
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/getUserIdentityStatus")
    @Parser(JsonConverter.class)
    void getUserIdentityStatus(@Param("q") AccountRequest request,
                               HttpCallback<UserIdentityStatusResponse> callback);


    /**
     * 根据选定的登录方式登录
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/signByAuth")
    @Parser(JsonConverter.class)
    void signByAuth(@Param("q") AuthRequest request,
                    HttpCallback<SignInResponse> callback);

    /**
     * 获取邮箱信息
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/getEmailInfo")
    @Parser(JsonConverter.class)
    void getEmailInfo(@Param("q") AccountRequest request,
                      HttpCallback<EmailInfoResponse> callback);

    /**
     * 获取授权信息
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/getAuthInfo")
    @Parser(JsonConverter.class)
    void getAuthInfo(@Param("q") AuthRequest request,
                     HttpCallback<AuthInfoResponse> callback);

    /**
     * 检查账号
     */
    @ApiMethod
    @Converter(JsonConverter.class)
    @Path("/passport/login/v5/checkAccount")
    @Parser(JsonConverter.class)
    void checkAccount(@Param("q") AccountRequest request,
                      HttpCallback<CheckPasswordResponse> callback);
}
