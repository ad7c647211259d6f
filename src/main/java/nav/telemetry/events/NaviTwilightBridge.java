/*
 * Forwards both points and the holder's bundle to NavOmegaReporter.reportEraseFail; a null holder
 * makes the call a no-op.
 */
package nav.telemetry.events;

import com.didi.map.outer.model.LatLng;

import navi.provider.BundleHolder;

public final class NaviTwilightBridge {

    public static void updateTwilight(BundleHolder holder, LatLng point, LatLng mapPoint) {
        if (holder == null) {
            return;
        }
        NavOmegaReporter.reportEraseFail(point, mapPoint, holder.getBundle());
    }
}
