/*
 * Rebuilds a list of LatLng points from a delta-compressed DiffGeoPoints message. The base point
 * is stored in units of 1e-5 degrees, and each later point adds a dlat/dlng delta given in
 * hundredths of that unit.
 */
package app.map.geo;

import com.didi.map.sctxcommonlib.proto.DiffGeoPoints;
import com.didi.map.sctxcommonlib.proto.DoublePoint;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PointDecoder {

    /*
     * 列表内依次存储起始点lat、lng，其他点用增量压缩
     */
    public static List<LatLng> decodePoints(DiffGeoPoints diffGeoPoints) {
        List<LatLng> llList = new ArrayList<>();
        // A null message or a null base gives an empty list.
        if(diffGeoPoints != null) {
            DoublePoint base = diffGeoPoints.base;
            if(base != null) {
                double curLat = base.lat.floatValue();
                double curLng = diffGeoPoints.base.lng.floatValue();
                llList.add(new LatLng(curLat/100000.0, curLng/100000.0));
                /*
                 * dlats.size() 和 dlngs.size() 必须是相等的
                 */
                if(diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
                    // Runs only when both delta lists have equal size; otherwise the result holds
                    // just the base point.
                    for (int i = 0; i < diffGeoPoints.dlats.size(); i++) {
                        // Deltas add up in base units. For example, a base latitude of 3990000
                        // gives 39.9, and a delta of 150 adds 1.5, so the next point is 3990001.5,
                        // or 39.900015 degrees.
                        curLat += diffGeoPoints.dlats.get(i).intValue() / 100.0;
                        curLng += diffGeoPoints.dlngs.get(i).intValue() / 100.0;
                        llList.add(new LatLng(curLat/100000.0, curLng/100000.0));
                    }
                }
            }
        }
        return llList;
    }
}
