/*
 * Receives the car's position one point at a time or as a list, plus the route summary. The
 * interface keeps no state, so the order of the three calls is up to the implementer.
 */
package navigation.api;

import com.didi.common.map.model.LatLng;

import java.util.List;

import navigation.model.RouteSummary;

/**
 * One vendor's same-route proxy: it takes the car's points and route summary that
 * navigation.model.NaviHelper hands on. SctxComponentFactory loads it by class name.
 */
public interface NaviPointSetter {
    void setRoutePoint(LatLng point);

    void setRouteData(RouteSummary summary);

    void setRoutePoints(List<LatLng> points);
}
