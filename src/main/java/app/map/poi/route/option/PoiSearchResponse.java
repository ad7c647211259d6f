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
}
