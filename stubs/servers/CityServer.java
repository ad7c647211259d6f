// Stand-in for the city server (UrlConfig.COMMON_HOST): GET /getcitylist answers the cities of
// cities.txt beside it, in groups by their first letter, with the list's version; a client that
// already holds that version (getcity_version) gets the version alone, as nothing changed.
package servers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CityServer extends LocalServer {
    final int version;
    /** id, name, lat, lng */
    final List<String[]> cities;

    public CityServer() {
        List<String[]> rows = rows("cities.txt");
        version = Integer.parseInt(rows.get(0)[0]);
        cities = rows.subList(1, rows.size());
        on("/getcitylist", this::list);
    }

    private String list(Request request) throws JSONException {
        JSONObject answer = new JSONObject().put("errno", 0).put("version", version);
        if (String.valueOf(version).equals(request.param("getcity_version"))) {
            System.out.println("  CityServer: the client's list (version " + version + ") is current");
            return answer.toString();
        }
        Map<String, JSONArray> groups = new TreeMap<>();
        for (String[] c : cities) {
            groups.computeIfAbsent(c[1].substring(0, 1).toUpperCase(), k -> new JSONArray()).put(new JSONObject()
                    .put("cityId", Integer.parseInt(c[0])).put("name", c[1])
                    .put("lat", Double.parseDouble(c[2])).put("lng", Double.parseDouble(c[3])));
        }
        JSONArray list = new JSONArray();
        for (Map.Entry<String, JSONArray> group : groups.entrySet()) {
            list.put(new JSONObject().put("name", group.getKey()).put("cities", group.getValue()));
        }
        System.out.println("  CityServer: " + cities.size() + " cities, version " + version);
        return answer.put("groups", list).toString();
    }

    /** The name of the city with this id, or null. */
    String name(int id) {
        for (String[] c : cities) {
            if (Integer.parseInt(c[0]) == id) {
                return c[1];
            }
        }
        return null;
    }

    /** The tab-separated rows of a data file beside these classes, without comments and blank lines. */
    static List<String[]> rows(String file) {
        List<String[]> rows = new ArrayList<>();
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                CityServer.class.getResourceAsStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                if (!line.isEmpty() && !line.startsWith("#")) {
                    rows.add(line.split("\t"));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return rows;
    }
}
