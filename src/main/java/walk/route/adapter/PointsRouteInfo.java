/*
 * Adapts a bare list of coordinates to the NaviDataSource contract so a straight walking line can
 * be handled without a server route. Only the point list carries data: start, end and the route
 * name come from its first and last entries. Distance, time, steps and ids return fixed empty
 * values. A list with fewer than two points is treated as no route.
 */
package walk.route.adapter;

import com.didi.common.map.model.LatLng;

import app.marker.PolylineOptions2;
import e.u.a.util.MapUtils;
import navigation.model.NaviDataSource;
import navigation.model.RoutePoint;

import java.util.List;

public class PointsRouteInfo  implements NaviDataSource {

    /**
     * Held by reference, not copied, so later changes to the caller's list show up in every
     * getter.
     */
    public List<LatLng> points;

    public PointsRouteInfo(List<LatLng> points) {
        this.points = points;
    }



    @Override
    public int getSegmentDistance(int index) {
        return 0;
    }

    @Override
    public List<RoutePoint> getSteps() {
        return null;
    }

    @Override
    public List<String> getRoadNames() {
        return null;
    }

    @Override
    public LatLng getStartPoint() {
        // A single point gives null here even though the list is not empty, because a line needs
        // two ends.
        if (points != null && points.size() >= 2) {
            return points.get(0);
        }
        return null;
    }

    @Override
    public String getRouteName() {
        if (points != null && points.size() >= 2) {
            // Straight-line distance between the first and last point
            int distance  = (int) MapUtils.getDistance(this.points.get(0),points.get(points.size()-1));
            // The distance is truncated to an int before this check. A distance of 0.8 becomes 0
            // and gives "", while 12.7 gives "12".
            if (distance <= 0) {
                return "";
            }
            return String.valueOf(distance);
        }
        return "";
    }

    @Override
    public boolean isArrived() {
        return false;
    }

    @Override
    public String getTitle() {
        return "";
    }

    @Override
    public int getTotalDistance() {
        return 0;
    }

    @Override
    public String getRouteId() {
        return "";
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (points == null) {
            return null;
        }
        return points;
    }

    @Override
    public int getTime() {
        return 0;
    }

    @Override
    public PolylineOptions2.LegInfo[] getLegs() {
        return new PolylineOptions2.LegInfo[0];
    }

    @Override
    public boolean isOffRoute() {
        return false;
    }

    @Override
    public LatLng getEndPoint() {
        if (points != null && points.size() >= 2) {
            return points.get(points.size() - 1);
        }
        return null;
    }

    /**
     * A walking line has no pass points and no traffic, so both are null as in the other
     * route adapters.
     */
    @Override
    public List<LatLng> getPassPoints() {
        return null;
    }

    @Override
    public List<Integer> getTrafficIndexes() {
        return null;
    }
}
