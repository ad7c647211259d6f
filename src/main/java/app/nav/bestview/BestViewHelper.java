/*
 * Moves the map camera so that car markers, route polylines and extra points fit inside a padded
 * area, if a filter agrees. doBestView gathers every coordinate, drops null and NaN ones, applies
 * the padding to the map and builds bounds. When the bounds have extent and there is more than one
 * car position or a multi-point line, it checks zoom, on-screen state and touch through the
 * filter, then calls moveCameraToBounds. Otherwise it checks only on-screen state and touch, then
 * frames the two corners or zooms to a single point. A static timestamp refuses calls within 800
 * ms of the last bounds animation.
 */
package app.nav.bestview;

import android.util.Log;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.CameraUpdate2;
import app.marker.CameraUpdateFactory2;
import app.marker.CarMarker;
import app.marker.LatLngBounds2;
import app.marker.Polyline2;
import e.g.j.u.d.h.b.g.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : work for best view
 * <p>
 */
public class BestViewHelper {

    /** last bestView timestamp: ms. */
    public static long lastBestViewTime;
    /** 地图bestView时的动画时长: 500ms. */
    public static final int ANIMATION_DURATION_MS = 500;
    /** 地图bestView时的Zoomlevel上限阈值: 19. */
    public static final float MAX_ZOOM_LEVEL = 19;

    /**
     * calculate best view.
     * 逻辑：res 为 List，包含有 车位置信息、规划线路等
     * <p>
     * padding for map bound offset.
     *
     * @param map
     * @param rawPoints
     * @param overlays
     * @param padding
     */
    public static boolean doBestView(MapController map, List<LatLng> rawPoints, List<PathOverlay> overlays, Padding padding, DefaultBestViewFilter filter) {
        /* only allowed to bestView once in every 800 ms. */
        if (System.currentTimeMillis() - lastBestViewTime < 800) {
            // lastBestViewTime starts at zero, so the first call passes; it is stamped only by
            // moveCameraToBounds, so the single-point path is not throttled by its own animations.
            return false;
        }

        List<LatLng> res;
        List<CarMarker> carMarkers = new ArrayList<>();
        // Null overlays become an empty list so both loops below and the filter always get a list.
        List<PathOverlay> resOverlays = overlays == null ? new ArrayList<PathOverlay>() : overlays;

        /* 是否有不止一个的车位置; 默认匹配到的规划路线都是一个点的情况 */
        boolean onlyCarPosition = true;
        // The scan clears onlyCarPosition as soon as two car markers have different positions or
        // any Polyline2 has more than one point; e.g. two markers at the same spot plus a
        // one-point polyline keep it true.
        LatLng carPosition = null;
        if (!UrlUtils.isEmptyCollection(resOverlays)) {
            for (PathOverlay o : resOverlays) {
                if (null == o) {
                    continue;
                }
                if (o instanceof CarMarker) {
                    LatLng pos = ((CarMarker) o).getPosition();
                    if (null == pos) {
                        continue;
                    }
                    /* 规划路线、车辆位置是否是同一个点 */
                    if (null == carPosition) {
                        carPosition = pos;
                    } else if (!carPosition.toString().equals(pos.toString())) {
                        onlyCarPosition = false;
                        break;
                    }
                } else if (o instanceof Polyline2) {
                    /* 不止一个车位置或者规划路线 */
                    if (UrlUtils.sizeOf(((Polyline2) o).getPoints()) > 1) {
                        onlyCarPosition = false;
                        break;
                    }
                }
            }
        }

        /* res contains all points */
        res = new ArrayList<>();
        for (PathOverlay o : resOverlays) {
            if (null == o) {
                continue;
            }
            if (o instanceof CarMarker) {
                CarMarker carMarker = (CarMarker) o;
                carMarkers.add(carMarker);
                // The position may be null here; nulls are dropped later when points is built.
                res.add(carMarker.getPosition());
            } else if (o instanceof Polyline2) {
                res.addAll(((Polyline2) o).getPoints());
            }
            List<LatLng> tmpRes = o.getPoints();
            if (!onlyCarPosition && !UrlUtils.isEmptyCollection(tmpRes)) {
                // Once onlyCarPosition is false, every overlay's getPoints() is added as well, so
                // polyline points can appear twice; repeats do not change the bounds.
                res.addAll(tmpRes);
            }
        }
        if (!UrlUtils.isEmptyCollection(rawPoints)) {
            res.addAll(rawPoints);
        }
        /* no need to bestView when res is empty and carMarkers is empty. */
        if (UrlUtils.isEmptyCollection(res) && UrlUtils.isEmptyCollection(carMarkers)) {
            return false;
        }
        /* 原始point */
        List<LatLng> points;
        LatLngBounds2.Builder boundBuilder = new LatLngBounds2.Builder();

        /* filter out null and NaN points */
        points = new ArrayList<>();
        for (LatLng p : res) {
            if (p == null || Double.isNaN(p.latitude) || Double.isNaN(p.longitude)) {
                continue;
            }
            points.add(p);
        }
        /* no need to bestview when points is null or empty. */
        if (UrlUtils.isEmptyCollection(points)) {
            return false;
        }
        // padding is dereferenced here and below, so callers must pass a non-null Padding.
        Log.d("sfs", "padding: " + padding.toString());

        map.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        // When every point has the same coordinate, northeast equals southwest and the
        // single-point branch below is taken.
        LatLngBounds2 bound = boundBuilder.includeAll(points).build();
        if (!bound.northeast.equals(bound.southwest) && !onlyCarPosition) {
            LatLngBounds2 fullBound = boundBuilder.build();

            // This is the zoom needed to fit the bounds inside the padding; only this branch feeds
            // it to the filter's zoom check.
            double zoomLevel = map.calculateZoomForBounds(padding.left, padding.right, padding.top, padding.bottom,
                    fullBound.northeast, fullBound.southwest);

            /* 是否需要进行 bestview */
            if (null != filter) {
                // The return values are ignored; each call sets a flag on the filter that
                // isDoBestViewAllowed then combines.
                filter.filterElements(map, res, resOverlays, padding);
                filter.filterZoomLevel(zoomLevel);
                filter.filterTouchEvent(map);
                if (!filter.isDoBestViewAllowed()) {
                    return false;
                }
            }
            // Gets res unfiltered; when overlays is non-empty the camera fits the overlays
            // themselves.
            moveCameraToBounds(map, res, resOverlays, padding);
        } else {
            /* 是否需要进行bestview */
            if (null != filter) {
                // filterZoomLevel is not called on this path, so the filter's zoom flag keeps
                // whatever value the previous call or reset left.
                filter.filterElements(map, res, resOverlays, padding);
                filter.filterTouchEvent(map);
                if (!filter.isDoBestViewAllowed()) {
                    return false;
                }
            }

            CameraUpdate2 newPositionLatLngZoom;
            String traceLog;
            // This is reached when the bounds have extent but onlyCarPosition is true, e.g. one
            // car marker plus a raw point elsewhere, so the camera frames both corners.
            if (!bound.northeast.equals(bound.southwest)) {
                /* 只有一个点：northeast和southwest不同 */
                List<LatLng> corners = new ArrayList<>();
                corners.add(bound.northeast);
                corners.add(bound.southwest);
                newPositionLatLngZoom = CameraUpdateFactory2.newLatLngBoundsRect(
                        LatLngBounds2.builder().includeAll(corners).build(), padding.left, padding.right, padding.top, padding.bottom);
                traceLog = "只有一个点: northeast和southwest不同";
            } else {
                /* 只有一个点：rawPoints的第一个点 */
                newPositionLatLngZoom = CameraUpdateFactory2.newLatLngZoom(points.get(0), MAX_ZOOM_LEVEL);
                traceLog = "只有一个点: rawPoints的第一个点";
            }
            Log.d("sfs", traceLog);
            map.stopAnimation();
            // With no callback, lastBestViewTime stays unchanged after this animation.
            map.animateCameraWithDuration(newPositionLatLngZoom, ANIMATION_DURATION_MS, null);
        }
        return true;
    }

