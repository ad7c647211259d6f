/*
 * Gson-mapped holder for the end-of-trip bottom card: the JSON key card_bottom fills one
 * BottomCard, and toString prints it for logging.
 */
package app.map.poi.route.guide;

import com.google.gson.annotations.SerializedName;

import app.map.poi.route.BottomCard;

import java.io.Serializable;

public class EndBottomCardInfo implements Serializable {

    @SerializedName("card_bottom")
    public BottomCard cardBottom;


    @Override
    public String toString() {
        return "EndBottomCardInfo{" +
                "cardBottom=" + cardBottom +
                '}';
    }
}
