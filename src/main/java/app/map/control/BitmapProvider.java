/*
 * Contract for rendering text with colors into a bitmap, and for looking up logo text, margin size
 * and default text by region and city.
 */
package app.map.control;

import android.content.Context;
import android.graphics.Bitmap;
import androidx.annotation.NonNull;

public interface BitmapProvider {
    Bitmap createBitmap(Context ctx, @NonNull String text, int fontColor, String bgColor, String borderColor, boolean justName, int logoType);

    String getLogoText(boolean isAbroad, String city, int index);

    int getMarginSize(boolean isAbroad, String city);

    String getDefaultText(boolean isAbroad, String city);
}