    /**
     * Fits the camera to the overlays when there are any, else to the bounds of rawPoints. It then
     * stamps lastBestViewTime whether the animation ends or is cancelled, which arms the 800 ms
     * gate in doBestView.
     */
    public static void moveCameraToBounds(MapController map, List<LatLng> rawPoints, List<PathOverlay> overlays, Padding padding) {
        //list中目前保存了车位置信息和规划路线（规划路线有值时）
        CameraUpdate2 newPositionLatLngZoom;
        if (UrlUtils.sizeOf(overlays) > 0) {
            newPositionLatLngZoom = CameraUpdateFactory2.newElementsBoundsRect(
                    overlays, padding.left, padding.right, padding.top, padding.bottom);
        } else {
            newPositionLatLngZoom = CameraUpdateFactory2.newLatLngBoundsRect(
                    LatLngBounds2.builder().includeAll(rawPoints).build(),
                    padding.left, padding.right, padding.top, padding.bottom);
        }

        map.stopAnimation();
        map.animateCameraWithDuration(newPositionLatLngZoom, ANIMATION_DURATION_MS, new MapController.AnimationCallback() {
            @Override
            public void onFinish() {
                lastBestViewTime = System.currentTimeMillis();
            }

            @Override
            public void onCancel() {
                lastBestViewTime = System.currentTimeMillis();
            }
        });
    }
}
