/*
 * Mutable holder for a departure address string, its display text and a marker click listener.
 * Each getter returns what its setter last stored, or null until it is set.
 */
package app.departure;

import app.sdk.core.map.MapController;

public class DepartureAddress {

    private String address;
    private String addressText;
    /**
     * A callback slot only; nothing in this class invokes it.
     */
    private MapController.OnMarkerClickListener markerListener;

    public MapController.OnMarkerClickListener getMarkerListener() {
        return markerListener;
    }

    public void setMarkerListener(MapController.OnMarkerClickListener markerListener) {
        this.markerListener = markerListener;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAddressText(String addressText) {
        this.addressText = addressText;
    }

    public String getAddressText() {
        return addressText;
    }
}
