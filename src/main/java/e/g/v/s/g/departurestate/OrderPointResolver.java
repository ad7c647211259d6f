/*
 * Snaps a point onto a stored order's exact coordinates.
 */
package e.g.v.s.g.departurestate;

import com.didi.common.map.model.LatLng;

import app.map.poi.route.PoiInfo;
import app.map.util.GeoUtils;

public class OrderPointResolver {
    public int index;
    public PoiInfo order;

    public OrderPointResolver(int index, final PoiInfo order) {
        this.order = order;
        this.index = index;
    }
    /**
     * Returns a new LatLng at the order's coordinates only when an order is set, the index differs
     * from the stored one and the point nearly matches; otherwise it returns the input point.
     */
    public LatLng adjustPoint(final LatLng point, final int index) {
        if (order != null && this.index != index) {
            LatLng orderPoint = new LatLng(order.base_info.lat, order.base_info.lng);
            if (GeoUtils.isNearlySameLatLng(orderPoint, point)) {
                return new LatLng(this.order.base_info.lat,this.order.base_info.lng);
            }
        }

        return point;
    }
}
