/*
 * Drives a camera marker along a route. setRoute supplies the vertex list, and each walkOnRoute
 * call turns progress from the last index and position to a new one into a list of descriptors for
 * AutoCameraAnimator. The animator applies them through a CameraExecutor that moves the marker and
 * reports back to the CameraCallback. preIndex and lastPosition carry progress between calls, so
 * setRoute must come before walkOnRoute. The first walk after setRoute jumps straight to the given
 * position, and large gaps also jump rather than animate.
 */
package app.navi.camera;

import com.didi.map.outer.model.LatLng;
import com.didi.navi.core.auto.MapAutoCameraDescriptor;

import app.map.overlay3.Marker2;
import app.navi.camera.model.route.RouteData;
import map.gesture.GeoUtils;
import navi.route.util.LatLngConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * 封装相机动画
 */
public class RouteAnimator {
    public AutoCameraAnimator cameraController;
    public RouteData routeResult;

    /***
     * 动画开始后为true
     */
    public boolean hasStarted = false;
    /**
     * Route index of the last applied position; -1 means none since the last setRoute.
     */
    public int preIndex = -1;
    public LatLng lastPosition = null;

    /**
     * Sets both the animation length, cameraSpeed * 1000 ms, and the jump threshold, cameraSpeed *
     * 50 in haversineDistance units. The default 3 gives 3000 ms and 150.
     */
    public int cameraSpeed = 3;

    public RouteAnimator(Marker2 cameraView, final CameraCallback callback) {
        CameraExecutor executor = new CameraExecutor(cameraView);
        cameraController = new AutoCameraAnimator(executor, new CameraListener() {
            @Override
            public void onCameraReady(MapAutoCameraDescriptor descriptor) {
                if (callback != null) {
                    // Ready notifications carry no target, so targetIndex is reported as -1.
                    callback.onPosition(descriptor.index, -1, descriptor.center, true);
                }
            }

            @Override
            public void onCameraUpdated(MapAutoCameraDescriptor descriptor) {
                if (callback != null) {
                    callback.onPosition(descriptor.index, descriptor.targetIndex, descriptor.center, false);
                }
            }
        });
    }

    public synchronized void pause() {
        cameraController.stopAnimation();
    }

    public synchronized void setSpeed(int speed) {
        this.cameraSpeed = speed;
    }

    /**
     * Sets a single target without interpolation and records it as the new progress. It is not
     * synchronized; walkOnRoute already holds the lock when it calls this.
     */
    public void moveTo(int index, LatLng moveTo, float angle) {
        preIndex = index;
        this.lastPosition = moveTo;
        MapAutoCameraDescriptor descriptor = new MapAutoCameraDescriptor();
        descriptor.center = this.lastPosition;
        descriptor.index = preIndex;
        descriptor.rotateAngle = angle;
        descriptor.endTime = System.currentTimeMillis();
        cameraController.setTarget(descriptor);
    }

