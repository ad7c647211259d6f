/*
 * A Gson bean: each field maps to the JSON key in its annotation, and being Serializable lets it
 * go into a Bundle or Intent extra.
 */
package e.u.b.g0.fav;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A saved address (home, company or another favourite) of the signed-in user, in the JSON shape
 * of app.map.address.CommonAddress plus its POI id, country and type.
 */
public class CommonAddress implements Serializable {
    @SerializedName("addr")
    public String addressDetail;
    @SerializedName("srctag")
    public String srcTag;
    @SerializedName("to_name")
    public String displayName;
    @SerializedName("to_address")
    public String address;
    /**
     * The city id comes from the "area" key; like the other numbers, it reads 0 when the key is
     * absent.
     */
    @SerializedName("area")
    public int cityId;
    @SerializedName("cityname")
    public String cityName;
    @SerializedName("name")
    public String name;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("searchid")
    public String searchId;
    /**
     * This field keeps its JSON spelling, while the other fields use Java-style names.
     */
    @SerializedName("poi_id")
    public String poi_id;
    @SerializedName("country_id")
    public int countryID;
    @SerializedName("country_code")
    public String countryCode;
    @SerializedName("type")
    public int type;
}
