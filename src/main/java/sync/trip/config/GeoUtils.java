/*
 * Static helpers with no shared state. The distance and closeness checks delegate to two other
 * GeoUtils classes named by their full package, because this class has the same simple name.
 */
package sync.trip.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.didi.common.map.model.LatLng;

import java.util.Collection;

/**
 * The sync trip's small helpers: the app version it reports, distances in meters, and whether a
 * walk from the device to the pickup is worth drawing.
 */
public class GeoUtils {

    /** The app's version name, or "" when the package can't be read. */
    public static String getClientVersion(Context context) {
        if (context == null) {
            return "";
        }
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // versionName can be null when the manifest sets none, so it is mapped to "" just like
            // an unreadable package.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Great-circle distance in meters. */
    public static double getDistance(LatLng from, LatLng to) {
        // Takes latitude and longitude in the same argument order for both points. A null point is
        // not checked here, unlike in needsWalkLine.
        return map.gesture.GeoUtils.haversineDistance(from.latitude, from.longitude,
                to.latitude, to.longitude);
    }

    /** A walk line is drawn when the device's position is known and is not already the pickup. */
    public static boolean needsWalkLine(LatLng device, LatLng pickup) {
        // The null checks come first, so the nearly-same comparison only ever sees two known
        // points.
        return device != null && pickup != null
                && !app.map.util.GeoUtils.isNearlySameLatLng(device, pickup);
    }

    /**
     * A null collection and an empty one count the same.
     */
    public static boolean isEmpty(Collection<?> values) {
        return values == null || values.isEmpty();
    }
}
