/*
 * An axis-aligned latitude and longitude box running from southwest to northeast. A southwest
 * longitude greater than the northeast one means the box crosses ±180°. contains, including and
 * getCenter all handle that wrapped case. Builder grows a box one point at a time, stretching
 * whichever longitude edge needs the shorter modulo-360 distance, and the BigDecimal helpers
 * compute those distances.
 */
package app.marker;

import com.didi.common.map.model.LatLng;

import java.math.BigDecimal;
import java.util.List;

/**
 * 地图坐标的边界区域
 *
 */
public final class LatLngBounds2 {

    public final LatLng southwest;
    public final LatLng northeast;

    /**
     *  坐标边界
     * @param southwest  左下点
     * @param northeast  右上点
     */
    public LatLngBounds2(final LatLng southwest, final LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    /**
     * 获取该坐标边界之内的中心点
     * @return  中心点
     */
    public LatLng getCenter() {
        // The latitude centre is a plain average, while longitude is unwrapped first; for example,
        // sw 170 and ne -170 give an eastLng of 190 and a centre of 180.
        double centerLat = (southwest.latitude + northeast.latitude) / 2.0;
        double eastLng = northeast.longitude;
        if (!(southwest.longitude <= eastLng)) {
            eastLng += 360;
        }
        double centerLng = (southwest.longitude + eastLng) / 2.0;
        return new LatLng(centerLat, centerLng);
    }

    public boolean contains(LatLng latLng) {
        return containsLatitude(latLng.latitude) && containsLongitude(latLng.longitude);
    }

    /**
     * Returns a new box and leaves this one as it is. Latitude widens by min and max. A longitude
     * outside the box moves whichever edge is closer: with bounds 10..20, point 25 gives east 345
     * and west 5, so the east edge becomes 25, while point 5 gives 5 and 345, so the west edge
     * becomes 5.
     */
    public LatLngBounds2 including(LatLng latLng) {
        final double newLat1 = Math.min(southwest.latitude, latLng.latitude);
        final double newLat2 = Math.max(northeast.latitude, latLng.latitude);
        double newLon1 = southwest.longitude;
        double newLon2 = northeast.longitude;
        if (!containsLongitude(latLng.longitude)) {
            if (computeEastDistance(newLon1, latLng.longitude) < computeWestDistance(
                    newLon2, latLng.longitude)) {
                newLon1 = latLng.longitude;
            } else {
                newLon2 = latLng.longitude;
            }
        }
        return new LatLngBounds2(new LatLng(newLat1, newLon1), new LatLng(newLat2, newLon2));
    }

    private boolean containsLatitude(double lat) {
        return southwest.latitude <= lat && lat <= northeast.latitude;
    }

    /**
     * In the wrapped case the range is the union of the two pieces on either side of ±180.
     */
    private boolean containsLongitude(double lng) {
        if (southwest.longitude <= northeast.longitude) {
            return southwest.longitude <= lng && lng <= northeast.longitude;
        } else {
            return southwest.longitude <= lng || lng <= northeast.longitude;
        }
    }

    public static double eastDistance(double from, double to) {
        return computeEastDistance(from, to);
    }

    public static double westDistance(double from, double to) {
        return computeWestDistance(from, to);
    }

    public static double computeEastDistance(double from, double to) {
        // Computes (from - to + 360) mod 360 with BigDecimal built from Double.toString, which
        // avoids binary rounding; for inputs in -180..180 the result lies in [0, 360).
        BigDecimal fromDecimal = new BigDecimal(Double.toString(from));
        BigDecimal toDecimal = new BigDecimal(Double.toString(to));
        BigDecimal scaleDecimal = new BigDecimal(Double.toString(360.0));
        return fromDecimal.subtract(toDecimal).add(scaleDecimal).divideAndRemainder(scaleDecimal)[1].doubleValue();
    }

    public static double computeWestDistance(double from, double to) {
        BigDecimal fromDecimal = new BigDecimal(Double.toString(from));
        BigDecimal toDecimal = new BigDecimal(Double.toString(to));
        BigDecimal scaleDecimal = new BigDecimal(Double.toString(360.0));
        // Computes (to - from + 360) mod 360 in the same exact way.
        return toDecimal.subtract(fromDecimal).add(scaleDecimal).divideAndRemainder(scaleDecimal)[1].doubleValue();
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Latitudes start at the infinities so that the first point sets both ends, and NaN
         * longitude marks that no point has been included yet.
         */
        public double minLatitude = Double.POSITIVE_INFINITY;
        public double maxLatitude = Double.NEGATIVE_INFINITY;
        public double minLongitude = Double.NaN;
        public double maxLongitude = Double.NaN;

        public Builder include(LatLng latLng) {
            minLatitude = Math.min(minLatitude, latLng.latitude);
            maxLatitude = Math.max(maxLatitude, latLng.latitude);
            double lng = latLng.longitude;

            if (Double.isNaN(minLongitude)) {
                // 第一个点同时作为经度的两端
                minLongitude = lng;
                maxLongitude = lng;
            } else {
                // Uses the same nearer-edge rule as including(), applied to the running minimum
                // and maximum.
                if (!containsLongitude(lng)) {
                    if (eastDistance(minLongitude, lng) < westDistance(maxLongitude, lng)) {
                        minLongitude = lng;
                    } else {
                        maxLongitude = lng;
                    }
                }
            }
            return this;
        }

        /**
         * A null list is a no-op, but a null entry inside it throws in include, because include
         * reads its fields directly.
         */
        public Builder includeAll(List<LatLng> points) {
            if (points == null) {
                return this;
            }
            for (LatLng point : points) {
                include(point);
            }
            return this;
        }

        private boolean containsLongitude(double lng) {
            if (minLongitude <= maxLongitude) {
                return minLongitude <= lng && lng <= maxLongitude;
            } else {
                return minLongitude <= lng || lng <= maxLongitude;
            }

        }

        /**
         * If nothing was included, the corners have infinite latitudes and NaN longitudes.
         */
        public LatLngBounds2 build() {
            return new LatLngBounds2(
                    new LatLng(minLatitude, minLongitude), new LatLng(maxLatitude, maxLongitude));
        }
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof LatLngBounds2)) {
            return false;
        }
        LatLngBounds2 other = (LatLngBounds2) object;
        // Relies on LatLng.equals for both corners, and hashCode combines the same two corners.
        return southwest.equals(other.southwest) && northeast.equals(other.northeast);
    }

    @Override
    public int hashCode() {
        return 31 * southwest.hashCode() + northeast.hashCode();
    }

}
