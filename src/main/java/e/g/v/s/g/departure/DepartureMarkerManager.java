/*
 * Keeps the recommended pickup markers on the map in step with DepartureManager's recommended
 * start points. refreshMarkers re-enables the manager, picks the point nearest the camera center
 * on screen, and calls updateMarkers. updateMarkers drops markers whose order is gone, adds
 * markers for new orders, sets ripple sensing and selection, spreads overlapping labels and gives
 * the markers' screen rectangles to the map. Below zoom 15 with no absorb fence, only the current
 * valid departure is kept.
 */
package e.g.v.s.g.departure;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.didi.common.map.model.LatLng;

import app.map.poi.route.PoiInfo;
import app.sdk.core.map.MapController;
import e.g.c.map.SafeProjection;
import app.common.framework.components.departure.DepartureManager;
import recommend.departure.marker.MarkerItem;
import recommend.departure.marker.RecommendMarker;
import map.label.layout.OverlapResolver;
import e.g.v.s.g.departurestate.DepartureState;
import e.g.v.s.g.fence.FenceOverlay;
import app.map.util.AdsorbConfig;
import app.map.util.GeoUtils;
import app.map.util.MapUtils;
import e.g.v.s.g.model.RideContext;
import app.util.ScreenUtils;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Filename: DepartureMarkerManager
 **/
public class DepartureMarkerManager {

    public final String className = DepartureMarkerManager.class.getSimpleName();
    public Context context;
    public MapController map;
    /**
     * Live list owned by this manager; getMarkers returns this same object, so changes made
     * through it show up here.
     */
    public List<RecommendMarker> markers;
    /**
     * Zoom level below which findNearestOrder returns null and updateMarkers narrows the orders to
     * the current departure.
     */
    public static final int ZOOM_THRESHOLD = 15;
    /**
     * Cleared by disable and set again by refreshMarkers; within this class it only gates
     * findNearestOrder.
     */
    public boolean enabled = true;
    public List<Rect> occupiedRects = new ArrayList<Rect>();

    public DepartureMarkerManager(RideContext host) {
        this.context = host.getContext().getApplicationContext();
        this.map = host.getMap();
        this.markers = new ArrayList<>();
    }

    /**
     * Returns the order with the smallest on-screen distance to curCenter among those isNear
     * accepts, or null when disabled, orders is empty, there is no camera position or zoom is
     * under 15. Ties keep the earlier order because the comparison is strict.
     */
    public PoiInfo findNearestOrder(LatLng curCenter, List<PoiInfo> orders) {
        if (enabled && !CollectionUtils.isEmpty(orders) && map.getCameraPosition() != null && map.getCameraPosition().zoom >= ZOOM_THRESHOLD) {
            PoiInfo startPoint = null;
            double minDistAny = Double.MAX_VALUE;

            for (PoiInfo order : orders) {
                LatLng point = new LatLng(order.base_info.lat, order.base_info.lng);
                // A missing projection yields -1, which isNear rejects, so no order can be picked
                // then.
                double dist = distanceInPixels(point, curCenter);
                if (isNear(dist)) {
                    if (dist < minDistAny) {
                        minDistAny = dist;
                        startPoint = order;
                    }
                }
            }
            return startPoint;
        }
        return null;
    }

    /**
     * Projects both points to screen pixels and returns the straight-line distance; for example
     * (100, 200) and (130, 240) give sqrt(900 + 1600) = 50.
     */
    private double distanceInPixels(LatLng pt1, LatLng pt2) {
        SafeProjection proj = map.getProjection();
        if (proj == null) {
            return -1;
        }
        PointF pointF1 = proj.toScreenLocation(pt1);
        PointF pointF2 = proj.toScreenLocation(pt2);
        return Math.sqrt(Math.pow(Math.abs(pointF1.x - pointF2.x), 2) + Math.pow(Math.abs(pointF1.y - pointF2.y), 2));
    }

