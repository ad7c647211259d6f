// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGToastInfo_t {
    private RGToastKindEnum_t kind;
    private int[] text;

    public RGToastKindEnum_t getKind() {
        return kind;
    }

    public int[] getText() {
        return text;
    }
}
