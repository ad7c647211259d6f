/*
 * Describes one pick-up area of a station as parsed from the server. containsPoi tells whether a
 * given POI is one of the area's recommended points.
 */
package app.map.poi.route.result;

import android.text.TextUtils;

import app.map.poi.route.PoiInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A pick-up area of a station ("1" in defaultelected marks the one selected at first) with its
 * recommended pick-up points.
 */
public class AreaFunction implements Serializable {
    public String functionArea;
    public String defaultelected;
    public ArrayList<PoiInfo> areaRecPoi;

    /**
     * True when one of the area's points is the given POI (same poi_id).
     */
    public boolean containsPoi(PoiInfo poi) {
        // A missing POI, a POI without base facts, or an area without points matches nothing.
        if (poi == null || poi.base_info == null || areaRecPoi == null) {
            return false;
        }
        for (PoiInfo point : areaRecPoi) {
            // poi_id is compared with TextUtils.equals, so two null ids also count as a match.
            if (point != null && point.base_info != null
                    && TextUtils.equals(point.base_info.poi_id, poi.base_info.poi_id)) {
                return true;
            }
        }
        return false;
    }
}
