// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGBIArrvie_t {
    private RGGeoPoint_t originalPoint;
    private RGGeoPoint_t matchedPoint;
    private RGGeoPoint_t destPoint;
    private long destNo;
    private boolean isTerminal;

    public RGGeoPoint_t getOriginalPoint() {
        return originalPoint;
    }

    public void setOriginalPoint(RGGeoPoint_t value) {
        originalPoint = value;
    }

    public RGGeoPoint_t getMatchedPoint() {
        return matchedPoint;
    }

    public void setMatchedPoint(RGGeoPoint_t value) {
        matchedPoint = value;
    }

    public RGGeoPoint_t getDestPoint() {
        return destPoint;
    }

    public void setDestPoint(RGGeoPoint_t value) {
        destPoint = value;
    }

    public long getDestNo() {
        return destNo;
    }

    public void setDestNo(long value) {
        destNo = value;
    }

    public boolean getIsTerminal() {
        return isTerminal;
    }

    public void setIsTerminal(boolean value) {
        isTerminal = value;
    }
}
