/*
 * Enlarged-map variant built from a download struct that carries only the two picture URLs.
 */
package app.nav.guidance.model;

import com.didi.hawiinav.swig.RGBIDownloadEnlargeMap_t;

public class DownloadEnlargeMap extends EnlargeMap {

    public DownloadEnlargeMap() {
        super();
    }

    /**
     * Reads both URLs capped at 512 characters; the position fields keep their constructor
     * defaults.
     */
    public static DownloadEnlargeMap fromDownloadEnlargeMap(RGBIDownloadEnlargeMap_t enlargemap) {
        DownloadEnlargeMap map = new DownloadEnlargeMap();
        map.bkPicUrl = RouteGuidanceJniWrapper.readWideString(enlargemap.getBkPicUrl(), 512);
        map.arrowPicUrl = RouteGuidanceJniWrapper.readWideString(enlargemap.getArrowPicUrl(), 512);

        return map;
    }

}
