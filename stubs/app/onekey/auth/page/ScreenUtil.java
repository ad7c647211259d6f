// Stand-in for the operator one-key sign-in SDK's screen helper (imported under the shrunk name
// e.g.a0.c.h.ScreenUtil): sizes in pixels, dp and sp from the display metrics.
package app.onekey.auth.page;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenUtil {

    /** A dimension in pixels, as sp for a text size. */
    public static float scaleDimen(Context context, float px) {
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The screen's width (or height) in dp. */
    public static int screenSize(Context context, boolean width) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round((width ? metrics.widthPixels : metrics.heightPixels) / metrics.density);
    }
}
