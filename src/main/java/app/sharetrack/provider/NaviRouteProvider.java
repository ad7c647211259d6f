/*
 * Interface for navigation route requests and spoken guidance text, obtained through
 * NaviRouteManager; both request methods take a NaviRouteRequest.
 */
package app.sharetrack.provider;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.sharetrack.entity.OrderInfo;

import app.navi.overlay.listener.AnimationListener;

public interface NaviRouteProvider {
    void requestNaviRouteDistance(NaviRouteRequest info, AnimationListener animListener);

    void reqestNaviRoute(NaviRouteRequest info);

    String getNavigationTTS();

    /**
     * Plain field holder with no constructor or checks; unset fields stay null or zero.
     */
    class NaviRouteRequest {
        public LatLng startPoint;
        public LatLng endPoint;
        public String startName;
        public String endName;
        public long time;
        public String tripId;
        public OrderInfo orderInfo;
        public int type;
        public String extra;
    }
}
