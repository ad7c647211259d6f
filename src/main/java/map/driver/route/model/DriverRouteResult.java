/*
 * Wraps a driver order route response and reads distance, ETA and the route polyline from it on
 * demand. getRoutePoints decodes the geometry afresh through parsePoints on every call. Distance
 * and ETA fall back to 0 when the response or the field is absent.
 */
package map.driver.route.model;

import com.didi.hawiinav.v2.pb.order_route_api_proto.DriverOrderRouteRes;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class DriverRouteResult {
    public DriverOrderRouteRes response;
    public LinkedList<LatLng> routePoints;

    public DriverRouteResult(DriverOrderRouteRes response) {
        this.response = response;
    }

    /**
     * Returns null for a null response or when routeGeos does not hold exactly one entry, and
     * returns an empty list if that one entry is null.
     */
    private List<LatLng> parseRoutePoints(DriverOrderRouteRes routeResult) {

        if (routeResult == null) {
            return null;
        }

        List<LatLng> routePoints = null;
        if (routeResult.routeGeos != null && routeResult.routeGeos.size() == 1) {
            routePoints = new ArrayList<LatLng>();
            DiffGeoPoints routeGeo = routeResult.routeGeos.get(0);
            if (routeGeo != null) {
                DoublePoint basePoint = routeGeo.base;
                // Running totals start at 0, so without a base point the deltas accumulate from
                // zero.
                double latValue = 0;
                double lonValue = 0;
                if (basePoint != null) {
                    latValue = basePoint.lat.floatValue();
                    lonValue = basePoint.lng.floatValue();
                    routePoints.add(new LatLng(latValue / 100000, lonValue / 100000));
                }
                List<Integer> listLats = routeGeo.dlats;
                List<Integer> ListLngs = routeGeo.dlngs;
                // Deltas are used only when both lists exist and have equal length; otherwise the
                // result holds just the base point, if there is one.
                if (listLats != null && ListLngs != null && listLats.size() == ListLngs.size()) {
                    for (int i = 0; i < listLats.size(); i++) {
                        // Each delta is divided by 100 and added to the running total, which is
                        // then divided by 100000: base 3000000 plus delta 150 gives 3000001.5, so
                        // latitude 30.000015.
                        latValue += listLats.get(i).intValue() / 100.0;
                        lonValue += ListLngs.get(i).intValue() / 100.0;
                        routePoints.add(new LatLng(latValue / 100000f, lonValue / 100000f));
                    }
                }

            }
        }

        return routePoints;
    }

    public int getDistance() {
        if (response == null || response.distance == null) {
            return 0;
        }

        return response.distance.intValue();
    }

    public List<LatLng> getRoutePoints() {
        if (response == null) return null;
        return parseRoutePoints(response);
    }

    public int getEta() {
        if (response == null || response.eta == null) {
            return 0;
        }
        return response.eta.intValue();
    }
}
