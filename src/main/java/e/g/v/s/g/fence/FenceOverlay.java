/*
 * Draws one pickup fence polygon on the map under the tag FENCE_POLYGON_KEY and keeps one distance
 * polyline between two points. drawFence takes fence data directly and records its id in
 * currentFenceId, while redrawFence and setFenceVisible(true) rebuild the polygon from the start
 * fence held by DepartureManager. Every draw removes the tagged elements before adding, so at most
 * one fence polygon is on the map at a time. The static helpers hasFence, hasAbsorbFence and
 * calculateZoom read the same DepartureManager start fence, and hiding the fence clears it.
 */
package e.g.v.s.g.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.geo.util.CollectionUtils;
import app.geo.util.PolygonUtils;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.FencePoint;
import app.map.util.AdsorbConfig;
import app.map.util.GeoUtils;
import app.util.ScreenUtils;

import app.sdk.core.map.MapController;
import e.g.c.map.MapUtils;
import app.common.framework.components.departure.DepartureManager;
import e.g.v.s.g.model.RideContext;

import app.marker.LatLngBounds2;
import app.marker.PolygonOptions2;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;

import java.util.ArrayList;
import java.util.List;

/**
 * 围栏绘制与距离线管理类
 */
public class FenceOverlay {
    /**
     * Used for dp-to-pixel conversion and the screen density in styling.
     */
    public Context context;
    public static final String FENCE_POLYGON_KEY = "fencePolygon";
    /**
     * Upper cap applied to the zoom returned by calculateZoom.
     */
    public static final float DEFAULT_ZOOM = 18.0f;
    //围栏默认配置
    public static String DEFAULT_FILL_COLOR = "#1e28a990"; // 默认填充色: 透明度 12%
    public static String DEFAULT_STROKE_COLOR = "#8028a990"; // 默认边框色: 透明度 50%
    /**
     * Parsed as an integer and multiplied by screen density, so "1" at density 3 gives a 3 px
     * stroke.
     */
    public static String DEFAULT_STROKE_WIDTH = "1"; // 默认边线宽度

    public MapController map;
    /**
     * Read by redrawFence, which draws nothing while this is false; set only through
     * setFenceVisible.
     */
    public boolean fenceVisible = true;
    /**
     * Id of the fence last drawn by drawFence; an empty string means none is recorded.
     */
    public String currentFenceId = "";
    /**
     * Null until the first drawDistanceLine call, then reused until removeDistanceLine.
     */
    public Polyline2  distancePolyline;

    public FenceOverlay(RideContext rideContext) {
        this.context = rideContext.getContext();
        this.map = rideContext.getMap();
    }

    /**
     * 遍历兴趣点找到离指定点最近的POI
     * */
    public PoiInfo findNearestFence(LatLng top, List<PoiInfo> poiInfos) {
        // top is read only for POIs with base_info; the result is null when the list is empty or
        // no POI has base_info.
        if (CollectionUtils.isEmpty(poiInfos)) {
            return null;
        }

        double minMeter = Double.MAX_VALUE;
        PoiInfo nearPoiInfo = null;
        for (PoiInfo poi : poiInfos) {
            if (poi.base_info == null) {
                continue;
            }
            double tmpDistance = GeoUtils.calcDistance(poi.base_info.lng, poi.base_info.lat,
                    top.longitude, top.latitude);
            // Using >= means that on equal distances the later POI in the list wins.
            if (minMeter >= tmpDistance) {
                nearPoiInfo = poi;
                minMeter = tmpDistance;
            }
        }
        return nearPoiInfo;
    }

    /**
     * 绘制围栏信息
     */
    public void drawFence(FenceInfo fenceInfo) {
        // A null fence, a drawFence flag of 0 or an empty id removes the polygon and resets
        // currentFenceId to an empty string.
        if (map == null) {
            return;
        }
        String fenceId = "";
        if (fenceInfo == null || fenceInfo.drawFence == 0 ||
                TextUtils.isEmpty(fenceInfo.fenceId)) {
            map.removeElementsByTag(FENCE_POLYGON_KEY);
            currentFenceId = fenceId;
            return;
        }

        boolean repeatDrawingFenceEnabled = AdsorbConfig.isRepeatDrawingFenceEnabled();
        // 同一围栏已绘制且不允许重复绘制时跳过
        if (!repeatDrawingFenceEnabled && !TextUtils.isEmpty(currentFenceId) && currentFenceId
                .equalsIgnoreCase(fenceInfo.fenceId)) {
            return;
        }
        PolygonOptions2 polygonOptions = new PolygonOptions2();
        // Each FencePoint becomes a LatLng in latitude-then-longitude order.
        for (FencePoint point : fenceInfo.polygon) {
            LatLng fencePoint = new LatLng(point.lat, point.lng);
            polygonOptions.add(fencePoint);
        }
        applyFenceStyle(polygonOptions, fenceInfo);
        // Removing by tag before adding keeps a single fence polygon on the map.
        map.removeElementsByTag(FENCE_POLYGON_KEY);
        map.addPolygonWithTag(FENCE_POLYGON_KEY, polygonOptions);
        // The id is recorded only after the polygon has been added.
        fenceId = fenceInfo.fenceId;
        currentFenceId = fenceId;
    }

