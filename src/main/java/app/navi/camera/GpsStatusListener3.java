/*
 * A single-method listener for location updates, delivered as MapPoint values.
 */
package app.navi.camera;

import app.map.point.MapPoint;

/** Hears each new location of the navigation's location source. */
public interface GpsStatusListener3 {
    void onLocationChanged(MapPoint location);
}
