// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine
// enum with the constants the callers name, numbered in order.
package com.didi.hawiinav.swig;

public enum RGRouteRequestOptionEnum {
    NEW_ROUTE, NO_NEW_ROUTE;

    public final int swigValue() {
        return ordinal();
    }

    public static RGRouteRequestOptionEnum swigToEnum(int value) {
        // A value with no matching constant throws ArrayIndexOutOfBoundsException here, where
        // SWIG's generated swigToEnum throws IllegalArgumentException.
        return values()[value];
    }
}
