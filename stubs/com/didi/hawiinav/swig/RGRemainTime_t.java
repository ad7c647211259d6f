// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class RGRemainTime_t {
    private int time;

    /**
     * This always returns 0 here, whereas SWIG reads native memory.
     */
    public int getTime() {
        return time;
    }
}
