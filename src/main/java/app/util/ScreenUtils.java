/*
 * Reads DisplayMetrics from the context's resources; dipToPx scales by density and adds 0.5 before
 * truncating.
 */
package app.util;

import android.content.Context;

/**
 * Screen size and density of the context's display.
 */
public class ScreenUtils {

    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dipToPx(Context context, float dip) {
        // Example: 10 dp at density 2.75 is 27.5 + 0.5, so 28; truncation goes toward zero, so -1
        // dp at density 2 gives -1.5 and then -1.
        return (int) (dip * getScreenDensity(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The system's status_bar_height dimension, or 0 when it has none. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
