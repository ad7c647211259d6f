/*
 * Callback that receives a single City result through onResult.
 */
package app.address2;

import app.map.poi.route.model.City;

public interface SdkListener {
    void onResult(City city);
}
