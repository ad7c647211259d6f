/*
 * Describes a guidance enlarged-map image: where on the route it applies and its background and
 * arrow picture URLs, built from a native struct by fromEnlargeMap.
 */
package app.nav.guidance.model;

import com.didi.hawiinav.swig.RGDIEnlargeMap_t;
import com.didi.map.core.point.GeoPoint;

import map.gesture.GeoUtils;

public class EnlargeMap {
    public int coorIdx;
    public int shapeOffset;
    public GeoPoint point; // 引导点位置
    public String bkPicUrl;
    public String arrowPicUrl;

    public EnlargeMap() {
        point = new GeoPoint();
    }

    /**
     * Takes coorIdx and shapeOffset from the struct's target position, converts its pixel
     * coordinates with GeoUtils.fromPixel, and reads each URL as a wide string of at most 512
     * characters.
     */
    public static EnlargeMap fromEnlargeMap(RGDIEnlargeMap_t enlargemap) {
        EnlargeMap map = new EnlargeMap();
        map.coorIdx = (int) enlargemap.getTargetPos().getCoorIdx();
        map.shapeOffset = enlargemap.getTargetPos().getShapeOffset();
        map.point = GeoUtils.fromPixel(enlargemap.getTargetPos().getGeoPoint().getLng(), enlargemap.getTargetPos().getGeoPoint().getLat());

        map.bkPicUrl = RouteGuidanceJniWrapper.readWideString(enlargemap.getBkPicUrl(), 512);
        map.arrowPicUrl = RouteGuidanceJniWrapper.readWideString(enlargemap.getArrowPicUrl(), 512);
        return map;
    }


    @Override
    public String toString() {
        return "arrowPicUrl:" + arrowPicUrl + ",pt(" + point.toString() + ")" + ",bkPicUrl:" + bkPicUrl;
    }
}
