/*
 * Event pairing the previous and new city ids, both strings, with the CityManager that raised it.
 * getSource casts the EventObject source back to CityManager, which holds because the constructor
 * accepts only that type. EventObject throws IllegalArgumentException on a null source, so a
 * manager is required.
 */
package app.services;

import java.util.EventObject;

public class CityChangeEvent extends EventObject {
    public final String mOldCityId;
    public final String mNewCityId;

    public CityChangeEvent(CityManager source, String oldCityId, String newCityId) {
        super(source);
        this.mOldCityId = oldCityId;
        this.mNewCityId = newCityId;
    }

    public String getOldCityId() {
        return this.mOldCityId;
    }

    public String getNewCityId() {
        return this.mNewCityId;
    }

    @Override
    public CityManager getSource() {
        return (CityManager) super.getSource();
    }
}
