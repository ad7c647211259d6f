/*
 * Describes a marker icon by its source and lazily turns it into a Bitmap, caching the result in
 * the instance. The type chosen at construction decides which setter matters (asset name, resource
 * id or bitmap) and which name getBitmapId builds. Two descriptors of the same asset or resource
 * therefore get the same name and can share one texture.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.IOException;
import java.io.InputStream;

/**
 * Makes a marker icon's bitmap from where it comes from (the default icon, an asset, a resource or
 * a bitmap) and names it, so that the renderer keeps one texture per icon.
 */
public final class BitmapFormater {
    /** The map's default marker icon. */
    public static final int TYPE_DEFAULT = 5;
    public static final int TYPE_ASSET = 1;
    public static final int TYPE_RESOURCE = 2;
    public static final int TYPE_BITMAP = 3;

    private static final int DEFAULT_SIZE = 48;
    private static int nextBitmapId = 1;

    private final int type;
    private String assetName;
    private int resourceId;
    private Bitmap bitmap;
    private String bitmapId;

    public BitmapFormater(int type) {
        this.type = type;
    }

    public void setAssetName(String assetName) {
        this.assetName = assetName;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * A shared bitmap is named by its identity, so descriptors of the same bitmap share a texture;
     * otherwise this descriptor gets a name of its own.
     */
    public void setBitmap(Bitmap bitmap, boolean shared) {
        this.bitmap = bitmap;
        // Unshared names come from the class-wide counter, which only grows: the first two
        // unshared calls yield bitmap_own_1 and bitmap_own_2. getBitmapId returns this name only
        // for TYPE_BITMAP.
        this.bitmapId = shared ? "bitmap_" + System.identityHashCode(bitmap) : "bitmap_own_" + nextBitmapId++;
    }

    /** The icon's bitmap, made on first use; null when its asset or resource cannot be read. */
    public Bitmap getBitmap(Context context) {
        // A bitmap is built only when none is cached, so a decoded or set bitmap is reused. A
        // failed decode leaves it null, and the next call tries again.
        if (bitmap == null) {
            if (type == TYPE_DEFAULT) {
                // The default icon is a red anti-aliased disc filling a 48 by 48 bitmap, with
                // center and radius both 24.
                bitmap = Bitmap.createBitmap(DEFAULT_SIZE, DEFAULT_SIZE, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.RED);
                new Canvas(bitmap).drawCircle(DEFAULT_SIZE / 2f, DEFAULT_SIZE / 2f, DEFAULT_SIZE / 2f, paint);
            } else if (type == TYPE_ASSET) {
                // Try-with-resources closes the asset stream whether or not decoding succeeds.
                try (InputStream in = context.getAssets().open(assetName)) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (IOException e) {
                    return null;
                }
            } else if (type == TYPE_RESOURCE) {
                bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
            }
        }
        // For TYPE_BITMAP nothing is built: the result is whatever setBitmap stored, or null if it
        // was never called.
        return bitmap;
    }

    /** The same name for the same icon source. */
    public String getBitmapId() {
        switch (type) {
            case TYPE_ASSET:
                return "asset_" + assetName;
            case TYPE_RESOURCE:
                return "res_" + resourceId;
            case TYPE_BITMAP:
                return bitmapId;
            default:
                // TYPE_DEFAULT lands here, so every default icon shares the name
                // bitmap_formater_5.
                return "bitmap_formater_" + type;
        }
    }
}
