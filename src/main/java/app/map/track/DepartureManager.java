/*
 * Holds one step of a marker's track, set at construction; its fields are public, so callers can
 * still change them afterwards.
 */
package app.map.track;

import app.navigation.passenger2.route.model.GpsPoint;

/**
 * One point of a marker's track: where the marker goes, the marker's angle there, how long the
 * move takes (ms), and whether the angle counts (a route that is not followed moves without
 * turning).
 */
public class DepartureManager {
  public GpsPoint gpsPoint;
  public boolean angleValid;
  public float angle;
  public int duration;

  public DepartureManager(GpsPoint gpsPoint, boolean angleValid, float angle, int duration) {
    this.gpsPoint = gpsPoint;
    this.angleValid = angleValid;
    this.angle = angle;
    this.duration = duration;
  }

  public GpsPoint getGpsPoint() {
    return gpsPoint;
  }

  public boolean isAngleValid() {
    return angleValid;
  }

  public int getDuration() {
    return duration;
  }
}
