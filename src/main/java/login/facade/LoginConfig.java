/*
 * Keeps process-wide login state and options in public static fields, with plain getters and
 * setters; every reader shares one copy, so a change made anywhere is seen everywhere until it is
 * set again. Most accessors only read or write a field. setLoggedIn also unlocks the AppContext
 * singleton on login, and bindDelegate attaches the login store to the shared delegate, creating a
 * new delegate if it was cleared.
 */
package login.facade;

import com.didi.one.unifylogin.login.R;

import app.login.store.AppContext;
import lib.account.login.core.store.LoginStore;

import java.util.List;

/**
 * Unified Login: Login config.
 * */
public class LoginConfig {
    /**
     * Reads 0 until setResultCode is called.
     */
    public static int resultCode;
    /**
     * Starts as a plain LoginDelegate; setDelegate may swap in a subclass or null, and
     * bindDelegate replaces a null one with a new default.
     */
    public static LoginDelegate delegate = new LoginDelegate();
    public static String countryCode;
    public static List<String> countries;
    public static boolean agreed;
    public static boolean verified;
    /**
     * Defaults to true, so login is remembered unless turned off.
     */
    public static boolean rememberLogin = true;
    /**
     * Starts at -1, below any valid list position.
     */
    public static int selectedIndex = -1;
    public static String phoneNumber;
    /**
     * Defaults to true until setEnabled(false).
     */
    public static boolean enabled = true;
    public static boolean protocolAccepted;
    public static final int MODE_ONE = 0;
    public static final int MODE_TWO = 1;
    public static final int MODE_THREE = 2;
    /**
     * Default theme resource; setThemeStyle accepts any style resource id in its place.
     */
    public static int themeStyle = R.style.OneLoginStyle;
    public static boolean debug;
    public static boolean loggedIn;
    public static boolean cancelable;
    /**
     * Defaults to true, so the logo shows unless turned off.
     */
    public static boolean showLogo = true;
    public static boolean finished;
    public static boolean registering;
    /**
     * Defaults to true until setAutoRetry(false).
     */
    public static boolean autoRetry = true;

    public static void setCountryCode(String code) {
        countryCode = code;
    }

    public static void setPhoneNumber(String number) {
        phoneNumber = number;
    }

    public static void setAgreed(boolean b) {
        agreed = b;
    }

    public static void setProtocolAccepted(boolean accept) {
        protocolAccepted = accept;
    }

    public static void setVerified(boolean b) {
        verified = b;
    }

    public static void setRememberLogin(boolean remember) {
        rememberLogin = remember;
    }

    public static void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    public static void setCountries(List<String> c) {
        countries = c;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's changes to it are seen by every
     * reader.
     */
    public static List<String> getCountries() {
        return countries;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public static boolean getAgreed() {
        return agreed;
    }

    public static boolean getProtocolAccepted() {
        return protocolAccepted;
    }

    public static boolean getVerified() {
        return verified;
    }

    public static int getSelectedIndex() {
        return selectedIndex;
    }

    public static boolean getRememberLogin() {
        return rememberLogin;
    }

    public static void setDelegate(LoginDelegate d) {
        delegate = d;
    }

    /**
     * After recreating a cleared delegate, rebinds it to the given store, so a later store
     * replaces the earlier one for everyone holding this delegate; the shared instance is
     * returned.
     */
    public static LoginDelegate bindDelegate(LoginStore store) {
        if (null == delegate) delegate = new LoginDelegate();
        delegate.setStore(store);
        return delegate;
    }

    public static void setEnabled(boolean b) {
        enabled = b;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setResultCode(int code) {
        resultCode = code;
    }

    public static int getResultCode() {
        return resultCode;
    }

    public static void setThemeStyle(int style) {
        themeStyle = style;
    }

    public static int getThemeStyle() {
        return themeStyle;
    }

    public static boolean getDebug() {
        return debug;
    }

    public static void setDebug(boolean b) {
        debug = b;
    }

    public static void setFinished(boolean b) {
        finished = b;
    }

    public static boolean getFinished() {
        return finished;
    }

    /**
     * Setting true also marks AppContext unlocked, while setting false leaves that flag as it was,
     * so logging out here does not relock it.
     */
    public static void setLoggedIn(boolean b) {
        loggedIn = b;
        if (getLoggedIn()) {
            AppContext.getInstance().setUnlocked(true);
        }
    }

    public static boolean getLoggedIn() {
        return loggedIn;
    }

    public static void setCancelable(boolean cb) {
        cancelable = cb;
    }

    public static boolean getCancelable() {
        return cancelable;
    }

    public static void setShowLogo(boolean b) {
        showLogo = b;
    }

    public static boolean getShowLogo() {
        return showLogo;
    }

    public static void setRegistering(boolean b) {
        registering = b;
    }

    public static boolean getRegistering() {
        return registering;
    }

    public static void setAutoRetry(boolean b) {
        autoRetry = b;
    }

    public static boolean getAutoRetry() {
        return autoRetry;
    }

    /**
     * Whether an all-digit password is allowed (the shorter length rule of PasswordValidator).
     */
    public static boolean weakPassword;
    /**
     * Whether changing the password asks to confirm the reset first (zh-cn only).
     */
    public static boolean resetPwdEnabled;
    /**
     * The host's own cancel-account warnings, shown when the server sends none.
     */
    public static List<String> cachedWarnings;

    /**
     * With no setter here, the value changes only by writing the public field; it defaults to
     * false.
     */
    public static boolean isWeakPassword() {
        return weakPassword;
    }

    /**
     * Also has no setter; defaults to false until the public field is written.
     */
    public static boolean isResetPwdEnabled() {
        return resetPwdEnabled;
    }

    /**
     * Null unless the field was assigned; returns the list itself, not a copy.
     */
    public static List<String> getCachedWarnings() {
        return cachedWarnings;
    }
}
