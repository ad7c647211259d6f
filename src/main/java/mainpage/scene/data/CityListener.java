/*
 * Callback that receives the newly selected City.
 */
package mainpage.scene.data;

import app.map.poi.route.model.City;

public interface CityListener {
    public void onCityChanged(City city);
}
