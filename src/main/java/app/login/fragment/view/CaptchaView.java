/*
 * Calls a captcha presenter makes on its screen: show a fetched picture, read the typed answer,
 * report a pass.
 */
package app.login.fragment.view;

import android.graphics.Bitmap;

import app.login.base.view.ability.LoadingView;

/**
 * The captcha step: the picture, the answer typed, and the return to the step that asked.
 */
public interface CaptchaView extends LoadingView {

    void showCaptcha(Bitmap captcha);

    String getCaptcha();

    void onCaptchaPassed();
}
