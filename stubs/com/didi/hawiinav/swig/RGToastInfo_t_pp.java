// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a pointer to a pointer that an engine call sets to its array.
package com.didi.hawiinav.swig;

public class RGToastInfo_t_pp {
    private RGToastInfo_t value;

    public RGToastInfo_t_pp cast() {
        return this;
    }

    public RGToastInfo_t value() {
        return value;
    }
}
