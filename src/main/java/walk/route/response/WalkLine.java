/*
 * Holds one walking route as Gson parses it from the server reply: the route id, the total
 * distance and time as strings, the full point list and the per-segment details. Its getters turn
 * raw point objects into LatLng values and skip null points. They return 0 or null instead of
 * throwing when data is missing, so adapters can forward to them directly.
 */
package walk.route.response;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WalkLine  implements Serializable {

    @SerializedName("route_id")
    public String routeId; 

    @SerializedName("distance_all")
    public String distanceInfo; 

    @SerializedName("time_all")
    public String time; 

    @SerializedName("points")
    public ArrayList<WalkLinePoint> points;

    @SerializedName("routes_info")
    public ArrayList<WalkLineSegment> subRouteInfos;

    public int getSegmentDistance(int index) {
        if (index < 0) {
            return 0;
        }

        // Indices past the end give 0. With three segments, index 3 fails the check because 3 - 1
        // < 3.
        if (subRouteInfos == null || subRouteInfos.size() - 1 < index) {
            return 0;
        }

        return subRouteInfos.get(index).getSegmentDistance();
    }

    public String getDistanceText() {
        // A null distance still produces text, because string concatenation turns null into
        // "null".
        return distanceInfo + "\u7c73";
    }

    public ArrayList<String> getTags() {
        return null;
    }

    public LatLng getStartPoint() {
        // Fewer than two points counts as no line, so a lone point gives a null start; getEndPoint
        // applies the same rule.
        if (this.points == null || this.points.size() < 2) {
            return null;
        }
        if (this.points.get(0) == null) {
            return null;
        }

        return this.points.get(0).toLatLng();
    }

    public LatLng getEndPoint() {
        if (this.points == null || this.points.size() < 2) {
            return null;
        }
        if (this.points.get(points.size()-1) == null) {
            return null;
        }

        return this.points.get(points.size() - 1).toLatLng();
    }

    public String getRouteId() {
        return routeId;
    }

    public ArrayList<LatLng> getRoutePoints() {
        // Returns a fresh list on every call, empty rather than null when no points came back.
        ArrayList<LatLng> latLngs = new ArrayList<>();

        if (this.points == null) {
            return latLngs;
        }

        for (WalkLinePoint point : points) {
            if (point == null) {
                continue;
            }

            latLngs.add(point.toLatLng());
        }

        return latLngs;
    }
    
    public int getSegmentCount() {
        if (subRouteInfos == null) {
            return 0;
        }

        return subRouteInfos.size();
    }
    
    public ArrayList<WalkLineSegment> getSubRouteInfos() {
        return subRouteInfos;
    }

    public String getTime() {
        return time;
    }

    @Override
    public String toString() {
        return "WalkLine{" +
                "routeId='" + routeId + '\'' +
                ", distanceAll='" + distanceInfo + '\'' +
                ", timeAll='" + time + '\'' +
                ", points=" + points +
                ", subRoutInfos=" + subRouteInfos +
                '}';
    }
}
