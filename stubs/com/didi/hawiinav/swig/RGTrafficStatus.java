// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine enum whose values the callers only read back as numbers.
package com.didi.hawiinav.swig;

public enum RGTrafficStatus {
    ;

    public final int swigValue() {
        return ordinal();
    }
}
