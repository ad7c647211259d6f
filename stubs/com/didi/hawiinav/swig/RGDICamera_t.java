// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null or 0, whereas SWIG reads native memory.
 */
public class RGDICamera_t {
    private RGMapRoutePoint_t targetPos;
    private RGCameraKindEnum kind;
    private long limitSpeedValue;
    private long priority;

    public RGMapRoutePoint_t getTargetPos() {
        return targetPos;
    }

    public RGCameraKindEnum getKind() {
        return kind;
    }

    public long getLimitSpeedValue() {
        return limitSpeedValue;
    }

    public long getPriority() {
        return priority;
    }
}
