/*
 * Keeps the recommended-pin markers on the map in step with the end points held by
 * DestinationPinLocationStore. refresh reads those points and uses findNearestStation to pick the
 * closest station within 5% of the screen width of the camera centre. It then passes both to
 * updateMarkers, which drops markers whose point has left the list and adds markers for new
 * points. It marks as selected the markers near the camera centre or the nearest station, and
 * spreads overlapping labels when layout is on. Below zoom 15 no station is picked. disable clears
 * every marker and blocks picking until refresh runs again.
 */
package app.map.marker;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.model.LatLng;

import androidx.annotation.StringRes;
import app.util.ScreenUtils;
import app.util.collection.CollectionUtils;
import app.sdk.core.map.MapController;
import e.g.c.map.SafeProjection;
import app.marker.CameraPosition2;
import app.destination.pin.DestinationPinLocationStore;
import app.destination.pin.PinRequestParams;
import map.fence.FenceController;
import e.g.j.i.l.layout.OverlapResolver;
import app.map.pin.recommend.LayoutItem;
import app.map.pin.recommend.RecommendPin;
import app.map.state.DestinationSelectState;
import map.util.MapUtils;
import app.map.poi.route.PoiInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MarkerManager {

    public final String TAG = MarkerManager.class.getSimpleName();
    /**
     * A station counts as near when its screen distance is within this share of the screen width;
     * on a 1080 px screen that is 54 px.
     */
    public final float screenRatio = 0.05f;
    /**
     * Below this zoom no station is picked, and with layout on only the selected station's marker
     * is kept.
     */
    public static final int ZOOM_THRESHOLD = 15;

    /**
     * getMarkers hands out this same list, which updateMarkers and clearMarkers edit in place, so
     * holders such as MarkerClickListener see every change.
     */
    public List<RecommendPin> markers;
    /**
     * Passed to setIconRes for each new marker; copied from params.sourceType.
     */
    public @StringRes
    int pinStyle;
    public Context context;
    public MapController map;
    /**
     * Set false only by disable and true by refresh; while false, findNearestStation returns null.
     */
    public boolean enabled = true;
    /**
     * Copied from params.active; gates both the zoomed-out pruning and overlap resolution.
     */
    public boolean layoutEnabled;
    public boolean showAll;

    public MarkerManager(PinRequestParams params) {

        // params.context must be non-null, otherwise construction throws NullPointerException.
        this.context = params.context.getApplicationContext();
        this.map = params.mapSource;
        this.pinStyle = params.sourceType;
        this.layoutEnabled = params.active;
        this.showAll = params.forced;

        markers = new ArrayList<RecommendPin>();
    }

    /**
     * Projects both points to the screen and returns their straight-line pixel distance. For
     * example, (100,200) and (130,240) give sqrt(900+1600) = 50. Returns -1 with no projection,
     * which isWithinThreshold rejects.
     */
    private double distanceInPixels(LatLng p1, LatLng p2) {
        SafeProjection proj = this.map.getProjection();
        if (proj == null) {
            return -1;
        }

        PointF pp1 = proj.toScreenLocation(p1);
        PointF pp2 = proj.toScreenLocation(p2);

        double ox = Math.abs(pp1.x - pp2.x);
        double oy = Math.abs(pp1.y - pp2.y);

        return Math.sqrt(Math.pow(ox, 2) + Math.pow(oy, 2));
    }

    /**
     * Example: 50 px on a 1080 px wide screen gives 0.046 and passes; 60 px gives 0.056 and fails.
     */
    private boolean isWithinThreshold(double distance) {
        if (distance < 0) {
            return false;
        }
        double screenWidth = ScreenUtils.getScreenWidth(this.context);
        double ratio = distance / screenWidth;
        return ratio <= this.screenRatio;
    }

    /**
     * Two nulls count as the same and one null does not. Otherwise only exact coordinates matter,
     * compared with Double.compare, so names and other fields are ignored.
     */
    private boolean isSameStation(PoiInfo firstStation, PoiInfo secondStation) {
        boolean result = false;
        if (firstStation == null || secondStation == null) {
            result = firstStation == secondStation;
        } else {
            result = Double.compare(firstStation.base_info.lat, secondStation.base_info.lat) == 0
                    && Double.compare(firstStation.base_info.lng, secondStation.base_info.lng) == 0;
        }
        return result;
    }

    /**
     * Returns null when disabled, when the list is empty, when there is no camera position, or
     * below zoom 15. Because the test is strict, a tie keeps the earlier station. Example on a
     * 1080 px screen: stations at 40 px and 30 px both pass the 54 px limit, and the 30 px one is
     * returned.
     */
    public PoiInfo findNearestStation(final LatLng location, List<PoiInfo> stations) {
        if (!this.enabled) {
            return null;
        }

        if (CollectionUtils.isEmpty(stations)) {
            return null;
        }

        if (this.map.getCameraPosition() == null) {
            return null;
        }

        if (this.map.getCameraPosition().zoom < ZOOM_THRESHOLD) {
            // 缩放过小，不允许pick
            return null;
        }

        PoiInfo result = null;
        double distance = Double.MAX_VALUE;
        for (PoiInfo station: stations) {

            // Every station must carry non-null base_info.
            LatLng point = new LatLng(station.base_info.lat, station.base_info.lng);
            double ptd = distanceInPixels(point, location);

            // 在屏宽5%以内，取最近的站点
            if (isWithinThreshold(ptd) && ptd < distance) {
                result = station;
                distance = ptd;
            }
        }

        return result;
    }
    
    public List<RecommendPin> getMarkers() {
        return markers;
    }

    public void refresh(MarkerClickListener clickListener) {
        this.enabled = true;

        List<PoiInfo> pois = DestinationPinLocationStore.getInstance().getEndPoints();
        // With no end points nothing changes here and the existing markers stay; the clearing
        // branch of updateMarkers is not reached from this path.
        if (!CollectionUtils.isEmpty(pois)) {

            CameraPosition2 position = null;
            if (this.map != null) {
                position = this.map.getCameraPosition();
            }
            PoiInfo nearestStation = null;
            // Without a camera target, updateMarkers gets a null nearest station, and selection
            // then rests only on closeness to the centre.
            if (position != null && position.target != null) {
                nearestStation = this.findNearestStation(position.target, pois);
            }
            this.updateMarkers(pois, clickListener, nearestStation);
        }
    }

    public void updateMarkers(List<PoiInfo> pois, RecommendPin.PinListener pinClickListener, PoiInfo nearestStation) {

        // An empty or null list removes every marker from the map and the list.
        if (CollectionUtils.isEmpty(pois)) {
            clearMarkers();
            return;
        }

        // 无效进入，无地图
        if (this.map == null || this.map.getCameraPosition() == null) {
            // With no map or camera, the markers are left exactly as they were.
            return;
        }

        // 地图缩放过小时，只保留当前选中的站点
        if (this.map.getCameraPosition().zoom < ZOOM_THRESHOLD) {
            // Clears and refills the list it was given, so the caller's list changes too; if
            // nothing is selected, the list stays empty.
            if (!FenceController.isFenceAbsorbing() && layoutEnabled) {
                pois.clear();
                DestinationSelectState currentPin = DestinationPinLocationStore.getInstance().getCurrentPin();
                if (currentPin != null && currentPin.isSelected() && currentPin.getStation() != null) {
                    pois.add(currentPin.getStation());
                }
            }
        }

        // 移除不在poi列表中的标记
        Iterator<RecommendPin> iter = markers.iterator();
        while (iter.hasNext()) {
            RecommendPin marker = iter.next();
            if (marker != null && !MapUtils.containsSameNamePoi(pois, marker.getDeparture())) {
                // Removes through the iterator so the loop stays valid, and takes the marker off
                // the list before taking it off the map; null entries stay in the list.
                iter.remove();
                marker.removeMarker();
            }
        }

        LatLng center = null;
        if(this.map != null) {
            center = this.map.getCameraPosition().target;
        }
        this.findMarker(this.map.getCameraPosition().target);

        for (PoiInfo poi: pois) {
            // Points that already have a marker are skipped, so existing markers are reused rather
            // than duplicated.
            if (MapUtils.containsPoiInParkingList(markers, poi)) {
                continue;
            }

            RecommendPin marker = new RecommendPin(context, map);
            marker.setDeparture(poi);
            marker.setLabel(poi.base_info.displayname);
            marker.setListener(pinClickListener);
            marker.setPending(false);
            marker.setRightSide(this.showAll);
            marker.setIconRes(pinStyle);
            marker.setPosition(poi.base_info.lat, poi.base_info.lng);
            markers.add(marker);
        }

        if (!CollectionUtils.isEmpty(markers)) {
            // 使overlap的地址不同
            List<LayoutItem> layoutItems = new ArrayList<>();
            for(RecommendPin marker: markers) {
                // Markers with no underlying map marker get their stored position applied again,
                // with pending cleared.
                if (!marker.hasMarker()) {
                    marker.setPending(false);
                    marker.setPosition(marker.getLatitude(), marker.getLongitude());
                }
                marker.updateScreenPoint();
                marker.clearPulse();

                boolean nearStation = false;
                if (nearestStation != null && nearestStation.base_info != null) {
                    nearStation = MapUtils.isNearLatLng(
                            new LatLng(nearestStation.base_info.lat, nearestStation.base_info.lng),
                            new LatLng(marker.getLatitude(), marker.getLongitude()));
                }

                // A marker is selected when it is near the camera centre or near the nearest
                // station; otherwise it is deselected on each pass.
                marker.setSelected(MapUtils.isNearLatLng(center, new LatLng(marker.getLatitude(), marker.getLongitude())) || nearStation);
                layoutItems.add(marker);
            }
            if (layoutEnabled) {
                // Overlap is resolved against the display's pixel width, and only when layout is
                // on.
                OverlapResolver.resolveAll(layoutItems, context.getResources().getDisplayMetrics().widthPixels);
            }
        }
    }

    public boolean containsMarker(final LatLng point) {
        if (point == null || CollectionUtils.isEmpty(markers)) {
            return false;
        }
        boolean found = false;
        for(RecommendPin marker: markers) {
            LatLng temp = new LatLng(marker.getLatitude(), marker.getLongitude());
            if (MapUtils.isNearLatLng(point, temp)) {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Returns the first marker, in list order, that is near the point; null for a null point or an
     * empty list.
     */
    public RecommendPin findMarker(final LatLng point) {
        if (point == null || CollectionUtils.isEmpty(markers)) {
            return null;
        }
        RecommendPin markerF = null;
        for(RecommendPin marker: markers) {
            LatLng temp = new LatLng(marker.getLatitude(), marker.getLongitude());
            if (MapUtils.isNearLatLng(point, temp)) {
                markerF = marker;
                break;
            }
        }
        return markerF;
    }

    public void select(LatLng point) {
        RecommendPin marker = this.findMarker(point);
        // The sensing circle is shown only when the marker has an underlying map marker.
        if (marker != null && marker.hasMarker()) {
            marker.showSensingCircle();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void disable() {
        this.enabled = false;
        this.clearMarkers();
    }

    /**
     * Clears the pulse on markers that have a map marker; selection flags are left unchanged.
     */
    public void refreshSelected() {
        if(!CollectionUtils.isEmpty(markers)) {
            for (RecommendPin marker: markers) {
                if (marker.hasMarker()) {
                    marker.clearPulse();
                }
            }
        }
    }

    /**
     * Takes each non-null marker off the map, then empties the list.
     */
    public void clearMarkers() {

        if (CollectionUtils.isEmpty(markers)) {
            return;
        }

        for(RecommendPin marker: markers) {
            if (marker != null) {
                marker.removeMarker();
            }
        }
        markers.clear();
    }

}
