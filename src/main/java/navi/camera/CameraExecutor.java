/*
 * Applies an auto-camera descriptor to a map controller by comparing it with the map's current
 * rotation, center and zoom and running only the differing parts as one grouped map task.
 * getContextParam supplies the current state that executeAction compares against, and checkParam
 * fills an unset scale beforehand. The caller's animation callback finishes immediately when
 * inputs are missing or nothing differs, and otherwise when the grouped task finishes.
 */
package navi.camera;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;
import com.didi.navi.core.auto.OnMapAutoCameraExecutor;

import map.control.MapController;
import app.map.animation.BaseAnimator;
import app.map.overlay2.MapTask2;
import app.map.overlay2.MapTaskGroup;
import app.map.overlay2.TaskCallback;

import java.util.ArrayList;

public final class CameraExecutor implements OnMapAutoCameraExecutor {

    public MapController host;

    public CameraExecutor(MapController map) {
        host = map;
    }

    @Override
    public void checkParam(MapAutoCameraDescriptor descriptor) {
        // A scale of 0 is treated as unset and replaced by the host's minimum zoom.
        if (descriptor != null && descriptor.scale == 0 && host != null) {
            descriptor.scale = host.getMinZoom();
        }
    }

    @Override
    public void executeAction(MapAutoCameraDescriptor descriptor,
                              BaseAnimator.AnimationCallback callback) {
        if (descriptor == null || descriptor.center == null || host == null) {
            callback.onFinish();
            return;
        }
        MapAutoCameraDescriptor compare = getContextParam();
        ArrayList<MapTask2> tasks = new ArrayList<>();
        if (descriptor.rotateAngle != compare.rotateAngle) {
            tasks.add(new MapTask2(109, new double[]{descriptor.rotateAngle}));
        }
        // Zoom changes are queued only for positive scales, so a zero or negative scale never
        // alters the zoom.
        if (descriptor.scale != compare.scale && descriptor.scale > 0) {
            tasks.add(new MapTask2(108, new double[]{descriptor.scale}));
        }
        // A changed center is converted to a GeoPoint and sent as latitude and longitude in E6
        // integer form.
        if (!descriptor.center.equals(compare.center)) {
            GeoPoint point = MapUtil.getGeoPointFromLatLng(descriptor.center);
            tasks.add(new MapTask2(4,
                    new double[]{point.getLatitudeE6(), point.getLongitudeE6()}));
        }
        if (tasks.size() == 0) {
            callback.onFinish();
            return;
        }
        // Only onFinish is forwarded to the caller; start and cancel events are not reported.
        TaskCallback callback2 = new TaskCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onFinish() {
                callback.onFinish();
            }

            @Override
            public void onStart() {
            }
        };
        MapTask2 task = new MapTaskGroup(tasks);
        task.setCallback(callback2);
        host.runTask(task);
    }

    @Override
    public MapAutoCameraDescriptor getContextParam() {
        MapAutoCameraDescriptor param = new MapAutoCameraDescriptor();
        if (host == null) {
            return param;
        }
        param.rotateAngle = host.getRotation();
        param.center = MapUtil.getLatLngFromGeoPoint(host.getTargetPoint());
        // The scale reported as current is the host's minimum zoom, the same value checkParam puts
        // in for an unset scale.
        param.scale = host.getMinZoom();
        param.endTime = System.currentTimeMillis();
        return param;
    }
}
