/*
 * Turns a BaseInfo's latitude, longitude and coordinate type into a LatlngCoType and passes it to
 * RouteInfoHolder's setRouteOptions. A null BaseInfo is ignored and sends nothing.
 */
package map.flow;

import com.didi.common.map.model.LatLng;

import app.map.poi.route.BaseInfo;
import app.departure.pin.RouteInfoHolder;
import e.g.j.k.model.LatlngCoType;

public class LocationDispatcher {

    public static LocationDispatcher sInstance;

    /**
     * Lazily creates one shared instance on the first call and returns that same instance
     * afterwards.
     */
    public static LocationDispatcher getInstance() {
        if (sInstance == null) {
            sInstance = new LocationDispatcher();
        }
        return sInstance;
    }

    public void sendLocation(BaseInfo baseInfo) {
        if (baseInfo != null) {
            LatLng gps = new LatLng(baseInfo.lat, baseInfo.lng);
            LatlngCoType dest = new LatlngCoType();
            dest.latLng = gps;
            dest.coType = baseInfo.coordinate_type;
            RouteInfoHolder.getInstance().setRouteOptions(dest);
        }
    }

}