    /**
     * Unlike drawFence, this does not check the fence id and leaves currentFenceId unchanged.
     */
    public void redrawFence() {
        if (map == null || !fenceVisible) {
            return;
        }

        FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
        if (fenceInfo == null || fenceInfo.drawFence == 0) {
            return;
        }

        PolygonOptions2 polygonOptions = new PolygonOptions2();
        for (FencePoint point : fenceInfo.polygon) {
            LatLng fencePoint = new LatLng(point.lat, point.lng);
            polygonOptions.add(fencePoint);
        }
        applyFenceStyle(polygonOptions, fenceInfo);
        map.removeElementsByTag(FENCE_POLYGON_KEY);
        map.addPolygonWithTag(FENCE_POLYGON_KEY, polygonOptions);
    }

    /**
     * 清理围栏
     */
    public void clearFence() {
        if (map == null) return;
        map.removeElementsByTag(FENCE_POLYGON_KEY);
        currentFenceId = "";
    }

    /**
     * 设置围栏可见性
     */
    public void setFenceVisible(boolean visible) {
        // The flag is stored even without a map, so a later redrawFence still honours it.
        this.fenceVisible = visible;

        if (map == null) return;

        if (visible) {
            FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
            if (fenceInfo != null && fenceInfo.drawFence != 0) {
                PolygonOptions2 polygonOptions = new PolygonOptions2();
                for (FencePoint point : fenceInfo.polygon) {
                    LatLng fencePoint = new LatLng(point.lat, point.lng);
                    polygonOptions.add(fencePoint);
                }
                applyFenceStyle(polygonOptions, fenceInfo);
                map.removeElementsByTag(FENCE_POLYGON_KEY);
                map.addPolygonWithTag(FENCE_POLYGON_KEY, polygonOptions);
            }
        } else {
            // Hiding also clears DepartureManager's start fence, which hasFence, hasAbsorbFence,
            // calculateZoom and the redraw paths all read.
            DepartureManager.getInstance().setStartFenceInfo((FenceInfo) null);
            map.removeElementsByTag(FENCE_POLYGON_KEY);
        }
    }


    public boolean isFenceVisible() {
        return fenceVisible;
    }

    /**
     * 检查点是否在围栏内
     */
    public boolean isInsideFence(FenceInfo fenceInfo, LatLng point) {
        // fenceInfo must be non-null; an empty polygon counts as outside.
        if (CollectionUtils.isEmpty(fenceInfo.polygon)) {
            return false;
        }

        // PolygonUtils.containsPoint takes the map, so without one the point is reported as
        // outside.
        if (map == null) return false;

        List<LatLng> fencePoints = new ArrayList<>(fenceInfo.polygon.size());
        for (FencePoint p : fenceInfo.polygon) {
            fencePoints.add(new LatLng(p.lat, p.lng));
        }
        return PolygonUtils.containsPoint(map, fencePoints, point);
    }

    /**
     * 绘制距离线
     */
    public void drawDistanceLine(LatLng start, LatLng end) {
        if (map == null) {
            return;
        }

        ArrayList<LatLng> points = new ArrayList<>();
        points.add(start);
        points.add(end);

        // The first call creates the line at a fixed 2 dp width; later calls only move its points
        // and retune its width.
        if (distancePolyline == null) {
            PolylineOptions2 options = new PolylineOptions2();
            options.zIndex(4);
            options.color(Color.parseColor("#3CBCA3"));
            options.points(points);
            options.width(dpToPx(context, 2));
            distancePolyline = map.addLine(options);
        } else {
            double distance = GeoUtils.calcDistance(start.longitude, start.latitude,
                    end.longitude, end.latitude);

            float targetWidth;
            // Width tapers with distance: above 120 it is 0.5 dp, below 80 it is 2 dp, and between
            // them it falls linearly, so a distance of 100 gives ratio 0.75 and width 1.25 dp, and
            // 120 gives ratio 1.5 and width 0.5 dp.
            if (distance > 120) {
                targetWidth = 0.5f;
            } else if (distance < 80) {
                targetWidth = 2;
            } else {
                float ratio = (float) ((distance - 80) * 1.5/40);
                targetWidth = 2 - ratio;
            }

            distancePolyline.setWidth(dpToPx(context, targetWidth));

            distancePolyline.setPoints(points);
        }
    }

