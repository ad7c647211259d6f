// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine
// enum with the constants the callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGAvoidJamTypeEnum {
    AVOID_JAM_NOT_SHOW, AVOID_JAM_USE_NEW, AVOID_JAM_USE_OLD;

    public final int swigValue() {
        return ordinal();
    }

    /**
     * A value out of range throws ArrayIndexOutOfBoundsException, whereas SWIG throws
     * IllegalArgumentException.
     */
    public static RGAvoidJamTypeEnum swigToEnum(int value) {
        return values()[value];
    }
}
