/*
 * Converts dp to whole pixels using the screen density.
 */
package e.u.a.util;

import android.content.Context;

/**
 * Screen unit conversions for the address pages.
 */
public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        // Rounds to the nearest whole pixel; for example, 10 dp at density 2.75 is 27.5, which
        // gives 28.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
