/*
 * Null-tolerant wrapper over a NaviDataSource: each getter forwards to the source, or returns a
 * fixed fallback when no source is set. Numeric getters fall back to 0, boolean ones to false and
 * object getters to null, so callers must still handle null lists and points. The source is read
 * on every call and the field is public, so replacing it changes all later results at once.
 */
package navigation.model;

import app.marker.PolylineOptions2;

import com.didi.common.map.model.LatLng;

import java.util.List;

public class NavigationDelegate
{
    /**
     * May be null, either from the constructor argument or a later assignment; every getter checks
     * it before use.
     */
    public NaviDataSource source;

    public NavigationDelegate(NaviDataSource source) {
        this.source = source;
    }

    /**
     * With no source, getSegmentDistance(5) returns 0 for any index; the index is passed through
     * unchecked to the source.
     */
    public int getSegmentDistance(int index) {
        return this.source == null ? 0 : this.source.getSegmentDistance(index);
    }

    public NaviDataSource getSource() {
        return this.source;
    }

    public String getRouteName() {
        return this.source == null ? null : this.source.getRouteName();
    }

    public PolylineOptions2.LegInfo[] getLegs() {
        return this.source == null ? null : this.source.getLegs();
    }

    public List<String> getRoadNames() {
        return this.source == null ? null : this.source.getRoadNames();
    }

    public LatLng getEndPoint() {
        return this.source == null ? null : this.source.getEndPoint();
    }

    public String getRouteId() {
        return this.source == null ? null : this.source.getRouteId();
    }

    public List<LatLng> getRoutePoints() {
        return this.source == null ? null : this.source.getRoutePoints();
    }

    public String getTitle() {
        return this.source == null ? null : this.source.getTitle();
    }

    public LatLng getStartPoint() {
        return this.source == null ? null : this.source.getStartPoint();
    }

    public List<Integer> getTrafficIndexes() {
        return this.source == null ? null : this.source.getTrafficIndexes();
    }

    public int getTotalDistance() {
        return this.source == null ? 0 : this.source.getTotalDistance();
    }

    public int getTime() {
        return this.source == null ? 0 : this.source.getTime();
    }

    public List<LatLng> getPassPoints() {
        return this.source == null ? null : this.source.getPassPoints();
    }

    public List<RoutePoint> getSteps() {
        return this.source == null ? null : this.source.getSteps();
    }

    public boolean isOffRoute() {
        return this.source == null ? false : this.source.isOffRoute();
    }

    public boolean isArrived() {
        return this.source == null ? false : this.source.isArrived();
    }
}
