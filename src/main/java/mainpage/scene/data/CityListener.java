package mainpage.scene.data;

import app.address.sdk.model.city.City;

/**
 * Called with the newly chosen City.
 */
public interface CityListener {
    public void onCityChanged(City city);
}
