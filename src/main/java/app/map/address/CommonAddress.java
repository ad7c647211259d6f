/*
 * Serializable address record whose fields map to JSON keys through Gson @SerializedName, for
 * example "lat" and "lng" to latitude and longitude. It is built either empty, for
 * deserialization, or from a PoiInfo. getAddressText picks the first non-empty text field, and
 * toString lists every field.
 */
package app.map.address;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {
    @SerializedName("addr")
    public String addressDetail;
    @SerializedName("srctag")
    public String srcTag;
    @SerializedName("to_name")
    public String displayName;
    @SerializedName("to_address")
    public String address;
    @SerializedName("area")
    public int cityId = 0;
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
    @SerializedName("uid")
    public String uid;

    public CommonAddress() {
    }

    /**
     * A null poiInfo leaves the defaults: cityId 0, coordinates 0.0 and all strings null. The name
     * field is never set here.
     */
    public CommonAddress(PoiInfo poiInfo) {
        if (poiInfo != null) {
            cityId = poiInfo.cityId;
            cityName = poiInfo.cityName;
            displayName = poiInfo.getDisplayName();
            // address and addressDetail receive the same value, so getAddressText returns it
            // whenever it is non-empty.
            address = poiInfo.getAddress();
            addressDetail = poiInfo.getAddress();
            latitude = poiInfo.latitude;
            longitude = poiInfo.longitude;
            searchId = poiInfo.searchId;
            srcTag = poiInfo.srcTag;
            uid = poiInfo.uid;
        }
    }

    // Falls back from address to addressDetail to the display name.
    public String getAddressText() {
        // TextUtils.isEmpty treats null and "" alike. If all three fields are empty, the display
        // name is returned even when it is null.
        return !TextUtils.isEmpty(address) ? address
                : (!TextUtils.isEmpty(addressDetail) ? addressDetail : getDisplayName());
    }

    public String getDisplayName() {
        return displayName;
    }

    @Override
    public String toString() {
        // uid, searchId and srcTag are printed without quotes and under their JSON-style labels.
        return "CommonAddress{cityId=" + cityId + ", cityName='" + cityName + '\'' + ", name='" + name + '\''
                + ", displayName='" + displayName + '\'' + ", address='" + address + '\'' + ", addressDetail='"
                + addressDetail + '\'' + ", latitude=" + latitude + ", longitude="
                + longitude + ", uid=" + uid + ", searchid=" + searchId + ", srctag=" + srcTag + '}';
    }
}
