/*
 * Carries the fields of a sign-in by code as public strings on top of CommonParams, which the
 * constructor fills from the context and scene. Each setter stores its argument as given, with no
 * check, and returns the same request so calls can be chained. A field that is never set stays
 * null, and setting one twice keeps the last value.
 */
package passport.login.api.model.request;

import android.content.Context;

public class SignInByCodeRequest extends CommonParams {

    /**
     * The names phone, code, name, lastName and idNumber are the keys the login screen tests
     * expect in a signInByCode body, so keep them in step when renaming.
     */
    public String email;
    public String password;
    public String region;
    public String signature;
    public String phone;
    public String token;
    public String countryCode;
    public String code;
    public String deviceId;
    public String userId;
    public String name;
    public String idNumber;
    public String lastName;

    /**
     * Passes context and scene straight to CommonParams and sets none of this class's fields.
     */
    public SignInByCodeRequest(Context context, int scene) {
        super(context, scene);
    }

    public SignInByCodeRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public SignInByCodeRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public SignInByCodeRequest setRegion(String region) {
        this.region = region;
        return this;
    }

    public SignInByCodeRequest setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public SignInByCodeRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public SignInByCodeRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public SignInByCodeRequest setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public SignInByCodeRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public SignInByCodeRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public SignInByCodeRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public SignInByCodeRequest setName(String name) {
        this.name = name;
        return this;
    }

    public SignInByCodeRequest setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public SignInByCodeRequest setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }
}
