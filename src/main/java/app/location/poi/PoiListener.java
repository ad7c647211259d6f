/*
 * PoiLocator calls it on its work thread with a result or an error code.
 */
package app.location.poi;

import app.map.poi.route.result.RecommendInfo;

public interface PoiListener {
    void onResult(RecommendInfo info);
    void onError(int code);
}
