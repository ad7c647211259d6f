// Stand-in for the navigation SDK's init entry (not served by any registry): hands the context to
// the SDK's context holder.
package com.didi.hawiinav;

import android.content.Context;

import com.didi.hawaii.basic.HWContextProvider;

public class SDKSystem {
    public static void init(Context context) {
        HWContextProvider.setContextIfNecessary(context);
    }
}
