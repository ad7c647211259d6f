/*
 * Moves the map camera for the end-of-service stage. start builds an end-service entrance once,
 * enters it and listens for route updates. Each update rebuilds the shared point list and refits
 * the camera through updatePadding. All state is static and shared, so no camera move happens
 * until start has set the map, and clear resets everything. A fit averages the points on the
 * sphere to get a center, widens their bounds around it and zooms half a level out.
 */
package app.mapflow;

import androidx.annotation.NonNull;

import android.content.Context;
import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.taldato.sdk.bean.MapEndServiceInitParams;
import com.didi.map_plugin.R;

import login.facade.OneLoginFacade;
import app.map.overlay.PathOverlay;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.marker.LatLngBounds2;
import app.sdk.core.map.MapController;
import e.g.j.w.taldato.MapEndServiceEntrance;
import taldato.route.TaldaToRouteListener;
import e.g.c.map.MapUtils;

import java.util.ArrayList;
import java.util.List;

public class EndServiceMapDelegate {

    /**
     * Created by start only when null and kept until clear; null means no end-service session is
     * active.
     */
    public static MapEndServiceEntrance endServiceController;

    public static MapController map;
    /**
     * Route points from the latest update; when empty, updatePadding replaces them with the order
     * start and end.
     */
    public static List<LatLng> pathPoints;
    public static Padding padding;
    public static LatLng startLatLng;
    public static LatLng endLatLng;


    /**
     * Averages the points as unit vectors and turns the mean back into degrees, which handles the
     * 180° meridian. Example: (0,0) and (0,90) give (1,0,0) and (0,1,0), with mean (0.5,0.5,0).
     * Longitude is atan2(0.5,0.5)=45° and latitude is atan2(0,0.707)=0°, giving (0,45). An empty
     * list divides by zero and yields NaN.
     */
    @NonNull
    public static LatLng computeCenter(List<LatLng> locs) { //将经纬度转成ECEF坐标系计算
        double pi = Math.PI;
        double x = 0;
        double y = 0;
        double z = 0;
        int size = locs.size();

        for (LatLng pos : locs) {
            double lat = pos.latitude * pi / 180;
            double lon = pos.longitude * pi / 180;
            x += Math.cos(lat) * Math.cos(lon);
            y += Math.cos(lat) * Math.sin(lon);
            z += Math.sin(lat);
        }
        x = x / size;
        y = y / size;
        z = z / size;
        double resultLon = Math.atan2(y, x);
        double resultHyp = Math.sqrt(x * x + y * y);
        double resultLat = Math.atan2(z, resultHyp);
        return new LatLng(resultLat * 180 / pi, resultLon * 180 / pi);
    }


    /**
     * Writes the token and phone from the login store and both marker icons, replacing what the
     * caller sent in those fields. Null returns null; otherwise the same object is returned.
     */
    public static MapEndServiceInitParams initParams(MapEndServiceInitParams params){
        if(params != null) {
            params.token = OneLoginFacade.getStore().getToken();
            params.psgerPhoneNum = OneLoginFacade.getStore().getPhone();

            //如需自定义传入，请务必去除参数设置代码
            //起点标记
            params.startMarkerResId = R.mipmap.oc_map_start_icon;
            //终点标记
            params.endMarkerResId = com.didiglobal.limo.R.mipmap.oc_map_end_icon;
        }
        return params;
    }

