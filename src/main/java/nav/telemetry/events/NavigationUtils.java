/*
 * Measures distance along a GeoPoint polyline. It sums the segment lengths between two indices and
 * adds the difference of the two end offsets, with the sign giving the direction.
 */
package nav.telemetry.events;

import com.didi.hawaii.log.HWLog;
import com.didi.map.core.point.GeoPoint;

import map.gesture.GeoUtils;

import java.util.List;

public final class NavigationUtils {

    // Distance along the polyline between two indices; negative when endIndex lies beyond startIndex.
    public static float calculateDistance(List<GeoPoint> coors, int startIndex, int endIndex,
            int startOffset, int endOffset) {
        int flag;
        
        if (startIndex < endIndex) {
            flag = -1;
        } else {
            flag = 1;
        }
        // A negative index logs which index was bad and returns Float.MAX_VALUE.
        if (startIndex < 0 || endIndex < 0) {
            StringBuilder sb = new StringBuilder();
            sb.append("calculateDistance failed: ");
            if (startIndex < 0) {
                sb.append("startCoorIndex=").append(startIndex).append(" ");
            }
            if (endIndex < 0) {
                sb.append("endCoorIndex=").append(endIndex);
            }
            HWLog.error(1, "NavigationUtils", sb.toString());
            return Float.MAX_VALUE;
        }
        int from = flag != -1 ? startIndex : endIndex;
        int to = flag != -1 ? endIndex : startIndex;
        float distance = 0;
        while (from > to) {
            distance += GeoUtils.geoPointDistance(coors.get(from), coors.get(from - 1));
            from--;
        }
        // Example: startIndex 5, endIndex 2 and offsets 3 and 1 give flag 1, and the segments 5-4,
        // 4-3 and 3-2 plus 2. Swapping the indices sums the same segments, adds 2 and negates the
        // total.
        return (distance + (float)(startOffset - endOffset)) * ((float)flag);
    }
}
