/*
 * Static helpers for the map card code: geometry and unit conversion, screen-size caching,
 * rendering a view to a bitmap, and keeping the last camera state and tip counters in
 * SharedPreferences. saveMapState writes the camera target and zoom, scaled by one million, as
 * longs into the preferences file named by LAST_CENTER_KEY. getLastCenter, getSavedZoom and
 * restoreMapView read those values back to reposition a MapController. screenWidth and
 * screenHeight are static fields that cacheScreenSize or getPadding fill lazily and then share.
 * The tip methods keep per-key display counters in a second preferences file named by
 * BUBBLE_TIPS_PREF.
 */
package app.map.card.support;

import androidx.annotation.Nullable;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.location.Location;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.didi.common.map.MapView;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.map.sctxcommonlib.proto.IconType;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;
import e.g.c.map.SafeProjection;
import app.marker.CameraPosition2;
import app.marker.CameraUpdateFactory2;
import app.address.model2.Log2;
import app.geo.util.CollectionUtils;
import app.geo.util.PolygonUtils;
import app.map.poi.route.result.FenceInfo;
import app.map.poi.route.result.FencePoint;

import java.util.ArrayList;
import java.util.List;

public class MapUtil2 {

    /**
     * Used as the name of a SharedPreferences file holding the keys "latitude", "longitude" and
     * "zoom", not as a key inside one.
     */
    public static final String LAST_CENTER_KEY = "MFV_LAST_CENTER_POINT";
    public static final String BUBBLE_TIPS_PREF = "MFV_BUBBLE_PAGE_ROUTE_TIPS_NUM";
    /**
     * Zero means not yet measured. cacheScreenSize and getPadding fill both fields from the
     * default display whenever either is zero, and these methods do not refresh them once both are
     * non-zero.
     */
    public static int screenHeight;
    public static int screenWidth;

    /**
     * Gives the distance in meters from Location.distanceBetween. It is computed in float
     * precision and widened to double, and a null point throws NullPointerException.
     */
    public static double getDistance(LatLng point1, LatLng point2) {
        float[] results = new float[1];
        Location.distanceBetween(point1.latitude, point1.longitude, point2.latitude, point2.longitude, results);
        return results[0];
    }

    /**
     * Asks the projection for meters per pixel at the given grid length. When the controller has
     * no projection yet it returns 0, so 0 means no scale is available.
     */
    public static double getMapScale(MapController mapController, double gridLength) {
        if (mapController.getProjection() != null) {
            return mapController.getProjection().metersPerPixel(gridLength);
        }
        return 0;
    }

    /**
     * Seeds the result with the first element, so an empty argument list throws
     * ArrayIndexOutOfBoundsException. A NaN after the first element never replaces the seed,
     * because comparisons with NaN are false.
     */
    public static double minValue(double... values) {
        double minValue = values[0];
        for (double value : values) {
            if (value < minValue) {
                minValue = value;
            }
        }
        return minValue;
    }

    /**
     * Uses the same seeding rule as minValue, so at least one value is required.
     */
    public static double maxValue(double... values) {
        double maxValue = values[0];
        for (double value : values) {
            if (value > maxValue) {
                maxValue = value;
            }
        }
        return maxValue;

    }

