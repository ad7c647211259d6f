/*
 * Supplies the build variant; PassportConfig treats an absent provider as RELEASE.
 */
package passport.login.api;

public interface BuildTypeProvider {

    BuildType getBuildType();
}
