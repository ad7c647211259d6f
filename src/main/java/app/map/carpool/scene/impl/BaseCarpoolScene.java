/*
 * Shared base for carpool map scenes: subclasses attach marker components and stations, and this
 * class supplies the common reaction to a station tap, the walking-route bubble and default input
 * handling through the start/end marker component. A station tap moves the start marker to that
 * station, redraws the walk route from the user's cached location and tells the order listener.
 * Fields are public and filled by subclasses, and params must be set before any station tap or
 * bubble call.
 */
package app.map.carpool.scene.impl;

import androidx.annotation.NonNull;

import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.gps.LocationInfo;
import app.location.LocationHelper;
import app.sdk.core.map.MapController;
import app.map.marker2.CarPoolStationMarkerManager;
import app.map.poi.route.BaseInfo;
import app.marker.CarMarker;

import map.flow.component.ComponentManager;
import map.flow.component.startend.StartEndMarkerComponent;
import e.g.j.k.d.walk.WalkScene;
import e.g.j.k.model.PoiInfo;

import java.util.List;

public abstract class BaseCarpoolScene {
    public MapView mapView;
    public StartEndMarkerComponent sceneDelegate;
    public CarPoolStationMarkerManager poiPanel;

    public WalkScene bubble;

    public PoiInfo selectedPoi;
    public Padding padding;

    public CarpoolSceneParams params;

    public CarPoolStationMarkerManager.StationClickListener createPoiSelectListener() {
        return new CarPoolStationMarkerManager.StationClickListener() {
            @Override
            public void onStationClick(CarMarker marker, String msg, PoiInfo poiInfo, List<CarMarker> stations, boolean check) {
                // A tap on the station already selected is ignored; ids are compared
                // case-insensitively, so selectedPoi.poiId must not be null once a station is
                // selected.
                if (selectedPoi != null && selectedPoi.poiId.equalsIgnoreCase(poiInfo.poiId)) {
                    return;
                }

                showBubbleAt(new LatLng(poiInfo.lat, poiInfo.lng));
                selectedPoi = poiInfo;

                BaseInfo start = new BaseInfo();
                start.address = poiInfo.address;
                start.displayname = poiInfo.name;
                start.lat = poiInfo.lat;
                start.lng = poiInfo.lng;
                // The start marker moves to the tapped station but keeps the route's start icon.
                sceneDelegate.setStartPoint(start, params.routeInfo.startIconRes);

                if (params.orderListener != null) {
                    params.orderListener.onOrderSelected(marker, selectedPoi);
                }
            }
        };
    }

    /**
     * Reuses one WalkScene: the first call creates it, and later calls destroy the previous route
     * before drawing again.
     */
    public void showBubbleAt(LatLng latLng) {
        if (bubble == null) {
            bubble = new WalkScene(mapView);
        } else {
            bubble.destroy();
        }

        // Writes into the shared params.originPoint; a missing cached location or a null latLng
        // keeps the earlier start or end, so the route can mix old and new points.
        LocationInfo userReal = LocationHelper.getInstance(mapView.getContext()).getCachedLocation();
        if (userReal != null) {
            params.originPoint.start = new LatLng(userReal.getLatitude(), userReal.getLongitude());
        }
        if (latLng != null) {
            params.originPoint.end = latLng;
        }
        bubble.showWalkRoute(params.originPoint);
    }

    public abstract void onAttach(ComponentManager manager);

    public abstract void onAttachWithParams(ComponentManager manager, CarpoolSceneParams sceneParams);

    public abstract void setMapPadding(Padding padding);

    /**
     * Only records from as the scene padding; subclasses that fit the camera override this.
     */
    public void updatePadding(boolean bChanging, @NonNull Padding from, @NonNull Padding to) {
        this.padding = from;
    }

    public boolean handleClick(View v) {
        if (sceneDelegate != null) {
            return sceneDelegate.updateEndMarkerIcon(v);
        }
        return false;
    }

    public abstract boolean handleTouch(View v, MapController.OnInfoWindowListener listener);

    public boolean handleMapClick(View v, MapController.OnMarkerClickListener listener) {
        if (sceneDelegate != null) {
            return sceneDelegate.updateEndMarkerView(v, listener);
        }
        return false;
    }

    public void onHide() {
        if (sceneDelegate != null) {
            sceneDelegate.refreshEndMarker();
        }
    }

    public abstract boolean handleTouchUp(View v);

    public void onShown() {
        if (sceneDelegate != null) {
            sceneDelegate.clearStartMarkerListener();
        }
    }

    /**
     * Base scenes never report moving; CarpoolOrderConfirmScene reads this value as
     * isBubbleShowing.
     */
    public boolean isMapMoving() {
        return false;
    }

    public void destroyResources() {
        if (bubble != null) {
            bubble.destroy();
        }

        if (poiPanel != null) {
            poiPanel.clear();
        }
    }

}
