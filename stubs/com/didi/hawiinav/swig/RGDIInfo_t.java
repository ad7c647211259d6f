// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGDIInfo_t {
    private RGDIKindEnum infoKind;
    private RGDIHint_t infoDIHint;
    private RGDIMarker_t infoDIMarker;
    private RGDITrafficSection_t infoDITrafficSection;
    private RGDIQRPay_t infoQRPay;
    private RGDISpeedIcon_t infoSpeedIcon;
    private RGDILane_t infoDILane;
    private int distanceOfVehicleToTarget;
    private int timeOfVehicleToTarget;
    private RGDIDest_t infoDIDest;
    private RGDIEnlargeMap_t infoDIEnlargeMap;
    private RGDIIntersection_t infoDIIntersection;
    private RGDICamera_t infoDICamera;
    private RGDICamera_V2_t infoDICamera_V2;

    public RGDIKindEnum getInfoKind() {
        return infoKind;
    }

    public void setInfoKind(RGDIKindEnum value) {
        infoKind = value;
    }

    public RGDIHint_t getInfoDIHint() {
        return infoDIHint;
    }

    public void setInfoDIHint(RGDIHint_t value) {
        infoDIHint = value;
    }

    public RGDIMarker_t getInfoDIMarker() {
        return infoDIMarker;
    }

    public void setInfoDIMarker(RGDIMarker_t value) {
        infoDIMarker = value;
    }

    public RGDITrafficSection_t getInfoDITrafficSection() {
        return infoDITrafficSection;
    }

    public void setInfoDITrafficSection(RGDITrafficSection_t value) {
        infoDITrafficSection = value;
    }

    public RGDIQRPay_t getInfoQRPay() {
        return infoQRPay;
    }

    public void setInfoQRPay(RGDIQRPay_t value) {
        infoQRPay = value;
    }

    public RGDISpeedIcon_t getInfoSpeedIcon() {
        return infoSpeedIcon;
    }

    public void setInfoSpeedIcon(RGDISpeedIcon_t value) {
        infoSpeedIcon = value;
    }

    public RGDILane_t getInfoDILane() {
        return infoDILane;
    }

    public void setInfoDILane(RGDILane_t value) {
        infoDILane = value;
    }

    public int getDistanceOfVehicleToTarget() {
        return distanceOfVehicleToTarget;
    }

    public void setDistanceOfVehicleToTarget(int value) {
        distanceOfVehicleToTarget = value;
    }

    public int getTimeOfVehicleToTarget() {
        return timeOfVehicleToTarget;
    }

    public void setTimeOfVehicleToTarget(int value) {
        timeOfVehicleToTarget = value;
    }

    public RGDIDest_t getInfoDIDest() {
        return infoDIDest;
    }

    public void setInfoDIDest(RGDIDest_t value) {
        infoDIDest = value;
    }

    public RGDIEnlargeMap_t getInfoDIEnlargeMap() {
        return infoDIEnlargeMap;
    }

    public void setInfoDIEnlargeMap(RGDIEnlargeMap_t value) {
        infoDIEnlargeMap = value;
    }

    public RGDIIntersection_t getInfoDIIntersection() {
        return infoDIIntersection;
    }

    public void setInfoDIIntersection(RGDIIntersection_t value) {
        infoDIIntersection = value;
    }

    public RGDICamera_t getInfoDICamera() {
        return infoDICamera;
    }

    public void setInfoDICamera(RGDICamera_t value) {
        infoDICamera = value;
    }

    public RGDICamera_V2_t getInfoDICamera_V2() {
        return infoDICamera_V2;
    }

    public void setInfoDICamera_V2(RGDICamera_V2_t value) {
        infoDICamera_V2 = value;
    }
}
