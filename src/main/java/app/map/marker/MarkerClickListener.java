/*
 * Handles a tap on a recommended pin. It first marks the destination selector as dragging. In
 * forced mode it switches the highlight from the pin at the old camera centre to the tapped pin.
 * It then stores the tapped pin's point as the current destination, moves the camera there, and
 * asks for a finish notice on the destination pin after 500 ms. It reads the same marker list that
 * MarkerManager keeps, and it uses the map controller from PinRequestParams.
 */
package app.map.marker;

import com.didi.common.map.model.LatLng;

import mapbusiness.info.InfoProvider;
import app.util.collection.CollectionUtils;
import app.sdk.core.map.MapController;
import app.marker.CameraPosition2;
import app.destination.pin.DestinationPinLocationStore;
import app.destination.pin.DestinationPinSelector;
import app.destination.pin.PinRequestParams;
import app.map.pin.recommend.RecommendPin;
import app.map.destinationpin.DestinationPinMarker;
import map.util.MapUtils;

import java.util.Iterator;
import java.util.List;

public class MarkerClickListener implements RecommendPin.PinListener {
    /**
     * Supplies the map controller, the forced flag and the product id used in every step.
     */
    public final PinRequestParams mapHost;
    public DestinationPinMarker pin;
    public MarkerManager manager;

    public MarkerClickListener(PinRequestParams pinRequestParams, DestinationPinMarker destinationPinMarker, MarkerManager markerManager) {
        this.mapHost = pinRequestParams;
        this.pin = destinationPinMarker;
        this.manager = markerManager;
    }

    @Override
    public void onChanged(final RecommendPin destinationMarker) {
        MapController map = this.mapHost.mapSource;
        DestinationPinSelector.setDragging(true);
        // The highlight swap only runs when the forced flag is set; otherwise no marker is
        // refreshed.
        if (this.mapHost.forced) {
            CameraPosition2 oldCameraPosition = null;
            if (map != null) {
                oldCameraPosition = map.getCameraPosition();
            }
            if (oldCameraPosition != null) {
                List<RecommendPin> allMarkers = this.manager.getMarkers();
                if (!CollectionUtils.isEmpty(allMarkers)) {
                    // Stops at the first marker near the old camera target, so at most one marker
                    // is refreshed with false. If that marker is the tapped one, it gets false and
                    // then true below.
                    Iterator<RecommendPin> it = allMarkers.iterator();
                    while (true) {
                        if (it.hasNext()) {
                            RecommendPin marker = it.next();
                            if (MapUtils.isNearLatLng(marker.getMarker().getPosition(), oldCameraPosition.target)) {
                                marker.refreshMarker(false);
                                break;
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
            // Runs even when the map or its camera position is missing, so the tapped pin is still
            // highlighted.
            destinationMarker.refreshMarker(true);
        }
        DestinationPinLocationStore.getInstance().setPageTag("recclick");
        // The departure and its base_info must be non-null; the same coordinates feed the store,
        // the camera move and the delayed finish.
        LatLng newCenter = new LatLng(destinationMarker.getDeparture().base_info.lat, destinationMarker.getDeparture().base_info.lng);
        DestinationPinLocationStore.getInstance().setPin(destinationMarker.getDeparture(), true, newCenter, this.mapHost.productId, true, InfoProvider.getInstance().getText());
        MapUtils.moveCamera(this.mapHost.mapSource, newCenter);
        MapUtils.notifyFinishAfterDelay(this.mapHost.mapSource, this.pin, destinationMarker, 500L);
    }
}
