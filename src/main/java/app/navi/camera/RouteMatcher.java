/*
 * Builds, for a route and its traffic events, the events' start points and a flat list of integer
 * triples: event type, start coordinate and end coordinate. match remembers the last route and
 * drops its cached arrays when the route id changes. It rebuilds both lists on every call that has
 * events and keeps them as points and indexes.
 */
package app.navi.camera;

import app.navi.camera.model.route.RouteData;
import navi.model.event.TrafficEvent;

import com.didi.map.core.point.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteMatcher {
    public RouteData lastRoute;
    /**
     * Array from the last successful build, as long as that route's point list.
     */
    public int[] indexes;
    public ArrayList<GeoPoint> points;

    /**
     * pointIndexes holds three entries per event, in the same event order as points.
     */
    public class MatchResult {
        public String routeId;
        public ArrayList<GeoPoint> points;
        public ArrayList<Integer> pointIndexes;
    }

    public int identity(int v) {
        return v;
    }

    /**
     * Needs at least two route points and one event. It appends to the output lists, so callers
     * pass fresh ones.
     */
    private boolean buildPoints(ArrayList<GeoPoint> routePoints, List<TrafficEvent> events, ArrayList<GeoPoint> outPoints, ArrayList<Integer> outIndexes, int[] indexes) {
        int i;
        if (routePoints == null || routePoints.size() < 2 || outPoints == null || outIndexes == null || events == null || events.size() == 0) {
            return false;
        }
        for (i = 0; i < events.size(); i++) {
            outPoints.add(events.get(i).startPoint);
        }
        indexes[0] = 0;
        // E.g. two events give six entries: type, coorStart and coorEnd of the first, then of the
        // second.
        for (i = 0; i < events.size(); i++) {
            TrafficEvent event = events.get(i);
            outIndexes.add(Integer.valueOf(event.eventType));
            outIndexes.add(Integer.valueOf(event.coorStart));
            outIndexes.add(Integer.valueOf(event.coorEnd));
        }
        if (outPoints.size() == 0 || outIndexes.size() == 0) {
            return false;
        }
        return true;
    }

    public synchronized MatchResult match(RouteData route, List<TrafficEvent> events) {
        if (route == null || route.points == null || route.points.size() < 2) {
            return null;
        }
        // Ids are compared as references; a different id object replaces lastRoute and clears the
        // cached arrays.
        if (this.lastRoute == null || this.lastRoute.getRouteId() != route.getRouteId()) {
            this.lastRoute = route;
            this.indexes = null;
            this.points = null;
        }
        // The route is still recorded when there are no events, but the result is null.
        if (events == null || events.size() == 0) {
            return null;
        }
        try {
            int[] localIndexes = new int[this.lastRoute.points.size()];
            ArrayList<GeoPoint> localPoints = new ArrayList<>();
            ArrayList<Integer> indexList = new ArrayList<>();
            if (!buildPoints(this.lastRoute.points, events, localPoints, indexList, localIndexes) || localPoints.size() <= 0 || indexList.size() <= 0) {
                return null;
            }
            // Cached state is replaced only after a successful build.
            this.indexes = localIndexes;
            this.points = localPoints;
            MatchResult result = new MatchResult();
            result.routeId = this.lastRoute.getRouteId();
            result.points = localPoints;
            result.pointIndexes = indexList;
            return result;
        } catch (Exception e) {
            return null;
        }
    }
}
