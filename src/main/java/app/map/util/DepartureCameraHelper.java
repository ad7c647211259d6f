/*
 * Moves the map camera to a coordinate, and schedules a delayed check that starts a recommended
 * marker's sensing circle. moveCamera is the animated, no-zoom shortcut for moveCameraWithOptions.
 * scheduleDepartureCheck posts a runnable through ThreadUtils after the delay, and that runnable
 * only registers an OnFinishListener on the holder. The comparison of camera centre and marker
 * position happens later, when that listener fires, not when the check is posted.
 */
package app.map.util;

import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.widget.DepartureMarkerView;

import e.g.v.log.LogUtils;
import e.g.v.s.g.departuremarker.DepartureMarkerHolder;
import recommend.departure.marker.RecommendMarker;
import app.util.ThreadUtils;
import app.sdk.core.map.MapController;
import app.marker.CameraUpdateFactory2;

public class DepartureCameraHelper {

    public static final String TAG = "e";

    /**
     * 移动地图视角至指定经纬度
     *
     * @param mapController 地图控制引擎
     * @param target        指定经纬度
     */
    public static void moveCamera(MapController mapController, LatLng target) {
        moveCameraWithOptions(mapController, target, true, false);
    }

    /**
     * 移动地图视角至指定经纬度并设置动画及是否缩放等级
     *
     * @param mapController 地图控制引擎
     * @param target        指定经纬度
     * @param animate       是否需要动画
     * @param needZoom      是否缩放到18级
     */
    public static void moveCameraWithOptions(MapController mapController, LatLng target,
                                             boolean animate, boolean needZoom) {
        // A null target returns at once. A null controller is also skipped silently below.
        if (target == null) {
            return;
        }
        if (mapController != null) {
            // Any running camera animation is stopped before either branch issues the new update.
            mapController.stopAnimation();//停止地图动画
            if (animate) { //有动画的过程
                LogUtils.withTag(TAG).logWarn("animateCamera " + target);
                // Centres are logged before and after the call. The "after" value is read as soon
                // as animateCameraWithDuration returns, not when the 100 ms animation ends.
                LatLng oldCenter = mapController.getCameraPosition().target;
                LogUtils.withTag(TAG).logWarn("map center before moveCamera:" + oldCenter);

                // With needZoom set, the camera zooms to level 18.0. Otherwise only the target
                // changes and the current zoom is kept.
                mapController.animateCameraWithDuration(needZoom ? CameraUpdateFactory2.newLatLngZoom(target, 18.0f)
                        : CameraUpdateFactory2.newLatLng(target), 100, null);
                LatLng newCenter = mapController.getCameraPosition().target;
                LogUtils.withTag(TAG).logWarn("map center after moveCamera:" + newCenter);
            } else {
                // Without animation, the camera moves at once.
                mapController.moveCamera(needZoom ? CameraUpdateFactory2.newLatLngZoom(target, 18.0f)
                        : CameraUpdateFactory2.newLatLng(target));
            }
        }
    }

    /**
     * 定义一个延迟检测上车点的runnable并启动
     *
     * @param mapController 地图控制引擎
     * @param holder        上车点头像管理
     * @param marker        推荐上车点
     * @param delay         延迟启动的时间
     */
    public static void scheduleDepartureCheck(final MapController mapController, final DepartureMarkerHolder holder,
                                              final RecommendMarker marker, long delay) {
        ThreadUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (holder != null) {
                    // When holder is null the runnable does nothing, so no sensing circle can
                    // start.
                    holder.setListener(new DepartureMarkerView.OnFinishListener() {
                        @Override
                        public void onFinish() {
                            // The mapController and marker are used here without null checks, so
                            // callers must pass non-null ones whenever holder is non-null.
                            LatLng latLng = new LatLng(marker.getDepartureInfo().base_info.lat, marker.getDepartureInfo().base_info.lng);
                            final LatLng cameraCenter = mapController.getCameraPosition().target;
                            // Three conditions must hold: a centre exists, it is within 1e-5
                            // degrees of the marker on both axes (about 1.1 m of latitude), and
                            // the marker is still drawn.
                            if (cameraCenter != null
                                    && GeoUtils.isNearlySameLatLng(latLng, cameraCenter)
                                    && marker.hasMarker()) {
                                marker.startSensingCircle();
                            }
                        }
                    });
                }
            }
        }, delay);
    }

}
