// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters give null, 0 or false, whereas SWIG reads native memory.
 */
public class RGDIDest_t {
    private boolean needAccount;
    private RGEtaCalTypeEnum calEtaType;
    private int destNo;

    public boolean getNeedAccount() {
        return needAccount;
    }

    public RGEtaCalTypeEnum getCalEtaType() {
        return calEtaType;
    }

    public int getDestNo() {
        return destNo;
    }
}
