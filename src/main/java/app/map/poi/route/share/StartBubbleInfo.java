/*
 * Gson model of the start-point bubble: an icon string plus top and bottom BottomCard sections
 * from bubble_top and bubble_bottom; toString prints all three fields, with the icon in quotes.
 */
package app.map.poi.route.share;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.BottomCard;

import java.io.Serializable;

public class StartBubbleInfo implements Serializable {
    @SerializedName("bubble_icon")
    public String bubbleIcon;
    @SerializedName("bubble_top")
    public BottomCard bubbleTop;
    @SerializedName("bubble_bottom")
    public BottomCard bubbleBottom;

    @Override
    public String toString() {
        return "StartBubbleInfo{" +
                "bubbleIcon='" + bubbleIcon + '\'' +
                ", bubbleTop=" + bubbleTop +
                ", bubbleBottom=" + bubbleBottom +
                '}';
    }
}
