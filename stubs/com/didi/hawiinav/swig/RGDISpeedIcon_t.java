// Stand-in for the route-guidance engine's SWIG binding (native engine, not rebuilt): an engine struct; each field is kept as it is set.
package com.didi.hawiinav.swig;

import java.math.BigInteger;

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

    public void setGpsSpeed(int value) {
        gpsSpeed = value;
    }

    public RGSpeedIconKind getSpeedIconKind() {
        return speedIconKind;
    }

    public void setSpeedIconKind(RGSpeedIconKind value) {
        speedIconKind = value;
    }

    public BigInteger getLinkId() {
        return linkId;
    }

    public void setLinkId(BigInteger value) {
        linkId = value;
    }

    public long getAverageSpeed() {
        return averageSpeed;
    }

    public void setAverageSpeed(long value) {
        averageSpeed = value;
    }

    public RGSpeedIconKind getAverSpeedIconKind() {
        return averSpeedIconKind;
    }

    public void setAverSpeedIconKind(RGSpeedIconKind value) {
        averSpeedIconKind = value;
    }

    public float getRemanentDistance() {
        return remanentDistance;
    }

    public void setRemanentDistance(float value) {
        remanentDistance = value;
    }

    public boolean getStatusChanged() {
        return statusChanged;
    }

    public void setStatusChanged(boolean value) {
        statusChanged = value;
    }

    public boolean getAverSpeedStatusChanged() {
        return averSpeedStatusChanged;
    }

    public void setAverSpeedStatusChanged(boolean value) {
        averSpeedStatusChanged = value;
    }

    public long getLinkSpeed() {
        return linkSpeed;
    }

    public void setLinkSpeed(long value) {
        linkSpeed = value;
    }
}
