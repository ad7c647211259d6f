/*
 * Public fields, all 0 until written; the index refers to a point of the route.
 */
package navi.route.dynamic;

/** The car's place on the route: the route point index and its coordinates. */
public class CarPositionEvent {
    public int index;
    public double latitude;
    public double longitude;
}
