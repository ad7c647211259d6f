/*
 * Typed ArrayList of GpsPoint, used as a Route's coordinates.
 */
package app.navigation.passenger2.route.model;

import java.util.ArrayList;

public class GpsPointList extends ArrayList<GpsPoint> {
}
