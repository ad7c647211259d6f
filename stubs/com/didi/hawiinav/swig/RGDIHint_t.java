// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGDIHint_t {
    private RGSegHintType segHintType;

    /**
     * This always returns null here, whereas SWIG reads native memory.
     */
    public RGSegHintType getSegHintType() {
        return segHintType;
    }
}
