/*
 * Pairs one POI's base facts with its extra data as the server sends them. It also holds the
 * search it came from and its sub-POIs, which have the same shape.
 */
package app.map.poi.route;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One POI of a server answer: its base facts and its extra data.
 */
public class PoiInfo implements Serializable {
    public BaseInfo base_info;
    public ExtendInfo extend_info;
    public String searchId;
    public long curTimeMills;
    public ArrayList<PoiInfo> sub_poi_list;
    public String specialPoiList;
    /** The ids of the geofences the place lies in. */
    public int[] geofence;

    public boolean hasBaseInfo() {
        return base_info != null;
    }

    /**
     * A POI that can be shown and picked: it has its base facts and a place on the map.
     */
    public boolean isValid() {
        // Exactly 0, 0 counts as having no place: lat 0 with lng 116.4 passes, but lat 0 with lng
        // 0 fails even when base facts exist.
        return hasBaseInfo() && (base_info.lat != 0 || base_info.lng != 0);
    }
}
