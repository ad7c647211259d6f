// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters give null or 0, whereas SWIG reads native memory.
 */
public class RGGuideAttrInfo_t {
    private RGGuideAttrEnum guideAttr;
    private int serialNumber;

    public RGGuideAttrEnum getGuideAttr() {
        return guideAttr;
    }

    public int getSerialNumber() {
        return serialNumber;
    }
}