    private boolean isNear(double distance) {
        if (distance < 0) {
            return false;
        }
        MapUtils.logDebug(className, "isNear--times=" + DepartureManager.getInstance().getMapDragTimes() + "--rate=" + MapUtils.getNearestRate());
        // The pixel distance is compared as a fraction of screen width: on a 1080-pixel-wide
        // screen, a rate of 0.05 would accept up to 54 pixels.
        return distance / ScreenUtils.getScreenWidth(context) <= MapUtils.getNearestRate();
    }

    /**
     * Matches on exact latitude and longitude only, via Double.compare; two nulls count as the
     * same, one null as different.
     */
    private boolean isSameOrder(PoiInfo order0, PoiInfo order1) {
        if (order0 == null || order1 == null) {
            return order0 == order1;
        }

        if (Double.compare(order0.base_info.lat, order1.base_info.lat) != 0 || Double.compare(order0.base_info.lng, order1.base_info.lng) != 0) {
            return false;
        }

        return true;
    }

    public List<RecommendMarker> getMarkers() {
        return markers;
    }

    public void refreshMarkers(DepartureMarkerClickListener listener) {
        enabled = true;
        if (MapUtils.isCurrentAccount()) {
            List<PoiInfo> orders = DepartureManager.getInstance().getRecStartPoints();
            PoiInfo nearest = null;
            if (map != null && map.getCameraPosition() != null && map.getCameraPosition().target != null) {
                nearest = findNearestOrder(map.getCameraPosition().target, orders);
            }

            updateMarkers(orders, listener, nearest);
        }
    }

    public void updateMarkers(List<PoiInfo> orders, RecommendMarker.RecommendMarkerListener listener, PoiInfo nearest) {
        // An empty order list or another account removes every marker.
        if (CollectionUtils.isEmpty(orders) || !MapUtils.isCurrentAccount()) {
            clearMarkers();
            return;
        }

        // With no camera position the method returns before touching markers, so the old set stays
        // on screen.
        if (map.getCameraPosition() == null) {
            return;
        }

        if (map.getCameraPosition().zoom < ZOOM_THRESHOLD && !FenceOverlay.hasAbsorbFence()) {
            // Clears the list object the caller passed, so in refreshMarkers the list returned by
            // getRecStartPoints is emptied too; afterwards it holds at most the current valid
            // departure order.
            orders.clear();
            DepartureState state = DepartureManager.getInstance().getDepartureAddress();
            if (state != null && state.isValid() && state.getOrder() != null) {
                orders.add(state.getOrder());
            }
        }

        // Removes markers whose order no longer appears by name and position, clearing their
        // drawing and sensing. Removal goes through the iterator so the list can shrink during the
        // loop.
        Iterator<RecommendMarker> iter = markers.iterator();
        while (iter.hasNext()) {
            RecommendMarker existing = iter.next();
            if (existing == null) {
                continue;
            }
            if (!MapUtils.containsSameNameAndPosition(orders, existing.getDepartureInfo())) {
                iter.remove();
                existing.clearMarkerAndSensing();
            }
        }

        LatLng center = null;
        if (map != null) {
            center = map.getCameraPosition().target;
        }
        boolean needSensing = DepartureManager.getInstance().isRecomRipple();
        // The ripple is suppressed when a remaining marker already sits at the camera target;
        // markers added below are not yet in the list for this check.
        if (findMarkerAt(map.getCameraPosition().target) != null) {
            needSensing = false;
        }
        for (final PoiInfo order : orders) {
            if (!MapUtils.containsSamePositionInBubbles(markers, order)) {
                RecommendMarker marker = new RecommendMarker(context, map);
                marker.setDepartureInfo(order);
                marker.setName(order.base_info.displayname);
                marker.setListener(listener);
                marker.setShowSensingCircle(needSensing);
                marker.setPosition(order.base_info.lat, order.base_info.lng);
                markers.add(marker);
            }
        }

        if (!CollectionUtils.isEmpty(markers)) {
            List<MarkerItem> items = new ArrayList<>();
            for (final RecommendMarker markerItem : markers) {
                if (!markerItem.hasMarker()) {
                    markerItem.setShowSensingCircle(needSensing);
                    markerItem.setPosition(markerItem.getLatitude(), markerItem.getLongitude());
                }
                markerItem.updateAnchor();
                if (needSensing) {
                    markerItem.startSensing(new LatLng(markerItem.getLatitude(), markerItem.getLongitude()));
                } else {
                    markerItem.stopSensing();
                }
                // A marker is selected when it nearly matches the nearest order or the camera
                // center; a null nearest, or a nearest without base_info, counts as not selected.
                boolean selected = nearest == null || nearest.base_info == null ? false :
                        GeoUtils.isNearlySameLatLng(new LatLng(nearest.base_info.lat, nearest.base_info.lng), new LatLng(markerItem.getLatitude(), markerItem.getLongitude()));
                markerItem.setSelected(GeoUtils.isNearlySameLatLng(center, new LatLng(markerItem.getLatitude(), markerItem.getLongitude())) || selected);
                items.add(markerItem);
            }
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            OverlapResolver.layoutOverlaps(items, dm.widthPixels);
            if(AdsorbConfig.isDepartureInvisibleBeforeCollision()){
                highlightMarkers();
            }
            updateOccupiedRects();
        }
    }

