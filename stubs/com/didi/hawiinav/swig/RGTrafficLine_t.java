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

    public void setTargetBeginPos(RGMapRoutePoint_t value) {
        targetBeginPos = value;
    }

    public RGMapRoutePoint_t getTargetEndPos() {
        return targetEndPos;
    }

    public void setTargetEndPos(RGMapRoutePoint_t value) {
        targetEndPos = value;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int value) {
        color = value;
    }

    public RGTrafficStatus getStatus() {
        return status;
    }

    public void setStatus(RGTrafficStatus value) {
        status = value;
    }
}
