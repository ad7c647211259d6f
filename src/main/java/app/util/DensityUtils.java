/*
 * Forwards to ScreenUtils.dipToPx, which does the density lookup and the rounding.
 */
package app.util;

import android.content.Context;

public class DensityUtils {

    /** dp to whole pixels, rounded to the nearest. */
    public static int toPx(Context context, float dp) {
        return ScreenUtils.dipToPx(context, dp);
    }
}
