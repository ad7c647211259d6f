/*
 * Wraps one server-returned WalkLine as a NaviDataSource so the navigation layer can treat it like
 * any other route. Each getter forwards to the WalkLine and falls back to null, 0 or "" when no
 * line was given. Steps, legs, title, arrival and off-route state are fixed values. Total distance
 * is rebuilt from the per-segment distances rather than taken from the line's own distance text.
 */
package walk.route.adapter;

import com.didi.common.map.model.LatLng;

import app.marker.PolylineOptions2;
import navigation.model.NaviDataSource;
import navigation.model.RoutePoint;
import walk.route.response.WalkLine;

import java.util.List;

public class WalkLineRouteInfo implements NaviDataSource {

    public WalkLine walkLine;

    public WalkLineRouteInfo(WalkLine walkLine) {
        this.walkLine = walkLine;
    }

    @Override
    public int getSegmentDistance(int index) {
        if (this.walkLine == null) {
            return 0;
        }
        return walkLine.getSegmentDistance(index);
    }

    @Override
    public List<RoutePoint> getSteps() {
        return null;
    }

    @Override
    public List<String> getRoadNames() {

        if (this.walkLine == null) {
            return null;
        }
        // WalkLine.getTags returns null, so road names are always null for this adapter.
        return this.walkLine.getTags();
    }

    @Override
    public LatLng getStartPoint() {
        if (this.walkLine == null) {
            return null;
        }
        return this.walkLine.getStartPoint();
    }

    @Override
    public String getRouteName() {
        if (this.walkLine == null) {
            return "";
        }
        // The name is the raw distance string with a suffix appended, so it reads as a distance
        // rather than a road name.
        return this.walkLine.getDistanceText();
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
        if (this.walkLine == null) {
            return 0;
        }
        // Sums every segment in order: segments of 120, 45 and 30 give 195, and a line with no
        // segment list gives 0.
        int total = 0;
        for (int i = 0; i < this.walkLine.getSegmentCount(); i++) {
            total += this.walkLine.getSegmentDistance(i);
        }
        return total;
    }

    @Override
    public String getRouteId() {
        if (this.walkLine == null) {
            return "";
        }
        return walkLine.getRouteId();
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (this.walkLine == null) {
            return null;
        }
        return this.walkLine.getRoutePoints();
    }

    @Override
    public int getTime() {
        if (this.walkLine == null) {
            return 0;
        }
        // The time field must hold a plain decimal integer. Integer.valueOf throws
        // NumberFormatException for null or for text such as "5.5".
        return Integer.valueOf(this.walkLine.getTime());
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
        if (this.walkLine == null) {
            return null;
        }
        return this.walkLine.getEndPoint();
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
