/*
 * Flattens a drop-off recommendation response. fromResponse copies fields by reference, so lists
 * are shared with the source response. The getters and findAbsorbEndPoint stamp this response's
 * searchId onto the PoiInfo objects they hand out, which changes those shared objects too.
 */
package poi.adsorb.model;

import app.map.poi.route.PoiInfo;
import app.map.poi.route.result.GeoFence;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.search.DropOffRecResponse;
import app.util.collection.CollectionUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Iterator;

public class SearchResponse {
    public static final int MODE_FIRST = 1;
    public static final int MODE_SECOND = 2;

    public int source = 0;

    public int errno = 0;

    /**
     * Source-retention marker for fromResponse's source argument; it lists no values and is gone
     * at runtime, so any int is accepted.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceType {
    }
    public String errorMessage;
    /**
     * The -1 defaults hold only for instances built with new; fromResponse overwrites them with
     * the response's values.
     */
    public int countryId = -1;
    public String countryCode;
    public int cityId = -1;
    public String city;
    public GeoFence geoFence;
    public String searchId;
    public String language;
    public ArrayList<String> geofenceTags;
    public ArrayList<PoiInfo> results;
    public ArrayList<PoiInfo> recommendEndPoints;
    public FenceInfo dropOffFenceInfo;
    public boolean globalRecommendAbsorb = false;

    /**
     * The response must be non-null. globalRecommendAbsorb becomes true only when the response
     * field is exactly 1, so 0, 2 or any other value gives false.
     */
    public static SearchResponse fromResponse(DropOffRecResponse dropOffRecResponse, @SourceType int source) {
        SearchResponse searchResponse = new SearchResponse();
        searchResponse.errno = dropOffRecResponse.errno;
        searchResponse.errorMessage = dropOffRecResponse.errmsg;
        searchResponse.countryId = dropOffRecResponse.countryId;
        searchResponse.countryCode = dropOffRecResponse.countryCode;
        searchResponse.cityId = dropOffRecResponse.cityId;
        searchResponse.city = dropOffRecResponse.city;
        searchResponse.geoFence = dropOffRecResponse.geoFence;
        searchResponse.searchId = dropOffRecResponse.searchId;
        searchResponse.language = dropOffRecResponse.language;
        searchResponse.geofenceTags = dropOffRecResponse.geofenceTags;
        searchResponse.results = dropOffRecResponse.result;
        searchResponse.recommendEndPoints = dropOffRecResponse.recEndPoints;
        searchResponse.dropOffFenceInfo = dropOffRecResponse.dropOffFenceInfoArray;
        searchResponse.source = source;
        searchResponse.globalRecommendAbsorb = dropOffRecResponse.globalRecommendAbsorb == 1;
        return searchResponse;
    }

    /**
     * A null or empty list is returned as is. Otherwise each entry's searchId is overwritten with
     * this response's id, and the same list is returned.
     */
    public ArrayList<PoiInfo> getRecommendEndPoints() {
        if (CollectionUtils.isEmpty(this.recommendEndPoints)) {
            return this.recommendEndPoints;
        }
        Iterator<PoiInfo> it = this.recommendEndPoints.iterator();
        while (it.hasNext()) {
            it.next().searchId = this.searchId;
        }
        return this.recommendEndPoints;
    }

    /**
     * Scans recommended end points in order, stamping searchId on each one it visits, and takes
     * the first that is valid with is_recommend_absorb equal to 1; points after the match are not
     * stamped. With no match it takes the first entry of results. Returns null when neither list
     * yields a point.
     */
    public PoiInfo findAbsorbEndPoint() {
        PoiInfo poiInfo = null;
        if (!CollectionUtils.isEmpty(this.recommendEndPoints)) {
            Iterator<PoiInfo> it = this.recommendEndPoints.iterator();
            while (it.hasNext()) {
                PoiInfo candidate = it.next();
                candidate.searchId = this.searchId;
                if (candidate.isValid() && candidate.base_info.is_recommend_absorb == 1) {
                    poiInfo = candidate;
                    break;
                }
            }
        }
        if (poiInfo == null && !CollectionUtils.isEmpty(this.results)) {
            poiInfo = this.results.get(0);
        }
        if (poiInfo != null) {
            poiInfo.searchId = this.searchId;
        }
        return poiInfo;
    }

    /**
     * Same stamping as getRecommendEndPoints, applied to results.
     */
    public ArrayList<PoiInfo> getResults() {
        if (CollectionUtils.isEmpty(this.results)) {
            return this.results;
        }
        Iterator<PoiInfo> it = this.results.iterator();
        while (it.hasNext()) {
            it.next().searchId = this.searchId;
        }
        return this.results;
    }
}
