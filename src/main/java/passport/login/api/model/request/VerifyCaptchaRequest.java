/*
 * Pairs a phone with a captcha value. Both start null and are left out of the JSON until set.
 */
package passport.login.api.model.request;

import android.content.Context;

public class VerifyCaptchaRequest extends CommonParams {

    public String phone;
    public String captcha;

    public VerifyCaptchaRequest(Context context, int scene) {
        super(context, scene);
    }

    public VerifyCaptchaRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public VerifyCaptchaRequest setCaptcha(String captcha) {
        this.captcha = captcha;
        return this;
    }
}
