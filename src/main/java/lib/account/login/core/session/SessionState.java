package lib.account.login.core.session;

/**
 * The host's view of the session, handed to LoginSdk through LoginParams and kept in
 * ServiceRegistry.
 */
public interface SessionState {
}
