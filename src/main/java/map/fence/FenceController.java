/*
 * Draws and queries the destination fence on a map. It reads the end fence from the
 * DestinationPinLocationStore singleton and turns its FencePoint list into LatLng values. From
 * these it draws a tagged polygon, tests a point against the fence, or derives a camera zoom from
 * the fence bounds. A separate line between two points lives in the polyline field: the first
 * updateLine call creates it, later calls reshape it, and removeLine drops it. The context and map
 * both come from the PinRequestParams given to the constructor, and methods that draw on the map
 * skip the work when the map is null.
 */
package map.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import app.marker.LatLngBounds2;
import app.marker.PolygonOptions2;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.geo.util.CollectionUtils;
import app.geo.util.PolygonUtils;
import app.destination.pin.DestinationPinLocationStore;
import app.destination.pin.PinRequestParams;
import map.util.MapLevelConfig;
import map.util.MapUtils;
import app.map.poi.route.BaseInfo;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.FencePoint;

import java.util.ArrayList;
import java.util.List;

public class FenceController {
  /**
   * Tag under which the fence polygon is added and removed, so refreshFence, drawFence and
   * clearFence all act on the same shape.
   */
  public static final String FENCE_POLYGON_KEY = "fencePolygon";
  /**
   * Upper clamp applied by getZoomForFence.
   */
  public static final float MAX_ZOOM = 18f;

  public Context context;
  public MapController map;
  /**
   * Line drawn by updateLine; null until the first call and again after removeLine.
   */
  public Polyline2 polyline;

  public FenceController(PinRequestParams params) {
    context = params.context;
    map = params.mapSource;
  }

  /**
   * Converts dp to pixels and rounds to the nearest value by adding 0.5 before the int cast; 2 dp
   * at density 3 gives 6.5, which is cast to 6.
   */
  private int dpToPx(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    return (int) (dpValue * scale + 0.5f);
  }

  public void updateLine(LatLng offset, LatLng curLamok) {
    if (map == null) {
      return;
    }

    final ArrayList<LatLng> points = new ArrayList<>();
    points.add(offset);
    points.add(curLamok);

    // The first call builds the line at a fixed 2 dp width; later calls only change the width and
    // the points of that same line.
    if (polyline == null) {
      PolylineOptions2 options = new PolylineOptions2();
      options.zIndex(4);
      options.color(Color.parseColor("#3CBCA3"));
      options.points(points);
      options.width(dpToPx(this.context, 2));
      polyline = map.addLine(options);
    } else {
      float width = 2;
      // Each point is passed as longitude before latitude.
      double distance = MapUtils.calculateDistance(
              offset.longitude, offset.latitude, curLamok.longitude, curLamok.latitude);
      // The line thins with distance: 2 dp below 80, 0.5 dp above 120, and linear in between. At
      // 100 it is 2 - 20 * 1.5 / 40 = 1.25 dp, and at 120 it reaches 0.5, so there is no jump.
      // Distance is in whatever unit MapUtils.calculateDistance returns.
      if (distance > 120) {
        width = 0.5f;
      } else if (distance < 80) {
        width = 2f;
      } else {
        width = (float) (2 - (distance - 80) * 1.5 / 40);
      }
      polyline.setWidth(dpToPx(context, width));
      polyline.setPoints(points);
    }
  }

  public void removeLine() {
    if (polyline != null) {
      if (map != null) {
        map.removePolyline(polyline);
      }
      // Cleared even when the map is null, so the next updateLine creates a fresh line.
      polyline = null;
    }
  }

  /**
   * True only when the stored end fence has infenceAbsorb equal to 2 and a non-empty fenceId.
   */
  public static boolean isFenceAbsorbing() {
    FenceInfo fenceInfo =
            DestinationPinLocationStore.getInstance().getEndFence();
    if (fenceInfo != null && fenceInfo.infenceAbsorb == 2) {
      return !TextUtils.isEmpty(fenceInfo.fenceId);
    }
    return false;
  }

  /**
   * A fence counts as present when the store holds one with a non-empty fenceId; its polygon is
   * not looked at.
   */
  public static boolean hasFence() {
    FenceInfo fenceInfo =
            DestinationPinLocationStore.getInstance().getEndFence();
    if (fenceInfo == null) {
      return false;
    }
    return !TextUtils.isEmpty(fenceInfo.fenceId);
  }

  /**
   * Returns false for an empty polygon or a null map. Otherwise the fence points become LatLng
   * values in their stored order, and PolygonUtils decides containment using the map.
   */
  public boolean isPointInFence(FenceInfo fenceInfo, LatLng point) {
    if (CollectionUtils.isEmpty(fenceInfo.polygon) || map == null) {
      return false;
    }

    List<LatLng> polygon = new ArrayList<>(fenceInfo.polygon.size());
    for (FencePoint po : fenceInfo.polygon) {
      polygon.add(new LatLng(po.lat, po.lng));
    }

    return PolygonUtils.containsPoint(map, polygon, point);
  }

