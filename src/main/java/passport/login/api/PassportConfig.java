/*
 * Picks the login host and the auth page for the running build. Each call asks ServiceRegistry for
 * a BuildTypeProvider and treats a missing one as RELEASE. It then reads the current ApiHosts
 * fields, and the static overseas flag selects the global hosts over the CN ones. Nothing is
 * cached, so changes made through ApiHosts setters or setOverseas show on the next call.
 */
package passport.login.api;

import login.core.init.ServiceRegistry;

/**
 * web的base url由{@link ApiHosts}统一控制
 */
public class PassportConfig {

    public static boolean overseas;

    public static void setOverseas(boolean overseas) {
        PassportConfig.overseas = overseas;
    }

    public PassportConfig() {
    }

    private BuildType getBuildType() {
        BuildTypeProvider buildTypeProvider = ServiceRegistry.getApiClient();
        if (buildTypeProvider != null) {
            return buildTypeProvider.getBuildType();
        } else {
            return BuildType.RELEASE;
        }
    }

    public static PassportConfig getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * DEBUG gets the test page; PRE_RELEASE and RELEASE both get the same page, and overseas plays
     * no part.
     */
    public String getAuthUrl() {
        switch (getBuildType()) {
            case DEBUG:
                return ApiHosts.BANK_AUTH_TEST_URL;

            case PRE_RELEASE:
                return ApiHosts.BANK_AUTH_URL;

            default:
                return ApiHosts.BANK_AUTH_URL;
        }
    }

    /**
     * Example: PRE_RELEASE with overseas true gives HOST_PRE_RELEASE_GLOBAL, while DEBUG ignores
     * overseas and gives HOST_QA.
     */
    public String getHostUrl() {
        switch (getBuildType()) {
            case DEBUG:
                return ApiHosts.HOST_QA;

            case PRE_RELEASE:
                return overseas ? ApiHosts.HOST_PRE_RELEASE_GLOBAL : ApiHosts.HOST_PRE_RELEASE_CN;

            default:
                return overseas ? ApiHosts.HOST_RELEASE_GLOBAL : ApiHosts.HOST_RELEASE_CN;
        }
    }

    /**
     * The JVM initializes this holder once, on first use, so getInstance always returns the same
     * object. The public constructor can still create other instances.
     */
    public static class InstanceHolder {
        public static final PassportConfig INSTANCE = new PassportConfig();

        public static PassportConfig getInstance() {
            return INSTANCE;
        }
    }
}
