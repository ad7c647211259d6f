// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGDIIntersection_t {
    private RGMapRoutePoint_t targetPos;
    private SWIGTYPE_p_unsigned_short outRoadName;
    private SWIGTYPE_p_unsigned_short roadName;
    private int connectLength;
    private RGGuideAttrInfo_t guideAttrInfo;
    private long[] newIntersections;
    private long intersection;
    private long actionLength;

    public RGMapRoutePoint_t getTargetPos() {
        return targetPos;
    }

    public void setTargetPos(RGMapRoutePoint_t value) {
        targetPos = value;
    }

    public SWIGTYPE_p_unsigned_short getOutRoadName() {
        return outRoadName;
    }

    public void setOutRoadName(SWIGTYPE_p_unsigned_short value) {
        outRoadName = value;
    }

    public SWIGTYPE_p_unsigned_short getRoadName() {
        return roadName;
    }

    public void setRoadName(SWIGTYPE_p_unsigned_short value) {
        roadName = value;
    }

    public int getConnectLength() {
        return connectLength;
    }

    public void setConnectLength(int value) {
        connectLength = value;
    }

    public RGGuideAttrInfo_t getGuideAttrInfo() {
        return guideAttrInfo;
    }

    public void setGuideAttrInfo(RGGuideAttrInfo_t value) {
        guideAttrInfo = value;
    }

    public long[] getNewIntersections() {
        return newIntersections;
    }

    public void setNewIntersections(long[] value) {
        newIntersections = value;
    }

    public long getIntersection() {
        return intersection;
    }

    public void setIntersection(long value) {
        intersection = value;
    }

    public long getActionLength() {
        return actionLength;
    }

    public void setActionLength(long value) {
        actionLength = value;
    }
}
