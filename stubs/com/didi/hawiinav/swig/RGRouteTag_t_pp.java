// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a pointer to a pointer that an engine call sets to its array.
package com.didi.hawiinav.swig;

public class RGRouteTag_t_pp {
    private RGRouteTag_t value;

    public RGRouteTag_t_pp cast() {
        return this;
    }

    public RGRouteTag_t value() {
        return value;
    }
}
