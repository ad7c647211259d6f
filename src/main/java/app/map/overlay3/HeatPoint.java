/*
 * Immutable point with x, y and a weight, all doubles fixed at construction.
 */
package app.map.overlay3;

/**
 * A weighted point of a heat map tile, in the tile's pixels.
 */
public class HeatPoint {
    private final double x;
    private final double y;
    /**
     * No range is checked, so any weight, including zero or a negative one, is kept as given.
     */
    private final double weight;

    public HeatPoint(double x, double y, double weight) {
        this.x = x;
        this.y = y;
        this.weight = weight;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWeight() {
        return weight;
    }
}
