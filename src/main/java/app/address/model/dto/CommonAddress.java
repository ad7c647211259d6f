/*
 * Saved or frequently used address, which Gson maps from the JSON keys named in each
 * SerializedName, and which can also be built from an AddressInfo. getBestAddress returns the
 * first non-empty text among address, addressDetail and displayName.
 */
package app.address.model.dto;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommonAddress implements Serializable {
    @SerializedName("area")
    public int cityId = 0;
    @SerializedName("cityname")
    public String cityName;
    @SerializedName("name")
    public String name;
    @SerializedName("to_name")
    public String displayName;
    @SerializedName("to_address")
    public String address;
    @SerializedName("addr")
    public String addressDetail;
    @SerializedName("lat")
    public double latitude;
    @SerializedName("lng")
    public double longitude;
    @SerializedName("country_id")
    public int countryId;
    @SerializedName("country_code")
    public String countryCode;

    @SerializedName("uid")
    public String uid;
    @SerializedName("searchid")
    public String searchId;
    @SerializedName("srctag")
    public String srcTag;

    public CommonAddress(){}

    public CommonAddress(AddressInfo addressInfo) {
        // A null AddressInfo leaves every field at its default: cityId 0, coordinates 0.0 and all
        // strings null.
        if (null == addressInfo) return;

        this.cityId = addressInfo.cityId;
        this.cityName = addressInfo.cityName;
        this.displayName = addressInfo.getDisplayName();
        this.address = addressInfo.getAddress();
        // Both address and addressDetail take getAddress(), so getBestAddress returns that text
        // whenever it is non-empty; name, countryId and countryCode are not copied.
        this.addressDetail = addressInfo.getAddress();
        this.latitude = addressInfo.latitude;
        this.longitude = addressInfo.longitude;

        this.searchId = addressInfo.searchId;
        this.srcTag = addressInfo.srcTag;
        this.uid = addressInfo.uid;
    }

    public String getBestAddress() {
        // TextUtils.isEmpty treats null and the empty string alike, so address "" with
        // addressDetail null falls through to displayName, which may itself be null.
        if(!TextUtils.isEmpty(address)) {
            return address;
        }

        if (!TextUtils.isEmpty(addressDetail)) {
            return addressDetail;
        }

        return getDisplayName();
    }

    public String getDisplayName() {
        return this.displayName;
    }

    @Override
    public String toString() {
        return "CommonAddress{" +
                "cityId=" + cityId +
                ", cityName='" + cityName + '\'' +
                ", name='" + name + '\'' +
                ", displayName='" + displayName + '\'' +
                ", address='" + address + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                ", countryId=" + countryId +
                ", countryCode=" + countryCode +
                ", uid=" + uid +
                ", searchid=" + searchId +
                ", srctag=" + srcTag +
                '}';
    }
}
