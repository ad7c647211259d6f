/*
 * Takes the route id as a long and the pushed payload as raw bytes.
 */
package navi.route.dynamic;

/** Takes traffic data pushed for the route; true when it was used. */
public interface TrafficPushListener {
    boolean onPush(long routeId, byte[] data);
}
