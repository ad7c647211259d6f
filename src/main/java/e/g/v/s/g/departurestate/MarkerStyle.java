/*
 * Final plain holder of a marker's position, icon name, alpha, z-order, rotation, radius and
 * duration.
 */
package e.g.v.s.g.departurestate;

public final class MarkerStyle {
    public double latitude;
    public double longitude;
    public double altitude;
    public String iconName;
    public float alpha;
    public int zIndex;
    public float rotation;
    public float radius;
    public long durationMs;
}
