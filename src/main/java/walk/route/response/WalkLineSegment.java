/*
 * One segment of a walking route as parsed from routes_info: its name, its integer distance and
 * its own point list. Its distance feeds WalkLine.getSegmentDistance and, through it, the
 * adapter's total distance.
 */
package walk.route.response;

import com.didi.common.map.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class WalkLineSegment implements Serializable {

    @SerializedName("route_name")
    public String segmentName = "";      

    @SerializedName("distance")
    public int segmentDistance; 

    @SerializedName("points")
    public ArrayList<WalkLinePoint> segmentRoutePoints; 

    public int getSegmentDistance() {
        return segmentDistance;
    }

    public String getSegmentName() {
        return segmentName;
    }

    public ArrayList<LatLng> getSegmentPoints() {
        // Builds a new list on each call, skipping null points, and returns an empty list when the
        // segment had no points.
        ArrayList<LatLng> points = new ArrayList<>();
        if (this.segmentRoutePoints == null) {
            return points;
        }
        for (WalkLinePoint point : segmentRoutePoints) {
            if (point == null) {
                continue;
            }

            points.add(point.toLatLng());
        }

        return points;
    }

    @Override
    public String toString() {
        return "WalkLineSegment{" +
                "segmentRouteName='" + segmentName + '\'' +
                ", segmentRouteDistance=" + segmentDistance +
                ", segmentRoutePoints=" + segmentRoutePoints +
                '}';
    }
}
