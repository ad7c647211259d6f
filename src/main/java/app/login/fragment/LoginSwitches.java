package app.login.fragment;

/**
 * Switches of the login screens.
 */
public class LoginSwitches {

    /**
     * Whether the password step sends the stored password again after the captcha step.
     */
    public static boolean autoFillEnabled = true;
}
