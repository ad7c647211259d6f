/*
 * Holds every field the forgotten-password steps may send; each step sets only what it needs
 * through chained setters that return this. Strings left unset are null and drop out of the JSON,
 * while countryId is an int and always goes out, as 0 when unset. Several fields sit beside
 * similar common ones under other keys: deviceId beside device_id, language beside lang, countryId
 * beside country_id.
 */
package passport.login.api.model.request;

import android.content.Context;

public class ForgetPasswordRequest extends CommonParams {

    public String phone;
    public String countryCode;
    public String code;
    public String token;
    public String userId;
    public String deviceId;
    public String email;
    public String password;
    public String language;
    public String cell;
    public String name;
    public String idNumber;
    public String lastName;
    /**
     * Sent as countryId, a key apart from the inherited country_id, which keeps the provider's
     * value.
     */
    public int countryId;

    public ForgetPasswordRequest(Context context, int scene) {
        super(context, scene);
    }

    public ForgetPasswordRequest setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public ForgetPasswordRequest setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public ForgetPasswordRequest setCode(String code) {
        this.code = code;
        return this;
    }

    public ForgetPasswordRequest setToken(String token) {
        this.token = token;
        return this;
    }

    public ForgetPasswordRequest setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public ForgetPasswordRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public ForgetPasswordRequest setEmail(String email) {
        this.email = email;
        return this;
    }

    public ForgetPasswordRequest setPassword(String password) {
        this.password = password;
        return this;
    }

    public ForgetPasswordRequest setLanguage(String language) {
        this.language = language;
        return this;
    }

    public ForgetPasswordRequest setCell(String cell) {
        this.cell = cell;
        return this;
    }

    public ForgetPasswordRequest setName(String name) {
        this.name = name;
        return this;
    }

    public ForgetPasswordRequest setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public ForgetPasswordRequest setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    /**
     * Overwrites the role CommonParams took from the provider, so both the JSON and getParams
     * carry this value instead.
     */
    public ForgetPasswordRequest setRole(int role) {
        this.role = role;
        return this;
    }

    public ForgetPasswordRequest setCountryId(int countryId) {
        this.countryId = countryId;
        return this;
    }
}
