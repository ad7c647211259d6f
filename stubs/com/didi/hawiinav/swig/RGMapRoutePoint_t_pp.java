// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a pointer to a pointer that an engine call sets to its array.
package com.didi.hawiinav.swig;

public class RGMapRoutePoint_t_pp {
    private RGMapRoutePoint_t value;

    public RGMapRoutePoint_t_pp cast() {
        return this;
    }

    /**
     * This always returns null here, whereas SWIG returns the pointed-to value.
     */
    public RGMapRoutePoint_t value() {
        return value;
    }
}
