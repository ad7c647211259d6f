/*
 * Pairs a text name with a Marker2; toString returns the name, so the label shows as that name
 * wherever it is turned into text.
 */
package app.navigation.passenger2.route.model;

import app.map.overlay3.Marker2;

public class RouteLabel {
    public String name;
    public Marker2 route;

    public RouteLabel(String name, Marker2 route) {
        this.name = name;
        this.route = route;
    }

    public String getName() {
        return name;
    }

    public Marker2 getRoute() {
        return route;
    }

    @Override
    public String toString() {
        return name;
    }
}