    /**
     * 移除距离线
     */
    public void removeDistanceLine() {
        // The reference is cleared even without a map, so the next drawDistanceLine creates a new
        // line.
        if (distancePolyline != null) {
            if (map != null) {
                map.removeLine(distancePolyline);
            }
            distancePolyline = null;
        }
    }

    /**
     * 根据围栏计算缩放级别
     */
    public static float calculateZoom(MapController map, LatLng startPoint, Padding padding) {
        // Returns -1 when DepartureManager holds no start fence with a non-empty id.
        if (!hasFence()) {
            return -1;
        }
        if (padding == null) {
            padding = new Padding();
        }

        FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
        LatLngBounds2.Builder builder = new LatLngBounds2.Builder();
        for (FencePoint point : fenceInfo.polygon) {
            LatLng fencePoint = new LatLng(point.lat, point.lng);
            builder.include(fencePoint);
        }
        LatLngBounds2 latLngBounds = builder.build();
        // The polygon bounds are passed through MapUtils.reflectBounds with startPoint before the
        // zoom is computed.
        latLngBounds = MapUtils.reflectBounds(latLngBounds, startPoint);

        // Top-left is north latitude with west longitude; bottom-right is south latitude with east
        // longitude.
        LatLng topLeft = new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude);
        LatLng rightBottom = new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude);
        float result = map.calculateZoomForBounds(padding.left, padding.right, padding.top, padding.bottom, topLeft, rightBottom);
        float minLevel = AdsorbConfig.getMinLevel();
        // A positive result below the configured minimum is raised to it and one above 18 is
        // lowered to 18, so with a minimum of 16 a result of 15 becomes 16, 19.2 becomes 18, and 0
        // stays 0.
        if (result > 0 && result < minLevel) {
            result = minLevel;
        } else if (result > DEFAULT_ZOOM) {
            result = DEFAULT_ZOOM;
        }
        return result;
    }

    private int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before truncation: 2 dp at density 2.75 gives 6.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 应用围栏样式
     */
    public void applyFenceStyle(PolygonOptions2 options, FenceInfo fenceInfo) {
        // Each style field overrides its default only when non-empty.
        String fillColor = DEFAULT_FILL_COLOR;
        String strokeColor = DEFAULT_STROKE_COLOR;
        String strokeWidth = DEFAULT_STROKE_WIDTH;

        if (fenceInfo != null && fenceInfo.fenceStyle != null) {
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceFillColor)) {
                fillColor = fenceInfo.fenceStyle.fenceFillColor;
            }
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
                strokeColor = fenceInfo.fenceStyle.fenceStrokeColor;
            }
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth)) {
                strokeWidth = fenceInfo.fenceStyle.fenceStrokeWidth;
            }
        }

        // Color.parseColor throws on an unrecognised colour string and Integer.parseInt throws on
        // a non-integer width such as "1.5"; the width is truncated after scaling by density.
        options.fillColor(Color.parseColor(fillColor))
                .strokeColor(Color.parseColor(strokeColor))
                .strokeWidth((int) (Integer.parseInt(strokeWidth) * ScreenUtils.getScreenDensity(context)));
    }

    /**
     * 判断是否拥有吸附围栏
     */
    public static boolean hasAbsorbFence() {
        // Requires infenceAbsorb equal to 2 as well as a non-empty fence id.
        FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
        return fenceInfo != null && fenceInfo.infenceAbsorb == 2
                && !TextUtils.isEmpty(fenceInfo.fenceId);
    }

    /**
     * Checks only that a start fence with a non-empty id exists, not its drawFence flag.
     */
    public static boolean hasFence() {
        FenceInfo fenceInfo = DepartureManager.getInstance().getStartFenceInfo();
        return fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId);
    }
}
