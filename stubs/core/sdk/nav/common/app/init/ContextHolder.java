// Stand-in for the navigation SDK's context holder (not served by any registry): keeps the
// application context that the SDK's parts are started with.
package core.sdk.nav.common.app.init;

import android.content.Context;

public final class ContextHolder {
    private static Context context;

    private ContextHolder() {
    }

    public static void init(Context c) {
        if (c != null) {
            context = c.getApplicationContext();
        }
    }
}
