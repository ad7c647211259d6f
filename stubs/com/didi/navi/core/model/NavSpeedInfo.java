// Stand-in for the maker's navigation SDK type (not served by any registry): the guidance's speed
// readings (GPS and average speed, their icon kinds, the distance left of a speed check).
package com.didi.navi.core.model;

public class NavSpeedInfo {
    public int gpsSpeed;
    public int speedIconKind;
    public int averageSpeed;
    public int averSpeedIconKind;
    public float remanenDistance;

    public void setGpsSpeed(int gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public void setSpeedIconKind(int speedIconKind) {
        this.speedIconKind = speedIconKind;
    }

    public void setAverageSpeed(int averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public void setAverSpeedIconKind(int averSpeedIconKind) {
        this.averSpeedIconKind = averSpeedIconKind;
    }

    public void setRemanenDistance(float remanenDistance) {
        this.remanenDistance = remanenDistance;
    }
}
