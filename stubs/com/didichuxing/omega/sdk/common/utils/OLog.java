// Stand-in for the Omega analytics SDK's log (the maker's, not served).
package com.didichuxing.omega.sdk.common.utils;

import android.util.Log;

public class OLog {
    public static void e(String msg) {
        Log.e("Omega", msg);
    }
}
