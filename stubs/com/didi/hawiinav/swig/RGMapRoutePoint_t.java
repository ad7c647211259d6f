// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGMapRoutePoint_t {
    private RGGeoPoint_t geoPoint;
    private int coorIdx;
    private int shapeOffset;

    public RGGeoPoint_t getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(RGGeoPoint_t value) {
        geoPoint = value;
    }

    public int getCoorIdx() {
        return coorIdx;
    }

    public void setCoorIdx(int value) {
        coorIdx = value;
    }

    public int getShapeOffset() {
        return shapeOffset;
    }

    public void setShapeOffset(int value) {
        shapeOffset = value;
    }
}
