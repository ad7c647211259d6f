/*
 * Passes the context and int scene to CommonParams and adds a phone number and a country code.
 * Both setters return this, so they chain, and an unset one stays null.
 */
package passport.login.api.model.request;

import android.content.Context;

public class CodeMtRequest extends CommonParams {

    public String phone;
    public String countryCode;

    public CodeMtRequest(Context context, int scene) {
        super(context, scene);
    }

    public CodeMtRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public CodeMtRequest setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }
}
