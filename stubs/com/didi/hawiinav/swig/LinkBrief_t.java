// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class LinkBrief_t {
    private SWIGTYPE_p_unsigned_short roadName;

    /**
     * This always returns null here, whereas SWIG's getter reads native memory.
     */
    public SWIGTYPE_p_unsigned_short getRoadName() {
        return roadName;
    }
}
