// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine
// enum with the constants the callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGDisplayItemHappenKind {
    RGDIHKind_DisplayItemHide, RGDIHKind_DisplayItemShow, RGDIHKind_DisplayItemUpdate;

    public final int swigValue() {
        return ordinal();
    }

    /**
     * A value out of range throws ArrayIndexOutOfBoundsException, whereas SWIG throws
     * IllegalArgumentException.
     */
    public static RGDisplayItemHappenKind swigToEnum(int value) {
        return values()[value];
    }
}