    /**
     * 动画
     *
     * @param index      当前路线点的索引
     * @param moveTo     移动到的坐标
     * @param angle      当前角度
     * @param immediately 是否立刻移到新的位置
     */
    public synchronized void walkOnRoute(int index, LatLng moveTo, float angle,boolean immediately) {
        DebugLog.log("animation walkedOnRoute preIndex:" + index + " targetPos:" + (moveTo == null ? "null" : moveTo.toString()) + " mPreIndex:" + preIndex);

        // Rejects moving backwards and indices outside the route. With 10 points, index 10 does
        // nothing, and so does a call with index 4 after preIndex 5.
        if (index < 0 || moveTo == null || preIndex > index || routeResult == null || routeResult.points == null || routeResult.points.size() == 0 || index > routeResult.points.size() - 1) {
            return;
        }

        if (immediately) {
            moveTo(index, moveTo, angle);
            return;
        }

        //第一次使用定位点匹配情况作为初始点进行动画
        if(!hasStarted){
            moveTo(index, moveTo, angle);
            hasStarted = true;
            return;
        }

        if (preIndex < 0) {
            preIndex = 0;
            lastPosition = LatLngConverter.toLatLng(routeResult.points.get(0));
        }

        if (lastPosition == null) {
            lastPosition = LatLngConverter.toLatLng(routeResult.points.get(preIndex));
            if (lastPosition == null) {
                return;
            }
        }
        //动画点列表
        List<MapAutoCameraDescriptor> ods = null;
        float distance = 0;

        //同一段上目标点未前进时不动画
        boolean skip = false;
        // On the same segment, the camera only animates if the new position is more than 0.1
        // farther from the vertex at index than the last one. A last distance of 20 and a new one
        // of 20.05 skips; a new one of 25 animates.
        if (lastPosition != null && preIndex == index && index <= routeResult.points.size() - 1) {
            LatLng posOnRoutePoint = LatLngConverter.toLatLng(routeResult.points.get(index));
            skip = (float) GeoUtils.haversineDistance(lastPosition.latitude, lastPosition.longitude, posOnRoutePoint.latitude, posOnRoutePoint.longitude) + 0.1
                    > (float) GeoUtils.haversineDistance(moveTo.latitude, moveTo.longitude, posOnRoutePoint.latitude, posOnRoutePoint.longitude);
        }
        if (skip) {
            return;
        } else {
            ods = new ArrayList<>();
            int startIndex = preIndex;
            LatLng lastLatLng;
            lastLatLng = lastPosition;
            LatLng preLatLng;
            LatLng nextLatLng;
            // Walks vertices preIndex+1 through index, adding a descriptor at each vertex that
            // faces the next one, and sums the path length. For example, preIndex 2 and index 4
            // add vertices 3 and 4, and distance = last→p3 + p3→p4 + p4→moveTo. The route's final
            // vertex has no successor, so it gets no descriptor.
            if (startIndex + 1 <= index) {
                preLatLng = LatLngConverter.toLatLng(routeResult.points.get(startIndex + 1));
                distance += (float) GeoUtils.haversineDistance(lastLatLng.latitude, lastLatLng.longitude, preLatLng.latitude, preLatLng.longitude);
                lastLatLng = preLatLng;

                for (int i = startIndex + 1; i <= index && (i + 1) <= routeResult.points.size() - 1; i++) {
                    nextLatLng = LatLngConverter.toLatLng(routeResult.points.get(i + 1));
                    MapAutoCameraDescriptor param = new MapAutoCameraDescriptor();
                    param.index = i;
                    param.center = preLatLng;
                    param.rotateAngle = BearingCalculator.bearing(preLatLng, nextLatLng);
                    lastLatLng = preLatLng;
                    DebugLog.log("animation update params.add i:" + i);
                    ods.add(param);

                    if (i < index) {
                        distance += (float) GeoUtils.haversineDistance(lastLatLng.latitude, lastLatLng.longitude, nextLatLng.latitude, nextLatLng.longitude);
                        lastLatLng = nextLatLng;
                    }
                    preLatLng = nextLatLng;
                }
            }


            if(lastLatLng!=null&&moveTo!=null){
                //最后加一个点
                distance += (float) GeoUtils.haversineDistance(lastLatLng.latitude, lastLatLng.longitude, moveTo.latitude, moveTo.longitude);
                // A path longer than the threshold is not animated; the camera jumps to the target
                // instead.
                if (distance > cameraSpeed * 50) {  // 相机跳帧
                    ods.clear();
                    moveTo(index, moveTo, angle);
                    return;
                }
                MapAutoCameraDescriptor param = new MapAutoCameraDescriptor();
                param.index = index;
                param.center = moveTo;
                param.rotateAngle = angle;
                ods.add(param);
            }
        }

        cameraController.insertPoints(ods, cameraSpeed * 1000L);
        // Progress is saved only after the points are handed over, so skipped and rejected calls
        // leave it unchanged.
        preIndex = index;
        lastPosition = moveTo;
    }


    public synchronized void setRoute(RouteData route) {
        // An empty route is ignored and the previous route and progress are kept. A valid route
        // resets progress, so the next walkOnRoute jumps.
        if (route == null || route.points == null || route.points.size() == 0) {
            return;
        }
        this.routeResult = route;
        preIndex = -1;
        lastPosition = null;
        hasStarted = false;
    }


    public synchronized void stop() {
        cameraController.stopAnimation();
        cameraController.pauseAnimation();

    }

}
