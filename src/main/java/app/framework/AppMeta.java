/*
 * Declares getters for the app name and the app sign string.
 */
package app.framework;

public interface AppMeta {
    String getAppName();
    String getAppSign();
}
