/*
 * Start and end points of a route, each with an icon resource id, plus waypoints in between.
 */
package e.g.j.k.model;

import androidx.annotation.StringRes;

import app.address.model2.WayPointData;
import app.map.poi.route.BaseInfo;

import java.util.ArrayList;

public class RouteMarkers {
    public BaseInfo start;
    public @StringRes int startIconRes;
    public BaseInfo end;
    public @StringRes int endIconRes;
    /**
     * Starts as an empty list, which the four-argument constructor keeps; the five-argument
     * constructor replaces it with the caller's list as given.
     */
    public ArrayList<WayPointData> points = new ArrayList<>();

    /**
     * Leaves start and end null and both icon ids 0.
     */
    public RouteMarkers() {

    }

    public RouteMarkers(BaseInfo start, @StringRes int startIconRes,
                        BaseInfo end, @StringRes int endIconRes) {
        this.start = start;
        this.startIconRes = startIconRes;
        this.end = end;
        this.endIconRes = endIconRes;
    }

    public RouteMarkers(BaseInfo start, int startIconRes, BaseInfo end,
                        int endIconRes, ArrayList<WayPointData> points) {
        this.start = start;
        this.startIconRes = startIconRes;
        this.end = end;
        this.endIconRes = endIconRes;
        this.points = points;
    }
}
