/*
 * Mutable pair of doubles with value-based equals and hashCode. toString prints it as
 * first,second.
 */
package app.map.overlay2;

/**
 * <p><b>Description:</b> a pair of doubles<br>
 */
public class DoublePair {
    public double first;
    public double second;


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DoublePair that = (DoublePair) o;
        // Double.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0, unlike ==.
        return Double.compare(that.first, first) == 0 &&
                Double.compare(that.second, second) == 0;
    }

    @Override public int hashCode() {
        // Both zeros compare equal to +0.0 here, so they hash to 0. Any other value folds its
        // 64-bit pattern to the low 32 bits.
        int result = (int) (first != +0.0d ? Double.doubleToLongBits(first) : 0);
        result = 31 * result + (int) (second != +0.0d ? Double.doubleToLongBits(second) : 0);
        return result;
    }

    @Override
    public String toString() {
        return "" + first + ',' + second ;
    }
}
