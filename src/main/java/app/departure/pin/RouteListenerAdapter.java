/*
 * Gives every RouteListener callback an empty body, so a subclass overrides only the events it
 * needs; being abstract, it is used only through a subclass.
 */
package app.departure.pin;

import com.didi.common.map.model.LatLng;

import app.map.address.AddressQuery;

public abstract class RouteListenerAdapter implements RouteListener {
    public void onPositionChanged(LatLng position) {
    }

    public void onPoiChanged(AddressQuery addressQuery) {
    }

    public void onCityChanged(AddressQuery addressQuery) {
    }

    public void onFetchPoiFailed(AddressQuery addressQuery) {
    }

    public void onClear() {
    }
}
