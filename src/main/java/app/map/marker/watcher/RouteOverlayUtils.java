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

    public static Map<String, List<Point>> routePointCache = new HashMap();

    public static final boolean collisionEnabled =
            NaviFeatureFlags.isNewMatchRouteEnabled();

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

    public static List<RankedPoint> createMarkersCached(String str, List<GeoPoint> list, List<LatLng> iterable) {
        List<RankedPoint> createMarkerWithPointIndex = new ArrayList<>();
        List<Point> pointsWithOffset = routePointCache.get(str);
        if (pointsWithOffset == null) {
            pointsWithOffset = new ArrayList();
            for (GeoPoint geoPoint : list) {
                pointsWithOffset.add(GeoUtils.toOffsetPixel(geoPoint));
            }
            routePointCache.put(str, pointsWithOffset);
        }
        if (iterable != null && iterable.size() > 0) {
            for (LatLng latLng : iterable) {
                createMarkerWithPointIndex.add(new RankedPoint(MapUtil.getGeoPointFromLatLng(latLng)).matchShape(pointsWithOffset));
            }
        }
        return createMarkerWithPointIndex;
    }

    public static List<RankedPoint> createMarkers(List<GeoPoint> list, List<LatLng> iterable) {
        int i;
        List<RankedPoint> createMarkerWithPointIndex = new ArrayList();
        ArrayList arrayList = new ArrayList();

        // Create points from route
        for (GeoPoint geoPoint : list) {
            Point point = GeoUtils.toOffsetPixel(geoPoint);
            arrayList.add(point);
        }

        if (iterable != null && iterable.size() > 0) {

            i = iterable.size();

            boolean slowFlag = false;

            for (int j = iterable.size(), k = 0; k < j && k < i; k++) {
                LatLng navLatLng = iterable.get(k);
                GeoPoint navPoint = MapUtil.getGeoPointFromLatLng(navLatLng);
                RankedPoint navMarker = new RankedPoint(navPoint).matchShape(arrayList);
                if (collisionEnabled) {

                    // Cap the count by the first measured match time (200 divided by it)
                    if (navMarker.getMatchTime() > 0 && !slowFlag) {
                        slowFlag = true;
                        j = (int) (200 / navMarker.getMatchTime());
                    }
                    createMarkerWithPointIndex.add(navMarker);
                } else {
                    createMarkerWithPointIndex.add(navMarker);
                }
            }
        }
        return createMarkerWithPointIndex;
    }

    public static void clearPointCache() {
        Map<String, List<Point>> routePointsWithOffset = RouteOverlayUtils.routePointCache;
        if (routePointsWithOffset != null) {
            routePointsWithOffset.clear();
        }
    }

    public static synchronized void removeOutdatedMarkers(LatLng carPos, int index, int offset, List<RankedPoint> markers) {
        if ((!(carPos == null || markers == null)) && markers.size() > 0) {
            removeMarkersFrom(markers, index, offset);
        }
    }

    public static void addMarkersToMap(NaviMap map, List<RankedPoint> markers, int type) {
        addMarkersWithStyle(map, markers, null, null, type);
    }

    public static void addMarkersWithStyle(NaviMap map, List<RankedPoint> list, List<Long> navMarkerPoints, Context context, int i) {
        if (map != null && list != null && list.size() > 0) {


            CarBitmap defaultMarker = i == 0 ? BitmapDescriptorFactory2.fromResource(R.drawable.red_green_light) : null;

            for (int index = 0; index < list.size(); index++) {
                GeoPoint point = list.get(index).getCoord();
                double d = point.getLatitudeE6();
                double lat = d / 1000000.0d;
                double d2 = point.getLongitudeE6();
                LatLng position = new LatLng(lat, d2 / 1000000.0d);

                if (i == 1) {
                    if (context != null) {
                        defaultMarker = BitmapDescriptorFactory2.fromBitmap(TollBubbleFactory.createTollBubble(context, navMarkerPoints.get(index).longValue(), true), false);
                    }
                    if (defaultMarker == null) {
                        defaultMarker = BitmapDescriptorFactory2.fromAsset("");
                    }
                } else if (i == 2) {
                    if (context != null) {
                        defaultMarker = BitmapDescriptorFactory2.fromBitmap(TollBubbleFactory.createTollBubble(context, navMarkerPoints.get(index).longValue(), false), false);
                    }
                    if (defaultMarker == null) {
                        defaultMarker = BitmapDescriptorFactory2.fromAsset("");
                    }
                }

                MarkerOptions2 anchor = new MarkerOptions2().setPosition(position).setBitmapDescriptor(defaultMarker).setAnchor(0.5f, 0.5f);
                if (i == 1 || i == 2) {
                    anchor.setAnchor(0.5f, 1.0f);
                }

                anchor.setIgnoreCollision(true);
                anchor.setDraggable(true);
                anchor.setInfoWindowShown(false);
                anchor.setZIndex(0.0f);

                if (i == 1) {
                    anchor.setZIndex(5.0f);
                }
                anchor.setFlatAnimation(false);
                if (map != null) {
                    Marker2 addMarker = map.addMarker(anchor);
                    if (addMarker != null) {
                        addMarker.setClickable(false);
                        if (i == 2) {
                            addMarker.setVisible(false);
                        } else {
                            addMarker.setVisible(true);
                        }
                    }
                    list.get(index).setMarker(addMarker);
                }
            }
        }
    }

    // Removes leading points that lie before coordinate index i, or at it with a shape offset up to i2.
    public static void removeMarkersFrom(List<RankedPoint> list, int i, int i2) {
        Iterator it = list.iterator();
        while (it.hasNext()) {
            RankedPoint rankedPoint = (RankedPoint) it.next();
            if (rankedPoint == null) {
                break;
            }
            int b = rankedPoint.getCoorIndex();
            boolean z = b < i;
            if (b == i && rankedPoint.getShapeOffset() <= i2) {
                z = true;
            }
            if (!z) {
                break;
            }
            rankedPoint.releaseMarker();
            it.remove();
        }
    }

    public static synchronized void removeCollidingMarkers(List<GeoPoint> list, LatLng carPos, List<RankedPoint> markers) {
        if ((!(carPos == null || list == null)) && list.size() > 0 && markers != null && markers.size() > 0) {
            AttachedPointInfo iNaviNearRemover = computeCollision(list, carPos);
            if (iNaviNearRemover != null) {
                removeMarkersFrom(markers, iNaviNearRemover.prePointIndex, iNaviNearRemover.index);
            }
        }
    }

    public static final class TollBubbleFactory {
        public static Bitmap createTollBubble(Context context, long fee, boolean flag) {
            if (context == null) {
                return null;
            }
            View view = LayoutInflater.from(context).inflate(R.layout.toll_bg_wrapper, null);
            TextView feeLabel = view.findViewById(R.id.route_chooser_fees_bubble_tv);
            String str = "" + fee + "";

            feeLabel.setText(fee <= 0 ? "" : str);
            feeLabel.setEnabled(flag);

            return viewToBitmap(view);
        }

        public static Bitmap viewToBitmap(View view) {
            Bitmap bitmap;
            try {
                int spec = View.MeasureSpec.UNSPECIFIED;
                view.measure(spec, spec);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
                view.buildDrawingCache();
                bitmap = view.getDrawingCache();
            } catch (Exception sia) {
                sia.printStackTrace();
                bitmap = null;
            }
            return bitmap;
        }
    }

}
