// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null, whereas SWIG reads native memory.
 */
public class RGDIEnlargeMap_t {
    private RGMapRoutePoint_t targetPos;
    private SWIGTYPE_p_unsigned_short bkPicUrl;
    private SWIGTYPE_p_unsigned_short arrowPicUrl;

    public RGMapRoutePoint_t getTargetPos() {
        return targetPos;
    }

    public SWIGTYPE_p_unsigned_short getBkPicUrl() {
        return bkPicUrl;
    }

    public SWIGTYPE_p_unsigned_short getArrowPicUrl() {
        return arrowPicUrl;
    }
}
