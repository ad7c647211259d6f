/*
 * Holds one parsed route, filled in place by a parser through public lists and private fields. The
 * final lists are created empty once and are added to, never replaced. Shape points are stored as
 * E6 GeoPoints and converted to LatLng on demand; traffic indexes and pass point coorIdx refer to
 * positions in that shape.
 */
package app.navi.camera.model.route;

import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;

import nav.route.model.RoutePoint;
import navi.model.event.TrafficEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * One route of a route server reply: ETA and distance, shape, pass points, road names, traffic
 * lines and lights, as the route parser fills them.
 */
public class RouteData {
    public int etaMinutes;
    public int distance;
    public String distanceText;
    public String args;
    public String rawJson;
    public byte[] rawData;
    public long parseTime;
    public long timestamp;
    public long etaDiff;
    public int status;
    /** The server's result code for this route (0 is success). */
    public int ret;
    /** Traffic events as flat triples: type, start shape index, end shape index. */
    public final ArrayList<Integer> trafficIndexes = new ArrayList<>();
    /**
     * The shape in E6 microdegrees; trafficIndexes and RoutePoint2.coorIdx count positions in this
     * list.
     */
    public final ArrayList<GeoPoint> points = new ArrayList<>();
    /**
     * Filled through addRoutePoint or directly; the order is the order in which pass points were
     * added.
     */
    public final List<RoutePoint2> routePoints = new ArrayList<>();
    public final List<RouteSectionWithName> roadNames = new ArrayList<>();
    public final List<RouteSectionWithName> fishbones = new ArrayList<>();
    public final List<LatLng> trafficLights = new ArrayList<>();
    public final List<Integer> statusCodes = new ArrayList<>();
    public final List<TrafficEvent> trafficEvents = new ArrayList<>();
    private double confidence;
    private int type;
    private String startSentence;
    private String keyRoadName;
    private String routeId;
    private RoutePoint startPoint;
    private RoutePoint endPoint;
    /**
     * Created with the route and never replaced; callers fill its steps through getStepDetail.
     */
    private final RouteStepDetail stepDetail = new RouteStepDetail();
    public String routeName;
    public String remark;
    private int eventType;
    public int routeIndex;

    /**
     * Only ETA and distance are set here; every list starts empty and every other field starts at
     * its default.
     */
    public RouteData(int etaMinutes, int distance) {
        this.etaMinutes = etaMinutes;
        this.distance = distance;
    }

    public void addRoutePoint(RoutePoint2 point) {
        routePoints.add(point);
    }

    public void setConfidence(double confidence) {
        this.confidence = confidence;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStartSentence(String startSentence) {
        this.startSentence = startSentence;
    }

    public String getStartSentence() {
        return startSentence;
    }

    public void setKeyRoadName(String keyRoadName) {
        this.keyRoadName = keyRoadName;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setStartPoint(RoutePoint startPoint) {
        this.startPoint = startPoint;
    }

    public RoutePoint getStartPoint() {
        return startPoint;
    }

    public void setEndPoint(RoutePoint endPoint) {
        this.endPoint = endPoint;
    }

    public RoutePoint getEndPoint() {
        return endPoint;
    }

    public String getKeyRoadName() {
        return keyRoadName;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    /** The number of pass points. */
    public int getWayPointCount() {
        // Counts routePoints, so a route with no pass points gives 0.
        return routePoints.size();
    }

    public RoutePoint2 getWayPoint(int i) {
        // Throws IndexOutOfBoundsException for i outside 0 to getWayPointCount() - 1, unlike
        // RouteStepDetail.getStep, which returns null.
        return routePoints.get(i);
    }

    public RouteStepDetail getStepDetail() {
        // Returns the live object, so changes made through it stay in this route.
        return stepDetail;
    }

    /** The route's shape as LatLng, one per shape point. */
    public ArrayList<LatLng> getPathPoints() {
        // Builds a new list on each call, so changes to it never reach points; a latitude of
        // 39900000 E6 becomes 39.9.
        ArrayList<LatLng> path = new ArrayList<>(points.size());
        for (GeoPoint p : points) {
            path.add(new LatLng(p.getLatitudeE6() / 1E6, p.getLongitudeE6() / 1E6));
        }
        return path;
    }

    /** The kind of request this route answers (first route, reroute, ...). */
    public void setEventType(int eventType) {
        this.eventType = eventType;
    }
}
