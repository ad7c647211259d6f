/*
 * Plain mutable holder of five int route counters, all defaulting to zero.
 */
package navi.route.dynamic;

public class RouteCounters {
    public int segmentIndex;
    public int remainingDistance;
    public int remainingTime;

    public int turnType;
    public int laneCount;
}
