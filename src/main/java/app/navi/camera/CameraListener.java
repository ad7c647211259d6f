/*
 * Callback interface told when a map auto-camera descriptor is ready and each time it is updated.
 */
package app.navi.camera;

import com.didi.navi.core.auto.MapAutoCameraDescriptor;

public interface CameraListener {

    void onCameraReady(MapAutoCameraDescriptor ca);


    void onCameraUpdated(MapAutoCameraDescriptor descriptor);
}
