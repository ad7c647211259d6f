package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Makes a marker icon's bitmap from where it comes from, and names it so that the renderer can
 * keep one texture per icon.
 */
public final class BitmapFormater {
    /** The map's default marker icon. */
    public static final int TYPE_DEFAULT = 5;

    private static final int DEFAULT_SIZE = 48;

    private final int type;
    private Bitmap bitmap;

    public BitmapFormater(int type) {
        this.type = type;
    }

    /**
     * The icon's bitmap; the default icon is drawn once, a solid red dot.
     */
    public Bitmap getBitmap(Context context) {
        if (bitmap == null && type == TYPE_DEFAULT) {
            bitmap = Bitmap.createBitmap(DEFAULT_SIZE, DEFAULT_SIZE, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.RED);
            new Canvas(bitmap).drawCircle(DEFAULT_SIZE / 2f, DEFAULT_SIZE / 2f, DEFAULT_SIZE / 2f, paint);
        }
        return bitmap;
    }

    /** The same id for the same icon source. */
    public String getBitmapId() {
        return "bitmap_formater_" + type;
    }
}
