/*
 * Callback that receives an AuthEvent when authentication state changes.
 */
package app.services;

public interface AuthListener {
    void onAuthChanged(AuthEvent authEvent);
}
