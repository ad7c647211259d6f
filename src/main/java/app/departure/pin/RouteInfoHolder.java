/*
 * Holds the start and end points, end name, route index, start time, route name and the loading
 * and enabled flags of one route in a shared static instance. getInstance creates that instance
 * lazily and reset swaps in a fresh one; both are synchronized on the class. The fields and
 * setters are not synchronized, so reads and writes through the instance take no lock.
 */
package app.departure.pin;

import com.didi.common.map.model.LatLng;

import e.g.j.k.model.LatlngCoType;

/**
 * 起终点的封装类
 */
public class RouteInfoHolder {
    public LatLng startPoint;
    public LatlngCoType routeOptions;
    public LatLng endPoint;
    public String endName;
    /**
     * -1 means no route index is set; a fresh instance from reset starts at -1 again.
     */
    public int routeIndex = -1; // 路线下角标
    public long startTime = 0;
    public String routeName;
    public boolean routeLoading = false;
    /**
     * Starts true, so a fresh instance from reset is enabled again.
     */
    public boolean enabled = true;
    public static RouteInfoHolder instance;

    public RouteInfoHolder() {

    }

    /**
     * Replaces rather than clears the instance, so a caller still holding the old reference keeps
     * seeing the old values.
     */
    public static synchronized void reset() {
        instance = new RouteInfoHolder();
    }

    /**
     * Synchronized so two first callers cannot create two different instances; the public static
     * field can still be read or set directly without this lock.
     */
    public static synchronized RouteInfoHolder getInstance() {
        if (instance == null) {
            instance = new RouteInfoHolder();
        }
        return instance;
    }

    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public void setRouteOptions(LatlngCoType routeOptions) {
        this.routeOptions = routeOptions;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getRouteIndex() {
        return routeIndex;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public void setRouteLoading(boolean routeLoading) {
        this.routeLoading = routeLoading;
    }

    public boolean isRouteLoading() {
        return routeLoading;
    }

    public String getEndName() {
        return endName;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getRouteName() {
        return routeName;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public LatlngCoType getRouteOptions() {
        return routeOptions;
    }

}
