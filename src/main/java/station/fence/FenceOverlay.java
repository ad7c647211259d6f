/*
 * Draws and queries a fence polygon and a distance line on a MapController. The static helpers and
 * refreshFence read the fence from the PoiConfirmLocationStore singleton, while drawFence and
 * isInsideFence take it as an argument. The polygon lives under FENCE_POLYGON_KEY, and the line is
 * kept in polyline until removePolyline.
 */
package station.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import e.g.c.map.MapUtils;
import app.marker.LatLngBounds2;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.marker.PolygonOptions2;
import app.util.collection.CollectionUtils;
import app.geo.util.PolygonUtils;
import app.poi.confirm.LocationRequestParams;
import app.poi.confirm.PoiConfirmLocationStore;
import app.map.poi.PoiMapUtils;
import app.map.poi.ViewLevelConfig;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.FencePoint;

import java.util.ArrayList;
import java.util.List;

public class FenceOverlay {
    /**
     * drawFence, refreshFence and removeFence remove by this tag, so a redraw replaces the old
     * polygon instead of adding a second.
     */
    public static final String FENCE_POLYGON_KEY = "fencePolygon";
    public static final float MAX_ZOOM = 18.f;

    /**
     * Fallbacks for styleFencePolygon when a fenceStyle field is empty; the colours go through
     * Color.parseColor, and the width is parsed as an integer dp value.
     */
    public static String DEFAULT_FILL_COLOR = "#26ED837B";
    public static String DEFAULT_STROKE_COLOR = "#ED837B";
    public static String DEFAULT_STROKE_WIDTH = "1";

    public static String LINE_COLOR = "#FC9153";

    public MapController map;
    public boolean mIsFenceDisplaying;
    /**
     * Must be true for drawDistanceLine to draw; setEnabled(false) stops updates but leaves an
     * existing line on the map.
     */
    public boolean mUseOld = true;
    public Context context;
    /**
     * Null until the first drawDistanceLine call, and again after removePolyline.
     */
    public Polyline2 polyline;

    public FenceOverlay(LocationRequestParams param) {
        context = param.context;
        map = param.map;
        mIsFenceDisplaying = false;
    }

    /**
     * Returns -1 without a fence. Otherwise it bounds the stored polygon, passes the bounds
     * through reflectBounds with targetCenter, and asks map for the zoom that fits the north-west
     * and south-east corners inside padding. The result is then clamped: with a minimum level of
     * 10, 8 becomes 10 and 19.5 becomes 18.
     */
    public static float computeZoom(MapController map, LatLng targetCenter, Padding padding) {
        if (!hasFence()) {
            return -1;
        }

        if (padding == null) {
            padding = new Padding();
        }

        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFence();
        LatLngBounds2.Builder builder = new LatLngBounds2.Builder();
        for (FencePoint point : fenceInfo.polygon) {
            builder.include(new LatLng(point.lat, point.lng));
        }

        LatLngBounds2 latLngBounds = builder.build();
        latLngBounds = MapUtils.reflectBounds(latLngBounds, targetCenter);

        LatLng left = new LatLng(latLngBounds.northeast.latitude, latLngBounds.southwest.longitude);
        LatLng right = new LatLng(latLngBounds.southwest.latitude, latLngBounds.northeast.longitude);

        float target = map.calculateZoomForBounds(padding.left, padding.right, padding.top, padding
                .bottom, left, right);
        float minZoom = ViewLevelConfig.getMinLevel();
        // Only positive results are lifted to the minimum, so 0 or a negative zoom is returned
        // unchanged.
        if (target > 0 && target < minZoom) {
            target = minZoom;
        } else if (target > MAX_ZOOM) {
            target = MAX_ZOOM;
        }

        return target;
    }

    /**
     * True only when the stored fence has infenceAbsorb equal to 2 and a non-empty fenceId.
     */
    public static boolean isAbsorbFence() {
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFence();
        return fenceInfo != null && fenceInfo.infenceAbsorb == 2 && !TextUtils.isEmpty(fenceInfo.fenceId);
    }

