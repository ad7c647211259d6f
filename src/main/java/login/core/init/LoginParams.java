package login.core.init;

import passport.login.api.BuildTypeProvider;
import passport.login.api.ClientInfoProvider;
import lib.account.login.core.session.SessionState;

/**
 * Params of login sdk
 */
public class LoginParams {

    /**
     * Fields are read by LoginSdk.configure and left null unless set; only overseas has a
     * default, false.
     */
    public ClientInfoProvider configuration;

    public SessionState sessionState;

    public BuildTypeProvider apiClient;

    public boolean overseas = false;

}
