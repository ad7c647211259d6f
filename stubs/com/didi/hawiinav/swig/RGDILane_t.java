// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null, whereas SWIG reads native memory.
 */
public class RGDILane_t {
    private RGMapRoutePoint_t targetPos;
    private String flag;
    private String arrow;
    private String property;

    public RGMapRoutePoint_t getTargetPos() {
        return targetPos;
    }

    public String getFlag() {
        return flag;
    }

    public String getArrow() {
        return arrow;
    }

    public String getProperty() {
        return property;
    }
}
