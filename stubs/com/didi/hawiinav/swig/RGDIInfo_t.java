// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * No field is ever set, so getInfoKind and every nested getter return null and the distance and
 * time getters return 0, whereas the SWIG struct reads each from native memory.
 */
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

    public RGDIHint_t getInfoDIHint() {
        return infoDIHint;
    }

    public RGDIMarker_t getInfoDIMarker() {
        return infoDIMarker;
    }

    public RGDITrafficSection_t getInfoDITrafficSection() {
        return infoDITrafficSection;
    }

    public RGDIQRPay_t getInfoQRPay() {
        return infoQRPay;
    }

    public RGDISpeedIcon_t getInfoSpeedIcon() {
        return infoSpeedIcon;
    }

    public RGDILane_t getInfoDILane() {
        return infoDILane;
    }

    public int getDistanceOfVehicleToTarget() {
        return distanceOfVehicleToTarget;
    }

    public int getTimeOfVehicleToTarget() {
        return timeOfVehicleToTarget;
    }

    public RGDIDest_t getInfoDIDest() {
        return infoDIDest;
    }

    public RGDIEnlargeMap_t getInfoDIEnlargeMap() {
        return infoDIEnlargeMap;
    }

    public RGDIIntersection_t getInfoDIIntersection() {
        return infoDIIntersection;
    }

    public RGDICamera_t getInfoDICamera() {
        return infoDICamera;
    }

    public RGDICamera_V2_t getInfoDICamera_V2() {
        return infoDICamera_V2;
    }
}
