/*
 * Checks whether an address point appears in a list by exact coordinate equality, either among
 * plain address records or among markers' departure info. Both list scans call isSamePoint for
 * each pair, so changing what counts as the same point changes both.
 */
package app.map.recommend.geo;

import app.address.model.dto.AddressInfo;
import app.map.departure.circle.DepartureMarker;
import app.util.collection.CollectionUtils;

import java.util.List;

/**
 * 地址匹配工具类
 */
public class AddressMatcher {

    public static boolean isSamePoint(AddressInfo cp, AddressInfo tp) {
        // Compares with exact double equality, so points that differ by any rounding fraction are
        // different; a null on either side gives false.
        return cp != null && tp != null && cp.getLatitude() == tp.getLatitude() && cp.getLongitude() == tp.getLongitude();
    }

    public static boolean containsPoint(List<AddressInfo> pts, AddressInfo target) {
        if (CollectionUtils.isEmpty(pts) || target == null) {
            return false;
        }
        for (AddressInfo pt : pts) {
            if (isSamePoint(pt, target)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsPointInItems(List<DepartureMarker> items, AddressInfo target) {
        if (CollectionUtils.isEmpty(items) || target == null) {
            return false;
        }
        for (DepartureMarker item : items) {
            if (item != null && isSamePoint(item.getDepartureInfo(), target)) {
                return true;
            }
        }
        return false;
    }
}
