/*
 * Draws one route polyline on the map, drives the car marker, forwards guidance events to two
 * optional listeners and fits the camera for best view. It creates an inertia engine and a car
 * marker controller and registers itself as their listener, so position, route and reset callbacks
 * come back through the overridden methods and are passed on. Route points arrive through
 * setRoutePoints, onPoints or onPointsUpdated, and all of them end in drawRoute, which creates the
 * polyline once and then updates it in place. showBestView combines caller overlays with the car
 * marker and polyline and uses the padding from setNavigationLineMargin. destroy removes the line
 * and nulls both layers so later guarded calls do nothing.
 */
package app.nav.line;

import androidx.annotation.NonNull;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import app.sdk.core.map.MapController;
import app.map.overlay.PathOverlay;
import app.marker.BitmapDescriptor2;
import app.marker.CarMarker;
import app.marker.MarkerOptions3;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.nav.bestview.BestViewHelper;
import app.nav.bestview.DefaultBestViewFilter;
import app.nav.callback.NavLineListener;
import app.nav.car.CarMarkerController;
import app.nav.car.CarMarkerControllerImpl;
import app.nav.car.PathNode;
import app.nav.car.RouteListener;
import e.g.j.u.c.guidance.GuidanceLineListener;
import e.g.j.u.c.guidance.InertiaEngine;
import e.g.j.u.c.guidance.InertiaState;
import e.g.j.u.d.h.b.g.util.UrlUtils;

import java.util.ArrayList;
import java.util.List;

public class NavLinePresenter implements NavLineView, GuidanceLineListener, RouteListener {

    /** dp of route line. */
    public static final int LINE_WIDTH_DP = 5;
    /** color of route line. */
    public static final int LINE_COLOR = Color.parseColor("#4A4C5B");

    /**
     * Used for the dp-to-pixel conversion of the line width and to create the inertia engine.
     */
    public Context context;
    /** map view. */
    public MapController map;
    /** route overlay of route line */
    public Polyline2 routeOverlay;
    /** route layer */
    public InertiaEngine navLineLayer;
    /** car marker layer */
    public CarMarkerController carMarkerLayer;
    /** callback for guidance update. */
    public GuidanceLineListener routeListener;
    /** callback for ui update. */
    public NavLineListener navLineListener;
    /** current points of route line. */
    public List<LatLng> routePoints;
    /**
     * Holds the last remaining points from onPointsUpdated; onPoints reuses them, so they outlive
     * a single update.
     */
    public List<LatLng> remainPoints;
    /** padding for bounds caculate. */
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    /** flag of overview mode, default is true */
    public boolean isOverviewMode = true;
    /** best view filter, created once and reused. */
    private DefaultBestViewFilter bestViewFilter;

    /**
     * @param context
     * @param map
     */
    public NavLinePresenter(Context context, MapController map) {
        this.context = context;
        this.map = map;
        navLineLayer = InertiaEngine.create(context);
        navLineLayer.setListener(this);
        carMarkerLayer = CarMarkerControllerImpl.create(map);
        carMarkerLayer.setListener(this);
    }

