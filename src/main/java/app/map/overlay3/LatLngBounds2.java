/*
 * Represents a latitude/longitude rectangle by its south-west and north-east corners, and lets the
 * longitude range wrap across ±180°. When southWest.longitude exceeds northEast.longitude, the box
 * runs east from the west edge through the antimeridian. Instances are immutable, so extend and
 * union return new bounds. Both extend and Builder.include grow the longitude range toward a new
 * point by moving whichever edge needs the shorter span, measured with computeWestSpan and
 * computeEastSpan.
 */
package app.map.overlay3;

import com.didi.map.outer.model.LatLng;

/**
 * 表示地理上的矩形区域。
 */
public final class LatLngBounds2 {

    public final LatLng southWest;
    public final LatLng northEast;

    public LatLngBounds2(LatLng southWest, LatLng northEast) {
        this.southWest = southWest;
        this.northEast = northEast;
    }


    /**
     * Degrees travelled westward from longitude to longitude2, in [0, 360) for inputs within ±180;
     * e.g. from 10 to -20 gives (10+20+360)%360 = 30.
     */
    public static double computeWestSpan(double longitude, double longitude2) {
        return (longitude - longitude2 + 360d) % 360d;
    }

    /**
     * Eastward counterpart; e.g. from 40 to -20 gives (-20-40+360)%360 = 300.
     */
    public static double computeEastSpan(double longitude, double longitude2) {
        return (longitude2 - longitude + 360d) % 360d;
    }

    public static Builder builder() {
        return new Builder();
    }

    private boolean containsLatitude(double b) {
        return southWest.latitude <= b && b <= northEast.latitude;
    }

    private boolean containsLongitude(double initLongitude) {
        // A west edge greater than the east edge means the box crosses the antimeridian; e.g. 170
        // to -170 contains 175 and -175 but not 0.
        if (southWest.longitude <= northEast.longitude) {
            return southWest.longitude <= initLongitude && initLongitude <= northEast.longitude;
        } else {
            return southWest.longitude <= initLongitude || initLongitude <= northEast.longitude;
        }
    }

    public static double westSpan(double initLongitude, double longitude) {
        return computeWestSpan(initLongitude, longitude);
    }

    public static double eastSpan(double initLongitude, double longitude) {
        return computeEastSpan(initLongitude, longitude);
    }

    public LatLng getCenter() {
        double east = northEast.longitude;
        // For a crossing box, the east edge is unwrapped and the midpoint folded back: west 170,
        // east -160 gives east 200, midpoint 185, result -175.
        if (southWest.longitude > east) {
            east += 360d;
        }
        double lon = (southWest.longitude + east) / 2;
        if (lon > 180d) {
            lon -= 360d;
        }
        return new LatLng((southWest.latitude + northEast.latitude) / 2, lon);
    }

    public LatLngBounds2 union(LatLngBounds2 bounds) {
        // Extending by both opposite corners covers the other box's full extent.
        return this.extend(bounds.northEast).extend(bounds.southWest);
    }

    /**
     * 判断给定经纬度是否在这个指定的边界内
     */
    public boolean contains(LatLng point) {
        return containsLatitude(point.latitude) && containsLongitude(point.longitude);
    }

    /**
     * 根据给定点扩展矩形边界
     */
    public LatLngBounds2 extend(LatLng newPoint) {
        // Latitude never wraps, so plain min and max suffice.
        final double lat1 = Math.min(southWest.latitude, newPoint.latitude);
        final double lat2 = Math.max(northEast.latitude, newPoint.latitude);

        double lon1 = southWest.longitude;
        double lon2 = northEast.longitude;

        // If the point's longitude is already covered, both edges stay; otherwise the edge with
        // the shorter travel moves. E.g. west 10, east 40, point -20: west span 30 beats east span
        // 300, so west becomes -20. Equal spans move the east edge.
        double minLon = newPoint.longitude;
        if (!containsLongitude(minLon)) {
            if (computeWestSpan(lon1, minLon) < computeEastSpan(lon2, minLon)) {
                lon1 = minLon;
            } else {
                lon2 = minLon;
            }
        }
        return new LatLngBounds2(new LatLng(lat1, lon1), new LatLng(lat2, lon2));
    }

    /**
     * 如果传入的对象是如下情况，返回true:
     * <ul>
     * <li>是 LatLngBounds2类型.
     * <li>southwest 与当前对象相同.
     * <li>northeast 与当前对象相同.
     * </ul>
     *
     * @param object 要比较的对象
     * @return true 相等, false 不相等.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (!(object instanceof LatLngBounds2)) {
            return false;
        }

        LatLngBounds2 other = (LatLngBounds2) object;
        return southWest.equals(other.southWest) && northEast.equals(other.northEast);
    }

    /**
     * LatLngBounds2 的建造者
     */
    public static final class Builder {

        /**
         * Infinite latitudes and NaN longitudes mark an empty builder, and the first included
         * point replaces them. Calling build with no points yields latitudes of +∞ and −∞ and NaN
         * longitudes.
         */
        public double minLat = Double.POSITIVE_INFINITY;
        public double maxLat = Double.NEGATIVE_INFINITY;
        public double west = Double.NaN;
        public double east = Double.NaN;

        private boolean containsLongitude(double initLongitude) {
            if (west <= east) {
                return west <= initLongitude && initLongitude <= east;
            } else {
                return west <= initLongitude || initLongitude <= east;
            }
        }

        /**
         * 使用一个点扩展当前区域来包含它
         */
        public Builder include(LatLng point) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);

            double longitude = point.longitude;
            // The NaN check detects the first point. Every comparison with NaN is false, so
            // containsLongitude and the span test could not set both edges correctly before this.
            if (Double.isNaN(west)) {
                west = longitude;
                east = longitude;
            } else {
                if (!containsLongitude(longitude)) {
                    if (westSpan(west, longitude) < eastSpan(east, longitude)) {
                        west = longitude;
                    } else {
                        east = longitude;
                    }
                }
            }

            return this;
        }

        /**
         * 根据一组点扩展当前的区域来包含其中的每一个
         */
        public Builder includeAll(Iterable<LatLng> points) {
            // A null iterable is ignored and the builder is returned unchanged.
            if (points != null) {
                for (LatLng point : points) {
                    include(point);
                }
            }
            return this;
        }

        /**
         * 对当前的包围圈创建一个新的对象
         */
        public LatLngBounds2 build() {
            return new LatLngBounds2(new LatLng(minLat, west), new LatLng(maxLat, east));
        }
    }

}
