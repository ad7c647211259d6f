/*
 * Gson-mapped tag with a name, a type and two color strings read from content_color and
 * background_color. All four are kept as the strings received, and toString prints each one
 * quoted.
 */
package app.map.poi.route;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RpcPoiBaseInfoTag implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("type")
    public String type;

    @SerializedName("content_color")
    public String contentColor;

    @SerializedName("background_color")
    public String backgroundColor;

    @Override
    public String toString() {
        return "RpcPoiBaseInfoTag{" +
                "name='" + name + '\'' +
                ", type='" + type + '\'' +
                ", contentColor='" + contentColor + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                '}';
    }
}
