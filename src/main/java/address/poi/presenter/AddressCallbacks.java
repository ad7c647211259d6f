/*
 * Declares notifications for address-screen events: a status code, an address loaded or cleared, a
 * POI selected, edited or removed, and a search outcome.
 */
package address.poi.presenter;

import app.address.model2.AddressParam;
import app.map.poi.route.PoiInfo;

public interface AddressCallbacks {
    void onStatusChanged(int status);
    void onAddressLoaded(AddressParam param);
    void onAddressCleared(AddressParam param);
    void onPoiSelected(AddressParam param, PoiInfo poi);
    void onSearchResult(AddressParam param, String query, boolean hasResult);
    void onPoiEdited(AddressParam param, PoiInfo poi);
    void onPoiRemoved(AddressParam param, PoiInfo poi);
}
