// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null or 0, whereas SWIG reads native memory.
 */
public class RGBIOutWay_t {
    private RGOutwayType outwayType;
    private RGGPSPoint_t lastBindPos;
    private int toastBehavior;
    private int mainSideYaw;

    public RGOutwayType getOutwayType() {
        return outwayType;
    }

    public RGGPSPoint_t getLastBindPos() {
        return lastBindPos;
    }

    public int getToastBehavior() {
        return toastBehavior;
    }

    public int getMainSideYaw() {
        return mainSideYaw;
    }
}
