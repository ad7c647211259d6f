// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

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

    public void setMissionId(int value) {
        missionId = value;
    }

    public RGGeoPoint_t getShowPoss() {
        return showPoss;
    }

    public void setShowPoss(RGGeoPoint_t value) {
        showPoss = value;
    }

    public long getShowPossCnt() {
        return showPossCnt;
    }

    public void setShowPossCnt(long value) {
        showPossCnt = value;
    }

    public int getShapeType() {
        return shapeType;
    }

    public void setShapeType(int value) {
        shapeType = value;
    }

    public RGGeoPoint_t getMissionCoors() {
        return missionCoors;
    }

    public void setMissionCoors(RGGeoPoint_t value) {
        missionCoors = value;
    }

    public long getMissionCoorsCnt() {
        return missionCoorsCnt;
    }

    public void setMissionCoorsCnt(long value) {
        missionCoorsCnt = value;
    }

    public int getMissionType() {
        return missionType;
    }

    public void setMissionType(int value) {
        missionType = value;
    }

    public int[] getMissionTitle() {
        return missionTitle;
    }

    public void setMissionTitle(int[] value) {
        missionTitle = value;
    }

    public int[] getMissionPicUrl() {
        return missionPicUrl;
    }

    public void setMissionPicUrl(int[] value) {
        missionPicUrl = value;
    }

    public BigInteger getRouteId() {
        return routeId;
    }

    public void setRouteId(BigInteger value) {
        routeId = value;
    }

    public RGVBIButtonInfo_t getButtonInfo() {
        return buttonInfo;
    }

    public void setButtonInfo(RGVBIButtonInfo_t value) {
        buttonInfo = value;
    }

    public long getButtonCnt() {
        return buttonCnt;
    }

    public void setButtonCnt(long value) {
        buttonCnt = value;
    }
}
