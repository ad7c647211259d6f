/*
 * Gathers the screen measurements and visibility toggles the IM popups use. Width and dp
 * conversion are delegated to ScreenUtils, while height is read from the context's display
 * metrics.
 */
package im.util;

import android.content.Context;
import android.view.View;

import app.util.ScreenUtils;

/**
 * Sizes for the IM popups and sheets.
 */
public class ViewUtils {
    public static int dip2px(Context context, float dp) {
        return ScreenUtils.dipToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden view also gives up its layout space; a null view
     * is ignored.
     */
    public static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}
