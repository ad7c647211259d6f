/*
 * Holds three constant string keys for the map-choose type. ChooseMode has source retention and no
 * elements, so it leaves nothing in compiled classes.
 */
package e.u.b.g0.fav;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class MapChooseKeys {
    public static final String SUG_MAP_CHOOSE_TYPE = "sug_map_choose_t";
    public static final String REC_MAP_CHOOSE_TYPE = "rec_map_choose_t";
    public static final String NO_SUG_MAP_CHOOSE_TYPE = "no_sug_map_choose_t";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ChooseMode {
    }

}
