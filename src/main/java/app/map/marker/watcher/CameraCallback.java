/*
 * Single callback receiving NavigationWrapperV2 way-out info.
 */
package app.map.marker.watcher;

import app.navigation.gps.NavigationWrapperV2;

public interface CameraCallback {

    void onWayOut(NavigationWrapperV2.WayOutInfo info);

}
