/*
 * Wraps one private SharedPreferences file as a process-wide singleton holding the session's
 * strings, longs and flags. Every setter writes with apply, so the disk write is queued while
 * reads on the same instance see the new value at once. Int values such as role and user type are
 * stored as longs and cast back on read. Locale answers come from the registered LocaleProvider
 * when there is one, else from the JVM default.
 */
package app.login.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;

import java.util.Locale;

/**
 * The signed-in session (ticket, token, uid, phone, role...) kept on SharedPreferences, so it
 * outlives the process. init(Context) must run first (the login Initializer does it).
 */
public class AppContext {

    public static final String PREFS = "passport_session";

    private static final AppContext INSTANCE = new AppContext();
    /**
     * Holds the application context rather than the caller's, so an Activity passed to init is not
     * kept alive.
     */
    private static Context appContext;

    /**
     * Null until init runs; every accessor dereferences it, so any read or write before init
     * throws NullPointerException.
     */
    private SharedPreferences prefs;

    public static AppContext getInstance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Calling init again binds the same file, so values already stored persist.
        appContext = context.getApplicationContext();
        INSTANCE.prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Context getContext() {
        return appContext;
    }

    private String get(String key) {
        // A missing key reads as null, not as an empty string.
        return prefs.getString(key, null);
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private long getLong(String key, long def) {
        return prefs.getLong(key, def);
    }

    private void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }

    private void putFlag(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public String getTicket() {
        return get("ticket");
    }

    public void setTicket(String ticket) {
        put("ticket", ticket);
    }

    public String getToken() {
        return get("token");
    }

    public void setToken(String token) {
        put("token", token);
    }

    public long getUid() {
        // Zero doubles as the "no uid stored" value.
        return getLong("uid", 0L);
    }

    public void setUid(long uid) {
        putLong("uid", uid);
    }

    /**
     * The uid as text; null while no positive uid is stored.
     */
    public String getUserId() {
        long uid = getUid();
        // Example: uid 0 or -5 gives null; uid 1234 gives "1234".
        return uid > 0 ? String.valueOf(uid) : null;
    }

    public String getPhone() {
        return get("phone");
    }

    public void setPhone(String phone) {
        put("phone", phone);
    }

    public String getCountryCode() {
        return get("country_code");
    }

    public void setCountryCode(String countryCode) {
        put("country_code", countryCode);
    }

    public int getRole() {
        // The cast cannot lose anything while the only writers, setRole and saveLoginInfo, take
        // ints.
        return (int) getLong("role", 0);
    }

    public void setRole(int role) {
        putLong("role", role);
    }

    /**
     * Same key as setRole; role and role id are one stored value.
     */
    public void setRoleId(int roleId) {
        setRole(roleId);
    }

    public void setMultiRole(boolean multiRole) {
        putFlag("multi_role", multiRole);
    }

    public void setUserType(int userType) {
        putLong("user_type", userType);
    }

    /**
     * Read-only here; null unless something has written this key.
     */
    public String getSecret() {
        return get("secret");
    }

    public String getUserName() {
        return get("user_name");
    }

    public void setUserName(String userName) {
        put("user_name", userName);
    }

    public String getAccessToken() {
        return get("access_token");
    }

    public void setAccessToken(String accessToken) {
        put("access_token", accessToken);
    }

    public String getRefreshToken() {
        return get("refresh_token");
    }

    /**
     * The account the user signed in with: the email when one is stored, else the phone.
     */
    public String getAccount() {
        String email = get("email");
        // An empty stored email counts as none: email "" with phone "12345" gives "12345".
        return TextUtils.isEmpty(email) ? getPhone() : email;
    }

    public int getAccountType() {
        return (int) getLong("account_type", 0);
    }

    public void setEmail(String email) {
        put("email", email);
    }

    public void setUnlocked(boolean unlocked) {
        putFlag("unlocked", unlocked);
    }

    public boolean isSessionValid() {
        // Needs both ticket and token to be non-empty; uid and phone are not checked.
        return !TextUtils.isEmpty(getTicket()) && !TextUtils.isEmpty(getToken());
    }

    public String getLanguage() {
        CallbackContracts.LocaleProvider provider = LoginRegistry.getLocaleProvider();
        // Without a provider this is a language tag such as "en-US".
        return provider != null ? provider.getLanguage() : Locale.getDefault().toLanguageTag();
    }

    public String getLocale() {
        CallbackContracts.LocaleProvider provider = LoginRegistry.getLocaleProvider();
        // Locale.toString form such as "en_US", unlike getLanguage's "en-US" tag format.
        return (provider != null ? provider.getLocale() : Locale.getDefault()).toString();
    }

    /**
     * All four keys go through one editor, so they land in a single apply; the ticket is left as
     * it was.
     */
    public void saveLoginInfo(String phone, String token, long uid, int role) {
        prefs.edit().putString("phone", phone).putString("token", token).putLong("uid", uid)
                .putLong("role", role).apply();
    }

    /**
     * Drops the whole session; the device-wide settings it never held stay untouched.
     */
    public void clearLoginInfo() {
        // Removes every key in this file, including email, role, flags and ticket, not only the
        // ones saveLoginInfo wrote.
        prefs.edit().clear().apply();
    }
}
