// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null, whereas SWIG reads native memory.
 */
public class RGDIMarker_t {
    private SWIGTYPE_p_unsigned_short msg;
    private RGMapRoutePoint_t targetPos;

    public SWIGTYPE_p_unsigned_short getMsg() {
        return msg;
    }

    public RGMapRoutePoint_t getTargetPos() {
        return targetPos;
    }
}
