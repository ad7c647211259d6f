/*
 * Handles a move event from a recommended pickup marker. It marks the departure flow active and
 * hands the marker's PoiInfo and point to DepartureManager as the new departure address. It then
 * sends two tracking events and a log line, centers the camera on that point, and schedules a
 * follow-up departure check that uses the held DepartureMarkerHolder.
 */
package e.g.v.s.g.departure;

import com.didi.common.map.model.LatLng;

import app.address.model2.Log2;
import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.FenceInfo;
import mapbusiness.info.InfoProvider;
import app.departure2.DepartureController;
import app.common.framework.components.departure.DepartureManager;
import recommend.departure.marker.RecommendMarker;
import e.g.v.s.g.departuremarker.DepartureMarkerHolder;
import app.map.util.DepartureCameraHelper;
import e.g.v.s.g.model.RideContext;
import map.tracking.omega.MapOmegaTracker;

public class DepartureMarkerClickListener implements RecommendMarker.RecommendMarkerListener {

    public final RideContext host;
    /**
     * Passed to the scheduled check in onMarkerMoved; because the field is public and not final, a
     * replaced holder is the one used by later events.
     */
    public DepartureMarkerHolder departureMarker;

    public DepartureMarkerClickListener(RideContext host, DepartureMarkerHolder departureMarker) {
        this.host = host;
        this.departureMarker = departureMarker;
    }

    @Override
    public void onMarkerMoved(RecommendMarker marker) {
        DepartureController.setActive(true);
        LatLng latlng = new LatLng(marker.getDepartureInfo().base_info.lat, marker.getDepartureInfo().base_info.lng);
        DepartureManager.getInstance().updateDepartureAddress(marker.getDepartureInfo(),
                true, latlng, host.getServiceType(), true, InfoProvider.getInstance().getText(), "");
        FenceInfo fence = DepartureManager.getInstance().getStartFenceInfo();
        PoiInfo info = marker.getDepartureInfo();
        MapOmegaTracker.trackHomepagePickup(info, host.getContext(), host.getPhone());
        // When the manager has no start fence, the fence id is reported as absorb_no_fence, and a
        // null PoiInfo is reported with no_searchid and a null base info.
        MapOmegaTracker.trackDeparturePoiInfo(true, true, "click_rec", fence == null ? "absorb_no_fence" : fence.fenceId, info == null ? "no_searchid" : info.searchId, info == null ? null : info.base_info);
        Log2.logInfo("departuretask", "rdmarkeronclick click_rec move to %s", info == null ? "no_start" : info.toString());
        DepartureCameraHelper.moveCamera(host.getMap(), latlng);
        DepartureCameraHelper.scheduleDepartureCheck(host.getMap(), departureMarker, marker, 500);
    }
}
