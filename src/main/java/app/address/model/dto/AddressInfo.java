/*
 * Maps one server place entry to fields through Gson names, plus a few fields that keep their own
 * names or are only set in the app. Most getters return a field as it is, and some pairs return
 * the same field (getName and getPoiName, getAddress and getAddressText). A few getters derive a
 * value: the history flag, whether a tag or district is present, the position as text, and
 * position equality.
 */
package app.address.model.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One place as the address pages list it: its name, address, city and position, where the entry
 * came from (srctag, history) and the entries around it. The server names its fields as the
 * requests send them (cityid, displayname, addr, lat, lng, uid, cotype).
 */
public class AddressInfo implements Serializable {
    @SerializedName("cityid")
    public int cityId;
    @SerializedName("cityname")
    public String cityName;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("displayname")
    public String displayName;
    @SerializedName("addr")
    public String address;
    @SerializedName("name")
    public String name;
    @SerializedName("uid")
    public String uid;
    @SerializedName("srctag")
    public String srcTag;
    @SerializedName("searchid")
    public String searchId;
    @SerializedName("cotype")
    public String cotype;
    @SerializedName("distance")
    public String distance;
    @SerializedName("business_district")
    public String business_district;
    @SerializedName("tag")
    public String tag;
    @SerializedName("is_history")
    public int isHistory;
    @SerializedName("sub_poi_list")
    public ArrayList<AddressInfo> subPois;
    /**
     * Gson builds this class through its no-argument constructor, so a reply without loc_accuracy
     * keeps Float.MIN_VALUE, which is the smallest positive float, not a negative number.
     */
    @SerializedName("loc_accuracy")
    public float accuracy = Float.MIN_VALUE;
    @SerializedName("loc_provider")
    public String provider;
    /**
     * With no annotation, Gson reads and writes this field as language.
     */
    public String language;
    @SerializedName("weight")
    public double weight;
    /** Where the server took the entry from; 1 for the point at the pin itself. */
    @SerializedName("source_type")
    public int sourceType;
    /** 1 for a usable (checked) departure point. */
    @SerializedName("type")
    public int type;

    /**
     * The fields from here down carry no annotation, so Gson uses their Java names, for example
     * airportStr.
     */
    public String airportStr;
    public int[] geofence;
    public int isRecommendTag;
    public boolean isSuggestDeparture;
    public String showProduct;
    public long curTimeMills;
    /** Set on the cross-city and sub-POI entries merged above the results. */
    public boolean surrounding;

    public String getAddress() {
        return address;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getName() {
        return name;
    }

    public String getPoiName() {
        return name;
    }

    public String getAddressText() {
        return address;
    }

    /** The text a marker of this place shows. */
    public String getTitle() {
        return displayName;
    }

    public int getRecommendFlag() {
        return isRecommendTag;
    }

    public int getSourceType() {
        return sourceType;
    }

    public int getType() {
        return type;
    }

    /** "lat,lng", as the trackers send it. */
    public String getLocation() {
        // Example: latitude 39.9 and longitude 116.4 give "39.9,116.4", each number in Java's
        // default double text.
        return latitude + "," + longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean isHistory() {
        // Only 1 counts as history; 0, 2 or any other value is false.
        return isHistory == 1;
    }

    public boolean hasTag() {
        // Null and empty both count as no tag.
        return !TextUtils.isEmpty(tag);
    }

    public boolean hasBusinessDistrict() {
        return !TextUtils.isEmpty(business_district);
    }

    public void setSurrounding(boolean surrounding) {
        this.surrounding = surrounding;
    }

    /** The same place: the same position. */
    public boolean isSameAddress(AddressInfo other) {
        // Compares only the position, with exact double equality: names, uid and city are ignored,
        // and 39.9 against 39.900001 counts as different.
        return other != null && latitude == other.latitude && longitude == other.longitude;
    }

    @Override
    public String toString() {
        // Lists only the display name, address, city id, position and uid; the other fields are
        // left out.
        return "AddressInfo{displayName='" + displayName + "', address='" + address + "', cityId=" + cityId
                + ", latitude=" + latitude + ", longitude=" + longitude + ", uid='" + uid + "'}";
    }
}
