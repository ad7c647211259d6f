/*
 * Keeps the test flag in a static field that BUILD_TYPE reads live on each call.
 */
package login.facade;

import app.framework.service.loader.annotation.ServiceProvider;
import login.core.init.ServiceRegistry;
import passport.login.api.BuildType;
import passport.login.api.BuildTypeProvider;

/**
 * The test environment is the DEBUG build type, for which PassportConfig picks the QA host.
 */
@ServiceProvider(LoginActions.class)
public class LoginActionsImpl implements LoginActions {

    public static boolean testEnvironment;

    /**
     * One shared provider, also handed to LoginSdk by InitializerImpl: false gives RELEASE and
     * true gives DEBUG.
     */
    public static final BuildTypeProvider BUILD_TYPE = new BuildTypeProvider() {
        @Override
        public BuildType getBuildType() {
            return testEnvironment ? BuildType.DEBUG : BuildType.RELEASE;
        }
    };

    @Override
    public void setTestEnvironment(boolean test) {
        // The field is written first, so that ServiceRegistry already sees the new value through
        // BUILD_TYPE when it is handed the provider.
        testEnvironment = test;
        LoginConfig.setDebug(test);
        ServiceRegistry.setApiClient(BUILD_TYPE);
    }
}
