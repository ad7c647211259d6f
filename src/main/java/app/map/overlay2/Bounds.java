/*
 * Immutable axis-aligned rectangle used to place and query quadtree points. Constructors take
 * minX, maxX, minY, maxY in that order and precompute the center.
 */
package app.map.overlay2;

import com.didi.map.core.point.DoublePoint;

public class Bounds {
    public final double minX, maxX, minY, maxY;
    public final double centerX, centerY;

    public Bounds(double minX, double maxX, double minY, double maxY) {
        this.minX = minX;
        this.minY = minY;
        this.maxX = maxX;
        this.maxY = maxY;
        this.centerX = (minX + maxX) / 2;
        this.centerY = (minY + maxY) / 2;
    }

    public boolean contains(double x, double y) {
        // Edges count as inside, so a point lying exactly on maxX is contained.
        return minX <= x && x <= maxX && minY <= y && y <= maxY;
    }

    public boolean intersects(double minX, double maxX, double minY, double maxY) {
        // Comparisons are strict, so rectangles that only share an edge, such as maxX 10 against
        // minX 10, do not intersect.
        return minX < this.maxX && this.minX < maxX && minY < this.maxY && this.minY < maxY;
    }

    public boolean contains(DoublePoint point) {
        return contains(point.x, point.y);
    }

    public boolean intersects(Bounds bounds) {
        return intersects(bounds.minX, bounds.maxX, bounds.minY, bounds.maxY);
    }

    public boolean contains(Bounds bounds) {
        return bounds.minX >= minX && bounds.maxX <= maxX && bounds.minY >= minY && bounds.maxY <= maxY;
    }

}
