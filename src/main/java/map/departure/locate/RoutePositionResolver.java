/*
 * Snaps a position onto the stored pickup address when the two are nearly the same place, for
 * every index except the one the resolver was built with.
 */
package map.departure.locate;

import app.address.model.dto.AddressInfo;
import app.map.recommend.geo.GeoUtils;

import com.didi.common.map.model.LatLng;

public class RoutePositionResolver {

    public int index;
    public AddressInfo source;

    public RoutePositionResolver(int index, AddressInfo source) {
        this.source = source;
        this.index = index;
    }

    /**
     * With a different index and a source that GeoUtils finds nearly equal to pos, returns a new
     * LatLng from the source; otherwise returns pos itself, so a call with the resolver's own
     * index always gets pos back.
     */
    public LatLng resolvePosition(LatLng pos, int index) {
        if (source != null && this.index != index) {
            LatLng pickup = new LatLng(source.getLatitude(), source.getLongitude());
            if (GeoUtils.isNearlySameLatLng(pickup, pos)) {
                return new LatLng(source.getLatitude(), source.getLongitude());
            }
        }
        return pos;
    }

}
