/*
 * Holds the base facts of one POI as parsed from the server's JSON, each public field named after
 * its key. It is Serializable so it can travel between pages, and clone gives a copy that can
 * change without touching the original's own fields.
 */
package app.map.poi.route;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A POI's base facts as the POI server sends them (JSON keys are the field names).
 */
public class BaseInfo implements Serializable, Cloneable {
    public double lat;
    public double lng;
    public String displayname;
    public String poi_id;
    public int city_id;
    public String city_name;
    public String address;
    public String addressAll;
    public double weight;
    public int is_recommend_absorb;
    public String searchId;
    public String srctag;
    public int countryId;
    public String countryCode;
    public String coordinate_type;
    public ArrayList<RpcPoiBaseInfoTag> poi_tag;
    public String fullname;
    public String category;
    public String categoryCode;
    // The walk to the point and the confirmation the pick-up page shows for it.
    public int walkDistance;
    public int walkTime;
    public int confirmPop;
    public String confirmPopReason;
    public int textType;
    public int countDownTime;
    public String specialPoiTag;
    /** Where the place comes from (the server's POI source). */
    public String poi_source;
    /** The base map the place was taken on. */
    public String baseMap;

    @Override
    public BaseInfo clone() {
        // Object.clone copies the fields shallowly, so the clone shares the poi_tag list with the
        // original and a change to that list shows in both.
        try {
            return (BaseInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; rewrapping the checked
            // exception lets clone declare no throws.
            throw new AssertionError(e);
        }
    }
}
