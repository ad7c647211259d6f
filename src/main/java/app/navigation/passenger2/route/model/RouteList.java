/*
 * Typed ArrayList of Route adding no behaviour of its own.
 */
package app.navigation.passenger2.route.model;

import java.util.ArrayList;

public class RouteList extends ArrayList<Route> {
}
