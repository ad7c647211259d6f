/*
 * Handles a tap on a recommended marker. In toolbar mode it un-highlights the first marker sitting
 * at the current camera center and highlights the tapped one. It then stores the tapped POI as the
 * chosen location, reports it together with the current drop-off selection, and moves the camera
 * to it at a zoom computed from the nearby and drop-off markers. The confirm pin appears after a
 * 500 ms delay. The pin, marker manager and drop-off helper are supplied by the caller and are
 * only read here.
 */
package e.g.j.s.markerlist;

import com.didi.common.map.model.LatLng;

import mapbusiness.info.InfoProvider;
import app.util.collection.CollectionUtils;
import app.sdk.core.map.MapController;
import app.marker.CameraPosition2;
import app.poi.confirm.LocationRequestParams;
import app.poi.confirm.PoiConfirmLocationStore;
import app.poi.confirm.PoiSelector;
import map.poi.recommend.RecommendMarker;
import e.g.j.s.pinmarker.PinMarker;
import app.dropoff.tracking.DropoffTracker;
import app.map.poi.PoiMapUtils;

import java.util.List;

public class MarkerClickHandler implements RecommendMarker.Listener {

    /**
     * Despite its name this holds the request parameters; the map controller is its map field.
     */
    public final LocationRequestParams map;
    public PinMarker originMarker;
    public NearbyMarkerManager markerManager;
    public DropOffMarkerHelper targetMarkers;


    public MarkerClickHandler(LocationRequestParams map, PinMarker originMarker, NearbyMarkerManager markerManager, DropOffMarkerHelper targetMarkers) {
        this.map = map;
        this.originMarker = originMarker;
        this.markerManager = markerManager;
        this.targetMarkers = targetMarkers;
    }

    @Override
    public void onMarkerChanged(RecommendMarker marker) {
        MapController mapController = this.map.map;
        // The forced-refresh flag is set on every tap, whether or not the toolbar branch runs.
        PoiSelector.setForceRefresh(true);
        if (this.map.showToolbar) {
            if (mapController != null) {
                CameraPosition2 cameraPosition = mapController.getCameraPosition();
                if (cameraPosition != null) {
                    List<RecommendMarker> markers = this.markerManager.getMarkers();
                    if (!CollectionUtils.isEmpty(markers)) {
                        for (RecommendMarker recommendMarker : markers) {
                            if (PoiMapUtils.isSameLatLngWithinTolerance(recommendMarker.getMarker().getPosition(), cameraPosition.target)) {
                                // 只还原第一个位于地图中心的点
                                recommendMarker.updateIcon(false);
                                break;
                            }
                        }
                    }
                }
            }
            // The tapped marker is highlighted even when there is no controller or camera position
            // to look for the centered marker.
            marker.updateIcon(true);
        }
        PoiConfirmLocationStore.getInstance().setTag("recclick");
        LatLng latLng = new LatLng(marker.getPoiInfo().base_info.lat, marker.getPoiInfo().base_info.lng);
        // The marker's own coordinates are passed as the new location, and the same LatLng is
        // reused below for the zoom and the camera move.
        PoiConfirmLocationStore.getInstance().replacePoi(marker.getPoiInfo(), true, latLng, this.map.sourceType, true, InfoProvider.getInstance().getText());
        // The second POI is the drop-off helper's current selection, which can still be null if
        // none was ever preselected.
        DropoffTracker.trackDropoffPoint(this.map, marker.getPoiInfo(), this.targetMarkers.getSelectedPoi());
        float computeZoomForPois = PoiMapUtils.computeZoomForPois(latLng, this.markerManager, this.targetMarkers, this.map.map, null);
        //设置地图的移动
        PoiMapUtils.moveCameraTo(this.map.map, latLng, true, computeZoomForPois);

        // Showing the confirm pin is deferred by 500 ms after the camera move has been started.
        PoiMapUtils.showConfirmAfterDelay(this.map.map, this.originMarker, marker, 500);
    }
}
