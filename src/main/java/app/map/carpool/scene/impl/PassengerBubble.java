/*
 * Shows the passenger carpool scene: the route's start and end markers from the component manager,
 * station markers and a bubble, with the camera framed around them. onAttach must run before
 * onAttachWithParams, because only onAttach creates the station marker manager that the later call
 * reuses. Each padding change goes through updatePadding. It gathers the start markers, any nearby
 * location overlays, the bubble lines and the station markers into one list and fits the map to
 * it.
 */
package app.map.carpool.scene.impl;

import androidx.annotation.NonNull;

import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import map.flow.component.ComponentManager;
import app.map.marker2.CarPoolStationMarkerManager;
import app.map.card.support.BestViewUtil;
import app.map.card.support.BubbleConfig;
import app.map.card.support.LocationHelper;
import app.map.card.support.MapUtil2;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PassengerBubble extends BaseCarpoolScene {

    public PassengerBubble(MapView mapView, CarpoolSceneParams params) {
        this.mapView = mapView;
        this.params = params;
    }

    @Override
    public void setMapPadding(Padding padding) {
        // Derives the container padding from the given padding and refits the camera without
        // animation.
        updatePadding(false, padding, MapUtil2.getPadding(mapView.getContext(), padding));
    }

    @Override
    public void onAttach(ComponentManager componentManager) {
        // The route markers are obtained again on every attach and shown at once, including the
        // start marker.
        sceneDelegate = componentManager.obtainStartEndMarker(params.routeInfo, mapView);
        sceneDelegate.show();

        poiPanel = new CarPoolStationMarkerManager(mapView.getContext(), mapView);
        poiPanel.clear();
        poiPanel.showStations(params.poiList, true, createPoiSelectListener());

        // A null position is passed here, whereas a re-attach places the bubble at the route
        // start.
        showBubbleAt((LatLng) null);
    }

    @Override
    public void onAttachWithParams(ComponentManager componentManager, CarpoolSceneParams params)
    {
        this.params = params;

        sceneDelegate = componentManager.obtainStartEndMarker(this.params.routeInfo, mapView);
        sceneDelegate.show();

        // Reuses the station manager built in onAttach, so this fails if onAttach has not run.
        // Clearing first removes stations from the previous params before the new list is drawn.
        poiPanel.clear();
        poiPanel.showStations(this.params.poiList,true,createPoiSelectListener());
        showBubbleAt(new LatLng(this.params.routeInfo.start.lat,this.params.routeInfo.start.lng));

    }

    @Override
    public void updatePadding(boolean anim, @NonNull Padding p, @NonNull Padding containerPadding) {
        super.updatePadding(anim, p, containerPadding);

        // A raw list, because it mixes start markers, location overlays, bubble lines and station
        // markers, all handed to one camera fit.
        List markers = new ArrayList();

        markers.addAll(sceneDelegate.getStartMarkers());

        // 定位距离太远的不考虑，范围定位圈
        if (mapView != null && mapView.getMap() != null) {
            LatLng loc = LocationHelper.getLastKnownLatLng(mapView.getContext().getApplicationContext());

            LatLng start = new LatLng(params.routeInfo.start.lat, params.routeInfo.start.lng);
            if (loc != null) {
                double dis = MapUtil2.getDistance(loc, start);
                // Location overlays join the fit only when the last known fix is closer to the
                // route start than the configured limit. A null fix or a distant one leaves them
                // out.
                if (dis < BubbleConfig.getLocDistanceLimit()) {
                    ArrayList<PathOverlay> ol = mapView.getMap().getElementsByTag("map_location_tag");
                    if (ol != null && !ol.isEmpty()) {
                        markers.addAll(ol);
                    }
                }
            }
        }

        if (bubble != null) {
            List<PathOverlay> lines = bubble.getLines();
            if (lines != null && !CollectionUtils.isEmpty(lines)) {
                markers.addAll(lines);
            }
        }

        if (poiPanel != null) {
            markers.addAll(poiPanel.getMarkerSnapshot());
        }

        // Always fits without animation, whatever anim says, so the flag only reaches the
        // superclass call.
        BestViewUtil.fitMarkersAnimated(mapView.getMap(), false, markers, p, MapUtil2.getPadding(mapView.getContext(), p));
    }

    @Override
    public boolean handleTouch(View infoWindow, MapController.OnInfoWindowListener listener) {
        if (sceneDelegate != null) {
            return sceneDelegate.bindStartInfoWindow(infoWindow, listener);
        }
        return false;
    }

    @Override
    public boolean handleMapClick(View v, MapController.OnMarkerClickListener listener)
    {
        return super.handleMapClick(v, listener);
    }


    @Override
    public boolean handleTouchUp(View windowView){
        if (sceneDelegate != null) {

            // On touch-up the start info window is bound with no listener, so nothing is notified
            // when it shows.
            return sceneDelegate.bindStartInfoWindow(windowView, (MapController.OnInfoWindowListener) null);
        }
        return false;
    }

}
