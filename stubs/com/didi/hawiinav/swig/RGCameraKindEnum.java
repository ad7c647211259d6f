// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine
// enum with the constants the callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGCameraKindEnum {
    RGCameraKind_LianxuEnter, RGCameraKind_LianxuExit, RGCameraKind_QujianEnter, RGCameraKind_QujianExit;

    public final int swigValue() {
        return ordinal();
    }

    /**
     * A value out of range throws ArrayIndexOutOfBoundsException, whereas SWIG throws
     * IllegalArgumentException.
     */
    public static RGCameraKindEnum swigToEnum(int value) {
        return values()[value];
    }
}