    /**
     * Bounds of the non-null points, widened around their spherical center by rotateBounds, give a
     * zoom for the padded view. That zoom is lowered by 0.5, so 15.3 becomes 14.8. The camera
     * targets the spherical center, not the bounds center.
     */
    public static CameraUpdate2 buildFitCamera(MapController map, List<LatLng> points, Padding padding) {
        final LatLngBounds2.Builder builder = new LatLngBounds2.Builder();
        if (points != null && points.size() > 0) {
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i) != null) {
                    builder.include(points.get(i));
                }
            }
        }

        LatLng center = computeCenter(points);

        LatLngBounds2 bounds = builder.build();
        List<LatLng> rotatedBounds = rotateBounds(bounds, center);

        double fitZoom = map.calculateZoomForBounds(padding.left, padding.top, padding.right, padding.bottom, rotatedBounds.get(0), rotatedBounds.get(1));

        double finalZoom = fitZoom - 0.5;

        CameraUpdate2 fitCamera = CameraUpdateFactory2.newLatLngZoom(center, (float) finalZoom);

        return fitCamera;
    }

    /**
     * 经过转换后的左下和右上
     */
    public static List<LatLng> rotateBounds(LatLngBounds2 bounds, LatLng center) {
        // Combines the two corners and each corner's MapUtils.mirrorPoint about the center through
        // MapUtils.min/max. The list always holds two entries with southwest first, which
        // buildFitCamera reads by index.
        List<LatLng> finalResult = new ArrayList<>();
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;
        LatLng a = MapUtils.mirrorPoint(southwest, center);
        LatLng b = MapUtils.mirrorPoint(northeast, center);

        double su = MapUtils.min(southwest.latitude, a.latitude, northeast.latitude, b.latitude);
        double sv = MapUtils.min(southwest.longitude, a.longitude, northeast.longitude, b.longitude);
        double nu = MapUtils.max(southwest.latitude, a.latitude, northeast.latitude, b.latitude);
        double nv = MapUtils.max(southwest.longitude, a.longitude, northeast.longitude, b.longitude);
        LatLng newSouthWest = new LatLng(su, sv);
        LatLng newNorthEast = new LatLng(nu, nv);
        finalResult.add(newSouthWest);
        finalResult.add(newNorthEast);
        return finalResult;
    }

    /**
     * After this the next start creates a new entrance, and updatePadding cannot move the camera
     * until start sets map again.
     */
    public static void clear() {
        if (endServiceController != null) {
            endServiceController.leave();
            endServiceController = null;
        }
        map = null;
        pathPoints = null;
        padding = null;
        startLatLng = null;
        endLatLng = null;
    }

    /**
     * Returns at once for null params. An existing entrance is reused as is, so a second start
     * without clear keeps its first context and params; only the start and end points and the map
     * change.
     */
    public static void start(Context context, MapController mapController, MapEndServiceInitParams param) {
        if (param == null) return;
        if (endServiceController == null) {
            endServiceController = new MapEndServiceEntrance(context, mapController, param);
        }
        startLatLng = param.orderStartLatLng;
        endLatLng = param.orderEndLatLng;
        map = mapController;
        endServiceController.enter();

        // Each update merges real-time and overview points and refits with the stored static
        // padding. Until a padding arrives, updatePadding returns without moving the camera.
        endServiceController.setMapElementsUpdateListener(new TaldaToRouteListener() {
            @Override
            public void onRouteUpdated(List<LatLng> realTimePoints, List<PathOverlay> pathOverlays, List<LatLng> overLookPoints) {
                Log.i("EndServiceMapDelegate", "onUpdate: ");

                pathPoints = new ArrayList<>();
                if (realTimePoints != null) {
                    pathPoints.addAll(realTimePoints);
                }
                if (overLookPoints != null) {
                    pathPoints.addAll(overLookPoints);
                }

                updatePadding(padding);

            }
        });
    }

    /**
     * Stores the padding before any checks, so a later route update reuses it; a null padding
     * stops refits until a new one comes. Padding is set on the map before animating, so the
     * fitted zoom and the viewport match.
     */
    public static void updatePadding(Padding padding) {
        EndServiceMapDelegate.padding = padding;
        if (pathPoints == null || pathPoints.size() <= 0) {
            pathPoints = new ArrayList<>();
            if (startLatLng != null) pathPoints.add(startLatLng);
            if (endLatLng != null) pathPoints.add(endLatLng);
        }
        if(pathPoints == null || pathPoints.isEmpty() || padding == null || map == null) return;
        CameraUpdate2 camera = buildFitCamera(map, pathPoints, padding);
        map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        map.animateCamera(camera);
    }
}
