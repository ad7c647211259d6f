// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine
// enum with the constants the callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum VPMode_t {
    AutoPassViaPointMode, ManualPassViaPointMode;

    public final int swigValue() {
        return ordinal();
    }

    public static VPMode_t swigToEnum(int value) {
        // A value with no matching constant throws ArrayIndexOutOfBoundsException here, where
        // SWIG's generated swigToEnum throws IllegalArgumentException.
        return values()[value];
    }
}
