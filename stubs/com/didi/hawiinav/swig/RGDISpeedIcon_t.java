// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

/**
 * No field is ever set, so getters return null, 0 or false, statusChanged included, whereas SWIG
 * reads each from native memory.
 */
public class RGDISpeedIcon_t {
    private int gpsSpeed;
    private RGSpeedIconKind speedIconKind;
    private BigInteger linkId;
    private long averageSpeed;
    private RGSpeedIconKind averSpeedIconKind;
    private float remanentDistance;
    private boolean statusChanged;
    private boolean averSpeedStatusChanged;
    private long linkSpeed;

    public int getGpsSpeed() {
        return gpsSpeed;
    }

    public RGSpeedIconKind getSpeedIconKind() {
        return speedIconKind;
    }

    public BigInteger getLinkId() {
        return linkId;
    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    public RGSpeedIconKind getAverSpeedIconKind() {
        return averSpeedIconKind;
    }

    public float getRemanentDistance() {
        return remanentDistance;
    }

    public boolean getStatusChanged() {
        return statusChanged;
    }

    public boolean getAverSpeedStatusChanged() {
        return averSpeedStatusChanged;
    }

    public long getLinkSpeed() {
        return linkSpeed;
    }
}
