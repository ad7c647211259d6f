/*
 * Bitmap helpers for scaling to a target size with crop or fit rules, scaling against a reference
 * density of 3.0, recycling, and drawing centred text onto a copy. scaleForDensity computes a
 * target size and delegates to scaleBitmap, which may pass its input to recycleBitmap.
 */
package app.taldato.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.widget.ImageView;

public class BitmapUtils {

    /**
     * The factor is density / 3, so a density-2.0 screen turns 300x150 into 200x100, while density
     * 3.0 returns the input as is. Recycling of the input is requested.
     */
    public static Bitmap scaleForDensity(Context context, Bitmap bitmap) {
        float density = context.getResources().getDisplayMetrics().density;
        float factor = density / 3.0f;
        if (factor != 1) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            float newWidth = width * factor;
            float newHeight = height * factor;
            return scaleBitmap(bitmap, newWidth, newHeight, ImageView.ScaleType.CENTER_CROP, true);
        } else {
            return bitmap;
        }
    }


    /**
     * CENTER_CROP picks the larger of the two axis factors so the result covers the target; any
     * other type picks the smaller so the result fits inside. For 400x200 to 100x100, crop uses
     * 0.5 giving 200x100 and fit uses 0.25 giving 100x50. A factor of exactly 1 returns the input
     * unchanged and unrecycled.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float newWidth, float newHeight,
                                     ImageView.ScaleType scaleType, boolean recyle) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio = (float) width / height;
        float newRatio = newWidth / newHeight;
        float factor;
        if (scaleType == ImageView.ScaleType.CENTER_CROP) {
            if (ratio > newRatio) {
                factor = newHeight / height;
            } else {
                factor = newWidth / width;
            }
        } else {
            if (ratio < newRatio) {
                factor = newHeight / height;
            } else {
                factor = newWidth / width;
            }
        }
        if (factor == 1) {
            return bitmap;
        }
        Matrix mx = new Matrix();
        mx.setScale(factor, factor);
        Bitmap newBitmap = null;
        // newBitmap stays null if createBitmap throws IllegalArgumentException or runs out of
        // memory, and null is returned.
        try {
            newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), mx, true);
        } catch (IllegalArgumentException ex) {
        } catch (OutOfMemoryError ex) {
        }
        if (recyle && bitmap != newBitmap) {
            recycleBitmap(bitmap);
        }
        return newBitmap;
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Draws on a mutable ARGB_8888 copy, leaving pic unchanged; x centres the measured text width,
     * and y puts the text baseline at half the height.
     */
    public static Bitmap drawText(Bitmap pic, String text, int color,
                                  float textSize) {
        Bitmap resize = pic.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(resize);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setTextSize(textSize);
        paint.setColor(color);
        Rect bound = new Rect();
        paint.getTextBounds(text, 0, text.length(), bound);
        int textWidth = bound.width();
        canvas.drawText(text, (pic.getWidth() - textWidth) / 2, pic.getHeight() / 2, paint);
        return resize;
    }

}
