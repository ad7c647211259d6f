/*
 * Lazily loads the day and night compass bitmaps from assets and wraps the set for the current
 * mode in a CompassDescriptor for the map. buildDescriptor first loads only the bitmaps still
 * missing for the active mode, so after setNightMode changes the mode the next build loads that
 * mode's set once. recycle drops every reference, so the following build loads the bitmaps again.
 */
package app.map.marker.watcher;

import android.content.Context;
import android.graphics.Bitmap;

import com.didi.hawaii.utils.BitmapUtil;
import com.didi.map.outer.model.CompassDescriptor;

import app.map.overlay3.BitmapDescriptorFactory2;
import app.navi.camera.BitmapTools;

public final class CompassBitmaps {

    /**
     * The application context is kept so this object does not retain the caller's context.
     */
    public final Context appContext;
    public boolean nightMode;
    public Bitmap compass;
    public Bitmap north;
    public Bitmap south;
    public Bitmap east;
    public Bitmap west;
    public Bitmap nightCompass;
    public Bitmap nightNorth;
    public Bitmap nightSouth;
    public Bitmap nightEast;
    public Bitmap nightWest;

    public CompassBitmaps(Context context) {
        this.appContext = context.getApplicationContext();
    }

    /**
     * A failed asset load returns null and skips the adapt step.
     */
    public static Bitmap loadAsset(Context context, String name) {
        Bitmap bitmap = BitmapUtil.getBitmapFromAsset(context, name);
        if (bitmap != null) {
            bitmap = BitmapTools.adaptBitmap(bitmap);
        }
        return bitmap;
    }

    /**
     * Only the active mode's bitmaps are loaded, and each only while still null; a failed load
     * stays null and is tried again on the next call.
     */
    private void loadMissing() {
        if (nightMode) {
            if (nightCompass == null) {
                nightCompass = loadAsset(appContext, "hawaii_compass_night.png");
            }
            if (nightNorth == null) {
                nightNorth = loadAsset(appContext, "hawaii_north_night.png");
            }
            if (nightSouth == null) {
                nightSouth = loadAsset(appContext, "hawaii_south_night.png");
            }
            if (nightEast == null) {
                nightEast = loadAsset(appContext, "hawaii_east_night.png");
            }
            if (nightWest == null) {
                nightWest = loadAsset(appContext, "hawaii_west_night.png");
            }
            return;
        }

        if (compass == null) {
            compass = loadAsset(appContext, "hawaii_compass.png");
        }
        if (north == null) {
            north = loadAsset(appContext, "hawaii_north.png");
        }
        if (south == null) {
            south = loadAsset(appContext, "hawaii_south.png");
        }
        if (east == null) {
            east = loadAsset(appContext, "hawaii_east.png");
        }
        if (west == null) {
            west = loadAsset(appContext, "hawaii_west.png");
        }
    }

    /**
     * Whatever is loaded at this point, possibly null, is passed into the descriptor for the
     * current mode.
     */
    public CompassDescriptor buildDescriptor() {
        loadMissing();
        if (!nightMode) {
            return new CompassDescriptor(
                    BitmapDescriptorFactory2.fromBitmap(compass, false),
                    BitmapDescriptorFactory2.fromBitmap(north, false),
                    BitmapDescriptorFactory2.fromBitmap(south, false),
                    BitmapDescriptorFactory2.fromBitmap(east, false),
                    BitmapDescriptorFactory2.fromBitmap(west, false));
        }
        return new CompassDescriptor(
                BitmapDescriptorFactory2.fromBitmap(nightCompass, false),
                BitmapDescriptorFactory2.fromBitmap(nightNorth, false),
                BitmapDescriptorFactory2.fromBitmap(nightSouth, false),
                BitmapDescriptorFactory2.fromBitmap(nightEast, false),
                BitmapDescriptorFactory2.fromBitmap(nightWest, false));
    }

    public void setNightMode(boolean night) {
        if (nightMode != night) {
            nightMode = night;
        }
    }

    /**
     * Only clears the references; the bitmaps themselves are not recycled here.
     */
    public void recycle() {
        compass = null;
        north = null;
        south = null;
        east = null;
        west = null;

        nightCompass = null;
        nightNorth = null;
        nightSouth = null;
        nightEast = null;
        nightWest = null;
    }
}
