/*
 * Takes a search keyword and a ResultCallback that delivers the matching PoiSearchResponse.
 */
package app.address.model2;

import app.map.poi.route.ResultCallback;
import app.map.poi.route.option.PoiSearchResponse;

public interface TextSearchCallback {

    void onTextSearchResult(String keyword, ResultCallback<PoiSearchResponse> textSearchResponseResultCallback);
}
