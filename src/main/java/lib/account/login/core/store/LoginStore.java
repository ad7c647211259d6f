/*
 * One shared, mutable record of the values that the steps of a login flow pass to one another.
 * Steps write values through chaining setters, such as setScene(s).setPhone(p), or through the
 * public fields directly, and later steps read them back. Several accessor pairs are aliases over
 * the same field. getCell/setCell use phone. getNewCell, getNewPhone, and getCellNumber all read
 * newCell. isVoiceAvailable and isVoiceSupported both return voiceSupported. The signed-in uid and
 * token come from AppContext, not from this record. clear resets the flow's values between flows.
 */
package lib.account.login.core.store;

import app.login.common.LoginState;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import passport.login.api.LoginScene;
import passport.login.api.PassportConfig;
import passport.login.api.model.entity.FaceDes;
import passport.login.api.model.entity.PromptInfo;

import app.login.store.AppContext;

/**
 * What one login flow has gathered so far (phone, codes, tokens, the scene...), shared by its
 * steps. The signed-in session itself lives in AppContext.
 */
public class LoginStore {

    /**
     * Created eagerly and never replaced, so every caller shares the same fields; nothing here
     * synchronizes access.
     */
    private static final LoginStore INSTANCE = new LoginStore();

    public static LoginStore getInstance() {
        return INSTANCE;
    }

    /**
     * Holds the int value of a LoginScene, not the enum itself, and starts at SCENE_UNDEFINED's
     * value.
     */
    public int scene = LoginScene.SCENE_UNDEFINED.getValue();

    /**
     * All fields are public, so code may bypass the setters; any field set directly is still reset
     * by clear.
     */
    public String phone;
    public String countryCode;
    public String token;
    public String password;
    public String verifyCode;
    public String email;
    public String emailAddress;
    public String account;
    public String newCell;
    public String code;
    public String name;
    public String idNumber;
    public String lastName;
    public int role;
    public int countryId;
    public String deviceId;
    public String userId;
    public String accessToken;
    public String authType;
    public String sessionId;
    public int sceneType;
    public String region;
    public String signature;
    public String credential;
    public String inputValue;
    public String bindAuthCode;
    public String operator;
    /**
     * Raw JSON text; getHideEmail and getExportList parse it again on every call.
     */
    public String verifyEmailTexts;
    public String certHint;
    public String promptId;
    public FaceDes faceDes;
    public PromptInfo prompt;
    public boolean voiceSupported;

    /**
     * Returns this so that calls can be chained; the other setters follow the same pattern.
     */
    public LoginStore setScene(LoginScene loginScene) {
        scene = loginScene.getValue();
        return this;
    }

    public int getScene() {
        return scene;
    }

    /**
     * The parameters a request of this flow starts from: its scene.
     */
    public int getBaseParams() {
        // Returns the scene int and nothing else, so it always equals getScene.
        return scene;
    }

    /**
     * Reads AppContext on every call, so the result follows the session rather than any value set
     * in this record.
     */
    public String getUid() {
        return String.valueOf(AppContext.getInstance().getUid());
    }

    /**
     * This is AppContext's session token, not the token field, which holds this flow's token.
     */
    public String getSessionToken() {
        return AppContext.getInstance().getToken();
    }

    public FaceDes getFaceDes() {
        return faceDes;
    }

    public LoginStore setFaceDes(FaceDes faceDes) {
        this.faceDes = faceDes;
        return this;
    }

    public PromptInfo getPromptInfo() {
        return prompt;
    }

    /**
     * The account's email as the email check shows it (verifyEmailTexts' hideEmail).
     */
    public String getHideEmail() {
        JSONObject texts = emailTexts();
        // Returns null when verifyEmailTexts is unset, is not a JSON object, or has no hideEmail
        // key.
        return texts != null ? texts.optString("hideEmail", null) : null;
    }

