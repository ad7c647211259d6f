/*
 * Matches positions onto a route and manages the map markers placed for them. Route GeoPoints are
 * projected with GeoUtils.toOffsetPixel, and each LatLng position is turned into a RankedPoint
 * matched onto that pixel polyline. addMarkersWithStyle then creates a Marker2 for every
 * RankedPoint and stores it on that point. As the car moves, removeOutdatedMarkers or
 * removeCollidingMarkers trim passed points from the front of the list through removeMarkersFrom,
 * which relies on the list being in route order. The static routePointCache keeps projected routes
 * between calls until clearPointCache empties it.
 */
package app.map.marker.watcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.hawiinavsdk.R;
import com.didi.map.outer.model.LatLng;

import map.gesture.GeoUtils;
import app.map.control2.NaviMap;
import app.map.overlay3.BitmapDescriptorFactory2;
import app.map.overlay3.CarBitmap;
import app.map.overlay3.Marker2;
import app.map.overlay3.MarkerOptions2;
import app.navi.camera.AttachedPointInfo;
import app.navi.camera.DebugLog;
import nav.telemetry.events.NaviFeatureFlags;
import app.navigation.gps.GeometryUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RouteOverlayUtils {

    /**
     * Keyed by a string the caller chooses. An entry is only dropped by clearPointCache, so a
     * different route passed under an old key reuses the old pixels. It is a plain HashMap with no
     * locking.
     */
    public static Map<String, List<Point>> routePointCache = new HashMap();

    /**
     * Read once when the class loads; later flag changes have no effect.
     */
    public static final boolean collisionEnabled =
            NaviFeatureFlags.isNewMatchRouteEnabled();

    /**
     * Returns null for a null or empty route or a null target. Otherwise
     * GeometryUtils.matchToPolyline fills the AttachedPointInfo, whose prePointIndex and index
     * feed removeMarkersFrom.
     */
    public static AttachedPointInfo computeCollision(List<GeoPoint> routePoints, LatLng targetPoint) {
        if ((routePoints == null || routePoints.size() <= 0) || targetPoint == null) {
            return null;
        }
        ArrayList<Point> pas = new ArrayList<>();
        for (GeoPoint geoPoint : routePoints) {
            pas.add(GeoUtils.toOffsetPixel(geoPoint));
        }
        AttachedPointInfo ad = new AttachedPointInfo();
        GeometryUtils.matchToPolyline(pas, GeoUtils.toOffsetPixel(MapUtil.getGeoPointFromLatLng(targetPoint)), ad);
        return ad;
    }

    /**
     * On a cache hit routePoints is not read at all; on a miss it must be non-null. A null or
     * empty positions list gives an empty result.
     */
    public static List<RankedPoint> createMarkersCached(String cacheKey, List<GeoPoint> routePoints, List<LatLng> positions) {
        List<RankedPoint> markers = new ArrayList<>();
        List<Point> pointsWithOffset = routePointCache.get(cacheKey);
        if (pointsWithOffset == null) {
            pointsWithOffset = new ArrayList();
            for (GeoPoint geoPoint : routePoints) {
                pointsWithOffset.add(GeoUtils.toOffsetPixel(geoPoint));
            }
            routePointCache.put(cacheKey, pointsWithOffset);
        }
        if (positions != null && positions.size() > 0) {
            for (LatLng latLng : positions) {
                markers.add(new RankedPoint(MapUtil.getGeoPointFromLatLng(latLng)).matchShape(pointsWithOffset));
            }
        }
        return markers;
    }

    /**
     * Projects the route again on every call, with no caching, so routePoints must be non-null.
     */
    public static List<RankedPoint> createMarkers(List<GeoPoint> routePoints, List<LatLng> positions) {
        int size;
        List<RankedPoint> markers = new ArrayList();
        ArrayList routePixels = new ArrayList();

        // Create points from route
        for (GeoPoint geoPoint : routePoints) {
            Point point = GeoUtils.toOffsetPixel(geoPoint);
            routePixels.add(point);
        }

        if (positions != null && positions.size() > 0) {

            size = positions.size();

            boolean slowFlag = false;

            // The bound j starts at the list size and may be lowered by the cap below. The k <
            // size test keeps the index inside the list if the cap would raise j above size.
            for (int j = positions.size(), k = 0; k < j && k < size; k++) {
                LatLng navLatLng = positions.get(k);
                GeoPoint navPoint = MapUtil.getGeoPointFromLatLng(navLatLng);
                RankedPoint navMarker = new RankedPoint(navPoint).matchShape(routePixels);
                if (collisionEnabled) {

                    // Cap the count by the first measured match time (200 divided by it)
                    if (navMarker.getMatchTime() > 0 && !slowFlag) {
                        slowFlag = true;
                        j = (int) (200 / navMarker.getMatchTime());
                    }
                    markers.add(navMarker);
                } else {
                    markers.add(navMarker);
                }
            }
        }
        return markers;
    }

    public static void clearPointCache() {
        Map<String, List<Point>> routePointsWithOffset = RouteOverlayUtils.routePointCache;
        if (routePointsWithOffset != null) {
            routePointsWithOffset.clear();
        }
    }

    /**
     * Synchronized on the class, like removeCollidingMarkers, so the two trims never run at once.
     * index and offset become coorIndex and shapeOffset. carPos is only null-checked.
     */
    public static synchronized void removeOutdatedMarkers(LatLng carPos, int index, int offset, List<RankedPoint> markers) {
        if ((!(carPos == null || markers == null)) && markers.size() > 0) {
            removeMarkersFrom(markers, index, offset);
        }
    }

    public static void addMarkersToMap(NaviMap map, List<RankedPoint> markers, int type) {
        addMarkersWithStyle(map, markers, null, null, type);
    }

    /**
     * Type 0 uses one traffic-light resource bitmap for every point. Types 1 and 2 build a fee
     * bubble per point from navMarkerPoints.get(index), so with a context that list needs an entry
     * for every point. Other types get a null bitmap.
     */
    public static void addMarkersWithStyle(NaviMap map, List<RankedPoint> points, List<Long> navMarkerPoints, Context context, int type) {
        if (map != null && points != null && points.size() > 0) {


            CarBitmap defaultMarker = type == 0 ? BitmapDescriptorFactory2.fromResource(R.drawable.red_green_light) : null;

            for (int index = 0; index < points.size(); index++) {
                GeoPoint point = points.get(index).getCoord();
                double latE6 = point.getLatitudeE6();
                double lat = latE6 / 1000000.0d;
                double lngE6 = point.getLongitudeE6();
                LatLng position = new LatLng(lat, lngE6 / 1000000.0d);

                // Type 1 bubbles render enabled and type 2 bubbles disabled. Without a context the
                // bitmap left from the previous point is reused, and the asset fallback runs only
                // while no bitmap has been set.
                if (type == 1) {
                    if (context != null) {
                        defaultMarker = BitmapDescriptorFactory2.fromBitmap(TollBubbleFactory.createTollBubble(context, navMarkerPoints.get(index).longValue(), true), false);
                    }
                    if (defaultMarker == null) {
                        defaultMarker = BitmapDescriptorFactory2.fromAsset("");
                    }
                } else if (type == 2) {
                    if (context != null) {
                        defaultMarker = BitmapDescriptorFactory2.fromBitmap(TollBubbleFactory.createTollBubble(context, navMarkerPoints.get(index).longValue(), false), false);
                    }
                    if (defaultMarker == null) {
                        defaultMarker = BitmapDescriptorFactory2.fromAsset("");
                    }
                }

                MarkerOptions2 anchor = new MarkerOptions2().setPosition(position).setBitmapDescriptor(defaultMarker).setAnchor(0.5f, 0.5f);
                // Fee bubbles are anchored at bottom centre so the bubble sits above its point;
                // the others are centred on it.
                if (type == 1 || type == 2) {
                    anchor.setAnchor(0.5f, 1.0f);
                }

                anchor.setIgnoreCollision(true);
                anchor.setDraggable(true);
                anchor.setInfoWindowShown(false);
                anchor.setZIndex(0.0f);

                // Type 1 draws above the other marker types, which stay at z-index 0.
                if (type == 1) {
                    anchor.setZIndex(5.0f);
                }
                anchor.setFlatAnimation(false);
                if (map != null) {
                    Marker2 addMarker = map.addMarker(anchor);
                    if (addMarker != null) {
                        addMarker.setClickable(false);
                        // Type 2 markers are added to the map but start hidden.
                        if (type == 2) {
                            addMarker.setVisible(false);
                        } else {
                            addMarker.setVisible(true);
                        }
                    }
                    // Runs even when addMarker is null, which replaces any marker stored earlier
                    // with null.
                    points.get(index).setMarker(addMarker);
                }
            }
        }
    }

    // Removes leading points that lie before coordinate index coorIndex, or at it with a shape
    // offset up to shapeOffset.
    public static void removeMarkersFrom(List<RankedPoint> list, int coorIndex, int shapeOffset) {
        Iterator it = list.iterator();
        // Stops at the first point not yet passed or at a null entry, so only a leading run is
        // removed. Example: with coorIndex 10 and shapeOffset 3, points (9, any) and (10, 2) are
        // removed, and (10, 5) stops the loop.
        while (it.hasNext()) {
            RankedPoint rankedPoint = (RankedPoint) it.next();
            if (rankedPoint == null) {
                break;
            }
            int pointIndex = rankedPoint.getCoorIndex();
            boolean passed = pointIndex < coorIndex;
            if (pointIndex == coorIndex && rankedPoint.getShapeOffset() <= shapeOffset) {
                passed = true;
            }
            if (!passed) {
                break;
            }
            // The marker is released before its point leaves the list, since afterwards nothing
            // here still holds it.
            rankedPoint.releaseMarker();
            it.remove();
        }
    }

    /**
     * Projects the car onto the route and trims using prePointIndex as the coordinate index and
     * index as the shape offset.
     */
    public static synchronized void removeCollidingMarkers(List<GeoPoint> routePoints, LatLng carPos, List<RankedPoint> markers) {
        if ((!(carPos == null || routePoints == null)) && routePoints.size() > 0 && markers != null && markers.size() > 0) {
            AttachedPointInfo attachedPoint = computeCollision(routePoints, carPos);
            if (attachedPoint != null) {
                removeMarkersFrom(markers, attachedPoint.prePointIndex, attachedPoint.index);
            }
        }
    }

    public static final class TollBubbleFactory {
        /**
         * A fee of zero or below shows empty text. The enabled flag sets the TextView's state so
         * the layout can style it.
         */
        public static Bitmap createTollBubble(Context context, long fee, boolean enabled) {
            if (context == null) {
                return null;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.toll_bg_wrapper, null);
            TextView feeLabel = view.findViewById(R.id.route_chooser_fees_bubble_tv);
            String feeText = "" + fee + "";

            feeLabel.setText(fee <= 0 ? "" : feeText);
            feeLabel.setEnabled(enabled);

            return viewToBitmap(view);
        }

        public static Bitmap viewToBitmap(View view) {
            Bitmap bitmap;
            try {
                // UNSPECIFIED lets the view take its content size, which then becomes the layout
                // bounds. Any exception gives null instead of a bitmap.
                int spec = View.MeasureSpec.UNSPECIFIED;
                view.measure(spec, spec);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                bitmap = view.getDrawingCache();
            } catch (Exception e) {
                e.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }
    }

}
