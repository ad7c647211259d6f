/*
 * Start settings for a TrackPlayer; pointId names its work thread.
 */
package app.map.track;

import com.didi.map.outer.model.LatLng;

public class TrackPoint {
  public String pointId;
  public float bearing;
  public LatLng position;
}
