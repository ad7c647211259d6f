/*
 * Adapts a NaviRoute to the NaviDataSource interface by forwarding each query to the wrapped
 * route. Start, end, pass and route points go through CoordinateConverter, and steps go through
 * NavModelConverter. The other values are returned as the route gives them. With a null delegate
 * every method returns null, 0 or false. getLegs also builds leg colour info from the flat traffic
 * index list.
 */
package app.navi.route.adapter;

import com.didi.common.map.model.LatLng;

import app.marker.PolylineOptions2;
import app.map.vendor.adapter.util.CoordinateConverter;
import navigation.model.NaviDataSource;
import navigation.model.RoutePoint;
import nav.bridge.NavModelConverter;
import navi.route.dynamic.NaviRoute;

import java.util.ArrayList;
import java.util.List;

public class RouteInfoAdapter implements NaviDataSource {

    /**
     * May be null; every accessor checks it before use.
     */
    public NaviRoute delegate;

    public RouteInfoAdapter(NaviRoute naviRouteInfo) {
        this.delegate = naviRouteInfo;
    }

    @Override
    public int getSegmentDistance(int segmentIndex) {
        return delegate == null ? 0 : delegate.getSegmentDistance(segmentIndex);
    }

    @Override
    public List<RoutePoint> getSteps() {
        // A null delegate gives null, not an empty list.
        if (delegate == null) {
            return null;
        }
        delegate.getSteps();
        return NavModelConverter.convertRouteList(delegate.getSteps());
    }

    @Override
    public List<String> getRoadNames() {
        return delegate == null ? null : delegate.getRoadNames();
    }

    @Override
    public List<Integer> getTrafficIndexes() {
        return delegate == null ? null : delegate.getTrafficIndexes();
    }

    @Override
    public LatLng getStartPoint() {
        // The start and end points are converted from the route's own point type with
        // CoordinateConverter.
        return delegate == null ? null : CoordinateConverter.toLatLng(delegate.getStartPoint());
    }

    @Override
    public String getRouteName() {
        return delegate == null ? null : delegate.getRouteName();
    }

    @Override
    public List<LatLng> getPassPoints() {
        return delegate == null ? null : CoordinateConverter.toLatLngList(delegate.getPassPoints());
    }

    @Override
    public boolean isArrived() {
        return delegate == null ? false : delegate.isArrived();
    }

    @Override
    public String getRouteId() {
        return delegate == null ? null : delegate.getRouteId();
    }

    @Override
    public List<LatLng> getRoutePoints() {
        return delegate == null ? null : CoordinateConverter.toLatLngList(delegate.getRoutePoints());
    }

    @Override
    public int getTime() {
        return delegate == null ? 0 : delegate.getTime();
    }

    @Override
    public boolean isOffRoute() {
        return delegate == null ? false : delegate.isOffRoute();
    }

    @Override
    public LatLng getEndPoint() {
        return delegate == null ? null : CoordinateConverter.toLatLng(delegate.getEndPoint());
    }

    @Override
    public String getTitle() {
        return delegate == null ? null : delegate.getTitle();
    }

    @Override
    public int getTotalDistance() {
        return delegate == null ? 0 : delegate.getTotalDistance();
    }

    @Override
    public PolylineOptions2.LegInfo[] getLegs() {
        // Null is returned for a missing delegate or an empty traffic list, so callers get null
        // rather than an empty array.
        if (delegate == null) {
            return null;
        }
        ArrayList<Integer> legs = delegate.getTrafficIndexes();
        if (legs == null || legs.size() <= 0) {
            return null;
        }
        // 每三个值为一段：路况状态、起始点序号、（未使用）
        int l = legs.size() / 3;
        PolylineOptions2.LegInfo[] leg = new PolylineOptions2.LegInfo[l];
        for (int j = 0; j < l; j++) {
            // For instance, the list [2, 0, 5, 1, 15, 5] yields one leg with colorType 3 at point
            // 0 and another with colorType 4 at point 15.
            int status = legs.get(j * 3);
            // Status 0, or any value outside 1 to 4, keeps the default type 6.
            int type = 6;
            if (status != 0) {
                if (status == 1) {
                    type = 4;
                } else if (status == 2) {
                    type = 3;
                } else if (status == 3) {
                    type = 2;
                } else if (status == 4) {
                    type = 9;
                }
            }
            leg[j] = new PolylineOptions2.LegInfo();
            leg[j].colorType = type;
            // pointIndex is copied as it is, with no check that it lies within the route points.
            leg[j].pointIndex = legs.get(j * 3 + 1);
        }
        return leg;
    }

    /**
     * Returns the same route object held in the public delegate field.
     */
    public NaviRoute getDelegate() {
        return delegate;
    }
}
