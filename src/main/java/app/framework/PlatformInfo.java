/*
 * Declares getters for the operating system name and version strings.
 */
package app.framework;

public interface PlatformInfo {
    String getOsName();
    String getOsVersion();
}
