// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine
// enum with the constants the callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGDIKindEnum {
    RGDIKind_Camera, RGDIKind_Camera_V2, RGDIKind_Destination, RGDIKind_EnlargeMap, RGDIKind_Hint, RGDIKind_Intersection, RGDIKind_Lane, RGDIKind_LimitSpeedSection_Camera, RGDIKind_Marker, RGDIKind_QRPay, RGDIKind_SpeedIcon, RGDIKind_TrafficBtnIcon, RGDIKind_TrafficSection;

    public final int swigValue() {
        return ordinal();
    }

    /**
     * A value out of range throws ArrayIndexOutOfBoundsException, whereas SWIG's lookup throws
     * IllegalArgumentException.
     */
    public static RGDIKindEnum swigToEnum(int value) {
        return values()[value];
    }
}
