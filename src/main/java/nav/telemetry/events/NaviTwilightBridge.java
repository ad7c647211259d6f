package nav.telemetry.events;

import com.didi.map.outer.model.LatLng;

import navi.provider.BundleHolder;

public final class NaviTwilightBridge {

    public static void updateTwilight(BundleHolder holder, LatLng latlng, LatLng latlng1) {
        // A null holder is ignored. Otherwise the two points and the bundle go straight to the
        // reporter.
        if (holder == null) {
            return;
        }
        NavOmegaReporter.reportEraseFail(latlng, latlng1, holder.getBundle());
    }
}
