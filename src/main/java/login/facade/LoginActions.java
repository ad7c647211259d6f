/*
 * Host switch between the test and production passport hosts.
 */
package login.facade;

public interface LoginActions {

    /**
     * true aims the passport requests at the test (QA) host.
     */
    void setTestEnvironment(boolean test);
}
