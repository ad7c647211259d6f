/*
 * Static helpers in which a level maps one to one onto a z-index. dp values are scaled by the
 * system display density and rounded to whole pixels.
 */
package app.map.card.support;

import android.content.res.Resources;

import app.marker.MarkerOptions2;

/**
 * Drawing levels of the map's elements and dp sizes: an element of a higher level is drawn above
 * those of lower levels.
 */
public final class DimenUtil {

    private DimenUtil() {
    }

    /** The z-index that the map draws an element of this level at. */
    public static int getZIndex(int level) {
        return level;
    }

    /**
     * Returns the same value as getZIndex, widened to float.
     */
    public static float getLevel(int level) {
        return getZIndex(level);
    }

    /** Marker settings that place a marker at this level. */
    public static MarkerOptions2 animationConfig(int level) {
        MarkerOptions2 options = new MarkerOptions2();
        options.setZIndex(getZIndex(level));
        return options;
    }

    /** Pixels of a size in dp on this screen. */
    public static int dp(float dp) {
        // Reads the system resources, not a Context's. At density 2.75, 10 dp gives
        // Math.round(27.5) = 28 pixels.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Same as dp; dp2px below is another alias.
     */
    public static int dpToPx(float dp) {
        return dp(dp);
    }

    public static int dp2px(float dp) {
        return dp(dp);
    }
}
