// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null, 0 or false, whereas SWIG reads native memory.
 */
public class RGBIArrvie_t {
    private RGGeoPoint_t originalPoint;
    private RGGeoPoint_t matchedPoint;
    private RGGeoPoint_t destPoint;
    private long destNo;
    private boolean isTerminal;

    public RGGeoPoint_t getOriginalPoint() {
        return originalPoint;
    }

    public RGGeoPoint_t getMatchedPoint() {
        return matchedPoint;
    }

    public RGGeoPoint_t getDestPoint() {
        return destPoint;
    }

    public long getDestNo() {
        return destNo;
    }

    public boolean getIsTerminal() {
        return isTerminal;
    }
}
