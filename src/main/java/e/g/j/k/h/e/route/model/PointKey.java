/*
 * Location sample of time, coordinates and accuracy; equality compares all four fields exactly.
 */
package e.g.j.k.h.e.route.model;

public final class PointKey
{
    public long timestamp;
    public double longitude;
    public double latitude;
    public int accuracy;

    @Override
    public boolean equals(Object other) {
        if (other instanceof PointKey) {
            PointKey k = (PointKey) other;
            // Comparing bits treats NaN as equal to NaN but treats 0.0 and -0.0 as different.
            return Double.doubleToLongBits(latitude) == Double.doubleToLongBits(k.latitude)
                    && Double.doubleToLongBits(longitude) == Double.doubleToLongBits(k.longitude)
                    && accuracy == k.accuracy
                    && timestamp == k.timestamp;
        }
        return false;
    }
}
