/*
 * Handles choosing the carpool pickup point on the map. Attaching shows the start/end markers and
 * arms the start marker so that a tap, or its info window appearing, enters confirming mode: when
 * stations exist one is chosen, the start marker moves there, stations are drawn with a tap
 * listener and the walk route is shown, and the camera always refits. isConfirming decides which
 * markers the fit includes and is cleared when new padding arrives through setMapPadding, which
 * also removes the stations and walk route. The camera is fitted around start markers, end markers
 * unless confirming, nearby location markers and stations.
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

import app.geo.util.CollectionUtils;
import app.map.card.support.BestViewUtil;
import app.map.card.support.BubbleConfig;
import app.map.card.support.LocationHelper;
import app.map.card.support.MapUtil2;
import app.sdk.core.map.MapController;
import app.map.marker2.CarPoolStationMarkerManager;
import app.map.overlay.PathOverlay;
import app.map.poi.route.BaseInfo;
import app.marker.BezierCurve;
import app.marker.BezierOptions;
import app.marker.CarMarker;

import map.flow.component.ComponentManager;
import e.g.j.k.model.PoiInfo;
import e.g.j.k.model.RouteMarkers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 上车点场景
 */
public class StartPointScene extends BaseCarpoolScene {
    /**
     * True from confirmStartPoint until the next setMapPadding; it also answers isMapMoving.
     */
    public boolean isConfirming;
    public boolean isVisible;
    /**
     * Bezier line between route start and end, drawn by drawPulse.
     */
    public BezierCurve pulseOverlay;  // 起终点连线

    public StartPointScene(MapView mapView, CarpoolSceneParams sceneParams) {
        this.mapView = mapView;
        this.params = sceneParams;
        this.isVisible = true;
        this.isConfirming = false;
    }

    @Override
    public void onAttach(ComponentManager componentManager) {
        sceneDelegate = componentManager.obtainStartEndMarker(params.routeInfo, mapView);
        sceneDelegate.show();
        // A start-marker tap enters confirming mode; the base class's onShown clears this
        // listener.
        sceneDelegate.setStartMarkerListener(new MapController.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(CarMarker marker) {
                confirmStartPoint();
                return false;
            }
        });

