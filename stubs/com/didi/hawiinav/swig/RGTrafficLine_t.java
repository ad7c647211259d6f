// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGTrafficLine_t {
    private RGMapRoutePoint_t targetBeginPos;
    private RGMapRoutePoint_t targetEndPos;
    private int color;
    private RGTrafficStatus status;

    public RGMapRoutePoint_t getTargetBeginPos() {
        return targetBeginPos;
    }

    public RGMapRoutePoint_t getTargetEndPos() {
        return targetEndPos;
    }

    public int getColor() {
        return color;
    }

    public RGTrafficStatus getStatus() {
        return status;
    }
}
