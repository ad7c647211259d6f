/*
 * Opens the certification page through WebLauncher with the configured auth URL, the user's token
 * and the phone number, and marks that the page was started.
 */
package app.login.common;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.sdk.login.common.WebLauncher;
import app.login.store.AppContext;
import passport.login.api.PassportConfig;

/**
 * Sends the user to the real-name (bank) certification page when a phone change needs it; the code step
 * asks IdentityBackHelper on its return whether to send its code again.
 */
public class RealNameAuthHelper {

    public static void startAuth(Object host, String cell) {
        // A Fragment gives its current activity. Any other host gives null, which is still passed
        // on.
        Activity activity = host instanceof Fragment ? ((Fragment) host).getActivity()
                : host instanceof Activity ? (Activity) host : null;
        // Set before launching, so the flag is already true when the user returns.
        IdentityBackHelper.identityStarted = true;
        WebLauncher.openUrl(activity, PassportConfig.getInstance().getAuthUrl(), AppContext.getInstance().getToken(), null, cell);
    }
}
