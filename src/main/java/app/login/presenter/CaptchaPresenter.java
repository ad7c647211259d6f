/*
 * Drives the captcha screen. refreshCaptcha fetches a bitmap for loginStore's input value and the
 * presenter's scene. verifyCaptcha sends the typed answer for that same phone and scene. A
 * rejected answer triggers a new picture instead of keeping the old one. A passed answer hands
 * control back to the screen through onCaptchaPassed.
 */
package app.login.presenter;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.one.unifylogin.login.R;

import java.io.IOException;

import app.common.core.api.BaseModel;
import app.login.base.presenter.BasePresenter;
import app.login.common.callback.NetCallback;
import app.login.fragment.view.CaptchaView;
import app.login.presenter.contract.CaptchaContract;
import passport.login.api.BitmapResponseParser;
import passport.login.api.model.request.CaptchaRequest;
import passport.login.api.model.request.VerifyCaptchaRequest;
import passport.login.api.model.response.BaseResponse;
import passport.login.service.LoginRequestSender;

/**
 * The captcha the server asks for (errno 41002): its picture is fetched for the phone the step
 * was given (loginStore's input value), and the answer checked; a wrong answer brings a new
 * picture.
 */
public class CaptchaPresenter extends BasePresenter<CaptchaView> implements CaptchaContract {

    public CaptchaPresenter(@NonNull CaptchaView view, @NonNull Context context) {
        super(view, context);
    }

    @Override
    public void refreshCaptcha() {
        CaptchaRequest request = new CaptchaRequest(context, getScene()).setPhone(loginStore.getInputValue());
        // Uses the plain HttpCallback rather than NetCallback, so nothing here shows or hides
        // loading, and every error goes straight to the view as a network error message.
        LoginRequestSender.getInstance(context).service().getCaptcha(request,
                new BaseModel.HttpCallback<BitmapResponseParser.BitmapResult>() {
                    @Override
                    public void onSuccess(BitmapResponseParser.BitmapResult result) {
                        // A null result and any status other than success are handled alike; the
                        // screen keeps whatever picture it showed before.
                        if (result == null || result.status != BitmapResponseParser.BitmapResult.STATUS_SUCCESS) {
                            view.showErrorRes(R.string.login_unify_net_error);
                            return;
                        }
                        view.showCaptcha(result.getBitmap());
                    }

                    @Override
                    public void onFailure(IOException e) {
                        view.showErrorRes(R.string.login_unify_net_error);
                    }
                });
    }

    @Override
    public void verifyCaptcha() {
        view.showLoading(null);
        VerifyCaptchaRequest request = new VerifyCaptchaRequest(context, getScene())
                .setPhone(loginStore.getInputValue())
                .setCaptcha(view.getCaptcha());
        LoginRequestSender.getInstance(context).service().verifyCaptcha(request, new NetCallback<BaseResponse>(view) {
            @Override
            public boolean handleData(BaseResponse response) {
                // Any nonzero errno fetches a new picture, so the user answers a new captcha
                // rather than retrying the one just failed.
                if (response.errno != 0) {
                    refreshCaptcha();
                    return false;
                }
                view.onCaptchaPassed();
                return true;
            }
        });
    }
}
