/*
 * Collection of CarMarkers addressed either by marker object or by String key, with most lookups,
 * removals and visibility changes in both forms. Add and visibility setters return a boolean.
 */
package app.map.overlay;

import app.marker.CarMarker;
import app.marker.MarkerOptions3;

import java.util.List;

public interface OverlayGroup extends Overlay {

    /**
     * Sets the group's markers from a whole list.
     */
    void setItems(List<CarMarker> items);

    void setClickable(boolean value);

    boolean isMarkerVisible(String key);

    boolean containsKey(String key);

    void removeKey(String key);

    boolean containsMarker(CarMarker marker);

    void removeMarker(CarMarker marker);

    void setLabelVisible(boolean flag);

    /**
     * Adding by marker pairs the object with options; the String overload below adds by key
     * instead.
     */
    boolean addMarker(CarMarker marker, MarkerOptions3 markerOptions);

    /**
     * Keys currently held, for use with the key-based methods.
     */
    List<String> getKeys();

    boolean isMarkerVisible(CarMarker marker);

    boolean addMarker(String key, MarkerOptions3 markerOptions);

    boolean setMarkerVisible(String key, boolean flag);

    boolean setMarkerVisible(CarMarker marker, boolean flag);
}
