/*
 * Manages the nearby recommended markers. refresh takes the POI list from the shared location
 * store and picks the POI nearest the camera center within 5% of the screen width. updateMarkers
 * then reconciles the marker list with that POI list: it removes markers whose POI is gone, adds
 * markers for new POIs, sets the highlight, arranges labels when enabled and shows everything.
 * Distances are screen pixels from the map projection, so the lookups return null when no camera
 * position exists. The enabled flag, set by refresh and cleared by pause, gates the three
 * nearest-POI searches, and pause also removes every marker.
 */
package e.g.j.s.markerlist;

import androidx.annotation.StringRes;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

import app.util.ScreenUtils;
import app.util.collection.CollectionUtils;
import app.sdk.core.map.MapController;
import e.g.c.map.SafeProjection;
import app.poi.confirm.LocationRequestParams;
import app.poi.confirm.PoiConfirmLocationStore;
import station.fence.FenceOverlay;
import map.poi.recommend.MapMarker;
import map.poi.recommend.RecommendMarker;
import app.recommend.sort.RecommendSorter;
import poi.adsorb.model.SearchState;
import app.map.poi.PoiMapUtils;
import app.map.poi.route.PoiInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 附近推荐点管理类
 */
public class NearbyMarkerManager {

    /**
     * At zoom below 15, findNearestWithin returns null and updateMarkers drops the regular POI
     * list.
     */
    public static final int MIN_ZOOM = 15;
    public final String TAG = NearbyMarkerManager.class.getSimpleName();
    public LocationRequestParams mapHolder;
    public MapController map;
    public List<RecommendMarker> markers;
    public Context context;
    /**
     * Holds the titleResId from the request parameters and is passed to each new marker as its
     * icon resource.
     */
    public @StringRes
    int markerPadding;
    /**
     * Copied from autoLocate; it gates label arrangement and the mode-1 zoom clearing rule.
     */
    public boolean showLabels;
    /**
     * Copied from showToolbar and passed to every new marker as its recommend mode.
     */
    public boolean clusterEnabled;
    //默认开启。
    public boolean enabled = true;
    public final float distanceThreshold = 0.05f;
    public int mode = 0;

