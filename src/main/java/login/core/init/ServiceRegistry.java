/*
 * Holds the three host-supplied services in public static fields, written by LoginSdk.configure
 * and read through the getters. Nothing enforces call order, so a getter used before configure
 * returns null unless a field was set directly, and a later configure replaces the values for
 * every reader.
 */
package login.core.init;

import passport.login.api.BuildTypeProvider;
import passport.login.api.ClientInfoProvider;
import lib.account.login.core.session.SessionState;

/**
 * Service registry, to provide getters and setters of services used by the module.
 */
public class ServiceRegistry {

    public static BuildTypeProvider apiClient;
    public static SessionState sessionState;
    public static ClientInfoProvider sdkConfig;


    public static SessionState getSessionState() {
        return sessionState;
    }

    public static void setSessionState(SessionState s) {
        sessionState = s;
    }

    public static BuildTypeProvider getApiClient() {
        return apiClient;
    }

    public static void setApiClient(BuildTypeProvider c) {
        apiClient = c;
    }

    public static void setSdkConfig(ClientInfoProvider c) {
        sdkConfig = c;
    }

    public static ClientInfoProvider getSdkConfig() {
        return sdkConfig;
    }
}
