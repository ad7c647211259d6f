/*
 * Event carrying a new Android Location from a CityManager. getSource casts the EventObject source
 * back to CityManager, which holds because the constructor accepts only that type. EventObject
 * rejects a null source.
 */
package app.services;

import android.location.Location;

import java.util.EventObject;

public class LocationEvent extends EventObject {

    public final Location mLocation;

    public LocationEvent(CityManager source, Location newLocation) {
        super(source);
        this.mLocation = newLocation;
    }

    public Location getLocation() {
        return this.mLocation;
    }

    @Override
    public CityManager getSource() {
        return (CityManager) super.getSource();
    }
}
