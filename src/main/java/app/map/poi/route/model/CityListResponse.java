/*
 * Holds the city list answer as groups of cities and flattens it into one list for the city page.
 * Flattening walks the groups in server order and skips null groups, null city lists and null
 * cities. It also stamps each city with its group's name, so the City objects inside the answer
 * change as a side effect.
 */
package app.map.poi.route.model;

import android.content.Context;

import com.sdk.address.R;

import java.util.ArrayList;

import app.map.poi.route.HttpResultBase;

/**
 * The city list server's answer: the list version and the cities by index group.
 */
public class CityListResponse extends HttpResultBase {
    public int version;
    public ArrayList<CityGroup> groups;

    /**
     * One index group and its cities, kept in the order the server sends them.
     */
    public static class CityGroup implements java.io.Serializable {
        public String name;
        public ArrayList<City> cities;
    }

    public ArrayList<City> getCities(Context context) {
        // Defaults: no product (-1), all cities, and the hot group kept.
        return getCities(context, -1, true, true);
    }

    /**
     * The cities in group order, each marked with its group; the hot group comes only when
     * gathered. The answer holds no product or first-class marks, so productId and isAll pick
     * nothing out.
     */
    public ArrayList<City> getCities(Context context, int productId, boolean isAll, boolean isGather) {
        ArrayList<City> list = new ArrayList<>();
        // With no groups the result is an empty list, never null.
        if (groups == null) {
            return list;
        }
        // The hot group is recognised only by its name being equal to this string resource.
        String hot = context.getString(R.string.poi_one_address_search_hot_group_name_without_star);
        for (CityGroup group : groups) {
            // When isGather is false, the hot group is skipped: a hot group [A] followed by group
            // B [B1] gives [B1], and with isGather true it gives [A, B1].
            if (group == null || group.cities == null || (!isGather && hot.equals(group.name))) {
                continue;
            }
            for (City city : group.cities) {
                if (city != null) {
                    // Overwrites the city's group with the name of the group it is listed under,
                    // so later reads of City.group see that name.
                    city.group = group.name;
                    list.add(city);
                }
            }
        }
        return list;
    }

    public ArrayList<City> buildCityList(Context context, int productId, boolean isAll, boolean isGather) {
        // Gives the same result as getCities called with the same arguments.
        return getCities(context, productId, isAll, isGather);
    }
}
