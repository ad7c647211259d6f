/*
 * Decides whether a point lies in supported regions. A ray-casting test checks a point against
 * polygon lists, with one built-in polygon held in regionPolygons. The isInSupportedArea overloads
 * accept any global request and otherwise test the current address through isInRegion.
 */
package app.address.model2;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class RegionChecker {
    /**
     * Vertices are stored as Pair(longitude, latitude). The five built-in vertices close
     * implicitly from the last back to the first.
     */
    public static List<Pair<Double, Double>> regionPolygon = new ArrayList<>();

    public static List<List<Pair<Double, Double>>> regionPolygons = new ArrayList<>();

    static {
        regionPolygon.add(new Pair(140.52269, 45.644768));
        regionPolygon.add(new Pair(149.179916, 45.644768));
        regionPolygon.add(new Pair(144.785385, 35.817813));
        regionPolygon.add(new Pair(130.634995, 29.343875));
        regionPolygon.add(new Pair(127.470932, 32.7688));
        regionPolygons.add(regionPolygon);
    }

    //射线法
    public static boolean isPointInPolygons(double lng, double lat, List<List<Pair<Double, Double>>> polygons) {
        Set<Pair<Double, Double>> nodes = new HashSet<>();
        for (List<Pair<Double, Double>> polygon : polygons) {
            for (int i = 0, j, size = polygon.size(); i < size; i++) {
                j = i == size - 1 ? 0 : i + 1;
                double lat0 = polygon.get(i).second;
                double lng0 = polygon.get(i).first;
                double lat1 = polygon.get(j).second;
                double lng1 = polygon.get(j).first;
                if (lat >= lat0 && lat >= lat1) {
                    continue;
                }
                if ((lng1 - lng) * (lng - lng0) < 0) {
                    continue;
                }
                if (Math.abs(lng1 - lng0) < 1E-7f) {
                    continue;
                }

                double lPoint = ((lng - lng0) * lat1 + (lng1 - lng) * lat0) / (lng1 - lng0);
                if (lPoint > lat && (lat1 - lPoint) * (lPoint - lat0) >= 0) {
                    nodes.add(new Pair<>(lng, lPoint));
                }
            }
        }
        return nodes.size() % 2 == 1;
    }

    public static boolean isInSupportedArea(AddressParam param) {
        if (param == null) {
            return false;
        }
        if (param.isGlobalRequest) {
            return true;
        }
        if (param.currentAddress != null) {
            return isInRegion(param.currentAddress.lng, param.currentAddress.lat);
        } else {
            return false;
        }
    }

    //是否在支持的地区
    public static boolean isInSupportedArea(BasePoiRequest basePoiRequest) {
        if (basePoiRequest == null) {
            return false;
        }
        if (basePoiRequest.isGlobalRequest) {
            return true;
        }
        if (basePoiRequest.currentAddress != null) {
            return isInRegion(basePoiRequest.currentAddress.lng, basePoiRequest.currentAddress.lat);
        } else {
            return false;
        }

    }

    /**
     * Returns the result of checkRegionDisabled, which is false for every input, so the
     * isInSupportedArea overloads return true only for global requests.
     */
    public static boolean isInRegion(double lng, double lat) {
        return checkRegionDisabled(lng, lat);
    }

    public static boolean checkRegionDisabled(double lng, double lat) {
        return false;
    }
}
