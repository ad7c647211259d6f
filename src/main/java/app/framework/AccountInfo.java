/*
 * Declares access to the current account's user id and user name.
 */
package app.framework;

public interface AccountInfo {
    String getUserId();
    String getUserName();
}
