// Stand-in for the map SDK's bitmap helper (not served by any registry): draws views and bitmaps
// with android.graphics.
package com.didi.hawaii.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.NinePatch;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {
    /** The screen density over xhdpi's (2.0); set by the map once it knows the display. */
    public static float fDensityXH = 1.0f;

    /** The view measured as it wants and drawn into a bitmap; null when it has no size. */
    public static Bitmap convertViewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The two bitmaps side by side, top-aligned; either alone when the other is null. */
    public static Bitmap combineBitmap(Bitmap left, Bitmap right) {
        if (left == null || right == null) {
            return left == null ? right : left;
        }
        Bitmap out = Bitmap.createBitmap(left.getWidth() + right.getWidth(),
                Math.max(left.getHeight(), right.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawBitmap(left, 0, 0, null);
        canvas.drawBitmap(right, left.getWidth(), 0, null);
        return out;
    }

    public static Bitmap getBitmapFromAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    /** A nine-patch drawable when the bitmap carries a nine-patch chunk, else null. */
    public static NinePatchDrawable getNinePathDrawableFromBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        byte[] chunk = bitmap.getNinePatchChunk();
        if (chunk == null || !NinePatch.isNinePatchChunk(chunk)) {
            return null;
        }
        return new NinePatchDrawable(context.getResources(), bitmap, chunk, new Rect(), null);
    }
}