    public static boolean hasFence() {
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFence();
        return fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId);
    }

    /**
     * Skips entries without base_info. Because the test is >=, a later entry at the same distance
     * replaces an earlier one. Returns null for a null or empty list, or when no entry has
     * base_info.
     */
    public PoiInfo findNearestFence(LatLng latLng, List<PoiInfo> list) {
        PoiInfo rs = null;
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }

        double minDis = Double.MAX_VALUE;
        for (PoiInfo sug : list) {
            if (sug.base_info != null) {
                double dis = PoiMapUtils.distanceMeters(sug.base_info.lng, sug.base_info.lat, latLng.longitude,
                        latLng.latitude);
                if (minDis >= dis) {
                    minDis = dis;
                    rs = sug;
                }
            }
        }
        return rs;
    }

    public void drawDistanceLine(LatLng latLng, LatLng latLng1) {
        if (map == null || !mUseOld) {
            return;
        }

        FenceInfo fence = PoiConfirmLocationStore.getInstance().getFence();
        String stroke = LINE_COLOR;
        if (fence != null && fence.fenceStyle != null && !TextUtils.isEmpty(fence.fenceStyle.fenceStrokeColor)) {
            stroke = fence.fenceStyle.fenceStrokeColor;
        }

        List<LatLng> points = new ArrayList<>();
        points.add(latLng);
        points.add(latLng1);

        if (polyline == null) {
            PolylineOptions2 pOptions = new PolylineOptions2();
            pOptions.setLineType(4);
            pOptions.color(Color.parseColor(stroke));
            pOptions.points(points);
            int width = PoiMapUtils.dpToPx(context, 1.5F);
            pOptions.width(width);
            polyline = map.addLine(pOptions);
        } else {
            double dis = PoiMapUtils.distanceMeters(latLng.longitude, latLng.latitude, latLng1.longitude, latLng1.latitude);
            int width;
            if (dis > 120) {
                width = PoiMapUtils.dpToPx(context, 0.5F);
                polyline.setWidth(width);
            } else {
                float size = 1.5F;
                if (dis >= 80) {
                    size = size - (float) ((dis - 80) * 1.0 / 40);
                }

                width = PoiMapUtils.dpToPx(context, size);
                polyline.setWidth(width);
            }
            polyline.setPoints(points);
        }
    }

    /**
     * Leaves options unstyled when fenceInfo or its style is null, and falls back to the defaults
     * one field at a time. Color.parseColor and Integer.parseInt throw on malformed strings, such
     * as a width of "1.5".
     */
    public void styleFencePolygon(PolygonOptions2 options, FenceInfo fenceInfo) {
        if (fenceInfo == null || fenceInfo.fenceStyle == null) {
            return;
        }

        String fillColor = DEFAULT_FILL_COLOR;
        String strokeColor = DEFAULT_STROKE_COLOR;
        String strokeWidth = DEFAULT_STROKE_WIDTH;

        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceFillColor)) {
            fillColor = fenceInfo.fenceStyle.fenceFillColor;
        }

        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
            strokeColor = fenceInfo.fenceStyle.fenceStrokeColor;
        }

        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth)) {
            strokeWidth = fenceInfo.fenceStyle.fenceStrokeWidth;
        }

        options.fillColor(Color.parseColor(fillColor)).strokeColor(Color.parseColor(strokeColor)).strokeWidth(PoiMapUtils.dpToPx(context, Integer.parseInt(strokeWidth)));
    }

    /**
     * Draws only when drawFence is non-zero and fenceId is non-empty; any other input, null
     * included, removes the tagged polygon instead.
     */
    public void drawFence(FenceInfo fenceInfo) {
        if (map == null) {
            return;
        }

        if (fenceInfo != null && fenceInfo.drawFence != 0 && !TextUtils.isEmpty(fenceInfo.fenceId)) {
            PolygonOptions2 polygon = new PolygonOptions2();

            for (FencePoint point : fenceInfo.polygon) {
                polygon.add(new LatLng(point.lat, point.lng));
            }

            styleFencePolygon(polygon, fenceInfo);
            map.removeElementsByTag(FENCE_POLYGON_KEY);
            map.addPolygonWithTag(FENCE_POLYGON_KEY, polygon);
        } else {
            map.removeElementsByTag(FENCE_POLYGON_KEY);
        }
    }

    /**
     * Only records the flag; nothing on the map is shown or hidden.
     */
    public void setVisible(boolean visible) {
        mIsFenceDisplaying = visible;
    }

    public boolean isVisible() {
        return mIsFenceDisplaying;
    }

    /**
     * Returns false when the polygon is empty or map is null; fenceInfo itself must be non-null.
     */
    public boolean isInsideFence(FenceInfo fenceInfo, LatLng latLng) {
        if (!CollectionUtils.isEmpty(fenceInfo.polygon) && map != null) {
            List<LatLng> polygon = new ArrayList<>(fenceInfo.polygon.size());
            for (FencePoint point : fenceInfo.polygon) {
                polygon.add(new LatLng(point.lat, point.lng));
            }
            return PolygonUtils.containsPoint(map, polygon, latLng);
        } else {
            return false;
        }
    }

    public void removeFence() {
        if (map != null) {
            map.removeElementsByTag(FENCE_POLYGON_KEY);
        }
    }

    public void setEnabled(boolean enable) {
        mUseOld = enable;
    }

    public void removePolyline() {
        if (polyline != null) {
            if (map != null) {
                map.removeLine(polyline);
            }
            polyline = null;
        }
    }

    /**
     * Redraws from the stored fence without checking fenceId. With no fence, or drawFence at 0, it
     * does nothing and leaves any existing polygon in place.
     */
    public void refreshFence() {
        if (map != null) {
            FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFence();
            if (fenceInfo != null && fenceInfo.drawFence != 0) {
                PolygonOptions2 polygon = new PolygonOptions2();

                for (FencePoint point : fenceInfo.polygon) {
                    polygon.add(new LatLng(point.lat, point.lng));
                }

                styleFencePolygon(polygon, fenceInfo);
                map.removeElementsByTag(FENCE_POLYGON_KEY);
                map.addPolygonWithTag(FENCE_POLYGON_KEY, polygon);
            }
        }
    }
}
