/*
 * Static helpers for geometry on degree coordinates and for provider checks. getZoomForRadius
 * turns a metre radius into a degree box through the conversion helpers and asks the MapController
 * for a zoom. shiftLatLng moves a point by a screen offset through Web Mercator pixels, and
 * reflectBounds combines mirrorPoint, min and max. The adapter-based methods ask MapAdapterLoader
 * for an adapter on each call and fall back to a fixed value when it returns null.
 */
package e.g.c.map;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.didi.common.map.model.LatLng;

import app.map.config.MapConfig;
import app.marker.LatLngBounds2;
import app.map.overlay.MapAdapter;
import app.sdk.core.map.MapController;

/**
 * Geometry helpers on plain degrees, plus lookups through the provider's adapter. Distances assume
 * a spherical earth of radius EARTH_RADIUS metres.
 */
public class MapUtils {
    /**
     * Equatorial radius used by every metre-to-degree conversion here.
     */
    public static final double EARTH_RADIUS = 6378137.0d;
    public static String logTag;

    /**
     * Longitude degrees spanning the metres at that latitude; dividing by cos(latitude) widens it
     * toward the poles, e.g. 1000 m at 60° gives 1000/(0.5×6378137) rad ≈ 0.01797°, and near ±90°
     * the result grows without bound.
     */
    public static double metersToLonDelta(double latitude, double meters) {
        return MapUtils.toDegrees(meters / (Math.cos(MapUtils.toRadians(latitude)) * EARTH_RADIUS));
    }

    /**
     * Needs at least one value, else ArrayIndexOutOfBoundsException; a NaN in the first slot is
     * returned because no comparison beats it, while later NaNs are skipped.
     */
    public static double max(double ... values) {
        double result = values[0];
        int count = values.length;
        int index;
        for(index = 0; index < count; ++index) {
            double value = values[index];
            if(value > result) {
                result = value;
            }
        }

        return result;
    }

    /**
     * Builds a box reaching radius metres north, south, east and west of center and returns the
     * controller's zoom for it with the given paddings; 1000 m gives about ±0.00898° of latitude.
     * Returns 0 when the controller or center is null.
     */
    public static final float getZoomForRadius(MapController mapController, LatLng center, double radius, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        if(mapController != null && center != null) {
            double lat = center.latitude;
            double lng = center.longitude;
            double lonDelta = MapUtils.metersToLonDelta(lat, radius);
            double latDelta = MapUtils.metersToDegrees(radius);
            return mapController.calculateZoomForBounds(paddingLeft, paddingTop, paddingRight, paddingBottom, new LatLng(lat - latDelta, lng - lonDelta), new LatLng(latDelta + lat, lng + lonDelta));
        }

        return 0.0f;
    }

    /**
     * Latitude degrees for a metre distance, the same at any position: 1000 m ≈ 0.00898°.
     */
    public static double metersToDegrees(double meters) {
        return MapUtils.toDegrees(meters / EARTH_RADIUS);
    }

    /**
     * Same rules as max, with the comparison reversed.
     */
    public static double min(double ... values) {
        double result = values[0];
        int count = values.length;
        int index;
        for(index = 0; index < count; ++index) {
            double value = values[index];
            if(value < result) {
                result = value;
            }
        }

        return result;
    }

    public static double toDegrees(double radians) {
        return radians * 180.0 / Math.PI;
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0;
    }

    /**
     * Returns 0 at once when MapConfig reports Google tiles, without loading an adapter;
     * Integer.MIN_VALUE when no adapter loads; otherwise the adapter's own result.
     */
    public static int checkPlayServices(Context context, MapProvider provider) {
        if(MapConfig.isGoogleTileShown(context)) {
            return 0;
        }

        MapAdapter adapter = MapAdapterLoader.loadAdapter(provider);
        return adapter != null ? adapter.isGooglePlayServicesAvailable(context) : Integer.MIN_VALUE;
    }

    /**
     * Returns null when no adapter loads for the provider.
     */
    public static Dialog getErrorDialog(MapProvider provider, Activity activity, int errorCode, int requestCode) {
        MapAdapter adapter = MapAdapterLoader.loadAdapter(provider);
        return adapter != null ? adapter.getErrorDialog(activity, errorCode, requestCode) : null;
    }

    public static Dialog getErrorDialogWithCancel(MapProvider provider, Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener listener) {
        MapAdapter adapter = MapAdapterLoader.loadAdapter(provider);
        return adapter != null ? adapter.getErrorDialog(activity, errorCode, requestCode, listener) : null;
    }

