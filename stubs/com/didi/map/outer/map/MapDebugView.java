// Stand-in for the in-house map SDK's debug overlay: each notice goes to the log.
package com.didi.map.outer.map;

import android.util.Log;

public final class MapDebugView {
    private MapDebugView() {
    }

    public static void notifiedDebugView(String type, Object data) {
        Log.d("MapDebugView", type + ": " + data);
    }
}
