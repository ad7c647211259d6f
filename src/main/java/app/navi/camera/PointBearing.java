/*
 * Pairs a map position with a heading, the unit TrackRecorder feeds to TrackSmoother.
 */
package app.navi.camera;

import com.didi.map.outer.model.LatLng;

public class PointBearing {
    public LatLng position;
    public float bearing;
}
