// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

/**
 * No field is ever set, so getters return null or 0, the arrays and routeId included, whereas SWIG
 * reads each from native memory.
 */
public class RGBIMission_t {
    private int missionId;
    private RGGeoPoint_t showPoss;
    private long showPossCnt;
    private int shapeType;
    private RGGeoPoint_t missionCoors;
    private long missionCoorsCnt;
    private int missionType;
    private int[] missionTitle;
    private int[] missionPicUrl;
    private BigInteger routeId;
    private RGVBIButtonInfo_t buttonInfo;
    private long buttonCnt;

    public int getMissionId() {
        return missionId;
    }

    public RGGeoPoint_t getShowPoss() {
        return showPoss;
    }

    public long getShowPossCnt() {
        return showPossCnt;
    }

    public int getShapeType() {
        return shapeType;
    }

    public RGGeoPoint_t getMissionCoors() {
        return missionCoors;
    }

    public long getMissionCoorsCnt() {
        return missionCoorsCnt;
    }

    public int getMissionType() {
        return missionType;
    }

    public int[] getMissionTitle() {
        return missionTitle;
    }

    public int[] getMissionPicUrl() {
        return missionPicUrl;
    }

    public BigInteger getRouteId() {
        return routeId;
    }

    public RGVBIButtonInfo_t getButtonInfo() {
        return buttonInfo;
    }

    public long getButtonCnt() {
        return buttonCnt;
    }
}
