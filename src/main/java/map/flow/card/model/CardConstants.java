/*
 * Card ids that CardManager uses as map keys; only DEPARTURE_REC_TYPE has a branch in its
 * removeCard and toggleCard logic.
 */
package map.flow.card.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class CardConstants {
    public static final String DEPARTURE_REC_TYPE = "departure_rec_type";

    public static final String STATION_ENTRANCE_TYPE = "station_entrance_type";

    @Retention(RetentionPolicy.SOURCE)
    public @interface CardType {
    }
}
