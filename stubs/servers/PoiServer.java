// Stand-in for the POI server of the address pages (PoiMapService's AddressApi clients, every call
// under /mapapi; README "The POI and city servers"). It answers from places.txt beside it (city
// names from the city server's cities.txt): text search and geocode by name, reverse geocode to
// the nearest place, and the recommendations, drop-off, start and end points from the places near
// the request's point. Home and company are kept per user (token, else phone) and come with the
// recommendations; the address history and clicked POIs are recorded. The files hold no parking
// areas or guide cards, so the park-line and guide calls answer with none.
package servers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class PoiServer extends LocalServer {
    /** How far from the point a place counts as near. */
    static final double NEAR_METERS = 3000;
    static final int MAX_NEAR = 10;

    private final CityServer cities;
    /** poi id, city id, lat, lng, name, address */
    private final List<String[]> places = CityServer.rows("places.txt");
    /** user -> common_type (1 home, 2 company) -> the place */
    private final Map<String, Map<String, JSONObject>> homeAndCompany = new HashMap<>();
    /** What the app recorded: address history and clicked POIs, one line each. */
    public final List<String> records = new ArrayList<>();
    private final AtomicInteger searches = new AtomicInteger();

    public PoiServer(CityServer cities) {
        this.cities = cities;
        on("/mapapi/textsearch", r -> named(r, r.param("query")));
        on("/mapapi/geocode", r -> named(r, r.param("displayname")));
        on("/mapapi/reversegeo", r -> located(r, null));
        on("/mapapi/poiinfo", r -> located(r, "rec_start_points"));
        on("/mapapi/getstartpoint", r -> located(r, "rec_start_points"));
        on("/mapapi/getdropoffinfo", r -> located(r, "rec_end_points"));
        on("/mapapi/getendpoint", r -> located(r, "rec_end_points"));
        on("/mapapi/recommend", r -> {
            JSONArray near = near(point(r));
            System.out.println("  PoiServer " + r.path + ": " + near.length() + " places near the point");
            return homeAndCompany(r).put("rec_poi_list", near).toString();
        });
        on("/mapapi/getparkline", r -> answer().put("walk_guide_points", near(point(r))).toString());
        on("/mapapi/getguideinfo", r -> answer().toString());
        on("/mapapi/gethomeandcompany", r -> homeAndCompany(r).toString());
        on("/mapapi/updatehomeandcompany", r -> {
            JSONObject place = poi(r.param("poi_id"), r.param("displayname"), r.param("address"), number(r, "lat"),
                    number(r, "lng"), (int) number(r, "city_id"));
            homeAndCompany.computeIfAbsent(user(r), k -> new HashMap<>()).put(r.param("common_type"), place);
            System.out.println("  PoiServer: " + user(r) + "'s " + kind(r) + " is " + r.param("displayname"));
            return answer().toString();
        });
        on("/mapapi/deletehomeandcompany", r -> {
            homeAndCompany.getOrDefault(user(r), new HashMap<>()).remove(r.param("common_type"));
            System.out.println("  PoiServer: " + user(r) + "'s " + kind(r) + " deleted");
            return answer().toString();
        });
        on("/mapapi/sendaddresshistory", r -> record("history: " + r.param("from_displayname") + " -> " + r.param("to_displayname")));
        on("/mapapi/recordclickpoi", r -> record("clicked: " + r.param("poi_displayname") + " (" + r.param("poi_id") + ")"));
        on("/mapapi/recpoioperation", r -> record("operation: place type " + r.param("place_type")));
    }

    private JSONObject answer() throws JSONException {
        return new JSONObject().put("errno", 0).put("search_id", "s" + searches.incrementAndGet());
    }

    /** An answer with the user's home and company, where kept. */
    private JSONObject homeAndCompany(Request r) throws JSONException {
        Map<String, JSONObject> kept = homeAndCompany.getOrDefault(user(r), new HashMap<>());
        return answer().putOpt("home_poi", kept.get("1")).putOpt("company_poi", kept.get("2"));
    }

    private String record(String line) throws JSONException {
        synchronized (records) {
            records.add(line);
        }
        System.out.println("  PoiServer: " + line);
        return answer().toString();
    }

    /** The places whose names hold the word (any case). */
    private String named(Request r, String word) throws JSONException {
        JSONArray found = new JSONArray();
        String wanted = word == null ? "" : word.trim().toLowerCase(Locale.ROOT);
        for (String[] p : places) {
            if (!wanted.isEmpty() && p[4].toLowerCase(Locale.ROOT).contains(wanted)) {
                found.put(poi(p));
            }
        }
        System.out.println("  PoiServer " + r.path + ": \"" + word + "\" found " + found.length() + " places");
        return answer().put("result", found).toString();
    }

    /** The nearest place to the request's point with its city, and the places near it under NEAR_KEY. */
    private String located(Request r, String nearKey) throws JSONException {
        double[] point = point(r);
        JSONObject answer = answer();
        String[] nearest = null;
        for (String[] p : places) {
            if (point != null && (nearest == null || meters(point, p) < meters(point, nearest))) {
                nearest = p;
            }
        }
        if (nearest == null) {
            return answer.put("rgeo_result", new JSONArray()).toString();
        }
        System.out.println("  PoiServer " + r.path + ": nearest place to " + point[0] + "," + point[1] + " is " + nearest[4]);
        int city = Integer.parseInt(nearest[1]);
        answer.put("rgeo_result", new JSONArray().put(poi(nearest))).put("city_id", city).put("city", cities.name(city));
        return (nearKey == null ? answer : answer.put(nearKey, near(point))).toString();
    }

    /** The places within NEAR_METERS of the point, nearest first. */
    private JSONArray near(double[] point) throws JSONException {
        JSONArray near = new JSONArray();
        if (point == null) {
            return near;
        }
        List<String[]> sorted = new ArrayList<>(places);
        sorted.sort(Comparator.comparingDouble(p -> meters(point, p)));
        for (String[] p : sorted) {
            if (near.length() < MAX_NEAR && meters(point, p) <= NEAR_METERS) {
                near.put(poi(p));
            }
        }
        return near;
    }

    private JSONObject poi(String[] p) throws JSONException {
        return poi(p[0], p[4], p[5], Double.parseDouble(p[2]), Double.parseDouble(p[3]), Integer.parseInt(p[1]));
    }

    private JSONObject poi(String id, String name, String address, double lat, double lng, int city) throws JSONException {
        return new JSONObject().put("base_info", new JSONObject().put("poi_id", id).put("displayname", name)
                .put("address", address).put("addressAll", address).put("lat", lat).put("lng", lng)
                .put("city_id", city).putOpt("city_name", cities.name(city)));
    }

    /**
     * The point a request is about: the chosen point, the pin, the user's location or the place's
     * own fields, else the point of the place that the form carries as JSON; null when none.
     */
    static double[] point(Request r) throws JSONException {
        String[][] pairs = {{"select_lat", "select_lng"}, {"from_lat", "from_lng"}, {"user_loc_lat", "user_loc_lng"}, {"lat", "lng"}};
        for (String[] pair : pairs) {
            if (number(r, pair[0]) != 0 || number(r, pair[1]) != 0) {
                return new double[]{number(r, pair[0]), number(r, pair[1])};
            }
        }
        for (String field : new String[]{"click_poi_info", "pre_choose_dropoff_point", "poi_info", "pre_choose_start_point", "start_point"}) {
            String json = r.param(field);
            JSONObject place = json == null || json.isEmpty() ? null : new JSONObject(json);
            if (place != null && place.has("lat")) {
                return new double[]{place.getDouble("lat"), place.getDouble("lng")};
            }
        }
        return null;
    }

    static double number(Request r, String name) {
        String value = r.param(name);
        try {
            return value == null ? 0 : Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double meters(double[] point, String[] place) {
        double lat1 = Math.toRadians(point[0]), lat2 = Math.toRadians(Double.parseDouble(place[2]));
        double dLat = lat2 - lat1, dLng = Math.toRadians(Double.parseDouble(place[3]) - point[1]);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(a));
    }

    private static String user(Request r) {
        String token = r.param("token");
        return token != null && !token.isEmpty() ? token : String.valueOf(r.param("phone"));
    }

    private static String kind(Request r) {
        return "1".equals(r.param("common_type")) ? "home" : "company";
    }
}