        // Created empty here; stations appear only once confirmStartPoint runs.
        poiPanel = new CarPoolStationMarkerManager(mapView.getContext(), mapView);
        poiPanel.clear();
    }

    @Override
    public void onAttachWithParams(ComponentManager componentManager, CarpoolSceneParams sceneParams) {
        this.params = sceneParams;

        // Unlike onAttach this neither re-registers the start marker listener nor creates
        // poiPanel, so it relies on an earlier onAttach for both.
        sceneDelegate = componentManager.obtainStartEndMarker(params.routeInfo, mapView);
        sceneDelegate.show();
    }

    @Override
    public void updatePadding(boolean bChanging, @NonNull Padding from, @NonNull Padding to) {
        super.updatePadding(bChanging, from, to);

        // Collects every overlay the camera must fit; end markers are left out while confirming,
        // so only the start side and stations are framed.
        List<PathOverlay> markers = new ArrayList<>();
        markers.addAll(sceneDelegate.getStartMarkers());
        if (!isConfirming) {
            markers.addAll(sceneDelegate.getEndMarkers());
        }

        LatLng current = LocationHelper.getLastKnownLatLng(mapView.getContext().getApplicationContext());
        if (current != null && MapUtil2.getDistance(current, new LatLng(params.routeInfo.start.lat, params.routeInfo.start.lng)) < BubbleConfig.getLocDistanceLimit()) {
            // 当前位置离起点较近时，定位元素一并纳入最佳视野
            MapController controller = mapView.getMap();
            if (controller != null) {
                ArrayList<PathOverlay> nearbyCarMarkers = controller.getElementsByTag("map_location_tag");
                if (nearbyCarMarkers != null && !nearbyCarMarkers.isEmpty()) {
                    markers.addAll(nearbyCarMarkers);
                }
            }
        }

        if (poiPanel != null) {
            markers.addAll(poiPanel.getMarkerSnapshot());
        }

        // The fit padding passed last is derived from from, so the to argument plays no part in
        // the camera fit.
        BestViewUtil.fitMarkersAnimated(mapView.getMap(), false, markers, from, MapUtil2.getPadding(mapView.getContext(), from));
    }

    @Override
    public void setMapPadding(Padding padding) {
        // Leaving confirm mode on new padding: stations and the walk route are cleared, and with
        // isConfirming false the refit below includes the end markers again.
        if (isConfirming) {
            isConfirming = false;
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
    public boolean handleTouch(View v, MapController.OnInfoWindowListener listener) {
        if (sceneDelegate != null) {
            // The wrapper forwards both callbacks to the caller's listener when one is given and,
            // once the start info window is shown, enters confirming mode.
            return sceneDelegate.bindStartInfoWindow(v, new MapController.OnInfoWindowListener() {
                @Override
                public void onInfoWindowBoundsChanged(int left, int top, int right, int bottom) {
                    if (listener != null) {
                        listener.onInfoWindowBoundsChanged(left, top, right, bottom);
                    }
                }

                @Override
                public void onInfoWindowShown(CarMarker pathOverlay) {
                    if (listener != null) {
                        listener.onInfoWindowShown(pathOverlay);
                    }
                    confirmStartPoint();
                }
            });
        } else {
            return false;
        }
    }

    @Override
    public boolean handleMapClick(View v, MapController.OnMarkerClickListener listener) {
        return super.handleMapClick(v, listener);
    }

    @Override
    public boolean handleTouchUp(View v) {
        if (sceneDelegate != null) {
            // Binds the start info window without callbacks, so this path never starts
            // confirmation.
            return sceneDelegate.bindStartInfoWindow(v, null);
        } else {
            return false;
        }
    }

    @Override
    public boolean isMapMoving() {
        return isConfirming;
    }

    @Override
    public void destroyResources() {
        super.destroyResources();
    }

    private void confirmStartPoint() {
        // Guarded and set before any work, so the marker tap and the info-window callback cannot
        // both run the confirmation.
        if (isConfirming) {
            return;
        }

        isConfirming = true;

        final List<PoiInfo> stations = params.poiList;
        // With no stations the flag still turns on and the camera still refits, which drops the
        // end markers from the fit.
        if (!CollectionUtils.isEmpty(stations)) {
            // 没有上车点的挂载点
            if (selectedPoi == null) {
                // A station picked by an earlier tap is kept; otherwise the one matching the route
                // start exactly is tried.
                selectedPoi = findMatchingPoi();
                if (selectedPoi == null) {
                    // 订单的上车点不在站点中，选择第一个
                    selectedPoi = stations.get(0);
                }
            }

            LatLng selectedPoint = new LatLng(selectedPoi.lat, selectedPoi.lng);
            showBubbleAt(selectedPoint);

            BaseInfo start = new BaseInfo();
            start.address = selectedPoi.address;
            start.displayname = selectedPoi.name;
            start.lat = selectedPoint.latitude;
            start.lng = selectedPoint.longitude;
            sceneDelegate.setStartPoint(start, params.routeInfo.startIconRes);

            if (poiPanel != null) {
                poiPanel.clear();
                // Stations are redrawn from scratch with the base class's tap listener, which
                // ignores repeat taps on the selected station.
                poiPanel.showStations(stations, true, createPoiSelectListener());
                if (!CollectionUtils.isEmpty(poiPanel.getMarkerSnapshot()) && params.orderListener != null) {
                    // 订单的上车点在站点中，选择对应的订单
                    CarMarker orderMarker = findMatchingOrder();
                    // findMatchingOrder falls back to the first drawn marker, so the listener
                    // always receives a marker here.
                    params.orderListener.onOrderSelected(orderMarker, selectedPoi);
                }
            }

            Map<String, Object> paramMap = new HashMap<>();
            paramMap.put("pid", selectedPoi.poiId);
            // Reports an analytics event keyed by the selected station's id.
            Omega.trackEvent("carpool_startpoint_bubble_ck", paramMap);
        }

        // Refits using the padding stored by the last updatePadding call, so that call must have
        // happened first.
        applyPadding(this.padding);
    }

    private void applyPadding(Padding padding) {
        Padding nPadding = MapUtil2.getPadding(mapView.getContext(), padding);
        updatePadding(false, padding, nPadding);
    }

    /**
     * Exact coordinate equality via Double.compare; every station is scanned, so with duplicates
     * the last match is returned, and null when none match.
     */
    public PoiInfo findMatchingPoi() {
        PoiInfo matchPoi = null;
        for (PoiInfo poi : params.poiList) {
            if (Double.compare(poi.lat, params.routeInfo.start.lat) == 0
                    && Double.compare(poi.lng, params.routeInfo.start.lng) == 0) {
                matchPoi = poi;
            }
        }
        return matchPoi;
    }

    public CarMarker findMatchingOrder() {
        // The first drawn marker is the fallback, so the snapshot must be non-empty; the last
        // marker at exactly selectedPoi's coordinates replaces it.
        CarMarker orderMarker = (CarMarker) poiPanel.getMarkerSnapshot().get(0);
        for (CarMarker marker : (List<CarMarker>) (List) poiPanel.getMarkerSnapshot()) {
            if (Double.compare(marker.getPosition().latitude, selectedPoi.lat) == 0
                    && Double.compare(marker.getPosition().longitude, selectedPoi.lng) == 0) {
                orderMarker = marker;
            }
        }
        return orderMarker;
    }

    private void removePulse() {
        if (pulseOverlay != null) {
            if (mapView != null) {
                MapController controller = mapView.getMap();
                if (controller != null) {
                    controller.removeBezierCurve(pulseOverlay);
                }
            }
        }
    }

    /**
     * Replaces any earlier curve; nothing is drawn unless routeInfo has both start and end.
     */
    private void drawPulse() {
        removePulse();

        float curvature = BubbleConfig.getTestCurvature();
        LatLng start = null;
        LatLng end = null;
        if (params != null && params.routeInfo != null) {
            RouteMarkers info = params.routeInfo;
            BaseInfo startBase = info.start;
            BaseInfo endBase = info.end;
            if (startBase != null)
                start = new LatLng(startBase.lat, startBase.lng);
            if (endBase != null)
                end = new LatLng(endBase.lat, endBase.lng);
        }

        if (start == null || end == null) {
            return;
        }

        BezierOptions options = new BezierOptions().color(Color.parseColor("#46C284"))
                .curvature(curvature)
                .startPoint(start)
                .endPoint(end)
                .width(12f);

        if (mapView != null && mapView.getMap() != null) {
            pulseOverlay = mapView.getMap().addBezierCurve(options);
            // Animates the curve's progress from 0 to 1 over 1200 ms, updating only while
            // pulseOverlay is set.
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(1200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    if (pulseOverlay != null) {
                        float progress = (float) valueAnimator.getAnimatedValue();
                        pulseOverlay.setProgress(progress);
                    }
                }
            });
            animator.start();
        }
    }

}
