/*
 * Gson model of the start-point bottom card, holding top and bottom BottomCard sections mapped
 * from card_top and card_bottom; toString prints both for logging.
 */
package app.map.poi.route.share;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.BottomCard;

import java.io.Serializable;

public class StartBottomCardInfo implements Serializable {
    @SerializedName("card_top")
    public BottomCard cardTop;
    @SerializedName("card_bottom")
    public BottomCard cardBottom;

    @Override
    public String toString() {
        return "StartBottomCardInfo{" +
                "cardTop=" + cardTop +
                ", cardBottom=" + cardBottom +
                '}';
    }
}
