/*
 * Holds the login screen's customizable texts in static fields with getters and setters. Every
 * field starts null, and LoginDelegate's default text getters return these values, so setting them
 * changes what the default delegate reports.
 */
package login.facade;

public class LoginTextConfig {
    public static String loginTitle;
    public static String loginSubtitle;
    public static String loginButtonText;
    public static String registerTitle;
    public static String forgotPasswordText;
    public static String helpText;

    public static String getLoginTitle() {
        return loginTitle;
    }

    /**
     * Stores the value as given, and passing null clears it; the other setters work the same way.
     */
    public static void setLoginTitle(String t) {
        loginTitle = t;
    }

    public static String getLoginSubtitle() {
        return loginSubtitle;
    }

    public static void setLoginSubtitle(String t) {
        loginSubtitle = t;
    }

    public static String getLoginButtonText() {
        return loginButtonText;
    }

    public static void setLoginButtonText(String t) {
        loginButtonText = t;
    }

    public static String getRegisterTitle() {
        return registerTitle;
    }

    public static void setRegisterTitle(String t) {
        registerTitle = t;
    }

    public static String getForgotPasswordText() {
        return forgotPasswordText;
    }

    public static void setForgotPasswordText(String t) {
        forgotPasswordText = t;
    }

    public static String getHelpText() {
        return helpText;
    }

    public static void setHelpText(String t) {
        helpText = t;
    }
}
