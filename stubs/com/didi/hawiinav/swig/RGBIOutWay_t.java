// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGBIOutWay_t {
    private RGOutwayType outwayType;
    private RGGPSPoint_t lastBindPos;
    private int toastBehavior;
    private int mainSideYaw;

    public RGOutwayType getOutwayType() {
        return outwayType;
    }

    public void setOutwayType(RGOutwayType value) {
        outwayType = value;
    }

    public RGGPSPoint_t getLastBindPos() {
        return lastBindPos;
    }

    public void setLastBindPos(RGGPSPoint_t value) {
        lastBindPos = value;
    }

    public int getToastBehavior() {
        return toastBehavior;
    }

    public void setToastBehavior(int value) {
        toastBehavior = value;
    }

    public int getMainSideYaw() {
        return mainSideYaw;
    }

    public void setMainSideYaw(int value) {
        mainSideYaw = value;
    }
}
