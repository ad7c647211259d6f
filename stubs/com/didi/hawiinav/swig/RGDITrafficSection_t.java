// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null or 0, whereas SWIG reads native memory.
 */
public class RGDITrafficSection_t {
    private RGMapRoutePoint_t startPos;
    private RGMapRoutePoint_t endPos;
    private int leftDistance;
    private int leftTime;

    public RGMapRoutePoint_t getStartPos() {
        return startPos;
    }

    public RGMapRoutePoint_t getEndPos() {
        return endPos;
    }

    public int getLeftDistance() {
        return leftDistance;
    }

    public int getLeftTime() {
        return leftTime;
    }
}
