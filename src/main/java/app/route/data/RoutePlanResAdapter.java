/*
 * Exposes a RoutePlanRes as a NaviDataSource. Route points are rebuilt by decoding the plan's
 * single diff-encoded geometry in buildRoutePoints. The name is the boxed distance as text and the
 * time is the unboxed ETA. The remaining accessors return fixed empty values.
 */
package app.route.data;

import com.didi.common.map.model.LatLng;
import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.didichuxing.mapprotolib.routeplan.RoutePlanRes;

import app.marker.PolylineOptions2;
import navigation.model.NaviDataSource;
import navigation.model.RoutePoint;

import java.util.ArrayList;
import java.util.List;

public class RoutePlanResAdapter implements NaviDataSource {
    public RoutePlanRes routePlan;

    public RoutePlanResAdapter(RoutePlanRes mRoutePlan) {
        this.routePlan = mRoutePlan;
    }

    @Override
    public LatLng getStartPoint() {
        return null;
    }

    @Override
    public LatLng getEndPoint() {
        return null;
    }

    @Override
    public PolylineOptions2.LegInfo[] getLegs() {
        return new PolylineOptions2.LegInfo[0];
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (routePlan == null) {
            return null;
        }
        return buildRoutePoints();
    }

    @Override
    public List<LatLng> getPassPoints() {
        return null;
    }

    @Override
    public List<RoutePoint> getSteps() {
        return null;
    }

    @Override
    public String getRouteName() {
        if (routePlan != null && routePlan.distance != null) {
            // Gives null, not "0", when either the plan or its distance is missing.
            return routePlan.distance + "";
        }
        return null;
    }

    @Override
    public String getRouteId() {
        return null;
    }

    @Override
    public int getTotalDistance() {
        return 0;
    }

    @Override
    public int getSegmentDistance(int index) {
        return 0;
    }

    @Override
    public int getTime() {
        if (routePlan != null && routePlan.eta != null) {
            // Auto-unboxes eta; the null guard before it keeps a missing value from throwing and
            // turns it into 0.
            return routePlan.eta;
        }
        return 0;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public List<Integer> getTrafficIndexes() {
        return null;
    }

    @Override
    public List<String> getRoadNames() {
        return null;
    }

    @Override
    public boolean isArrived() {
        return false;
    }

    @Override
    public boolean isOffRoute() {
        return false;
    }

    // Decodes the single diff-encoded geometry: a base point followed by deltas in 1/100 units, all scaled by 1e5
    private List<LatLng> buildRoutePoints() {

        DiffGeoPoints points = null;
        // Zero or several geometries both give null rather than a merged or partial polyline; only
        // a list holding exactly one entry is decoded.
        if (routePlan == null || routePlan.routeGeos == null || routePlan.routeGeos.size() != 1) {
            return null;
        }

        final List<LatLng> result = new ArrayList<>();
        points = routePlan.routeGeos.get(0);
        // A single null geometry gives an empty list, unlike the null returned above.
        if (points == null) {
            return result;
        }
        DoublePoint latDoublePoint = points.base;
        // Running absolute coordinates in scaled units; they stay 0 when there is no base, so the
        // deltas then accumulate from the origin and no base point is emitted.
        double latFirstPoint = 0;
        double lngFirstPoint = 0;

        if (latDoublePoint != null) {
            // Base values are read as float and then widened to double before scaling.
            latFirstPoint = latDoublePoint.lat.floatValue();
            lngFirstPoint = latDoublePoint.lng.floatValue();
            result.add(new LatLng(latFirstPoint / 100000d, lngFirstPoint / 100000d));
        }
        // 解析子点
        List<Integer> subLatArray = points.dlats;
        List<Integer> subLngArray = points.dlngs;
        // Deltas are applied only when both lists exist and have equal length; otherwise the
        // result holds at most the base point.
        if (subLatArray != null && subLngArray != null && subLatArray.size() == subLngArray.size()) {
            for (int i = 0; i < subLatArray.size(); i++) {
                int subPtLat = subLatArray.get(i);
                // Each delta is added to the running sum, so positions are cumulative: base lat
                // 3990000 with deltas 150 then -50 gives 3990001.5 then 3990001.0, emitted as
                // 39.900015 and 39.90001.
                latFirstPoint = latFirstPoint + (double) (subPtLat / 100d);
                int subPtLng = subLngArray.get(i);
                lngFirstPoint = lngFirstPoint + (double) (subPtLng / 100d);

                result.add(new LatLng(latFirstPoint / 100000d, lngFirstPoint / 100000d));
            }
        }
        return result;
    }
}
