/*
 * Contract that supplies one route's data: legs, points, start, end, pass points and steps,
 * per-segment distances, road names, traffic indexes, naming, totals and arrival or off-route
 * state. NavigationDelegate reads every member through a null-checked wrapper.
 */
package navigation.model;

import app.marker.PolylineOptions2;

import com.didi.common.map.model.LatLng;

import java.util.List;

public interface NaviDataSource {
    PolylineOptions2.LegInfo[] getLegs();
    List<String> getRoadNames();
    List<Integer> getTrafficIndexes();

    int getSegmentDistance(int index);

    List<RoutePoint> getSteps();
    List<LatLng> getPassPoints();
    List<LatLng> getRoutePoints();

    LatLng getStartPoint();
    LatLng getEndPoint();

    String getRouteName();
    String getRouteId();
    String getTitle();

    int getTotalDistance();
    int getTime();

    boolean isArrived();
    boolean isOffRoute();
}
