/*
 * Serializable Gson model for a departure card. The show key is read as an int flag, next to an
 * image URL and BottomCard values for the title, content, cancel and confirm buttons.
 */
package app.map.poi.route.result;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.BottomCard;

import java.io.Serializable;

public class DepartureCardInfo implements Serializable {
    @SerializedName("show")
    public int isShowDeparureCard;

    @SerializedName("img_url")
    public String imgUrl;

    @SerializedName("title")
    public BottomCard title;

    @SerializedName("content")
    public BottomCard content;

    @SerializedName("cancle_button")
    public BottomCard cancleButton;

    @SerializedName("confirm_button")
    public BottomCard confirmutton;
}
