/*
 * Plays an intro animation for the carpool route scene, then hands over to the normal start marker
 * and bubble. A temporary marker and line grow from the pickup point to the route start, then the
 * marker bounces. Only when that sequence ends are the real start marker, its info window and the
 * bubble shown. The static visible flag, shared by every instance, is false while the sequence
 * runs, so padding changes and station taps are ignored until it turns true again.
 * destroyResources sets cancelled before cancelling the animators, so their callbacks stop
 * touching the map.
 */
package app.map.carpool.scene.impl;

import androidx.annotation.NonNull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptorFactory2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.map.marker2.AddressNameMarker;
import app.map.marker2.CarPoolStationMarkerManager;
import app.map.poi.route.BaseInfo;
import e.g.j.k.model.PoiInfo;
import map.flow.component.ComponentManager;
import app.util.ThreadUtils;
import app.map.card.support.BestViewUtil;
import app.map.card.support.DimenUtil;
import app.map.card.support.LocationHelper;
import app.map.card.support.MapUtil2;
import app.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class RouteBubble extends BaseCarpoolScene {
    /**
     * Temporary line from the pickup point to the moving marker, created on the first frame of the
     * line animation.
     */
    public Polyline2 polyline;
    /**
     * Temporary marker that travels from the pickup point to the route start and is removed when
     * the sequence ends.
     */
    public CarMarker marker;
    /**
     * Name label at the pickup point, taken off the map when the line animation ends.
     */
    public AddressNameMarker infoWindow;

    public AnimatorSet animatorSet;

    /**
     * Static, so every RouteBubble reads and writes the same flag, and one instance's intro gates
     * padding and taps for all of them.
     */
    public static boolean visible;
    /**
     * Set to true in destroyResources. Every animation callback checks it first, so nothing
     * touches the map after teardown.
     */
    public boolean cancelled = false;

    /**
     * Posted after the sequence ends and removed on teardown.
     */
    public Runnable delayedShow;

    @Override
    public CarPoolStationMarkerManager.StationClickListener createPoiSelectListener() {

        return new CarPoolStationMarkerManager.StationClickListener() {
            @Override
            public void onStationClick(CarMarker marker, String bandage, PoiInfo poiInfo, List<CarMarker> bandageMarkers, boolean isOtherStation) {
                // Taps during the intro are dropped because visible is still false.
                if (RouteBubble.isVisible() == false) {      // 没有气泡, 不响应
                    return;
                }

                // Tapping the station that is already selected (ids compared ignoring case) does
                // nothing, so the bubble is not rebuilt and the listener is not notified again.
                if (selectedPoi != null && selectedPoi.poiId.equalsIgnoreCase(poiInfo.poiId)) {  // 重复选择,要忽略
                    return;
                }

                // The bubble moves and the selection is stored before the start point is rewritten
                // and the order listener is told.
                showBubbleAt(new LatLng(poiInfo.lat, poiInfo.lng));
                selectedPoi = poiInfo;

                BaseInfo info = new BaseInfo();
                info.address = poiInfo.address;
                info.displayname = poiInfo.name;
                info.lat = poiInfo.lat;
                info.lng = poiInfo.lng;
                // Copies the station into a BaseInfo so the start marker moves to it while keeping
                // the route's start icon.
                sceneDelegate.setStartPoint(info, params.routeInfo.startIconRes);

                if (params.orderListener != null) {
                    params.orderListener.onOrderSelected(marker, poiInfo);
                }
            }
        };
    }

    public RouteBubble(MapView mapView, CarpoolSceneParams params) {
        this.mapView = mapView;
        this.params = params;

        // Reads the padding field when it runs rather than when it is created, so the refit uses
        // the latest padding set on the scene.
        delayedShow = new Runnable() {
            @Override
            public void run() {
                updatePadding(true, padding, MapUtil2.getPadding(RouteBubble.this.mapView.getContext(), padding));
            }
        };
    }

    @Override
    public void setMapPadding(Padding padding) {
        // While the intro runs the camera belongs to the animation, so outside padding changes are
        // dropped instead of refitting.
        if (visible == false) {      // 动画使用，不要相应padding
            return;
        }

        updatePadding(false, padding, MapUtil2.getPadding(mapView.getContext(), padding));
    }

    @Override
    public void onAttach(ComponentManager componentManager) {
        // The real start marker is hidden so the temporary marker can stand in for it until the
        // sequence ends.
        sceneDelegate = componentManager.obtainStartEndMarker(params.routeInfo, mapView);
        sceneDelegate.hideStartMarker();

        poiPanel = new CarPoolStationMarkerManager(mapView.getContext(), mapView);
        poiPanel.clear();
        poiPanel.showStations(params.poiList, true, createPoiSelectListener());

        startAnimation();
    }

    @Override
    public void onAttachWithParams(ComponentManager componentManager, CarpoolSceneParams params)
    {
        this.params = params;

        sceneDelegate = componentManager.obtainStartEndMarker(this.params.routeInfo, mapView);

        // A re-attach during the intro keeps the start marker hidden; after the intro, the marker
        // is shown.
        if (visible == true) {
            sceneDelegate.show();
        } else {
            sceneDelegate.hideStartMarker();
        }

        // Depends on poiPanel from onAttach; a re-attach without a prior onAttach fails on the
        // null manager.
        poiPanel.clear();
        poiPanel.showStations(this.params.poiList,true,createPoiSelectListener());
    }

    @Override
    public void updatePadding(boolean anim, @NonNull Padding p, @NonNull Padding containerPadding) {
        // The superclass receives every update, even while the intro is running and the refit
        // below is skipped.
        super.updatePadding(anim, p, containerPadding);

        if (visible == false) {      // 动画使用，不要相应padding
            return;
        }

        List markers = new ArrayList();

        markers.addAll(sceneDelegate.getStartMarkers());

        // 定位距离太远的不考虑，范围定位圈
        if (mapView != null && mapView.getMap() != null) {
            LatLng loc = LocationHelper.getLastKnownLatLng(mapView.getContext().getApplicationContext());

            LatLng start = new LatLng(params.routeInfo.start.lat, params.routeInfo.start.lng);
            if (loc != null) {
                double dis = MapUtil2.getDistance(loc, start);
                // Location overlays join the fit only when the last known fix is closer to the
                // route start than the configured limit.
                if (dis < app.map.card.support.BubbleConfig.getLocDistanceLimit()) {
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

        // Here the anim flag is passed through, so the refit posted after the intro is animated.
        BestViewUtil.fitMarkersAnimated(mapView.getMap(), anim, markers, p, MapUtil2.getPadding(mapView.getContext(), p));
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

            return sceneDelegate.bindStartInfoWindow(windowView, (MapController.OnInfoWindowListener) null);
        }
        return false;
    }

    @Override
    public void destroyResources() {
        super.destroyResources();

        // Set before the animator is cancelled, because cancelling runs the set's end callback,
        // which must see this flag and skip showing the bubble.
        cancelled = true;
        if (sceneDelegate != null) {
            // Restores the start marker in case teardown interrupts the intro, which had hidden
            // it.
            sceneDelegate.showStartMarker();
        }

        if (animatorSet != null && animatorSet.isRunning()) {
            // The cancel callback sets the shared visible flag back to true, so padding and taps
            // are handled again.
            animatorSet.cancel();
        }

        if (marker != null) {
            mapView.getMap().removeMarker(marker);
            marker = null;
        }

        if (infoWindow != null) {
            infoWindow.removeFromMap(mapView.getMap());
            infoWindow = null;
        }

        if (polyline != null) {
            mapView.getMap().removePolyline(polyline);
            polyline = null;
        }

        // Drops a refit still queued from the end of the intro.
        ThreadUtils.remove(delayedShow);
    }

    private void startAnimation() {
        // The temporary marker uses the route start icon at the pickup point, anchored at its
        // horizontal centre and bottom edge.
        LatLng pickupPoint = new LatLng(params.pickupPoint.lat, params.pickupPoint.lng);
        MarkerOptions3 options = new MarkerOptions3();
        options.setPosition(pickupPoint).setAnchor(0.5F, 1.0F).setIcon(BitmapDescriptorFactory2.fromResource(mapView.getContext(), params.routeInfo.startIconRes)).setDraggable(false).setVisible3(false).setAlpha(DimenUtil.dpToPx(5));

        marker = mapView.getMap().addMarker(options);
        infoWindow = new AddressNameMarker(mapView.getContext(), pickupPoint, params.pickupPoint.displayname);
        infoWindow.addToMap(mapView.getMap());

        // The camera is fitted once, without animation, to the pickup marker, its label, the start
        // markers and the station at the route start, so the whole travel path is framed before
        // anything moves.
        List markers = new ArrayList();
        markers.add(marker);
        markers.addAll(infoWindow.getMarkers());
        markers.addAll(sceneDelegate.getStartMarkers());

        BaseInfo start = params.routeInfo.start;
        // Looks up the station marker sitting exactly on the route start so it is included in the
        // framing.
        CarMarker startMarker = (CarMarker) poiPanel.findMarkerByPosition(new LatLng(start.lat, start.lng));
        markers.add(startMarker);

        Padding p = params.orderInfo.getPadding();
        // Adding 130 to the bottom padding shrinks the fit area from below before the camera is
        // framed.
        p.bottom += 130;
        BestViewUtil.fitMarkersAnimated(mapView.getMap(), false, markers, p, MapUtil2.getPadding(mapView.getContext(), p));

        ValueAnimator lineAnimator = createLineAnimator();
        ValueAnimator offsetAnimator = createOffsetAnimator();
        // Cleared before the set starts, so padding changes and station taps are ignored from the
        // first frame.
        visible = false;

        animatorSet = new AnimatorSet();
        // The line grows first, then the marker bounces. Each step lasts 1000 ms, with a 50 ms
        // delay before the line, so the sequence takes about 2050 ms.
        animatorSet.playSequentially(lineAnimator, offsetAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancellation still reopens padding and taps, even though the end callback bails
                // out.
                visible = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // After destroyResources the scene is torn down, so the end step must not re-add
                // markers or post a refit.
                if (isCancelled(RouteBubble.this)) {
                    return ;
                }

                super.onAnimationEnd(animation);
                // Swaps the temporary marker for the real start marker and its info window, then
                // opens the bubble at the route start.
                mapView.getMap().removeMarker(getMarker(RouteBubble.this));

                sceneDelegate.showStartMarker();
                sceneDelegate.showStartInfoWindow();
                BaseInfo start = params.routeInfo.start;
                LatLng startPoint = new LatLng(start.lat, start.lng);
                showBubbleAt(startPoint);

                visible = true;
                // Posted rather than run inline, so the animated refit happens after this
                // callback, once visible is already true.
                ThreadUtils.post(getDelayedShow(RouteBubble.this));
            }
        });
        animatorSet.start();
    }

    private ValueAnimator createOffsetAnimator() {
        PointF point = new PointF(0.0F, 0.0F);
        PointF point2 = new PointF(0.0F, -80.0F);
        // Three keyframes give a there-and-back path over two 500 ms intervals. The offset reaches
        // (0,-80) at the midpoint and returns to (0,0) at the end.
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new PointFEvaluator(), new Object[]{point, point2, point});
        valueAnimator.setDuration(1000L);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isCancelled(RouteBubble.this)) {
                    return ;
                }

                PointF point = (PointF)animation.getAnimatedValue();
                // Shifts the temporary marker on screen without changing its map position.
                getMarker(RouteBubble.this).setScreenOffset(point);
            }
        });
        return valueAnimator;
    }

    private ValueAnimator createLineAnimator() {
        // Only the animated fraction is used, so the 0 and 1 endpoints just give the animator a
        // range.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(new int[]{0, 1});
        valueAnimator.setStartDelay(50L);
        valueAnimator.setDuration(1000L);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (isCancelled(RouteBubble.this)) {
                    return ;
                }

                float progress = animation.getAnimatedFraction();
                BaseInfo start = params.routeInfo.start;
                BaseInfo pickupPoint = params.pickupPoint;
                // Linear step from pickup toward start. With pickup lat 30.0, start lat 30.2 and
                // progress 0.5, dLat is 0.1 and the marker sits at lat 30.1.
                double dLat = (start.lat - pickupPoint.lat) * (double)progress;
                double dlng = (start.lng - pickupPoint.lng) * (double)progress;
                LatLng now = new LatLng(pickupPoint.lat + dLat, pickupPoint.lng + dlng);
                getMarker(RouteBubble.this).setPosition(now);
                // The line always runs from the fixed pickup point to the marker's current spot.
                List<LatLng> points = new ArrayList(2);
                LatLng pickupLatLng = new LatLng(pickupPoint.lat, pickupPoint.lng);
                points.add(pickupLatLng);
                points.add(now);
                // Created on the first frame; after that only its points are replaced, so one line
                // object serves the whole animation.
                if (getPolyline(RouteBubble.this) == null) {
                    PolylineOptions2 lineOptions = new PolylineOptions2();
                    lineOptions.setPoints(points);
                    lineOptions.setLineType(4);
                    lineOptions.setWidth(3.0D);
                    lineOptions.setColor(Color.parseColor("#3CBCA3"));
                    setPolyline(RouteBubble.this, mapView.getMap().addLine(lineOptions));
                } else {
                    getPolyline(RouteBubble.this).setPoints(points);
                }

            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (isCancelled(RouteBubble.this)) {
                    return ;
                }

                // Once the line has reached the start, both the line and the pickup label are
                // taken off the map before the bounce runs.
                mapView.getMap().removePolyline(getPolyline(RouteBubble.this));
                getInfoWindow(RouteBubble.this).removeFromMap(mapView.getMap());
            }
        });
        return valueAnimator;
    }

    /**
     * Static accessors take the instance explicitly, and the anonymous callbacks above reach the
     * fields through them.
     */
    public static Polyline2 setPolyline(RouteBubble bubble, Polyline2 polyline2) {
        bubble.polyline = polyline2;
        return polyline2;
    }

    public static boolean isCancelled(RouteBubble bubble) {
        return bubble.cancelled;
    }

    public static CarMarker getMarker(RouteBubble bubble) {
        return bubble.marker;
    }

    public static Runnable getDelayedShow(RouteBubble bubble) {
        return bubble.delayedShow;
    }

    public static Polyline2 getPolyline(RouteBubble bubble) {
        return bubble.polyline;
    }

    public static AddressNameMarker getInfoWindow(RouteBubble bubble) {
        return bubble.infoWindow;
    }

    /**
     * Writes the shared static flag that gates padding and station taps for every instance.
     */
    public static boolean setVisible(boolean visibleBoolean) {
        return visible = visibleBoolean;
    }
    public static boolean isVisible() {
        return visible;
    }

}
