package app.container.user;

/**
 * Single-method contract that supplies a user id as a string.
 */
public interface UserIdProvider {

    String getUserId();
}
