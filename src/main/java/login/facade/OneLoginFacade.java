/*
 * Static access point to the login module's services. A static block looks up each of the five
 * interfaces through ServiceLoader when the class is first used, and initializeWithServices can
 * replace all of them afterwards. Callers reach the services through the getters, and initialize
 * hands the context and error reporter to the current initializer.
 */
package login.facade;

import androidx.annotation.NonNull;

import android.content.Context;

import lib.account.login.core.store.LoginStore;
import lib.base.core.service.ServiceLoader;

public class OneLoginFacade {

    public static final String TAG = "OneLoginFacade";

    public static AccountService accountService;
    public static LoginInfo loginInfo;
    public static LoginUi loginUi;
    public static LoginActions loginActions;
    public static Initializer initializer;

    static {
        // Any lookup that yields null leaves its field null; the matching getter then returns
        // null, and initialize throws if the initializer is null.
        accountService = loadService(AccountService.class);
        loginInfo = loadService(LoginInfo.class);
        loginUi = loadService(LoginUi.class);
        loginActions = loadService(LoginActions.class);
        initializer = loadService(Initializer.class);
    }


    public static AccountService getAccountService() {
        return accountService;
    }

    public static LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public static LoginUi getLoginUi() {
        return loginUi;
    }

    public static LoginActions getLoginActions() {
        return loginActions;
    }

    /**
     * The store of the running login flow.
     */
    public static LoginStore getStore() {
        // Nothing is cached here; each call asks LoginStore for its instance.
        return LoginStore.getInstance();
    }

    /**
     * Returns null when ServiceLoader.load gives no loader; otherwise returns whatever its get
     * yields.
     */
    public static <S> S loadService(Class<S> service) {
        ServiceLoader<S> serviceLoader = ServiceLoader.load(service);
        if (serviceLoader == null) {
            return null;
        }
        return serviceLoader.get();
    }


    public static void initialize(@NonNull Context context, @NonNull ErrorReporter errorReporter) {
        initializer.initialize(context, errorReporter);
    }

    /**
     * Replaces all services with the given ones, then initializes.
     */
    public static void initializeWithServices(@NonNull Context context, @NonNull ErrorReporter errorReporter,
                                              AccountService accountServiceImpl,
                                              LoginInfo loginInfoImpl,
                                              LoginUi loginUiImpl,
                                              LoginActions loginActionsImpl,
                                              Initializer initializerImpl) {
        accountService = accountServiceImpl;
        loginInfo = loginInfoImpl;
        loginUi = loginUiImpl;
        loginActions = loginActionsImpl;
        initializer = initializerImpl;
        // Arguments are stored without null checks, so a null initializerImpl fails here after the
        // other four fields have already been replaced.
        initializer.initialize(context, errorReporter);
    }
}
