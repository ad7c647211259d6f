/*
 * Contract for a source of a city id and an Android Location, with separate add and remove methods
 * for city-change listeners and for location-change listeners.
 */
package app.services;

import android.location.Location;

public interface CityManager {

    String getCityId();

    Location getLocation();

    void removeCityListener(CityChangeListener cityChangeListener);

    void addCityListener(CityChangeListener cityChangeListener);

    void removeLocationListener(LocationListener2 locationListener2);

    void addLocationListener(LocationListener2 locationListener2);
}
