/*
 * Wraps a NaviPointSetter built by SctxComponentFactory from a MapController and forwards a
 * location, a summary or a point list to it. The delegate is created in the constructor and, when
 * the controller is non-null, rebuilt from that same controller on each vendor change, ignoring
 * the vendor value, so a reference taken earlier through getDelegate may be stale. If creation
 * throws, the delegate is null and each forwarding method does nothing.
 */
package navigation.model;

import app.navi.SctxComponentFactory;

import com.didi.common.map.model.LatLng;

import app.sdk.core.map.MapController;
import e.g.c.map.MapProvider;

import java.util.List;

import navigation.api.NaviPointSetter;

public class NaviHelper {
    public NaviPointSetter delegate;

    /**
     * Any Exception from the factory leaves delegate null instead of escaping the constructor or
     * the vendor listener.
     */
    private void createDelegate(MapController mapController) {
        try {
            this.delegate = SctxComponentFactory.createSameRouteProxy(mapController);
        } catch (Exception exception) {
            this.delegate = null;
        }
    }

    public NaviHelper(MapController mapController) {
        createDelegate(mapController);
        if (mapController != null) {
            // recreate the delegate whenever the map vendor changes
            mapController.addOnMapVendorListener(new MapController.OnMapVendorListener() {
                @Override
                public void onVendorChanged(MapProvider vendor) {
                    NaviHelper.updateDelegate(NaviHelper.this, mapController);
                }
            });
        }
    }

    public NaviPointSetter getDelegate() {
        return this.delegate;
    }

    public void setLocation(LatLng point) {
        if (this.delegate != null)
            this.delegate.setRoutePoint(point);
    }

    public void setSummary(RouteSummary summary) {
        if (this.delegate != null)
            this.delegate.setRouteData(summary);
    }

    public void setPoints(List<LatLng> points) {
        if (this.delegate != null)
            this.delegate.setRoutePoints(points);
    }

    public static void updateDelegate(NaviHelper naviHelper, MapController mapController) {
        naviHelper.createDelegate(mapController);
    }
}
