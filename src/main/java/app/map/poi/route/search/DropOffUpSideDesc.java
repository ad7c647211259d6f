/*
 * Gson-mapped text shown above the drop-off point: the display text, an icon URL and colour ranges
 * over the address. toString logs only the text and icon and leaves out the colour ranges.
 */
package app.map.poi.route.search;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.result.ColorRange;

import java.io.Serializable;
import java.util.ArrayList;

public class DropOffUpSideDesc implements Serializable {

    @SerializedName("text")
    public String contentText;
    @SerializedName("icon_url")
    public String icon_url;

    @SerializedName("address_attribute")
    public ArrayList<ColorRange> address_attribute;


    @Override
    public String toString() {
        return "DropOffUpSideDesc{" +
                "contentText='" + contentText + '\'' +
                ", icon_url='" + icon_url + '\'' +
                '}';
    }
}
