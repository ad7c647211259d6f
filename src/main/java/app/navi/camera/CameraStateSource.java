/*
 * Read-only view of camera state: current and target descriptors, and whether the camera is
 * following or in overview.
 */
package app.navi.camera;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

public interface CameraStateSource {
    MapAutoCameraDescriptor getCurrentCamera();

    MapAutoCameraDescriptor getTargetCamera();

    boolean isFollowing();

    boolean isOverview();
}
