/*
 * Compares the running device's SDK level with fixed API levels, so callers can guard calls that
 * older platforms lack.
 */
package map.adapter.google.util;

import android.os.Build;

/**
 * Platform level checks for the Google vendor.
 */
public final class VersionUtils {

    public static boolean isAtLeastKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static boolean isAtLeastHoneycombMr1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1;
    }
}
