/*
 * One method takes each navigation log line with its tag.
 */
package app.log;

/**
 * A sink that the host hands to NavigationGlobal.setNavigationLogger for the navigation log.
 */
public interface NavLogger {
    void log(String tag, String msg);
}
