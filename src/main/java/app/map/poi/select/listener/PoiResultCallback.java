/*
 * Receives POIs for a query, and the query is echoed back so stale results can be recognised.
 */
package app.map.poi.select.listener;

import app.map.address.AddressQuery;
import app.map.poi.select.model.PoiItem;

import java.util.List;

public interface PoiResultCallback {

    void onPoiResult(AddressQuery query,List<PoiItem>poi);
}