    /**
     * draw points to map view.
     *
     * @param points
     */
    private void drawRoute(List<LatLng> points) {
        // A null or empty list leaves both the drawn line and routePoints unchanged.
        if (UrlUtils.isEmptyCollection(points)) {
            return;
        }
        this.routePoints = points;
        // The polyline is created once under a tag and then updated in place; clearRoute nulls it
        // so the next draw creates a new one. For the width, 5 dp on a density-3 display becomes
        // 15 px.
        if (routeOverlay == null) {
            routeOverlay = map.addLineWithTag("tag_route_plan",
                    new PolylineOptions2()
                    .zIndex(4)
                    .dashed(false)
                    .color(LINE_COLOR)
                    .width((double) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, LINE_WIDTH_DP,
                            context.getResources().getDisplayMetrics()))
                    .points(points));

        } else {
            routeOverlay.setPoints(points);
        }
    }

    @Override
    public void clearRoute() {
        if (map != null) {
            if (routeOverlay != null) {
                map.removeLine(routeOverlay);
                routeOverlay = null;
            }
        }
    }

    @Override
    public void setCarMarkerStyle(int type) {
        if (carMarkerLayer != null) {

            carMarkerLayer.setDuration(type);
        }
    }

    @Override
    public void onPositionUpdated(LatLng currGeo, int direction, int speed, int lwIndex, int rIndex, boolean matchLine) {
        if (carMarkerLayer != null) {
            carMarkerLayer.moveTo(new PathNode(currGeo, direction, speed, true));
        }
        if (navLineListener != null) {
            navLineListener.onLocationUpdate(currGeo, direction, speed, lwIndex, rIndex, matchLine);
        }
        if (routeListener != null) {
            routeListener.onPositionUpdated(currGeo, direction, speed, lwIndex, rIndex, matchLine);
        }
    }

    @Override
    public void updateGpsPoint(RouteGuidanceGPSPoint routeGuidanceGPSPoint, boolean isFollowMode) {
        if (navLineLayer != null) {
            navLineLayer.updatePosition(routeGuidanceGPSPoint);
            navLineLayer.setFollowing(isFollowMode);
        }
    }

    @Override
    public void addSlidingCarMarker(@NonNull BitmapDescriptor2 icon, @NonNull LatLng point) {
        if (null != carMarkerLayer) {
            carMarkerLayer.addOrUpdateMarker(CAR_SLIDING_TAG, new MarkerOptions3()
                    .setAnimation(icon)
                    .setDraggable(false)
                    .setAnchor(0.5f, 0.5f)
                    .setPosition(point));
        }

    }

    @Override
    @Deprecated
    public void setRouteListener(GuidanceLineListener listener) {
        this.routeListener = listener;
    }

    @Override
    public void onRouteUpdated(InertiaState inertiaState) {
        if (routeListener != null) {
            routeListener.onRouteUpdated(inertiaState);
        }
    }

    @Override
    public void setNavLineListener(NavLineListener listener) {
        this.navLineListener = listener;
    }

    @Override
    public void updateRouteState(String orderId, int type, boolean needFillShadow) {
        // Overview mode applies only when type is 3 and no shadow fill is wanted, e.g. (3, false)
        // gives style 0, while any other type or a true fill gives style 1. routePoints, the last
        // list drawn, is then sent again with the new flag.
        isOverviewMode = type == 3 && !needFillShadow;
        if (navLineLayer != null) {
            navLineLayer.setLineStyle(orderId, !isOverviewMode ? 1 : 0);
            navLineLayer.setPointsWithFlag(routePoints, isOverviewMode);
        }
    }

    @Override
    public void onPoints(List<LatLng> onPoints) {
        // Appends the stored remaining points minus their first: onPoints [A, B] with remainPoints
        // [B, C, D] draws [A, B, C, D]. With one or no remaining point, only onPoints is drawn.
        List<LatLng> reList = new ArrayList<>(onPoints);
        if (UrlUtils.sizeOf(remainPoints) > 1) {
            reList.addAll(remainPoints.subList(1, remainPoints.size()));
        }
        drawRoute(reList);
    }

    @Override
    public void onPointsUpdated(List<LatLng> onPoints, List<LatLng> remainPoints) {
        // add all remain points;
        this.remainPoints = remainPoints;
        // remainPoints is stored first so a later onPoints call extends the same remaining part.
        List<LatLng> reList = new ArrayList<>(onPoints);
        if (UrlUtils.sizeOf(remainPoints) > 1) {
            reList.addAll(remainPoints.subList(1, remainPoints.size()));
        }
        drawRoute(reList);
    }

    @Override
    public void setRouteVisible(boolean isVisible) {
        if (navLineLayer != null) {
            navLineLayer.setVisible(isVisible);
        }
        if (carMarkerLayer != null) {
            // Hiding the route also turns off auto-follow in the car marker layer; showing it
            // turns auto-follow back on.
            carMarkerLayer.setAutoFollow(isVisible);
        }
    }

    @Override
    public void onReset() {
        if (routeListener != null) {
            routeListener.onReset();
        }
    }

    @Override
    public void setRoutePoints(List<LatLng> rawPoints) {
        if (navLineLayer != null) {
            // The same list goes to the engine, the marker path and the drawn line, which also
            // makes it the new routePoints unless it is empty.
            navLineLayer.setPointsWithFlag(rawPoints, isOverviewMode);
        }
        if (carMarkerLayer != null) {
            carMarkerLayer.setPath(rawPoints);
        }
        drawRoute(rawPoints);
    }

    @Override
    public void showBestView(List<LatLng> gpsPoints, List<PathOverlay> pathOverlays) {
        // Copied so the caller's list is not changed by the two additions below.
        List<PathOverlay> overlays = new ArrayList<>();
        if (pathOverlays != null) overlays.addAll(pathOverlays);
        // The marker and route overlay may be null; doBestView skips null entries. The
        // DefaultBestViewFilter, whose constructor adds a gesture listener to map, is built once
        // and reused.
        overlays.add(getCarMarker());
        overlays.add(routeOverlay);
        if (bestViewFilter == null) {
            bestViewFilter = new DefaultBestViewFilter(map);
        }
        // Padding comes from setNavigationLineMargin and is zero on every side until that is
        // called.
        if (BestViewHelper.doBestView(map, gpsPoints, overlays,
                new Padding(paddingLeft, paddingTop, paddingRight, paddingBottom),
                bestViewFilter)) {
            Log.d("sfs", "doBestView()");
        }
    }

    @Override
    public void onFinished() {
        if (routeListener != null) {
            routeListener.onFinished();
        }
    }

    @Override
    public void destroy() {
        // The line is removed before the layers are destroyed; nulling the layers turns later
        // guarded calls into no-ops and makes getCarMarker return null.
        clearRoute();
        if (navLineLayer != null) {
            navLineLayer.destroy();
            navLineLayer = null;
        }
        if (carMarkerLayer != null) {
            carMarkerLayer.destroy();
            carMarkerLayer = null;
        }
    }

    @Override
    public CarMarker getCarMarker() {
        if (null != carMarkerLayer) {
            return carMarkerLayer.getCarMarker();
        }
        return null;
    }

    @Override
    public void setNavigationLineMargin(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingTop = top;
        this.paddingRight = right;
        this.paddingBottom = bottom;
    }
}
