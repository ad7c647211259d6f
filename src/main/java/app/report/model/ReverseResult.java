/*
 * Gson-mapped response holding three lists of Address entries, read from result, subpoilist and
 * crosslist, plus an errno/errmsg pair.
 */
package app.report.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ReverseResult {
    @SerializedName("errno")
    public int errno = 0;
    @SerializedName("errmsg")
    public String errMsg;
    @SerializedName("result")
    public ArrayList<Address> result;
    @SerializedName("subpoilist")
    public ArrayList<Address> subPoiList;
    @SerializedName("crosslist")
    public ArrayList<Address> crossList;

    public class Address{
        @SerializedName("displayname")
        public String displayName;
        @SerializedName("address")
        public String address;
        /**
         * Initialized to Double.MIN_VALUE, the smallest positive double rather than a negative
         * sentinel, so a test such as longitude < 0 never matches it.
         */
        @SerializedName("lng")
        public double longitude = Double.MIN_VALUE;
        @SerializedName("lat")
        public double latitude = Double.MIN_VALUE;
        @SerializedName("uid")
        public String uid = "";

        /**
         * Prints uid without quotes, unlike the other string fields.
         */
        public String toString() {
            return "Address{displayName='" + this.displayName + '\'' + ", address='" + this.address + '\'' + ", longitude=" + this.longitude + ", latitude=" + this.latitude + ", uid=" + this.uid + '}';
        }
    }

    public String toString() {
        return "ReverseResult{errno=" + this.errno + ", errmsg='" + this.errMsg + '\'' + ", result=" + this.result + ", subPoiList=" + this.subPoiList + ", crossList=" + this.crossList + '}';
    }
}
