/*
 * Contract for adding and removing progress and state listeners, and for reading the current route
 * as a MapPoint and a double ratio.
 */
package app.navi.camera;

import app.map.point.MapPoint;

public interface CameraController {

    void addProgressListener(GpsStatusListener3 progressListener);

    void removeProgressListener(GpsStatusListener3 progressListener);


    void addStateListener(GpsStatusListener2 stateListener);

    void removeStateListener(GpsStatusListener2 stateListener);


    MapPoint getCurrentRoute();

    double getRatio();
}
