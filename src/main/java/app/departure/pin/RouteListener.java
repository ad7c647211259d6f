/*
 * Callbacks for a changed map position, a POI or city lookup result, a failed POI fetch, and
 * clearing.
 */
package app.departure.pin;

import com.didi.common.map.model.LatLng;

import app.map.address.AddressQuery;

public interface RouteListener {
    void onPositionChanged(LatLng position);
    void onPoiChanged(AddressQuery addressQuery);
    void onCityChanged(AddressQuery addressQuery);
    void onFetchPoiFailed(AddressQuery addressQuery);
    void onClear();
}
