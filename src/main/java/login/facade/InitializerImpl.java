/*
 * Runs at module start as the Initializer service, and the order of its steps matters. AppContext
 * is set up first because DeviceInfoProvider reads the role and language from it. The log callback
 * is installed before the closing log line, so that line reaches the host.
 */
package login.facade;

import app.framework.service.loader.annotation.ServiceProvider;
import android.content.Context;

import app.login.callback.LoginRegistry;
import app.login.common.LogUtil;
import app.login.store.AppContext;
import lib.account.login.core.store.LoginStore;
import login.core.init.LoginParams;
import login.core.init.LoginSdk;

/**
 * Starts the login module: opens the session store, binds the flow store to the delegate, hands
 * the reporter's callbacks on, and configures the passport SDK with the device's client fields.
 */
@ServiceProvider(Initializer.class)
public class InitializerImpl implements Initializer {

    @Override
    public void initialize(Context context, ErrorReporter errorReporter) {
        AppContext.init(context);
        LoginConfig.bindDelegate(LoginStore.getInstance());
        LogUtil.setCallback(errorReporter.logCallback);
        LoginRegistry.setUserInfoCallback(errorReporter.userInfoCallback);
        LoginParams params = new LoginParams();
        // The provider reads testEnvironment each time it is asked, so a later setTestEnvironment
        // still changes the build type it reports.
        params.apiClient = LoginActionsImpl.BUILD_TYPE;
        params.configuration = new DeviceInfoProvider(context);
        LoginSdk.getInstance().configure(params);
        LogUtil.log("initialize version " + errorReporter.version);
    }
}
