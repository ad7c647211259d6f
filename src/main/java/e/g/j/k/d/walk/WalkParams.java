/*
 * Inputs for WalkScene route drawing: start and end points, an optional order, a token source and
 * a status listener.
 */
package e.g.j.k.d.walk;

import com.didi.common.map.model.LatLng;

import mainpage.scene.data.TokenProvider;
import app.order.status.OrderStatusListener;
import app.order.status.geo.RideOrder;

public class WalkParams {
    public LatLng start;
    public LatLng end;
    public RideOrder order;
    public TokenProvider tokenSource;
    public OrderStatusListener listener;
}
