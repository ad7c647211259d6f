/*
 * A plain serializable holder for one place. Callers read and write its public fields directly,
 * and there are only three getters. Coordinates are stored as separate latitude and longitude
 * doubles, not as a LatLng.
 */
package app.map.address;

import java.io.Serializable;

/**
 * A place as the map page hands it on: the departure pin's address, a recommended point or the
 * fallback "current location", with the server's ids, tags and coordinates flattened.
 */
public class PoiInfo implements Serializable {
    public String uid;
    public String displayName;
    public String address;
    public String fullName;
    public double latitude;
    public double longitude;
    public String srcTag;
    /** 1 when the point is a recommended (absorbed) one. */
    public int isRecommendTag;
    /** The coordinate type's code (MapUtil2.toCode). */
    public int cotype;
    public double weight;
    public int cityId;
    public String cityName;
    public String language;
    public String airportStr;
    public String searchId;
    public String category;
    public String categoryCode;
    public String rawtag;
    /**
     * Java serialization stores this int array along with the other fields.
     */
    public int[] geofence;
    /** 1 when the server confirms the place as available. */
    public int status;

    public String getDisplayName() {
        return displayName;
    }

    public String getAddress() {
        return address;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Prints only the id, name, coordinates, source tag and city, so the address, category,
     * geofence and status never appear in logs built from toString.
     */
    @Override
    public String toString() {
        return "PoiInfo{uid=" + uid + ", displayName=" + displayName + ", lat=" + latitude
                + ", lng=" + longitude + ", srcTag=" + srcTag + ", cityId=" + cityId + '}';
    }
}
