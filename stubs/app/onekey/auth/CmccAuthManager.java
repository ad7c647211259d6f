// Stand-in for the operator one-key sign-in SDK (app.onekey.auth): no operator network is
// reachable here, so authorizing reports that no token could be had.
package app.onekey.auth;

import android.app.Activity;

import com.didi.thirdpartylogin.base.cmcc.CMCCLoginViewBase;

import app.onekey.auth.cmcc.CmccAuthCallback;

public class CmccAuthManager {

    private static final CmccAuthManager INSTANCE = new CmccAuthManager();

    public String token;

    public static CmccAuthManager getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    public void authorize(Activity activity, CMCCLoginViewBase loginView, CmccAuthCallback callback) {
        callback.onFailure(new IllegalStateException("no operator network"));
    }
}
