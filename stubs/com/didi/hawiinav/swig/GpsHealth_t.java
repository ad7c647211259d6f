// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

/**
 * Getters always return 0 here, whereas SWIG's read native memory.
 */
public class GpsHealth_t {
    private long all_gps;
    private long angle_gps;
    private long av_gps;
    private long back_gps;
    private long no_gps;

    public long getAll_gps() {
        return all_gps;
    }

    public long getAngle_gps() {
        return angle_gps;
    }

    public long getAv_gps() {
        return av_gps;
    }

    public long getBack_gps() {
        return back_gps;
    }

    public long getNo_gps() {
        return no_gps;
    }
}
