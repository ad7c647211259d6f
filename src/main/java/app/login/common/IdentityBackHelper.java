/*
 * A one-shot flag: set when the certification page is opened, cleared on the first read.
 */
package app.login.common;

/**
 * Whether the user comes back from the real-name certification page; asking answers once.
 */
public class IdentityBackHelper {

    public static boolean identityStarted;

    public static boolean isIdentityBack() {
        // Example: after startAuth, the first call returns true and every later call returns false
        // until the page is opened again.
        boolean back = identityStarted;
        identityStarted = false;
        return back;
    }
}
