/*
 * Output of PointClusterer: a cell center with its summed weight.
 */
package app.map.overlay2;

import com.didi.map.core.point.DoublePoint;

public class WeightedPoint {

    public DoublePoint position;
    public double weight;

    public WeightedPoint(DoublePair position, double weight) {
        this.position = new DoublePoint(position.first, position.second);
        this.weight = weight;
    }

    public DoublePoint getPosition() {
        return position;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getWeight() {
        return weight;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashing use the position only, so two cells at the same center are equal
        // whatever their weights.
        return o instanceof WeightedPoint && ((WeightedPoint) o).position.equals(position);
    }

    @Override
    public int hashCode() {
        return position.hashCode();
    }

    @Override
    public String toString() {
        // There is no separator, so x 1.0 and y 2.0 give "1.02.0".
        return position.x + "" + position.y;
    }
}
