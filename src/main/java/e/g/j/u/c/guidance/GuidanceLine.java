/*
 * Declares a route guidance line that takes GPS points and match indices, sets its points, style,
 * visibility and follow mode, reports to a GuidanceLineListener and is released by destroy.
 */
package e.g.j.u.c.guidance;

import com.didi.common.map.model.LatLng;
import com.map.sdk.nav.libc.common.RouteGuidanceGPSPoint;

import java.util.List;

public interface GuidanceLine {
    void updatePosition(RouteGuidanceGPSPoint point);

    int findIndex(RouteGuidanceGPSPoint point);

    void setMatchIndex(int index);

    void setFollowing(boolean following);

    void setPoints(List<LatLng> positions);

    void setPointsWithFlag(List<LatLng> positions, boolean isFakePoints);

    void setVisible(boolean visible);

    void setLineStyle(String url, int index);

    void setListener(GuidanceLineListener listener);

    void destroy();
}
