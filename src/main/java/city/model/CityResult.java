/*
 * Serializable result holding the chosen city, with its own key constant.
 */
package city.model;

import app.map.poi.route.model.City;

import java.io.Serializable;

public class CityResult implements Serializable{

    public static final String extraKey = "ExtraCityResult";

    public City city;

    @Override
    public String toString() {
        return "CityResult{" +
                "city=" + city +
                '}';
    }
}
