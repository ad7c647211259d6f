package app.departure.pin;

import com.didi.common.map.model.LatLng;

import app.map.address.AddressQuery;

/**
 * Gives every callback an empty body, so subclasses override only the ones they need.
 */
public abstract class RouteListenerAdapter implements RouteListener {
    public void onPositionChanged(LatLng position) {
    }

    public void onAddressChanged(AddressQuery addressQuery) {
    }

    public void onAddressSelected(AddressQuery addressQuery) {
    }

    public void onAddressConfirmed(AddressQuery addressQuery) {
    }

    public void onClear() {
    }
}
