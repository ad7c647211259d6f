/*
 * Pairs a phone with a code on top of the common fields. Setters return this, so both can be set
 * in one chain.
 */
package passport.login.api.model.request;

import android.content.Context;

public class VerifyCodeRequest extends CommonParams {

    public String phone;
    public String code;

    public VerifyCodeRequest(Context context, int scene) {
        super(context, scene);
    }

    public VerifyCodeRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public VerifyCodeRequest setCode(String code) {
        this.code = code;
        return this;
    }
}
