/*
 * Draws a walking route between two points on a MapView, either as a plain two-point polyline or
 * through a WalkNaviEntrance that plans and draws the route. Every draw first clears the previous
 * line. applyData and updateData draw in order-confirm mode, and showWalkRoute draws in default
 * mode. getStatus always reports 2, and hide and show do nothing.
 */
package e.g.j.k.d.walk;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;

import app.address.model2.Log2;
import app.map.overlay.PathOverlay;
import app.marker.Polyline2;
import app.marker.PolylineOptions2;
import app.navi.NaviManager.RoutePlan;
import map.flow.component.MapComponent;
import app.map.card.support.BubbleConfig;
import app.map.card.support.DimenUtil;
import app.map.util.GeoUtils;
import app.order.status.UserType;
import app.order.status.WalkNaviEntrance;
import app.order.status.WalkRouteParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WalkScene implements MapComponent<WalkParams> {
    public MapView mapView;
    /**
     * Set only when the straight-line case was drawn; clearRoute removes it from the map and sets
     * it back to null.
     */
    public Polyline2 walkRoute;
    public WalkNaviEntrance walkLine;

    public WalkScene(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public boolean applyData(WalkParams data) {
        // The boolean from showRoute is dropped, so applyData returns true even when the distance
        // check drew nothing.
        showOrderConfirmRoute(data);
        return true;
    }

    public boolean showWalkRoute(WalkParams data) {
        showDefaultRoute(data);
        return true;
    }

    @Override
    public String getId() {
        return "WALK_ROUTE_ID";
    }

    @Override
    public void updateData(WalkParams data) {
        showOrderConfirmRoute(data);
    }

    /**
     * Prefers the straight polyline as a one-element fixed-size list, falls back to the entrance's
     * lines, and returns null when neither exists.
     */
    public List<PathOverlay> getLines() {
        if (walkRoute != null) {
            return Arrays.asList((PathOverlay) walkRoute);
        }
        if (walkLine != null) {
            return walkLine.getWalkLines();
        }
        return null;
    }

    @Override
    public void destroy() {
        // clearRoute detaches the listener and removes the line before the entrance itself is
        // destroyed.
        clearRoute();
        if (walkLine != null) {
            walkLine.destroy();
            walkLine = null;
        }
        walkRoute = null;
    }

    @Override
    public int getStatus() {
        return 2;
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    private boolean showOrderConfirmRoute(WalkParams data) {
        return showRoute(data, UserType.USER_TYPE_ORDER_CONFIRM, true);
    }

    private boolean showDefaultRoute(WalkParams data) {
        return showRoute(data, UserType.USER_TYPE_DEFAULT, false);
    }

    private boolean showRoute(WalkParams data, UserType userType, boolean isShow) {
        clearRoute();
        // start and end must be non-null, since both are read here; GeoUtils takes longitude
        // before latitude.
        final double distance = GeoUtils.calcDistance(data.start.longitude, data.start.latitude,
            data.end.longitude,
            data.end.latitude);
        //start点和end点距离超过限制且productid不是309时不显示步行轨迹
        if (distance > BubbleConfig.getWalkDistanceLimit()
            && (data.order == null || data.order
            .productid != 309)) {
            // Example: with order null, any distance above the limit returns false after the old
            // route was already cleared, so nothing is left drawn.
            return false;
        }
        WalkRouteParams walkParams = new WalkRouteParams();
        // With no order, or with walk navigation turned off by config, a straight line from start
        // to end is drawn instead of a planned route.
        if (data.order == null || BubbleConfig.isWalkNaviDisabled()) {
            final List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(data.start);
            latLngs.add(data.end);
            // Width 0 keeps the default 8 dp width in drawRoute.
            walkRoute = drawRoute(latLngs, 0);
            return true;
        }
        walkParams.callback = data.order;
        walkParams.routeSource = mapView.getMap();
        walkParams.context = mapView.getContext();
        if (data.tokenSource != null) {
            // name stays unset when no token source is given.
            walkParams.name = data.tokenSource.getToken();
        }
        walkParams.version = data.order.phoneNum;
        walkParams.routeIndex = data.order.productid;
        walkParams.userType = userType;
        // Order-confirm mode passes true here, and default mode passes false.
        walkParams.isSilent = isShow;
        walkParams.isRetry = true;
        walkLine = new WalkNaviEntrance(walkParams);
        walkLine.setListener(data.listener);
        walkLine
            .drawWalkLine(new RoutePlan(data.start, data.end));
        return true;
    }

    /**
     * The listener is detached before the line is removed; the navi entrance is kept until destroy.
     */
    private void clearRoute() {
        if (walkRoute != null) {
            mapView.getMap().removeLine(walkRoute);
            walkRoute = null;
        }
        if (walkLine != null) {
            Log2.logWarn("map", "maplineview remove walkentrance = %s", walkLine.hashCode());
            walkLine.setListener(null);
            walkLine.removeWalkLine();
        }
    }

    /**
     * If widthPx is above 0, it replaces the 8 dp width with widthPx pixels. The later zIndex of 28
     * overrides the 9 set first.
     */
    private Polyline2 drawRoute(List<LatLng> points, int widthPx) {
        final PolylineOptions2 options = new PolylineOptions2();

        options.setLineType(2);
        options.points(points);
        options.zIndex(9);
        options.width(DimenUtil.dp2px(8));
        options.setLineCap(1);
        if (widthPx > 0) {
            options.width(widthPx);
        }

        options.zIndex(28);
        options.alpha(100.0f);

        // The returned line is what clearRoute later passes to removeLine.
        return mapView.getMap().addLine(options);
    }
}
