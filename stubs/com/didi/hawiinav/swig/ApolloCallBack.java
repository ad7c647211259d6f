// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): the director through which the engine asks the app for a feature toggle.
package com.didi.hawiinav.swig;

import java.util.Map;
import java.util.WeakHashMap;

public class ApolloCallBack {
    private static final Map<ApolloCallBack, Long> POINTERS = new WeakHashMap<>();
    private static long nextPointer = 1;

    /** A handle that stands for the object, as the native half's address would. */
    public static synchronized long getCPtr(ApolloCallBack callback) {
        if (callback == null) {
            return 0;
        }
        Long p = POINTERS.get(callback);
        if (p == null) {
            p = nextPointer++;
            POINTERS.put(callback, p);
        }
        return p;
    }

    public ApolloToggle getToggle(byte[] key) {
        return null;
    }
}
