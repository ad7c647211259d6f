// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a pointer to a pointer that an engine call sets to its array.
package com.didi.hawiinav.swig;

public class RGTrafficLine_t_pp {
    private RGTrafficLine_t value;

    public RGTrafficLine_t_pp cast() {
        return this;
    }

    public RGTrafficLine_t value() {
        return value;
    }
}
