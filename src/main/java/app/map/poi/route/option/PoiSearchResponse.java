/*
 * Holds a POI search answer parsed from the server's JSON and builds the header of the list that
 * the answer feeds.
 */
package app.map.poi.route.option;

import java.util.ArrayList;

import app.map.poi.route.HttpResultBase;
import app.map.poi.route.PoiInfo;

/**
 * The POI server's answer to a search: the POIs found, the recommended ones, home and company.
 */
public class PoiSearchResponse extends HttpResultBase {
    public ArrayList<PoiInfo> result;
    public ArrayList<PoiInfo> rec_poi_list;
    public PoiInfo home_poi;
    public PoiInfo company_poi;
    public int countryId;
    public String countryCode;
    public String search_id;
    public String search_name;
    public Tag tips_info;
    public String data_provider_logo;

    /**
     * What a shown list came from: this answer's search, and whether it holds recommendations.
     */
    public static class QueryInfo implements java.io.Serializable {
        public String searchId;
        public String searchName;
        public boolean isRecSearch;
    }

    public QueryInfo getListHeader() {
        // Builds a new QueryInfo on every call, from the answer's search id and name.
        QueryInfo info = new QueryInfo();
        info.searchId = search_id;
        info.searchName = search_name;
        // Any non-null recommendation list marks the search as a recommendation search, even when
        // that list is empty.
        info.isRecSearch = rec_poi_list != null;
        return info;
    }
}
