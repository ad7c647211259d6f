/*
 * Runs the captcha step through CaptchaPresenter. A picture is fetched when the data is set up and
 * again on each tap of the picture. The next button has the presenter check the typed text. When
 * the presenter reports success, the fragment presses back on its activity, which returns to the
 * step that asked for the captcha.
 */
package app.login.fragment;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.didi.one.unifylogin.login.R;

import app.login.base.fragment.BaseFragment;
import app.login.common.LoginState;
import app.login.fragment.view.CaptchaView;
import app.login.presenter.CaptchaPresenter;
import app.login.presenter.contract.CaptchaContract;

/**
 * The captcha step: a tap on the picture brings a new one; a passed captcha returns to the step
 * that asked for it.
 */
public class CaptchaFragment extends BaseFragment<CaptchaContract> implements CaptchaView {

    public ImageView captchaImage;
    public EditText captchaField;
    public Button nextButton;

    @Override
    public CaptchaContract createPresenter() {
        return new CaptchaPresenter(this, context);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.login_unify_fragment_captcha, container, false);
        captchaImage = view.findViewById(R.id.iv_captcha);
        captchaField = view.findViewById(R.id.et_captcha);
        nextButton = view.findViewById(R.id.btn_next);
        return view;
    }

    @Override
    public void initData() {
        super.initData();
        // Fetches the first picture; the presenter draws it through showCaptcha.
        presenter.refreshCaptcha();
    }

    @Override
    public void bindListeners() {
        captchaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.refreshCaptcha();
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter reads the answer back through getCaptcha.
                presenter.verifyCaptcha();
            }
        });
    }

    @Override
    public LoginState getState() {
        return LoginState.STATE_CAPTCHA;
    }

    @Override
    public void showCaptcha(Bitmap captcha) {
        captchaImage.setImageBitmap(captcha);
    }

    @Override
    public String getCaptcha() {
        // Trimmed, so stray spaces around the answer are ignored.
        return captchaField.getText().toString().trim();
    }

    @Override
    public void onCaptchaPassed() {
        // A detached fragment has no activity, and then nothing happens.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }
}
