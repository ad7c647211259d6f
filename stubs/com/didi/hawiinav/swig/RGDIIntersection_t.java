// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * No field is ever set, so getters return null or 0, getNewIntersections included, whereas SWIG
 * reads native memory.
 */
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

    public SWIGTYPE_p_unsigned_short getOutRoadName() {
        return outRoadName;
    }

    public SWIGTYPE_p_unsigned_short getRoadName() {
        return roadName;
    }

    public int getConnectLength() {
        return connectLength;
    }

    public RGGuideAttrInfo_t getGuideAttrInfo() {
        return guideAttrInfo;
    }

    public long[] getNewIntersections() {
        return newIntersections;
    }

    public long getIntersection() {
        return intersection;
    }

    public long getActionLength() {
        return actionLength;
    }
}
