/*
 * Callback that receives each login log line as a single string.
 */
package login.core.log;

/**
 * Receives the login module's log lines.
 */
public interface LogCallback {

    void onLog(String log);
}
