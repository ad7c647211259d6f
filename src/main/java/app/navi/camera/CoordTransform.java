/*
 * Shifts a longitude/latitude pair by a computed offset and returns it as {lng, lat}; points
 * outside a fixed lat/lng rectangle come back unchanged. The offset comes from two
 * polynomial-plus-sine functions evaluated on the coordinates shifted by (105, 35).
 * Latitude-dependent factors then scale that offset into degrees.
 */
package app.navi.camera;

/**
 * 坐标转换WGS84->GCJ02
 */
public class CoordTransform {

    /**
     * 坐标转化
     *
     * @param lng  经度
     * @param lat  纬度
     * @return 返回数组 GCJ02={经度，纬度}
     */
    public static double[] transform(double lng, double lat) {
        // isOutOfChina takes (lat, lng), the reverse of this method's order; transform(0, 0) fails
        // the lng >= 72.004 bound and returns {0, 0}.
        if (isOutOfChina(lat, lng)) {
            return new double[]{lng, lat};
        }
        // Both helpers get the same shifted pair, longitude first, and return unscaled offsets.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * Math.PI;
        double magic = Math.sin(radLat);
        // magic depends only on latitude; the longitude offset is also divided by cos(radLat), so
        // it grows toward the poles.
        magic = 1.0 - 0.006693421622965943 * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        return new double[]{lng + dLng * 180.0 / (6.378245E06 / sqrtMagic * Math.cos(radLat) * Math.PI),
                lat + dLat * 180.0 / (6.335552717000426E06 / (magic * sqrtMagic) * Math.PI)};
    }

    public static double transformLat(double lng, double lat) {
        return -100.0 + 2.0 * lng + 3.0 * lat + 0.2 * lat * lat + 0.1 * lng * lat
                + 0.2 * Math.sqrt(Math.abs(lng)) + (20.0 * Math.sin(6.0 * lng * Math.PI)
                + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(lat * Math.PI)
                + 40.0 * Math.sin(lat / 3.0 * Math.PI)) * 2.0 / 3.0
                + (160.0 * Math.sin(lat / 12.0 * Math.PI)
                + 320 * Math.sin(lat * Math.PI / 30.0)) * 2.0 / 3.0;
    }

    public static double transformLng(double lng, double lat) {
        return 300.0 + lng + 2.0 * lat + 0.1 * lng * lng + 0.1 * lng * lat + 0.1
                * Math.sqrt(Math.abs(lng)) + (20.0 * Math.sin(6.0 * lng * Math.PI)
                + 20.0 * Math.sin(2.0 * lng * Math.PI)) * 2.0 / 3.0
                + (20.0 * Math.sin(lng * Math.PI)
                + 40.0 * Math.sin(lng / 3.0 * Math.PI)) * 2.0 / 3.0
                + (150.0 * Math.sin(lng / 12.0 * Math.PI)
                + 300.0 * Math.sin(lng / 30.0 * Math.PI)) * 2.0 / 3.0;
    }


    /**
     * 该坐标系统是否符合中国范围(国家保密坐标系统)
     *
     * @param lat 纬度
     * @param lng 经度
     * @return true=该WGS84坐标系统不符合中国范围，false=符合
     */
    public static boolean isOutOfChina(double lat, double lng) {
        // Only a rectangle is tested, so every point inside these bounds gets shifted.
        return (lng < 72.004 || lng > 137.8347 || (lat < 0.8293 || lat > 55.8271));
    }
}
