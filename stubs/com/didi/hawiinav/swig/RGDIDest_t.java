// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGDIDest_t {
    private boolean needAccount;
    private RGEtaCalTypeEnum calEtaType;
    private int destNo;

    public boolean getNeedAccount() {
        return needAccount;
    }

    public void setNeedAccount(boolean value) {
        needAccount = value;
    }

    public RGEtaCalTypeEnum getCalEtaType() {
        return calEtaType;
    }

    public void setCalEtaType(RGEtaCalTypeEnum value) {
        calEtaType = value;
    }

    public int getDestNo() {
        return destNo;
    }

    public void setDestNo(int value) {
        destNo = value;
    }
}
