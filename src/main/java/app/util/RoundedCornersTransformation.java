/*
 * Provides a Glide bitmap transformation that draws a bitmap through a shader onto a same-sized
 * ARGB_8888 canvas as a rounded rectangle, so only the top corners come out rounded. Each instance
 * keeps its own pixel radius for transform and getId. Every constructor call also copies that
 * radius into the shared static cornerRadius, which the two-argument static roundCorners uses.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundedCornersTransformation extends BitmapTransformation {
    /**
     * Static, so every constructor call overwrites this shared value; each instance keeps its own
     * radius for transform and getId.
     */
    public static float cornerRadius;
    private final float radius;

    public RoundedCornersTransformation(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }
    /**
     * The dp value goes through ScreenUtils.dipToPx, and the resulting pixel value becomes both
     * this instance's radius and the static cornerRadius.
     */
    public RoundedCornersTransformation(Context context, int radiusDp) {
        super(context);
        radius = ScreenUtils.dipToPx(context, radiusDp);
        cornerRadius = radius;
    }
    /**
     * Uses whichever radius the most recently constructed instance stored. Before any instance
     * exists, the static float is 0, so corners stay square.
     */
    public static Bitmap roundCorners(BitmapPool pool, Bitmap bitmap) {
        return roundCorners(pool, bitmap, cornerRadius);
    }
    /**
     * A null bitmap gives null. Otherwise the output matches the input's width and height.
     */
    private static Bitmap roundCorners(BitmapPool pool, Bitmap bitmap, float cornerRadius) {
        Bitmap result = null;
        if (bitmap != null) {

            Bitmap roundedBitmap;

            // A pooled bitmap is reused when one fits. When the pool returns null, a fresh bitmap
            // is allocated instead.
            roundedBitmap = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            if(roundedBitmap == null)
            {
                roundedBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            }

            Canvas canvas = new Canvas(roundedBitmap);
            Paint paint = new Paint();
            paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            paint.setAntiAlias(true);
            // The rect reaches past the bottom edge, so only the top corners end up rounded
            canvas.drawRoundRect(new RectF(0.0f, 0.0f, (float) bitmap.getWidth(), ((float) bitmap.getHeight()) + cornerRadius), cornerRadius, cornerRadius, paint);
            result = roundedBitmap;
        }
        return result;
    }
    /**
     * Ignores outWidth and outHeight, and the result keeps the source size.
     */
    @Override
    public Bitmap transform(BitmapPool bitmapPool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCorners(bitmapPool, toTransform, radius);
    }

    /**
     * The id changes with the rounded pixel radius, so Glide can tell different radii apart. For
     * example, radius 10.5 appends 11 to the class name.
     */
    @Override
    public String getId() {
        return RoundedCornersTransformation.class.getName() + Math.round(radius);
    }
}