    public NearbyMarkerManager(LocationRequestParams mapHolder) {
        this.context = mapHolder.context.getApplicationContext();
        this.mapHolder = mapHolder;
        this.mode = mapHolder.mode;
        this.map = mapHolder.map;
        this.markerPadding = mapHolder.titleResId;
        this.showLabels = mapHolder.autoLocate;
        this.clusterEnabled = mapHolder.showToolbar;
        this.markers = new ArrayList<>();
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the straight-line pixel distance between the two points' screen positions, or -1
     * when the map has no projection.
     */
    private double pixelDistance(LatLng from, LatLng to) {
        SafeProjection projection = this.map.getProjection();
        if (projection == null) {
            return -1.0d;
        }
        PointF fromLocation = projection.toScreenLocation(from);
        PointF toLocation = projection.toScreenLocation(to);
        // Example: screen points (100, 200) and (130, 240) give sqrt(30² + 40²) = 50 px.
        return Math.sqrt(Math.pow(Math.abs(fromLocation.x - toLocation.x), 2.0d) + Math.pow(Math.abs(fromLocation.y - toLocation.y), 2.0d));
    }

    private boolean isWithinThreshold(double distance) {
        // A negative distance, the no-projection result of pixelDistance, is never treated as
        // near.
        if (distance < 0.0d) {
            return false;
        }
        double screenWidth = ScreenUtils.getScreenWidth(this.context);
        // Example: on a 1080 px wide screen the limit is about 54 px, so a 50 px gap passes and a
        // 60 px gap does not.
        return distance / screenWidth <= ((double) 0.05f);
    }

    public PoiInfo findNearestWithin(LatLng latLng, List<PoiInfo> list) {
        PoiInfo closePoi = null;
        // Returns null when disabled, with an empty list, without a camera position, or below zoom
        // 15; among POIs inside the threshold the strictly closest wins, and the earlier POI wins
        // a tie.
        if (this.enabled && !CollectionUtils.isEmpty(list) && this.map.getCameraPosition() != null && !(this.map.getCameraPosition().zoom < MIN_ZOOM)) {
            double minDistance = Double.MAX_VALUE;
            for (PoiInfo poi : list) {
                double pixelDistance = pixelDistance(new LatLng(poi.base_info.lat, poi.base_info.lng), latLng);
                //距离不超过屏幕宽度的 0.05 才算足够近。
                if (isWithinThreshold(pixelDistance) && pixelDistance < minDistance) {
                    closePoi = poi;
                    minDistance = pixelDistance;
                }
            }
        }
        return closePoi;
    }

    /**
     * Same search as findNearestWithin but with no distance threshold and no zoom check, so any
     * non-empty list yields a POI when enabled.
     */
    public PoiInfo findNearestPoi(LatLng latLng, List<PoiInfo> list) {
        PoiInfo closePoi;
        if (this.enabled && !CollectionUtils.isEmpty(list) && this.map.getCameraPosition() != null) {
            closePoi = null;
            double minDistance = Double.MAX_VALUE;
            for (PoiInfo poi : list) {
                double pixelDistance = pixelDistance(new LatLng(poi.base_info.lat, poi.base_info.lng), latLng);
                if (pixelDistance < minDistance) {
                    closePoi = poi;
                    minDistance = pixelDistance;
                }
            }
            return closePoi;
        }
        closePoi = null;
        return closePoi;
    }

    public PoiInfo findNearestSelectable(LatLng latLng) {
        PoiInfo poi;
        // Searches only the markers already managed, skipping those with missing or invalid POIs
        // and those not currently visible.
        if (this.enabled && !CollectionUtils.isEmpty(this.markers) && this.map.getCameraPosition() != null) {
            double minDistance = Double.MAX_VALUE;
            poi = null;
            for (RecommendMarker recommendMarker : this.markers) {
                PoiInfo poiInfo = recommendMarker.getPoiInfo();
                if (poiInfo != null && poiInfo.isValid() && recommendMarker.isMarkerVisible()) {
                    double pixelDistance = pixelDistance(new LatLng(poiInfo.base_info.lat, poiInfo.base_info.lng), latLng);
                    if (pixelDistance < minDistance) {
                        poi = poiInfo;
                        minDistance = pixelDistance;
                    }
                }
            }
            return poi;
        }
        poi = null;
        return poi;
    }

    public void refresh(MarkerClickHandler onMarkerClickListener) {
        // Re-enables the manager even when the store list is empty, in which case the existing
        // markers are left as they are.
        this.enabled = true;
        List<PoiInfo> poiList = PoiConfirmLocationStore.getInstance().getPoiList();
        if (!CollectionUtils.isEmpty(poiList)) {
            // The POI found near the camera center is passed on as the confirmed POI, so its
            // marker gets highlighted.
            PoiInfo nearestPoi = (this.map == null || this.map.getCameraPosition() == null || this.map.getCameraPosition().target == null) ? null : findNearestWithin(this.map.getCameraPosition().target, poiList);
            updateMarkers(poiList, onMarkerClickListener, nearestPoi);
        }
    }

    public boolean containsPoint(LatLng latLng) {
        if (latLng == null || CollectionUtils.isEmpty(this.markers)) {
            return false;
        }
        for (RecommendMarker marker : this.markers) {
            if (PoiMapUtils.isSameLatLngWithinTolerance(latLng, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                return true;
            }
        }
        return false;
    }

    public LocationRequestParams getMapHolder() {
        return this.mapHolder;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void pause() {
        this.enabled = false;
        clearAll();
    }

    public List<RecommendMarker> getMarkers() {
        return this.markers;
    }

    /**
     * The drop-off animation plays only when the marker has a map object, but its POI is returned
     * either way.
     */
    public PoiInfo selectAt(LatLng latLng) {
        RecommendMarker markerAt = findMarkerAt(latLng);
        if (markerAt != null && markerAt.hasMarker()) {
            markerAt.playDropOff();
        }
        return markerAt != null ? markerAt.getPoiInfo() : null;
    }

    public void updateMarkers(List<PoiInfo> list, RecommendMarker.Listener onMarkerClickListener, PoiInfo poiConfirmInfo) {
        LatLng latLng;
        // An empty or null list removes all markers; without a camera position nothing changes at
        // all.
        if (CollectionUtils.isEmpty(list)) {
            clearAll();
        } else if (this.map.getCameraPosition() != null) {
            if (shouldClearOnZoom()) {
                // When zoomed out, the caller's list is cleared in place and refilled with at most
                // the current search target, so only that target can remain.
                list.clear();
                SearchState searchState = PoiConfirmLocationStore.getInstance().getCurrentPoi();
                if (searchState != null && searchState.isFlag() && searchState.getTarget() != null) {
                    list.add(searchState.getTarget());
                }
            }

            //移除不在新列表中的点
            Iterator<RecommendMarker> iterator = this.markers.iterator();
            while (iterator.hasNext()) {
                RecommendMarker marker = iterator.next();
                // Markers are dropped when their POI is no longer named in the new list; the
                // iterator's remove keeps the loop valid while the list shrinks.
                if (marker != null && !PoiMapUtils.containsNamedPoi(list, marker.getPoiInfo())) {
                    iterator.remove();
                    marker.removeMarker();
                }
            }
            if (this.map != null) {
                latLng = this.map.getCameraPosition().target;
            } else {
                latLng = null;
            }
            findMarkerAt(this.map.getCameraPosition().target);
            Iterator<PoiInfo> poiIterator = list.iterator();
            while (poiIterator.hasNext()) {
                PoiInfo poiInfo = poiIterator.next();
                // New markers are created only for POIs not already covered by an existing marker,
                // so repeated refreshes do not duplicate markers.
                if (!PoiMapUtils.containsPoiInRoutes(this.markers, poiInfo)) {
                    RecommendMarker recommendMarker = new RecommendMarker(this.context, this.map);
                    recommendMarker.setPoiInfo(poiInfo);
                    recommendMarker.setText(poiInfo.base_info.displayname);
                    recommendMarker.setListener(onMarkerClickListener);
                    recommendMarker.setShowCircle(false);
                    recommendMarker.setRecommendMode(this.clusterEnabled);
                    recommendMarker.setIconRes(this.markerPadding);
                    recommendMarker.setPosition(poiInfo.base_info.lat, poiInfo.base_info.lng);
                    this.markers.add(recommendMarker);
                }
            }
            if (!CollectionUtils.isEmpty(this.markers)) {
                List<MapMarker> sortList = new ArrayList<>();
                for (RecommendMarker recommendMarker : this.markers) {
                    // Markers that have no map object yet get their position applied again before
                    // being updated and shown.
                    if (!recommendMarker.hasMarker()) {
                        recommendMarker.setShowCircle(false);
                        recommendMarker.setPosition(recommendMarker.getLatitude(), recommendMarker.getLongitude());
                    }
                    recommendMarker.updateScreenPoint();
                    recommendMarker.stopSensing();
                    // A marker also counts as confirmed when it lies within tolerance of the
                    // confirmed POI; a null POI or a POI without base info never matches.
                    boolean sameAsConfirmed = false;
                    if (!(poiConfirmInfo == null || poiConfirmInfo.base_info == null)) {
                        sameAsConfirmed = PoiMapUtils.isSameLatLngWithinTolerance(new LatLng(poiConfirmInfo.base_info.lat, poiConfirmInfo.base_info.lng), new LatLng(recommendMarker.getLatitude(), recommendMarker.getLongitude()));
                    }
                    // 位于地图中心或与确认点重合时高亮
                    recommendMarker.setHighlighted(PoiMapUtils.isSameLatLngWithinTolerance(latLng, new LatLng(recommendMarker.getLatitude(), recommendMarker.getLongitude())) || sameAsConfirmed);
                    sortList.add(recommendMarker);
                }
                // Labels are arranged against the display width only when showLabels is set;
                // otherwise the markers keep their own layout.
                if (this.showLabels) {
                    RecommendSorter.arrangeAll(sortList, this.context.getResources().getDisplayMetrics().widthPixels, this.mode);
                }
                showAll();
            }
        }
    }

    /**
     * Only markers that already have a map object are made visible.
     */
    public void showAll() {
        if (!CollectionUtils.isEmpty(this.markers)) {
            for (RecommendMarker recommendMarker : this.markers) {
                if (recommendMarker != null && recommendMarker.hasMarker()) {
                    recommendMarker.setMarkerVisible(true);
                }
            }
        }
    }

    /**
     * Calls stopSensing on every marker that has a map object.
     */
    public void refreshLabels() {
        if (!CollectionUtils.isEmpty(this.markers)) {
            for (RecommendMarker recommendMarker : this.markers) {
                if (recommendMarker.hasMarker()) {
                    recommendMarker.stopSensing();
                }
            }
        }
    }

    /**
     * Returns the first marker in list order whose position is within tolerance of the point, or
     * null.
     */
    public RecommendMarker findMarkerAt(LatLng latLng) {
        if (latLng == null || CollectionUtils.isEmpty(this.markers)) {
            return null;
        }
        for (RecommendMarker recommendMarker : this.markers) {
            if (PoiMapUtils.isSameLatLngWithinTolerance(latLng, new LatLng(recommendMarker.getLatitude(), recommendMarker.getLongitude()))) {
                return recommendMarker;
            }
        }
        return null;
    }

    /**
     * Removes each marker from the map and then empties the list, so later lookups find nothing
     * until the next update.
     */
    public void clearAll() {
        if (!CollectionUtils.isEmpty(this.markers)) {
            for (RecommendMarker recommendMarker : this.markers) {
                if (recommendMarker != null) {
                    recommendMarker.removeMarker();
                }
            }
            this.markers.clear();
        }
    }

    private boolean isSamePoi(PoiInfo poiInfo, PoiInfo other) {
        if (poiInfo == null || other == null) {
            return poiInfo == other;
        }
        return Double.compare(poiInfo.base_info.lat, other.base_info.lat) == 0 && Double.compare(poiInfo.base_info.lng, other.base_info.lng) == 0;
    }

    /**
     * Every mode ends up clearing below zoom 15, except mode 1, which also requires showLabels.
     * Example: mode 1 at zoom 14 with showLabels false returns false, while mode 0 at zoom 14
     * returns true.
     */
    private boolean shouldClearOnZoom() {
        switch (this.mapHolder.mode) {
            case 1:
                return this.map.getCameraPosition().zoom < MIN_ZOOM && this.showLabels;
            case 2:
                if (this.map.getCameraPosition().zoom < MIN_ZOOM && this.showLabels) {
                    FenceOverlay.isAbsorbFence();
                }
                break;
        }
        return this.map.getCameraPosition().zoom < MIN_ZOOM;
    }

}