    /**
     * Divides by the display density and truncates toward zero. At density 2.75, 100 px gives
     * 36.36 and returns 36.
     */
    public static int pxToDp(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    /**
     * Adds 0.5 before the cast so positive values round to the nearest pixel. At density 2.75, 10
     * dp gives 27.5 + 0.5 = 28 px.
     */
    public static int dpToPx(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Its only side effect is filling the static screen-size fields. The returned Padding is all
     * zeros in every case, including a null context.
     */
    public static Padding cacheScreenSize(Context context) {
        if (context == null) {
            return new Padding(0, 0, 0, 0);
        }
        if (screenHeight == 0 || screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;
            screenWidth = outMetrics.widthPixels;
        }
        return new Padding(0, 0, 0, 0);
    }

    /**
     * Null or empty names map to 2. Otherwise the name is matched by hash code plus equals: index
     * 0 returns 1, index 2 returns 3, and every other case, including index 1 and no match,
     * returns 2.
     */
    public static int toCode(String mapSdkName) {
        if (TextUtils.isEmpty(mapSdkName)) {
            return 2;
        }

        int hashCode = mapSdkName.hashCode();
        int index = -1;
        if (hashCode == 3017163 && mapSdkName.equals("")) {
            index = 0;
        } else if (hashCode == 98175376 && mapSdkName.equals("")) {
            index = 1;
        } else if (hashCode == 113079775 && mapSdkName.equals("")) {
            index = 2;
        }
        switch (index) {
            case 0:
                return 1;
            case 2:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * Measures the view with UNSPECIFIED specs so it takes its own preferred size, lays it out at
     * the origin with that size, then builds and returns the drawing cache. Any exception is
     * printed and yields null.
     */
    public static Bitmap viewToBitmap(View view) {

        try {
            int width = 0;
            int height = 0;
            width = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.UNSPECIFIED);
            height = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED);
            //对View控件进行测量，测量出parent给的w,h
            view.measure(width, height);
            //对View控件进行布局。
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            //建立View的绘制缓存
            view.buildDrawingCache();
            return view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the micro-degree longs written by saveMapState and divides them by 1e6, so a stored
     * 31230400 becomes 31.2304. With nothing saved, both values default to 0 and give (0, 0),
     * which restoreMapView treats as no saved center. Only a null context returns null.
     */
    public static LatLng getLastCenter(Context context) {
        if (context == null) {
            return null;
        }
        SharedPreferences preferences = context.getSharedPreferences(LAST_CENTER_KEY, Context.MODE_PRIVATE);
        double latitude = preferences.getLong("latitude", 0);
        double longitude = preferences.getLong("longitude", 0);
        return new LatLng(latitude / 1e6, longitude / 1e6);
    }

    /**
     * Zoom is stored as a long scaled by 1e6, so a stored 15500000 returns 15.5. A null context
     * returns -1.
     */
    public static double getSavedZoom(Context context) {
        if (context == null) {
            return -1;
        }
        SharedPreferences preferences = context.getSharedPreferences(LAST_CENTER_KEY, Context.MODE_PRIVATE);
        double zoom = preferences.getLong("zoom", -1);
        return zoom / 1e6;
    }

    /**
     * Moves a geographic point by a pixel offset: it projects the point to the screen, shifts it
     * by offsetX and offsetY, and projects it back. A point drawn at (540, 960) with offset (0,
     * -100) becomes the coordinate shown at (540, 860). The input comes back unchanged when there
     * is no projection, the input is null, or the projection throws or returns null.
     */
    public static LatLng offsetPosition(MapController mapController, LatLng latLng, float offsetX, float offsetY) {
        SafeProjection projection = mapController.getProjection();
        if (projection == null || latLng == null) {
            return latLng;
        }
        PointF point = null;
        try {
            point = projection.toScreenLocation(latLng);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (point == null) {
            return latLng;
        }
        point.offset(offsetX, offsetY);
        return projection.fromScreenLocation(point);
    }

    /**
     * Derives a padding of 12 percent of the area left after defaultPadding, with a floor of 30
     * px. On a 1080 x 1920 screen with a null defaultPadding, 1080 gives 129 and 1920 gives 230,
     * so it returns Padding(129, 230, 129, 230). A null context returns 50 on every side without
     * measuring.
     */
    public static Padding getPadding(Context context, Padding defaultPadding) {
        if (context == null) {
            return new Padding(50, 50, 50, 50);
        }
        if (defaultPadding == null) {
            defaultPadding = new Padding(0, 0, 0, 0);
        }
        // Repeats the lazy measurement from cacheScreenSize, so getPadding works even if
        // cacheScreenSize was never called.
        if (screenHeight == 0 || screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(outMetrics);
            screenHeight = outMetrics.heightPixels;
            screenWidth = outMetrics.widthPixels;
        }
        int left = defaultPadding.left;
        int right = defaultPadding.right;

        // The default padding is subtracted only to size the 12 percent values. It is not added to
        // the returned padding.
        int width = screenWidth - left - right;
        int height = screenHeight - defaultPadding.top - defaultPadding.bottom;
        int horizontalPadding = (int) (width * 0.12);
        if (horizontalPadding < 30) {
            horizontalPadding = 30;
        }

        int verticalPadding = (int) (height * 0.12);
        if (verticalPadding < 30) {
            verticalPadding = 30;
        }
        return new Padding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
    }

    /**
     * Throws NullPointerException with the caller's message when obj is null, and returns the
     * argument otherwise.
     */
    public static <T> T requireNonNull(@Nullable T obj, String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }

    public static String getLabelForType(int type) {
        switch (type) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            default:
                return "";
        }
    }

    /**
     * Maps each listed provider to its short code and any other provider to an empty string. A
     * null provider throws NullPointerException from the enum switch.
     */
    public static String getProviderCode(MapProvider provider) {
        switch (provider) {
            case DIDI:
                return "dmap";
            case AMAP:
                return "amap";
            case TENCENT:
                return "tmap";
            case GOOGLE:
                return "gmap";
            default:
                return "";
        }
    }

    public static String getLabelForProvider(MapProvider provider) {
        if (provider == MapProvider.GOOGLE) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * On NameNotFoundException it returns the four-letter string "null", not a null reference. A
     * null context throws.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";

        // 获取packagemanager的实例
        PackageManager packageManager = context.getPackageManager();

        try {
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "null";
        }

        return versionName;
    }

    /**
     * Applies the padding, when given, before moving the camera. The camera then goes to the saved
     * center, or to a fixed fallback point at zoom 4.5 when no usable center was saved.
     */
    public static void restoreMapView(Context context, MapController mapController, Padding padding) {
        if (padding != null) {
            Log2.logInfo("MapUtil", "set map padding: left:%s top:%s right:%s bottom:%s",
                    padding.left, padding.top, padding.right, padding.bottom);
            mapController.setPadding(padding.left, padding.top, padding.right, padding.bottom);
        }
        LatLng lastCenter = getLastCenter(context);
        // A zero in either coordinate counts as no saved position, because getLastCenter returns
        // (0, 0) when nothing was stored.
        if (lastCenter == null || Double.compare(lastCenter.latitude, 0) == 0 || Double.compare(lastCenter.longitude, 0) == 0) {
            mapController.moveCamera(CameraUpdateFactory2.newLatLngZoom(new LatLng(35.84367, 104.657185), 4.5f));
            return;
        }
        double zoom = getSavedZoom(context);
        Log2.logInfo("MapUtil", "restore map center:%s  zoom:%s", lastCenter.toString(), zoom);
        // A zoom of exactly -1 only recenters and keeps the current zoom. Any other value is
        // passed on as a float zoom.
        mapController.moveCamera((Double.compare(zoom, -1) == 0) ? CameraUpdateFactory2.newLatLng(lastCenter) : CameraUpdateFactory2.newLatLngZoom(lastCenter, (float) zoom));
    }

    /**
     * Stores the camera target and zoom as longs scaled by 1e6, truncating past six decimals, so
     * latitude 31.2304567 is stored as 31230456. It does nothing when there is no camera position
     * or target. Any exception, such as a null map, is logged rather than rethrown.
     */
    public static void saveMapState(MapView mapView) {
        try {
            CameraPosition2 cameraPosition = mapView.getMap().getCameraPosition();
            if (cameraPosition == null || cameraPosition.target == null) {
                return;
            }
            SharedPreferences preferences = mapView.getContext().getSharedPreferences(LAST_CENTER_KEY, Context.MODE_PRIVATE);
            long latitude = (long) (cameraPosition.target.latitude * 1e6);
            long longitude = (long) (cameraPosition.target.longitude * 1e6);
            long mapZoom = (long) (cameraPosition.zoom * 1e6);
            // apply() commits to disk in the background, but the new values are visible to reads
            // in this process right away.
            preferences.edit().putLong("latitude", latitude).putLong("longitude", longitude).putLong("zoom", mapZoom).apply();
            Log2.logInfo("MapUtil", "map save:%s zoom:%s", cameraPosition.target, cameraPosition.zoom);
        } catch (Exception e) {
            Log2.logWarnWithThrowable("MapUtil", e);
        }
    }

    /**
     * Returns true while the counter for the icon type is below 3, and increments it only when
     * increase is true. If every call passes increase, counts 0, 1 and 2 show the tip and the
     * fourth call returns false. Null inputs, and types other than Close, Restrict and Jam, return
     * false without touching preferences.
     */
    public static boolean shouldShowRouteTip(Context context, IconType iconType, boolean increase) {
        if (context == null || iconType == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(BUBBLE_TIPS_PREF, Context.MODE_PRIVATE);
        String key = "";
        switch (iconType) {
            case Close:
                key = "route_tips_num_close";
                break;
            case Restrict:
                key = "route_tips_num_restrict";
                break;
            case Jam:
                key = "route_tips_num_jam";
                break;
        }
        // Reached for icon types with no case in the switch, whose key stays empty.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int num = preferences.getInt(key, 0);
        if (num < 3) {
            if (increase) {
                preferences.edit().putInt(key, num + 1).apply();
            }
            return true;
        }
        return false;
    }

    /**
     * Applies the same three-showings rule as shouldShowRouteTip, using one fixed key in the same
     * preferences file.
     */
    public static boolean shouldShowCarpoolTip(Context context, boolean increase) {
        if (context == null) {
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences(BUBBLE_TIPS_PREF, Context.MODE_PRIVATE);

        String key = "carpool_multi_route_tips_num";
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        int num = preferences.getInt(key, 0);
        if (num < 3) {
            if (increase) {
                preferences.edit().putInt(key, num + 1).apply();
            }
            return true;
        }
        return false;
    }

    /**
     * Converts the fence points to LatLng in order and passes them with the controller to
     * PolygonUtils for the containment test. Null arguments or an empty polygon return false.
     */
    public static boolean isInsideArea(FenceInfo fenceInfo, LatLng currentPosition, MapController mapController) {
        if (fenceInfo == null || currentPosition == null || mapController == null) {
            return false;
        }
        if (CollectionUtils.isEmpty(fenceInfo.polygon)) {
            return false;
        }
        if (mapController == null) {
            return false;
        }
        List<LatLng> polyPoints = new ArrayList<>(fenceInfo.polygon.size());
        for (FencePoint point : fenceInfo.polygon) {
            polyPoints.add(new LatLng(point.lat, point.lng));
        }
        return PolygonUtils.containsPoint(mapController, polyPoints, currentPosition);
    }
}
