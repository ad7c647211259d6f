/*
 * Gson-mapped location record; unlike CommonAddress, it keeps lat and lng as strings, so callers
 * must parse them before using them as coordinates.
 */
package app.address.model.dto;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MyLocation implements Serializable {
    @SerializedName("oldaddr")
    public String oldAddr;
    @SerializedName("address")
    public String address;
    @SerializedName("score")
    public int score;
    @SerializedName("click")
    public int click;
    @SerializedName("lat")
    public String lat;
    @SerializedName("lng")
    public String lng;
    @SerializedName("cotype")
    public int cotype;
    @SerializedName("srctag")
    public String srctag;
    @SerializedName("displayname")
    public String displayName;

    /**
     * These two fields have no SerializedName, so Gson maps them by their own field names, uid and
     * hotName.
     */
    public String uid; //poi uid
    public String hotName; // 热门点名字

    @Override
    public String toString() {
        return "MyLocation{" +
                "oldAddr='" + oldAddr + '\'' +
                ", address='" + address + '\'' +
                ", score=" + score +
                ", click=" + click +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", cotype=" + cotype +
                ", srctag='" + srctag + '\'' +
                ", displayName='" + displayName + '\'' +
                ", uid='" + uid + '\'' +
                ", hotName='" + hotName + '\'' +
                '}';
    }
}
