package im.util;

import android.widget.TextView;

/**
 * Measures the width of text using a TextView's paint, so that view's text size and typeface
 * apply.
 */
public class StringUtils {
    /** The width, in pixels, of text drawn in the view's paint. */
    public static float getTextWidth(TextView view, String text) {
        return view.getPaint().measureText(text);
    }
}
