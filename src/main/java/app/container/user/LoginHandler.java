/*
 * Component contract that starts a login from an argument bundle: the calling activity, an account
 * id and a token, all carried in the mutable nested LoginArgs class.
 */
package app.container.user;

import android.app.Activity;

import app.container.ContainerComponent;

public interface LoginHandler extends ContainerComponent {
    void login(LoginArgs loginArgs);

    public static class LoginArgs {
        public Activity activity;
        public String accountId;
        public String token;
    }
}
