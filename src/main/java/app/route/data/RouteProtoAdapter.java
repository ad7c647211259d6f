/*
 * Presents a RouteResponseWrapper as a NaviDataSource. Points, distance text and ETA are read from
 * it, and the other accessors return fixed empty values.
 */
package app.route.data;

import com.didi.common.map.model.LatLng;

import app.marker.PolylineOptions2;
import app.route.data.convert.MapModelConverter;
import map.driver.route.model.RouteResponseWrapper;
import navigation.model.NaviDataSource;
import navigation.model.RoutePoint;

import java.util.List;

public class RouteProtoAdapter implements NaviDataSource
{
    /**
     * Public and reassignable; the three accessors that read it check it for null on each call.
     */
    public RouteResponseWrapper source;

    public RouteProtoAdapter(RouteResponseWrapper result) {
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
        return new PolylineOptions2.LegInfo[0];
    }

    @Override
    public List<LatLng> getRoutePoints() {
        if (source == null) {
            return null;
        }
        // Converts the Google LatLng list to com.didi LatLng in the same order; a null list passes
        // through as null.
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
        // With no source the name is null, whereas RouteDataAdapter returns "0".
        if (source == null) {
            return null;
        }
        return source.getDistanceText();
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
        // A missing source yields 0, the same fallback used by the other two adapters.
        return source.getEtaOrZero();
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