  /**
   * Redraws the fence held in the store when its drawFence flag is non-zero. When the flag is zero
   * or no fence is stored, the polygon already drawn is left as it is.
   */
  public void refreshFence() {
    if (map == null) {
      return;
    }
    FenceInfo fenceInfo =
            DestinationPinLocationStore.getInstance().getEndFence();
    if (fenceInfo != null && fenceInfo.drawFence != 0) {
      PolygonOptions2 options = new PolygonOptions2();
      for (FencePoint po : fenceInfo.polygon) {
        options.add(new LatLng(po.lat, po.lng));
      }
      // Fill and stroke share one colour, but the fill is far more transparent, with alpha 0x1E
      // against 0x80.
      options.fillColor(0x1E28A990).strokeColor(0x8028A990).strokeWidth(3);

      // The earlier polygon under the tag is removed first, so a redraw replaces it.
      map.removeElementsByTag(FENCE_POLYGON_KEY);
      map.addPolygonWithTag(FENCE_POLYGON_KEY, options);
    }
  }

  public void clearFence() {
    if (map != null) {
      map.removeElementsByTag(FENCE_POLYGON_KEY);
    }
  }

  /**
   * Unlike refreshFence, this draws the fence passed in. It also removes the drawn polygon when
   * that fence is null, has drawFence 0 or lacks a fenceId.
   */
  public void drawFence(FenceInfo fenceInfo) {
    if (map == null) {
      return;
    }
    if (fenceInfo == null || fenceInfo.drawFence == 0
            || TextUtils.isEmpty(fenceInfo.fenceId)) {
      map.removeElementsByTag(FENCE_POLYGON_KEY);
      return;
    }
    PolygonOptions2 options = new PolygonOptions2();
    for (FencePoint po : fenceInfo.polygon) {
      options.add(new LatLng(po.lat, po.lng));
    }
    options.fillColor(0x1E28A990).strokeColor(0x8028A990).strokeWidth(3);

    map.removeElementsByTag(FENCE_POLYGON_KEY);
    map.addPolygonWithTag(FENCE_POLYGON_KEY, options);
  }

  /**
   * Scans the list for the PoiInfo whose base_info lies closest to point. Entries without
   * base_info are skipped, and the result is null when the list is empty or every entry is
   * skipped.
   */
  public PoiInfo findNearestFence(LatLng point, List<PoiInfo> poiInfos) {
    PoiInfo poi = null;
    if (CollectionUtils.isEmpty(poiInfos)) {
      return poi;
    }

    double distance = Double.MAX_VALUE;
    for (PoiInfo info : poiInfos) {
      BaseInfo baseInfo = info.base_info;
      if (baseInfo == null) {
        continue;
      }

      double length = MapUtils.calculateDistance(
              baseInfo.lng, baseInfo.lat, point.longitude, point.latitude);
      // Using >= lets a later entry at equal distance replace an earlier one, so ties go to the
      // last such entry.
      if (distance >= length) {
        distance = length;
        poi = info;
      }
    }
    return poi;
  }

  /**
   * Returns -1 when no fence is stored. Otherwise it fits the fence bounds into the map with the
   * given padding, and a null padding becomes a default Padding.
   */
  public static float getZoomForFence(MapController map, LatLng target, Padding padding) {
    if (!hasFence()) {
      return -1.0f;
    }

    if (padding == null) {
      padding = new Padding();
    }
    FenceInfo fenceInfo =
            DestinationPinLocationStore.getInstance().getEndFence();
    LatLngBounds2.Builder builder = new LatLngBounds2.Builder();
    for (FencePoint po : fenceInfo.polygon) {
      builder.include(new LatLng(po.lat, po.lng));
    }

    // The built bounds are passed through reflectBounds together with target before the corners
    // are read.
    LatLngBounds2 bounds = e.g.c.map.MapUtils.reflectBounds(builder.build(), target);

    // The two opposite corners, north-west and south-east, form the box handed to
    // calculateZoomForBounds.
    LatLng point = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
    LatLng newPoint = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
    float zoom = map.calculateZoomForBounds(padding.left, padding.right,
            padding.top, padding.bottom, point, newPoint);
    float orignalZoom = MapLevelConfig.getMinLevel();
    // A positive zoom below the configured minimum level is raised to that level, and anything
    // above MAX_ZOOM is cut to 18. Zero or negative results pass through unchanged.
    if (zoom > 0 && zoom < orignalZoom) {
      zoom = orignalZoom;
    } else if (zoom > MAX_ZOOM) {
      zoom = MAX_ZOOM;
    }

    return zoom;
  }

}
