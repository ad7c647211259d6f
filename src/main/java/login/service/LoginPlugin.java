/*
 * Init module that prepares the login facade's ErrorReporter state and starts OneLoginFacade with
 * it. initialize builds the state from LoginConfig's version only when none was given through
 * setState, so setState has to run before initialize to take effect. It then fills any empty log
 * or user-info callback slot with the inner listeners and hands the state to
 * OneLoginFacade.initialize. The log listener forwards messages to the LoginSDK logger, and the
 * user-info listener maps each ActivityInfo onto LoginArgs for the container's LoginHandler.
 */
package login.service;

import android.content.Context;

import com.didi.drouter.annotation.Service;

import app.container.ModuleRegistry;
import app.container.init.InitModule;
import app.container.user.LoginHandler;
import app.login.callback.CallbackContracts;
import app.login.callback.model.ActivityInfo;
import login.core.log.LogCallback;
import login.facade.ErrorReporter;
import login.facade.OneLoginFacade;

import app.log.Logger;
import app.log.LoggerFactory;

@Service(cache = 2, function = InitModule.class, priority = 1010)
public class LoginPlugin implements InitModule {

    public ErrorReporter state;

    @Override
    public int getAlias() {
        return 1010;
    }

    @Override
    public void initialize(Context context) {
        if (state == null) {
            LoginConfig config = ModuleRegistry.getService(LoginConfig.class);
            state = new ErrorReporter(config.getVersion());
        }
        // Callbacks already set on a supplied state are kept, and only empty slots get the default
        // listeners, so these checks must stay ahead of the facade call.
        if (state.logCallback == null) {
            state.logCallback = new LoginLogListener();
        }
        if (state.userInfoCallback == null) {
            state.userInfoCallback = new LoginResultListener();
        }
        OneLoginFacade.initialize(context, state);
    }

    public void setState(ErrorReporter state) {
        this.state = state;
    }

    public class LoginResultListener implements CallbackContracts.UserInfoCallback {

        /**
         * Looked up once, when the listener is created. If no LoginHandler is registered, user
         * info is dropped.
         */
        public LoginHandler eventSink = ModuleRegistry.getService(LoginHandler.class);

        @Override
        public void onUserInfo(ActivityInfo info) {
            if (info == null) {
                return;
            }
            if (eventSink != null) {
                LoginHandler.LoginArgs args = new LoginHandler.LoginArgs();
                // The subtitle becomes the token and the title becomes the account id.
                args.token = info.getSubtitle();
                args.accountId = info.getTitle();
                args.activity = info.getActivity();
                eventSink.login(args);
            }
        }
    }

    public class LoginLogListener implements LogCallback {

        public Logger logger = LoggerFactory.getLogger("LoginSDK");

        @Override
        public void onLog(String log) {
            if (logger != null) {
                logger.i(log);
            }
        }
    }

}
