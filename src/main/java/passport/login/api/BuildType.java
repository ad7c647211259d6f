/*
 * Build variants that PassportConfig maps to a host and an auth page.
 */
package passport.login.api;

public enum BuildType {
    PRE_RELEASE,
    DEBUG,
    RELEASE
}