    /**
     * Renders the view off-screen at its natural size. On any exception it logs and returns a
     * black RGB_565 bitmap of the view's current size; that fallback itself throws when the width
     * or height is 0 or the view is null.
     */
    public static Bitmap viewToBitmap(View view) {
        try {
            view.setDrawingCacheEnabled(true);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache(true);
            Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
            view.setDrawingCacheEnabled(false);
            return bitmap;
        }
        catch(Exception e) {
            Log.e("map", "e : " + e);
            Bitmap fallback = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
            fallback.eraseColor(Color.parseColor("#000000"));
            return fallback;
        }
    }

    // Shifts a position by a screen offset in Mercator world pixels at zoom 20, rounded to 1e-6 degrees.
    public static final LatLng shiftLatLng(LatLng ll, int dx, int dy, float cameraPitch, float cameraYaw, float zoomLevel) {
        // Converts screen pixels at the current zoom to zoom-20 world pixels: zoom 18 gives 4,
        // zoom 20 gives 1.
        double scale = Math.pow(2.0, 20.0 - ((double)zoomLevel));
        // Pitch and yaw go straight into cos and sin, so they are radians; the offset grows by
        // 1/cos(pitch), without bound near π/2.
        double pitchCos = Math.cos(((double)cameraPitch));
        double yawCos = Math.cos(((double)cameraYaw));
        double yawSin = Math.sin(((double)cameraYaw));
        double offsetX = ((double)dx) / pitchCos * scale;
        double offsetY = ((double)dy) / pitchCos * scale;
        double latitude = ll.latitude;
        double longitude = ll.longitude;
        double halfWorld = (Math.pow(2.0, 20.0) * 256.0) / 2.0;
        // Forward Mercator: ln(tan(45° + lat/2)) in degrees, then scaled to pixels; latitude 0
        // maps to 0.
        double mercatorY = Math.tan(((latitude + 90.0) * Math.PI) / 360.0);
        mercatorY = Math.log(mercatorY) / 0.017453292519943295;
        mercatorY = mercatorY * halfWorld / 180.0;
        // With yaw 0, dx moves only x and dy only y, and a positive dy moves north.
        mercatorY += offsetX * yawSin + offsetY * yawCos;
        // Inverse Mercator back to degrees, scaled by 1e6 so the rounding keeps six decimals; from
        // (0,0) with dy 100, pitch 0, yaw 0 and zoom 20 the latitude comes out near 134.11e-6°,
        // stored as 0.000134.
        double newLatitude = (Math.atan(Math.exp(mercatorY * 180.0 / halfWorld * Math.PI / 180.0)) * 2.0 - 1.5707963267948966) * 57.29577951308232 * 1000000.0;
        newLatitude = ((double)Math.round(newLatitude));
        double mercatorX = (longitude * halfWorld) / 180.0;
        mercatorX += offsetX * yawCos + yawSin * offsetY;
        mercatorX = mercatorX * 180.0 / halfWorld * 1000000.0;
        mercatorX = ((double)Math.round(mercatorX));
        return new LatLng(newLatitude / 1000000.0, mercatorX / 1000000.0);
    }

    /**
     * Reflection of ll through base, with no wrap at ±180° or clamp at ±90°: (10,20) about (12,25)
     * gives (14,30).
     */
    public static final LatLng mirrorPoint(LatLng ll, LatLng base) {
        return new LatLng(base.latitude * 2.0 - ll.latitude, base.longitude * 2.0 - ll.longitude);
    }

    /**
     * Mirroring swaps which corner is lower, so all four corners are compared; the result is the
     * smallest box holding bounds and its reflection, centred on base. Example: (10,20)-(12,22)
     * about (15,21) gives (10,20)-(20,22).
     */
    public static final LatLngBounds2 reflectBounds(LatLngBounds2 bounds, LatLng base) {
        LatLng southwest = bounds.southwest;
        LatLng northeast = bounds.northeast;
        LatLng mirroredSouthwest = MapUtils.mirrorPoint(southwest, base);
        LatLng mirroredNortheast = MapUtils.mirrorPoint(northeast, base);
        double minLatitude = MapUtils.min(southwest.latitude, mirroredSouthwest.latitude, northeast.latitude, mirroredNortheast.latitude);
        double minLongitude = MapUtils.min(southwest.longitude, mirroredSouthwest.longitude, northeast.longitude, mirroredNortheast.longitude);
        double maxLatitude = MapUtils.max(southwest.latitude, mirroredSouthwest.latitude, northeast.latitude, mirroredNortheast.latitude);
        double maxLongitude = MapUtils.max(southwest.longitude, mirroredSouthwest.longitude, northeast.longitude, mirroredNortheast.longitude);
        return new LatLngBounds2(new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude));
    }
}
