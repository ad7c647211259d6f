/*
 * Callback that receives a CityChangeEvent holding the old and new city ids.
 */
package app.services;

public interface CityChangeListener {
    void onCityChanged(CityChangeEvent cityChangeEvent);
}
