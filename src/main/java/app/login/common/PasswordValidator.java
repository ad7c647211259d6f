/*
 * Static password rules plus a static slot for one cached password. isComplex rejects input made
 * of a single character class, and the length checks accept up to 16 characters, with a minimum of
 * 6, or 8 when all-digit passwords are not allowed.
 */
package app.login.common;

import android.text.TextUtils;

import login.facade.LoginConfig;

import java.util.regex.Pattern;

public class PasswordValidator {
    public static String cachedPassword;

    /**
     * Returns false when the whole string is only digits, only ASCII letters or only the listed
     * symbols, so empty input is false; "abc123" matches none of these and returns true.
     */
    public static boolean isComplex(String str) {
        if (Pattern.compile("[0-9]*").matcher(str).matches()) {
            return false;
        }
        if (Pattern.compile("[a-zA-Z]*").matcher(str).matches()) {
            return false;
        }
        if (Pattern.compile("[-/:;()$&@\".,?!'\\[\\]\\{\\}#%^*+=_\\|~<>\u20ac\u00a3\u00a5]*").matcher(str).matches()) {
            return false;
        }
        return true;
    }

    public static boolean isValidPassword(String password) {
        return isLengthValid(password, true);
    }

    public static boolean isLengthValid(String password, boolean isAllNumAllow) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        int lenLimit = getLengthLimit(isAllNumAllow);
        // For example, a 7-character password passes with a limit of 6 but fails with a limit of
        // 8.
        return (password.length() >= lenLimit && password.length() <= 16);
    }

    public static int getLengthLimit(boolean isAllNumAllow) {
        return isAllNumAllow ? 6 : 8;
    }

    public static int getPasswordLength() {
        return getLengthLimit(LoginConfig.getRegistering());
    }

    public static void setCachedPassword(String password) {
        cachedPassword = password;
    }

    public static String getCachedPassword() {
        return cachedPassword;
    }
}
