// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return null, whereas SWIG reads native memory.
 */
public class RGBIInfo_t {
    private RGBIKindEnum infoKind;
    private RGBIOutWay_t infoOutWay;
    private RGBIArrvie_t infoArrive;
    private RGBIDownloadEnlargeMap_t infoDownloadEnlargeMap;

    public RGBIKindEnum getInfoKind() {
        return infoKind;
    }

    public RGBIOutWay_t getInfoOutWay() {
        return infoOutWay;
    }

    public RGBIArrvie_t getInfoArrive() {
        return infoArrive;
    }

    public RGBIDownloadEnlargeMap_t getInfoDownloadEnlargeMap() {
        return infoDownloadEnlargeMap;
    }
}
