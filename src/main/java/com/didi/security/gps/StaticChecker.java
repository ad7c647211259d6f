/*
 * Gathers location-integrity signals through three separate paths: native checks packed into a
 * string map, a text test on one Location, and a scan of every provider the LocationManager
 * reports. The methods keep no shared state and can be called in any order.
 */
package com.didi.security.gps;

import android.location.Location;
import android.location.LocationManager;

import library.security.location.model.LocationInfo;

import java.util.HashMap;
import java.util.Map;

public class StaticChecker {
    public static native boolean nativeCAST();

    public static native boolean nativeTLCHE();

    public static native boolean nativeTLGHE();

    public static native boolean nativeTITFE();

    /**
     * Each of the three native results is stored under its method name as "t" or "f", so callers
     * get plain strings rather than booleans.
     */
    public static Map<String, Object> getNativeChecks() {
        Map<String, Object> nativeChecks = new HashMap();
        nativeChecks.put("nativeTLCHE", nativeTLCHE() ? "t" : "f");
        nativeChecks.put("nativeTLGHE", nativeTLGHE() ? "t" : "f");
        nativeChecks.put("nativeTITFE", nativeTITFE() ? "t" : "f");
        return nativeChecks;
    }

    /**
     * A case-sensitive substring test on the Location's string form; a null location throws
     * NullPointerException.
     */
    public static boolean isMockLocation(Location location) {
        return location.toString().contains("mock");
    }

    // True when some non-passive provider's last known location does not report that provider.
    public static boolean hasMockProvider(LocationManager lm) {
        for (String provider : lm.getAllProviders()) {
            // The passive provider is skipped, and providers with no last known location are
            // ignored, so only real fixes are compared. The first mismatch ends the scan.
            if (!provider.equals(LocationManager.PASSIVE_PROVIDER)) {
                Location location = lm.getLastKnownLocation(provider);
                if (location != null) {
                    LocationInfo info = new LocationInfo(location);
                    if (!info.provider.equals(location.getProvider()) || !info.provider.equals(provider)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
