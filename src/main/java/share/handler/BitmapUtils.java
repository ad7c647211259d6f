/*
 * Encodes bitmaps as PNG bytes and turns encoded image bytes into a fixed-size PNG thumbnail.
 * scaleToPng decodes the bytes, scales the result and passes it to toPngBytes with recycling
 * switched on, so neither bitmap outlives the call.
 */
package share.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {
    /**
     * Scaling always targets exactly this width and height, whatever the source's aspect ratio.
     */
    public static final int THUMB_WIDTH = 500;
    public static final int THUMB_HEIGHT = 400;

    /**
     * 获取bitmap Byte Array
     */
    public static byte[] toPngBytes(final Bitmap bitmap, final boolean autoRecycle) {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);

        // Recycling comes after compress because the pixels are already in the stream; the caller
        // must not touch the bitmap afterwards.
        if (autoRecycle) {
            bitmap.recycle();
        }

        final byte[] bytes = out.toByteArray();
        try {
            out.close();
        } catch (final Exception e) {
            e.printStackTrace();
        }

        return bytes;
    }

    /**
     * 缩放当前的bitmap
     */
    public static byte[] scaleToPng(byte[] rawData) {
        // Null, empty or undecodable input gives null rather than an exception, which callers must
        // check.
        if (rawData == null || rawData.length == 0) {
            return null;
        }

        Bitmap raw = BitmapFactory.decodeByteArray(rawData, 0, rawData.length);
        if (raw == null) {
            return null;
        }
        Bitmap newThumb = Bitmap.createScaledBitmap(raw, THUMB_WIDTH, THUMB_HEIGHT, true);
        raw.recycle();

        return toPngBytes(newThumb, true);
    }
}
