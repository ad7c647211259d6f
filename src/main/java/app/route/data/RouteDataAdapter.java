/*
 * Adapts a DriverRouteResult to NaviDataSource. Route points (converted from Google LatLng to
 * com.didi LatLng), the name (the distance as text) and the time (the ETA) come from the wrapped
 * result. Every other accessor returns a fixed value.
 */
package app.route.data;

import com.didi.common.map.model.LatLng;

import app.marker.PolylineOptions2;
import app.route.data.convert.MapModelConverter;
import map.driver.route.model.DriverRouteResult;
import navigation.model.NaviDataSource;
import navigation.model.RoutePoint;

import java.util.List;

public class RouteDataAdapter implements NaviDataSource 
{

    /**
     * Public and reassignable; the three accessors that read it check it for null on each call, so
     * it may be swapped or cleared after construction.
     */
    public DriverRouteResult source;

    public RouteDataAdapter(DriverRouteResult result) {
        this.source = result;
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
        // A new zero-length array on each call, never null, so callers can iterate it without a
        // null check.
        return new PolylineOptions2.LegInfo[0];
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (source == null) {
            return null;
        }
        // Null when there is no source or the source returns no list; otherwise a new list in the
        // same order, with any null entry kept as null.
        return MapModelConverter.toDidiLatLngList(source.getRoutePoints());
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
        if (source == null) {
            // With no source the name falls back to the text "0"; otherwise it is String.valueOf
            // of the source distance.
            return "0";
        }
        return String.valueOf(source.getDistance());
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
        if (source == null) {
            return 0;
        }
        return source.getEta();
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
}
