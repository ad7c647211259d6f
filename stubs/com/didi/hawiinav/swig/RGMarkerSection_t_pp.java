// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): a pointer to a pointer that an engine call sets to its array.
package com.didi.hawiinav.swig;

public class RGMarkerSection_t_pp {
    private RGMarkerSection_t value;

    public RGMarkerSection_t_pp cast() {
        return this;
    }

    /**
     * This always returns null here, whereas SWIG returns the pointed-to value.
     */
    public RGMarkerSection_t value() {
        return value;
    }
}
