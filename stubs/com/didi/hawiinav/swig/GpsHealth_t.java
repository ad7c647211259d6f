// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

public class GpsHealth_t {
    private long all_gps;
    private long angle_gps;
    private long av_gps;
    private long back_gps;
    private long no_gps;

    public long getAll_gps() {
        return all_gps;
    }

    public void setAll_gps(long value) {
        all_gps = value;
    }

    public long getAngle_gps() {
        return angle_gps;
    }

    public void setAngle_gps(long value) {
        angle_gps = value;
    }

    public long getAv_gps() {
        return av_gps;
    }

    public void setAv_gps(long value) {
        av_gps = value;
    }

    public long getBack_gps() {
        return back_gps;
    }

    public void setBack_gps(long value) {
        back_gps = value;
    }

    public long getNo_gps() {
        return no_gps;
    }

    public void setNo_gps(long value) {
        no_gps = value;
    }
}
