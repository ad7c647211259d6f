// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null, whereas SWIG reads native memory.
 */
public class RGMarkerSection_t {
    private RGMapRoutePoint_t beginPos;
    private RGMapRoutePoint_t endPos;

    public RGMapRoutePoint_t getBeginPos() {
        return beginPos;
    }

    public RGMapRoutePoint_t getEndPos() {
        return endPos;
    }
}