    /**
     * Rebuilds occupiedRects from markers that have a map marker and passes them to the map only
     * when at least one exists, so with none the map is not told.
     */
    private void updateOccupiedRects() {
        occupiedRects.clear();
        if (!CollectionUtils.isEmpty(markers)) {
            for (final RecommendMarker markerItem : markers) {
                if (markerItem != null && markerItem.hasMarker()) {
                    Rect rect = markerItem.getMarkerRect();
                    occupiedRects.add(rect);
                }
            }

        }
        if (occupiedRects.size() > 0 && map != null) {
            final Rect[] arr = new Rect[occupiedRects.size()];
            map.setMapElementsRect(occupiedRects.toArray(arr));
        }
    }

    /**
     * Both lookups stop at the first marker in list order that nearly matches center, and treat a
     * null center or an empty list as no match.
     */
    public boolean hasMarkerAt(final LatLng center) {
        if (center != null && !CollectionUtils.isEmpty(markers)) {
            for (RecommendMarker marker : markers) {
                if (GeoUtils.isNearlySameLatLng(center, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                    return true;
                }
            }
        }
        return false;
    }

    public RecommendMarker findMarkerAt(final LatLng center) {
        if (center != null && !CollectionUtils.isEmpty(markers)) {
            for (RecommendMarker marker : markers) {

                if (GeoUtils.isNearlySameLatLng(center, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                    return marker;
                }
            }
        }
        return null;
    }

    public void disable() {
        enabled = false;
        clearMarkers();
    }

    public void onMarkerClick(final LatLng center) {
        RecommendMarker marker = findMarkerAt(center);
        if (marker != null && marker.hasMarker()) {
            marker.startSensingCircle();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Only stops sensing on markers that have a map marker; positions are left unchanged.
     */
    public void updateMarkerPositions() {
        if (!CollectionUtils.isEmpty(markers)) {
            for (RecommendMarker marker : markers) {
                if (marker.hasMarker()) {
                    marker.stopSensing();
                }
            }
        }
    }

    /**
     * Clears drawing and sensing of each non-null marker, then empties the list; occupiedRects is
     * not reset here.
     */
    public void clearMarkers() {
        if (CollectionUtils.isEmpty(markers)) {
            return;
        }

        for (RecommendMarker marker : markers) {
            if (marker != null) {
                marker.clearMarkerAndSensing();
            }
        }
        markers.clear();
    }

    /**
     * Makes every non-null marker with a map marker visible; updateMarkers calls it only when the
     * AdsorbConfig flag is on.
     */
    public void highlightMarkers() {
        if (!CollectionUtils.isEmpty(markers)) {
            for (RecommendMarker marker : markers) {
                if (marker != null && marker.hasMarker()) {
                    marker.setMarkerVisible(true);
                }
            }
        }
    }

}
