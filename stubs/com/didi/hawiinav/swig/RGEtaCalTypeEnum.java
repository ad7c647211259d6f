// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine
// enum with the constants the callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGEtaCalTypeEnum {
    RG_ETA_CAL_SDK;

    public final int swigValue() {
        return ordinal();
    }

    /**
     * A non-zero value throws ArrayIndexOutOfBoundsException, not IllegalArgumentException.
     */
    public static RGEtaCalTypeEnum swigToEnum(int value) {
        return values()[value];
    }
}
