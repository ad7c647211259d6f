/*
 * Decodes image bytes into bitmaps and re-encodes them as PNG thumbnails. decodeSampledBitmap gets
 * a power-of-two reduction from calculateInSampleSize, and both thumbnail methods end in
 * compressToPng, which recycles the bitmap when asked.
 */
package e.g.bitmap;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

public final class ImageUtils {

    /**
     * Thumbnail target size in pixels. scaleToThumbnail produces exactly this size, while
     * createThumbnailBytes only gets close to it.
     */
    public final static int THUMB_WIDTH = 300;
    public final static int THUMB_HEIGHT = 240;

    /**
     * Needs outWidth and outHeight already filled by a bounds-only decode. Example: for 1200x960
     * against 300x240, the halves are 600x480, and the factor doubles while 600/f >= 300 and 480/f
     * >= 240, so it returns 4. A source already within the request returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int srcHeight = options.outHeight;
        final int srcWidth = options.outWidth;
        int dstHeight = 1;
        int dstWidth = 1;
        if (srcHeight > reqHeight || srcWidth > reqWidth) {
            final int halfHeight = srcHeight / 2;
            final int halfWidth = srcWidth / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / dstHeight) >= reqHeight && (halfWidth / dstWidth) >= reqWidth) {
                dstHeight *= 2;
                dstWidth *= 2;
            }
        }

        return dstHeight;
    }

    public static Bitmap decodeSampledBitmap(byte[] data, int reqWidth, int reqHeight) {
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills in only the dimensions and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    public static byte[] getPixelBytes(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getRowBytes() * bitmap.getHeight());
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }

    public static byte[] compressToPng(Bitmap bitmap, boolean recycle) {
        final ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        // Recycling happens only after compress has written the PNG bytes into the stream.
        if (recycle) bitmap.recycle();
        byte[] bytes = stream.toByteArray();
        try {
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public static byte[] scaleToThumbnail(byte[] data) {
        if (data == null || data.length == 0) return null;
        final Bitmap src = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (src == null) return null;
        // Stretches to exactly 300x240 and ignores aspect ratio. It returns src itself when the
        // sizes already match, hence the identity check before recycling.
        final Bitmap dst = Bitmap.createScaledBitmap(src, THUMB_WIDTH, THUMB_HEIGHT, true);
        if (src != dst) src.recycle();
        return compressToPng(dst, true);
    }

    public static byte[] createThumbnailBytes(byte[] data) {
        if (data == null || data.length == 0) return null;
        // Gives only roughly the target size: a 1000x1000 source gets factor 2 and becomes
        // 500x500.
        return compressToPng(decodeSampledBitmap(data, THUMB_WIDTH, THUMB_HEIGHT), true);
    }

}
