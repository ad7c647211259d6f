/*
 * Sends the stored uid and token to the user-info callback, in the same title and subtitle slots
 * that LoginFinisher fills.
 */
package app.login;

import android.content.Context;

import app.login.callback.CallbackContracts;
import app.login.callback.LoginRegistry;
import app.login.callback.model.ActivityInfo;
import app.login.store.AppContext;

/**
 * Run at start for a session that is still signed in: hands the stored account to the host's
 * user-info callback, as a fresh sign-in does.
 */
public class LoginInitializer {

    public void init(Context context) {
        CallbackContracts.UserInfoCallback callback = LoginRegistry.getUserInfoCallback();
        if (callback == null) {
            return;
        }
        ActivityInfo info = new ActivityInfo();
        // No screen exists at start, so the activity is null, and the callback has to allow that.
        info.setActivity(null);
        info.setTitle(String.valueOf(AppContext.getInstance().getUid()));
        info.setSubtitle(AppContext.getInstance().getToken());
        callback.onUserInfo(info);
    }
}
