/*
 * Holds one address-selection request: the chosen POI, its origin flags (map, history) with a
 * source string and mode, plus search keywords and paging, route endpoint names and route-card
 * results. Callers fill most of these through public fields. The shorter constructor delegates
 * with mode 0, and isAvailable combines the origin flags with the POI status.
 */
package app.map.address;

import app.map.poi.route.result.DepartureCardInfo;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.SpecialPoiGuidance;
import app.map.poi.route.result.StationCardData;
import app.map.poi.route.result.StationInfo;

import java.util.ArrayList;

public class AddressQuery {
    @Deprecated
    public boolean flag;
    public boolean fromHistory;
    public boolean fromMap;
    public boolean loading = false;
    public boolean cancelled = false;
    public int mode;
    public PoiInfo poi;
    public String source;

    public ArrayList<PoiInfo> results;
    public String cityName;
    public String keyword;
    public ArrayList<String> keywords;
    public int pageIndex;
    public String routeKey;
    public String sessionId;
    public int sortType;
    public String fromName;
    public String toName;
    public String fromAddress;
    public String toAddress;
    public StationInfo busRouteInfo;
    public DepartureCardInfo trafficInfo;
    public StationCardData walkRouteInfo;
    public FenceInfo commonAddress;
    public SpecialPoiGuidance startPoint;

    public AddressQuery(PoiInfo poi, boolean fromMap, boolean fromHistory, String source) {
        // Mode defaults to 0 when not given.
        this(poi, fromMap, fromHistory, source, 0);
    }

    public AddressQuery(PoiInfo poi, boolean fromMap, boolean fromHistory, String source, int mode) {
        this.poi = poi;
        this.fromMap = fromMap;
        this.fromHistory = fromHistory;
        this.source = source;
        this.mode = mode;
    }

    public PoiInfo getPoi() {
        return poi;
    }

    public void setPoi(PoiInfo poiInfo) {
        poi = poiInfo;
    }

    // True when picked from the map or history, or when the POI's status is 1.
    public boolean isAvailable() {
        // Because && binds tighter than ||, a null poi with both flags false yields false without
        // calling getStatus. With fromMap true, the result is true even when poi is null.
        return fromMap || fromHistory || poi != null && poi.getStatus() == 1;
    }

    @Deprecated
    public boolean isAvailableCompat() {
        // Only forwards, so both methods always agree.
        return isAvailable();
    }
}
