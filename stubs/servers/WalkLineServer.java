// Stand-in server: what the sync trip's walk line asks of the POI server (README "The walk line
// servers"). GET /mapapi/reversegeo answers whether the pickup point lies in a fenced pickup area
// (aboardInfo.type "1": no walk line there, the fence guides the passenger; else "0"); POST
// /mapapi/walkingguideline (a JSON body) answers the walking route from start_walk_* to end_walk_*
// along the street grid, with its distance (m) and time (s) at a walker's pace and each street's
// stretch as a segment with its distance.
package servers;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class WalkLineServer extends LocalServer {
    /** Meters a second that a walker keeps. */
    static final double PACE = 1.2;
    /** Fenced pickup areas (the airport terminals' pickup zones): lat, lng, radius in meters. */
    static final double[][] FENCED = {{40.0799, 116.6031, 1500}, {39.5098, 116.4106, 1500}};

    public WalkLineServer() {
        on("/mapapi/reversegeo", this::reverseGeo);
        on("/mapapi/walkingguideline", this::walkRoute);
    }

    private Object reverseGeo(Request request) throws Exception {
        double[] point = {Double.parseDouble(request.param("lat")), Double.parseDouble(request.param("lng"))};
        String type = "0";
        for (double[] area : FENCED) {
            if (Route.meters(point, area) <= area[2]) {
                type = "1";
            }
        }
        return new JSONObject().put("errno", 0).put("code", 0)
                .put("aboardInfo", new JSONObject().put("type", type)).toString();
    }

    private Object walkRoute(Request request) throws Exception {
        JSONObject body = new JSONObject(new String(request.body, StandardCharsets.UTF_8));
        double[] from = {body.getDouble("start_walk_lat"), body.getDouble("start_walk_lng")};
        double[] to = {body.getDouble("end_walk_lat"), body.getDouble("end_walk_lng")};
        Route route = Route.between(from, to);
        JSONArray points = new JSONArray();
        JSONArray segments = new JSONArray();
        for (int i = 0; i < route.points.size(); i++) {
            double[] point = route.points.get(i);
            points.put(new JSONObject().put("lat", point[0]).put("lng", point[1]));
            if (i > 0) {
                segments.put(new JSONObject().put("distance", Math.round(Route.meters(route.points.get(i - 1), point))));
            }
        }
        JSONObject line = new JSONObject().put("route_id", from[0] + "," + from[1] + "-" + to[0] + "," + to[1])
                .put("distance_all", String.valueOf(Math.round(route.length())))
                .put("time_all", String.valueOf(Math.round(route.length() / PACE)))
                .put("points", points).put("routes_info", segments);
        System.out.println("  WalkLineServer: walk of " + Math.round(route.length()) + " m");
        return new JSONObject().put("errno", 0).put("result", new JSONArray().put(line)).toString();
    }
}
