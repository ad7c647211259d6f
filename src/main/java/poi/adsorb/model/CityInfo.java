/*
 * A plain holder for a city name and numeric id, set by the constructor yet left in public,
 * changeable fields beside the getters.
 */
package poi.adsorb.model;

/**
 * The city of the point the confirm map last settled on, by name and id.
 */
public class CityInfo {

    public String cityName;

    public int cityId;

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
