/*
 * Drives the start-point carpool scene, whose two states are held in started. Before activation
 * the camera frames the whole route, start and end markers, with the route labels hidden. Tapping
 * the start marker or its info window activates the scene once: it picks a station, moves the
 * start point there, shows the bubble and stations, and notifies the order listener. A later
 * setMapPadding call drops back to the inactive state. The initial flag decides whether stations
 * and the bubble appear at attach time.
 */
package app.map.carpool.scene.impl;

import androidx.annotation.NonNull;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didichuxing.omega.sdk.Omega;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.BezierCurve;
import app.marker.BezierOptions;
import app.marker.CarMarker;
import app.map.poi.route.BaseInfo;
import e.g.j.k.model.PoiInfo;
import map.flow.component.ComponentManager;
import app.map.marker2.CarPoolStationMarkerManager;
import app.map.card.support.BestViewUtil;
import app.map.card.support.BubbleConfig;
import app.map.card.support.LocationHelper;
import app.map.card.support.MapUtil2;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StartPointBubble extends BaseCarpoolScene {
    /**
     * Bezier curve between the route start and end, removed on teardown.
     */
    public BezierCurve marker;

    /**
     * While true, attach leaves the stations off the map and destroys any bubble instead of
     * showing one.
     */
    public boolean initial;
    /**
     * True once activated. It is also reported by isMapMoving and limits the camera fit to start
     * markers and stations.
     */
    public boolean started;

    public StartPointBubble(MapView mapView, CarpoolSceneParams params) {
        this.mapView = mapView;
        this.params = params;

        initial = true;
        started = false;
    }

    private void moveMapToTop(Padding padding) {
        // Refits the camera to the given padding without animation.
        updatePadding(false, padding, MapUtil2.getPadding(mapView.getContext(), padding));
    }

    private void removeMarker() {
        // Does nothing if the curve, the view or the map is missing.
        if (marker == null || mapView == null) {
            return;
        }

        MapController map = mapView.getMap();
        if (map == null) {
            return;
        }
        map.removeBezierCurve(marker);
    }

    private void addMarker() {
        removeMarker();

        float curvature = BubbleConfig.getTestCurvature();
        LatLng start = null;
        LatLng end = null;
        if (params != null && params.routeInfo != null) {
            BaseInfo s = params.routeInfo.start;
            BaseInfo e = params.routeInfo.end;
            if (s != null) {
                start = new LatLng(s.lat, s.lng);
            }
            if (e != null) {
                end = new LatLng(e.lat, e.lng);
            }
        }

        if (start == null || end == null) {
            return;
        }

        BezierOptions options = new BezierOptions()
                .color(Color.parseColor("#46C284"))
                .curvature(curvature)
                .startPoint(start)
                .endPoint(end)
                .width(12f);

        if (mapView == null || mapView.getMap() == null) {
            return;
        }

        marker = mapView.getMap().addBezierCurve(options);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(1200L);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {
                if (marker != null) {
                    marker.setProgress((float)animation.getAnimatedValue());
                }
            }
        });
        animator.start();
    }

    @Override
    public void onAttach(ComponentManager componentManager) {
        sceneDelegate = componentManager.obtainStartEndMarker(params.routeInfo, mapView);
        // Labels are hidden for this scene and restored in destroyResources.
        sceneDelegate.setLabelVisible(false);
        sceneDelegate.show();
        // A tap on the start marker activates the scene.
        sceneDelegate.setStartMarkerListener(new MapController.OnMarkerClickListener()
        {
            @Override
            public boolean onMarkerClick(CarMarker marker)
            {
                handleClick(StartPointBubble.this);

                return false;
            }
        });
        poiPanel = new CarPoolStationMarkerManager(mapView.getContext(), mapView);
        poiPanel.clear();

        // In the initial state the stations stay hidden until activation shows them.
        if (initial == false) {
            poiPanel.showStations(params.poiList, true, createPoiSelectListener());
        }

        if (initial == false) {
            showBubbleAt((LatLng) null);
        } else {
            // In the initial state no bubble is shown, and any bubble left from before is
            // destroyed.
            if (bubble != null) {
                bubble.destroy();
            }
        }

        if (params != null && params.sceneInfo != null) {
            params.sceneInfo.getStatus();
        }
    }

    public static void handleClick(StartPointBubble bubble) {
        bubble.activate();
    }

    private void activate() {
        // One-shot: repeated taps do nothing until setMapPadding clears started.
        if (started) {
            return ;
        }
        started =  true;

        // With no stations, only the camera refit below runs; nothing is selected or tracked.
        if (!CollectionUtils.isEmpty(params.poiList)) {
            // Keeps an earlier selection; otherwise it prefers the station exactly at the route
            // start, then falls back to the first station.
            if (selectedPoi == null) {
                selectedPoi = findSelectedPoi();
                if (selectedPoi == null) {
                    selectedPoi = params.poiList.get(0);
                }
            }

            LatLng pos = new LatLng(selectedPoi.lat, selectedPoi.lng);
            showBubbleAt(pos);

            BaseInfo info = new BaseInfo();
            info.address = selectedPoi.address;
            info.displayname = selectedPoi.name;
            info.lat = pos.latitude;
            info.lng = pos.longitude;
            // Moves the start marker to the chosen station, keeping the route's start icon.
            sceneDelegate.setStartPoint(info, params.routeInfo.startIconRes);

            if (poiPanel != null) {
                poiPanel.clear();
                poiPanel.showStations(params.poiList, true, createPoiSelectListener());

                // The listener is told only when the manager produced markers, because
                // findMatchingMarker reads the first snapshot entry unconditionally.
                if (!CollectionUtils.isEmpty(poiPanel.getMarkerSnapshot())) {

                    if (params.orderListener != null) {
                        CarMarker marker = findMatchingMarker();
                        params.orderListener.onOrderSelected(marker, selectedPoi);
                    }
                }
            }

            Map map = new HashMap();
            map.put("pid", selectedPoi.poiId);
            // Logs the activation with the chosen station's id under the key pid.
            Omega.trackEvent("carpool_startpoint_bubble_ck", map);
        }

        // Runs even with no stations; with started now true, the fit leaves out the end markers.
        moveMapToTop(padding);
    }

    @Override
    public void setMapPadding(Padding padding) {
        // A padding change after activation resets to the inactive state. Stations are cleared,
        // the bubble is destroyed, and started becomes false, so the refit below frames the whole
        // route again.
        if (started) {        // 已启动时
            started = false;
            if (poiPanel != null) {
                poiPanel.clear();
            }
            if (bubble != null) {
                bubble.destroy();
            }
        }
        updatePadding(false, padding, MapUtil2.getPadding(mapView.getContext(), padding));
    }

    @Override
    public void onAttachWithParams(ComponentManager componentManager, CarpoolSceneParams params)
    {
        this.params = params;

        sceneDelegate = componentManager.obtainStartEndMarker(this.params.routeInfo, mapView);
        sceneDelegate.setLabelVisible(false);
        sceneDelegate.show();

        // On re-attach, stations are re-shown only after activation or outside the initial state;
        // poiPanel from onAttach must already exist.
        if (!initial || started) {
            poiPanel.clear();
            poiPanel.showStations(this.params.poiList,true,createPoiSelectListener());
        }
        // The bubble is placed at the route start on every re-attach, even in the initial state.
        showBubbleAt(new LatLng(this.params.routeInfo.start.lat,this.params.routeInfo.start.lng));
    }

    @Override
    public void updatePadding(boolean anim, @NonNull Padding p, @NonNull Padding containerPadding) {
        super.updatePadding(anim, p, containerPadding);

        List markers = new ArrayList();
        markers.addAll(sceneDelegate.getStartMarkers());
        // End markers join the fit only before activation, so afterwards the camera closes in on
        // the start area.
        if (!started) {
            markers.addAll(sceneDelegate.getEndMarkers());
        }

        // 定位距离太远的不考虑，范围定位圈
        LatLng loc = LocationHelper.getLastKnownLatLng(mapView.getContext().getApplicationContext());

        if (loc != null) {
            LatLng start = new LatLng(params.routeInfo.start.lat, params.routeInfo.start.lng);
            double dis = MapUtil2.getDistance(loc, start);
            // Location overlays are included only when the last known fix is closer to the route
            // start than the configured limit.
            if (dis < BubbleConfig.getLocDistanceLimit() && mapView != null && mapView.getMap() != null) {
                ArrayList<PathOverlay> ol = mapView.getMap().getElementsByTag("map_location_tag");
                if (ol != null && !ol.isEmpty()) {
                    markers.addAll(ol);
                }
            }
        }

        if (poiPanel != null) {
            markers.addAll(poiPanel.getMarkerSnapshot());
        }

        // The fit is never animated here, whatever anim says.
        BestViewUtil.fitMarkersAnimated(mapView.getMap(), false, markers, p, MapUtil2.getPadding(mapView.getContext(), p));
    }

    @Override
    public boolean handleTouch(View infoWindow, MapController.OnInfoWindowListener listener)
    {
        if (sceneDelegate != null) {
            // Wraps the caller's listener so that both it and activation run when the start info
            // window shows. The method returns false whatever the bind reports.
            return sceneDelegate.bindStartInfoWindow(infoWindow, new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowShown(CarMarker marker) {
                    if (listener != null) {
                        listener.onInfoWindowShown(marker);
                    }
                    handleClick(StartPointBubble.this);
                }

                @Override
                public void onInfoWindowBoundsChanged(int left, int top, int right, int bottom) {
                    if (listener != null) {
                        listener.onInfoWindowBoundsChanged(left, top, right, bottom);
                    }

                }
            });
        }
        return false;
    }

    @Override
    public boolean handleMapClick(View v, MapController.OnMarkerClickListener listener)
    {
        return super.handleMapClick(v, listener);
    }


    @Override
    public boolean handleTouchUp(View windowView) {
        if (sceneDelegate != null) {

            // Touch-up binds without a caller listener. Showing the info window still activates
            // the scene, and the bind result is returned.
            return sceneDelegate.bindStartInfoWindow(windowView, new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowShown(CarMarker marker) {
                    handleClick(StartPointBubble.this);
                }

                @Override
                public void onInfoWindowBoundsChanged(int left, int top, int right, int bottom) {
                }
            });
        }
        return false;
    }

    @Override
    public boolean isMapMoving() {
        // Reports the map as moving for as long as the scene is activated.
        return started;
    }

    @Override
    public void destroyResources() {
        super.destroyResources();

        if (sceneDelegate != null) {
            // Restores the route labels hidden at attach.
            sceneDelegate.setLabelVisible(true);
        }
        removeMarker();
    }

    /**
     * Matches against the route start exactly via Double.compare on both coordinates. With several
     * matches the last one wins, and null means none matched.
     */
    public PoiInfo findSelectedPoi() {
        PoiInfo found = null;
        for (PoiInfo poi : params.poiList) {
            int eq1 = Double.compare(poi.lat, params.routeInfo.start.lat);
            int eq2 = Double.compare(poi.lng, params.routeInfo.start.lng);
            if (eq1 == 0 && eq2 == 0) {
                found = poi;
            }
        }
        return found;
    }

    public CarMarker findMatchingMarker() {
        // Starts from the first marker, so callers must ensure the snapshot is non-empty. The last
        // marker exactly at the selected station replaces it.
        CarMarker found = (CarMarker) this.poiPanel.getMarkerSnapshot().get(0);
        for (CarMarker mark : (List<CarMarker>) (List) poiPanel.getMarkerSnapshot()) {
            int eq1 = Double.compare(mark.getPosition().latitude, selectedPoi.lat);
            int eq2 = Double.compare(mark.getPosition().longitude, selectedPoi.lng);
            if (eq1 == 0 && eq2 == 0) {
                found = mark;
            }
        }
        return found;
    }

    public static BezierCurve getMarker(StartPointBubble bubble) {
        return bubble.marker;
    }
}
