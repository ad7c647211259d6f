/*
 * Passes the context and int scene to CommonParams and adds a phone number, set by a setter that
 * returns this.
 */
package passport.login.api.model.request;

import android.content.Context;

public class CaptchaRequest extends CommonParams {

    public String phone;

    public CaptchaRequest(Context context, int scene) {
        super(context, scene);
    }

    public CaptchaRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }
}
