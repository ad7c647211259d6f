// Stand-in for the operator one-key sign-in SDK (app.onekey.auth): keeps the authorization page's
// view and layout until released.
package app.onekey.auth.page;

import com.didi.thirdpartylogin.base.onekey.OneKeyLoginViewBase;

public class OneKeyLoginManager {

    private static final OneKeyLoginManager INSTANCE = new OneKeyLoginManager();

    public OneKeyLoginViewBase loginView;
    public LoginUiConfig authLayout;

    public static OneKeyLoginManager getInstance() {
        return INSTANCE;
    }

    public void setLoginView(OneKeyLoginViewBase loginView) {
        this.loginView = loginView;
    }

    public void setAuthLayout(LoginUiConfig authLayout) {
        this.authLayout = authLayout;
    }

    public void release() {
        loginView = null;
        authLayout = null;
    }
}
