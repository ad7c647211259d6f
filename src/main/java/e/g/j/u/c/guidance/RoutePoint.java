/*
 * Mutable record of a point's coordinates, duration, time, status and type.
 */
package e.g.j.u.c.guidance;

public class RoutePoint {
    public double latitude;
    public double longitude;
    public long duration;
    public long time;
    public int status;
    public int type;
}
