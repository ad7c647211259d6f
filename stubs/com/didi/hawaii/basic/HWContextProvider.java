// Stand-in for the map SDK's context holder (not served by any registry): keeps the first
// application context it is given.
package com.didi.hawaii.basic;

import android.content.Context;

public class HWContextProvider {
    private static volatile Context context;

    public static Context getContext() {
        return context;
    }

    public static void setContextIfNecessary(Context ctx) {
        if (context == null && ctx != null) {
            context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        }
    }
}
