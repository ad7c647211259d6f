/*
 * Holds one route's points, traffic items, label items, drawn line, id, timestamp and visibility
 * and highlight flags as plain fields with getters and setters. The setters store the given list
 * and line references with no checks. All fields are public, so the accessors and direct field
 * access act on the same values. toString prints only the highlight flag and the three lists,
 * leaving out the id, timestamp, line and visibility.
 */
package app.map.flow.route;

import com.didi.common.map.model.LatLng;
import com.didi.map.sctxcommonlib.proto.LabelItem;
import com.didi.map.sctxcommonlib.proto.TrafficItem;

import app.marker.Polyline2;

import java.util.List;

public class RouteData {
    public List<LatLng> routePoints;
    public List<TrafficItem> trafficItems;
    public Polyline2 routeLine;
    public List<LabelItem> labelItems;
    public String routeId;
    public long timestamp;
    /**
     * visible starts false and stays so until setVisible(true) is called.
     */
    public boolean visible;
    public boolean highLight = false;

    public List<LabelItem> getLabelItems() {
        return labelItems;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setRouteLine(Polyline2 routeLine) {
        this.routeLine = routeLine;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setLabelItems(List<LabelItem> labelItems) {
        this.labelItems = labelItems;
    }

    /**
     * The parameter name differs from the field, but this sets highLight.
     */
    public void setHighLight(boolean heightLight) {
        this.highLight = heightLight;
    }

    public Polyline2 getRouteLine() {
        return routeLine;
    }

    public void setRoutePoints(List<LatLng> routePoints) {
        this.routePoints = routePoints;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setTrafficItems(List<TrafficItem> trafficItems) {
        this.trafficItems = trafficItems;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<LatLng> getRoutePoints() {
        return routePoints;
    }

    public List<TrafficItem> getTrafficItems() {
        return trafficItems;
    }

    public boolean isHighLight() {
        return highLight;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public String toString() {
        // The output is labelled MRoute rather than RouteData.
        return "MRoute{" +
                "isHighLight=" + highLight +
                ", routePoints=" + routePoints +
                ", trafficItems=" + trafficItems +
                ", labelItems=" + labelItems +
                '}';
    }
}
