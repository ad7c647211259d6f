/*
 * Immutable pair of a city name and id; the public fields and the getters give the same values.
 */
package app.map.destination.pin.model;

/**
 * The city of the last destination pin: its name and id.
 */
public class CityInfo {
    public final String cityName;
    public final int cityId;

    public CityInfo(String cityName, int cityId) {
        this.cityName = cityName;
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public int getCityId() {
        return cityId;
    }
}