    /**
     * The lines the email check lists (verifyEmailTexts' exportList).
     */
    public List<String> getExportList() {
        // Never returns null: a missing, malformed, or array-less text yields an empty list. For
        // example, {"exportList":["a","b"]} gives [a, b].
        List<String> list = new ArrayList<>();
        JSONObject texts = emailTexts();
        JSONArray array = texts != null ? texts.optJSONArray("exportList") : null;
        // The array null check sits in the loop condition, so a missing array simply runs zero
        // iterations.
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(array.optString(i));
        }
        return list;
    }

    private JSONObject emailTexts() {
        try {
            // A parse failure is treated the same as no text, so callers cannot tell the two cases
            // apart.
            return verifyEmailTexts != null ? new JSONObject(verifyEmailTexts) : null;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * The step the flow returns to; a detour (such as the captcha) clears it.
     */
    public LoginState loginState;

    public LoginStore setLoginState(LoginState loginState) {
        this.loginState = loginState;
        return this;
    }

    public LoginStore setPrompt(PromptInfo prompt) {
        this.prompt = prompt;
        return this;
    }

    public boolean isVoiceAvailable() {
        return voiceSupported;
    }

    /**
     * Forgets the flow's values when a flow ends.
     */
    public void clear() {
        // The scene returns to SCENE_UNDEFINED's value rather than 0, matching the field's initial
        // value.
        scene = LoginScene.SCENE_UNDEFINED.getValue();
        phone = null;
        countryCode = null;
        token = null;
        password = null;
        verifyCode = null;
        email = null;
        emailAddress = null;
        account = null;
        newCell = null;
        code = null;
        name = null;
        idNumber = null;
        lastName = null;
        // Int fields go back to 0 and voiceSupported goes back to false, matching their defaults
        // in a new object.
        role = 0;
        countryId = 0;
        deviceId = null;
        userId = null;
        accessToken = null;
        authType = null;
        sessionId = null;
        sceneType = 0;
        region = null;
        signature = null;
        credential = null;
        inputValue = null;
        bindAuthCode = null;
        operator = null;
        verifyEmailTexts = null;
        certHint = null;
        promptId = null;
        faceDes = null;
        prompt = null;
        voiceSupported = false;
    }

    public String getPhone() {
        return phone;
    }

    public LoginStore setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public LoginStore setCountryCode(String countryCode) {
        this.countryCode = countryCode;
        return this;
    }

    public String getToken() {
        return token;
    }

    public LoginStore setToken(String token) {
        this.token = token;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginStore setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public LoginStore setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public LoginStore setEmail(String email) {
        this.email = email;
        return this;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public String getAccount() {
        return account;
    }

    public LoginStore setAccount(String account) {
        this.account = account;
        return this;
    }

    /**
     * The flow's phone under the name the identity and phone-change steps use.
     */
    public String getCell() {
        // Reads phone, so setPhone and setCell overwrite each other.
        return phone;
    }

    public LoginStore setCell(String cell) {
        // Writes phone, not a separate field.
        this.phone = cell;
        return this;
    }

    public String getNewCell() {
        return newCell;
    }

    public LoginStore setNewCell(String newCell) {
        this.newCell = newCell;
        return this;
    }

    /**
     * The new phone of a phone change, under the name the new-phone check uses.
     */
    public String getNewPhone() {
        // Reads the same field as getNewCell.
        return newCell;
    }

    public LoginStore setNewPhone(String newPhone) {
        // Writes newCell, so setNewCell and setNewPhone overwrite each other.
        this.newCell = newPhone;
        return this;
    }

    public String getCode() {
        return code;
    }

    public LoginStore setCode(String code) {
        this.code = code;
        return this;
    }

    public String getName() {
        return name;
    }

    public LoginStore setName(String name) {
        this.name = name;
        return this;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public LoginStore setIdNumber(String idNumber) {
        this.idNumber = idNumber;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public LoginStore setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public int getRole() {
        return role;
    }

    public LoginStore setRole(int role) {
        this.role = role;
        return this;
    }

    public int getCountryId() {
        return countryId;
    }

    public LoginStore setCountryId(int countryId) {
        this.countryId = countryId;
        return this;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public LoginStore setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public LoginStore setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public LoginStore setAccessToken(String accessToken) {
        this.accessToken = accessToken;
        return this;
    }

    public String getAuthType() {
        return authType;
    }

    public LoginStore setAuthType(String authType) {
        this.authType = authType;
        return this;
    }

    public String getSessionId() {
        return sessionId;
    }

    public LoginStore setSessionId(String sessionId) {
        this.sessionId = sessionId;
        return this;
    }

    public int getSceneType() {
        return sceneType;
    }

    public LoginStore setSceneType(int sceneType) {
        this.sceneType = sceneType;
        return this;
    }

    public String getRegion() {
        return region;
    }

    public LoginStore setRegion(String region) {
        this.region = region;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public LoginStore setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public LoginStore setCredential(String credential) {
        this.credential = credential;
        return this;
    }

    public String getInputValue() {
        return inputValue;
    }

    public LoginStore setInputValue(String inputValue) {
        this.inputValue = inputValue;
        return this;
    }

    public LoginStore setBindAuthCode(String bindAuthCode) {
        this.bindAuthCode = bindAuthCode;
        return this;
    }

    public String getOperator() {
        return operator;
    }

    public LoginStore setOperator(String operator) {
        this.operator = operator;
        return this;
    }

    public LoginStore setVerifyEmailTexts(String verifyEmailTexts) {
        this.verifyEmailTexts = verifyEmailTexts;
        return this;
    }

    /**
     * The number a phone change sets (its new phone), under the name the certification's
     * confirmation sends it by.
     */
    public String getCellNumber() {
        // Reads newCell, the same value that getNewCell and getNewPhone return.
        return newCell;
    }

    /**
     * The real-name certification page: the passport's, as PassportConfig names it.
     */
    public String getCertUrl() {
        // Read from PassportConfig on each call rather than stored here, so clear does not affect
        // it.
        return PassportConfig.getInstance().getAuthUrl();
    }

    public String getCertHint() {
        return certHint;
    }

    public LoginStore setPromptId(String promptId) {
        this.promptId = promptId;
        return this;
    }

    public boolean isVoiceSupported() {
        return voiceSupported;
    }
}
