/*
 * Supplies POIs for a query by reporting them through the given callback.
 */
package app.map.poi.select.listener;

import app.map.address.AddressQuery;

public interface PoiSearcher {

    void search(AddressQuery query,PoiResultCallback resultCallback);
}
